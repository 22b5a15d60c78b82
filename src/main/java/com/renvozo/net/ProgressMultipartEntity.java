/*
 * Multipart request entity that reports upload progress. Each writeTo wraps the target stream in a
 * new ProgressOutputStream, so every write pass counts from zero and the listener sees cumulative
 * bytes as the body is written.
 */
package com.renvozo.net;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 本类对{@link MultipartEntity}包装 监听写入输出流。
 */
public class ProgressMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

}
