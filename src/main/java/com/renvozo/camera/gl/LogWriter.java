/*
 * Adapts a Writer to the Android log. Characters collect until a newline, and then the pending
 * line is logged at verbose level under the GLTextureView tag and cleared. flush and close log any
 * unfinished line, the newline itself is dropped, and empty lines produce no entry.
 */
package com.renvozo.camera.gl;

import android.util.Log;

import java.io.Writer;

class LogWriter extends Writer {
    private StringBuilder buffer = new StringBuilder();

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            Log.v("GLTextureView", this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }

    }

    public void close() {
        this.flushBuffer();
    }

    public void flush() {
        this.flushBuffer();
    }

    public void write(char[] buf, int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char c = buf[offset + i];
            if (c == '\n') {
                this.flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }

    }
}
