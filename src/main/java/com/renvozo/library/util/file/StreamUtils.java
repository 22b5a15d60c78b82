/*
 * Opens input streams from a file path, an app asset or part of a byte array. File and asset
 * streams pass through markedAtStart, which wraps them in a BufferedInputStream when they cannot
 * mark. It then marks position 0 with no practical read limit.
 */
package com.renvozo.library.util.file;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流的工具方法。返回的流都在开头做了标记，reset()可以回到开头再读一遍。
 */
public class StreamUtils {

    private static InputStream markedAtStart(InputStream in) {
        InputStream result = in.markSupported() ? in : new BufferedInputStream(in);
        // With a limit of Integer.MAX_VALUE, a BufferedInputStream keeps every byte read since the
        // mark so that reset() can return to the start.
        result.mark(Integer.MAX_VALUE);
        return result;
    }

    /**
     * 打开文件的输入流
     *
     * @param path 文件路径
     */
    public static InputStream getStream(String path) throws FileNotFoundException {
        return markedAtStart(new FileInputStream(path));
    }

    /**
     * 以'/'开头的路径作为文件打开，其它路径作为assets中的文件打开
     *
     * @param context context
     * @param path    文件路径或assets中的相对路径
     */
    public static InputStream getStream(Context context, String path) throws IOException {
        if (path.startsWith("/")) {
            return getStream(path);
        }
        return markedAtStart(context.getAssets().open(path));
    }

    /**
     * 字节数组中从offset开始、长度为length的一段
     */
    public static InputStream getStream(byte[] bytes, int offset, int length) {
        // ByteArrayInputStream supports mark and reset itself, with its mark starting at offset,
        // so it needs no wrapper.
        return new ByteArrayInputStream(bytes, offset, length);
    }
}
