/*
 * Output stream filter that counts bytes passing through. After every write, single or block, it
 * reports the running total to the listener, so calls see growing values such as 8192, then 16384.
 * A long counter avoids overflow on large bodies.
 */
package com.renvozo.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    private long bytesWritten = 0L;

    public ProgressOutputStream(final OutputStream out, final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0L;
    }

    @Override
    public void write(final int b) throws IOException {
        out.write(b);
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        // FilterOutputStream's own implementation writes byte by byte, so the whole block goes to the underlying stream
        out.write(b, off, len);
        bytesWritten += len;
        listener.onProgress(bytesWritten);
    }

}
