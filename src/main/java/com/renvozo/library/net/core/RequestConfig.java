/*
 * Only classes in ConnectionPool's package can set the body; readResponse stores the raw bytes
 * before posting the text.
 */
package com.renvozo.library.net.core;

/**
 * Filled by a request task: holds the raw response body once the request has completed.
 */
public class RequestConfig {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
