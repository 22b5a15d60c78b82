/*
 * Sends one upload synchronously on the calling thread. It calls onBegin, POSTs the bytes as
 * application/octet-stream, and then calls either onResult with the trimmed UTF-8 reply of a 200
 * answer, or onFailure followed by onAbort for any other status or any IOException. The connection
 * is disconnected in every outcome.
 */
package com.renvozo.library.analytics.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the processed report to the upload address over HTTP and hands the reply text to the
 * callback.
 */
class UploadClient {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a silent server ends the
     * request with an IOException after 15 s in either phase.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Blocks until the reply is read, so it must run off the main thread; Android rejects network
     * calls made on the main thread.
     */
    void upload(String url, byte[] data, UploadCallback callback) {
        callback.onBegin();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // Sends the request and waits for the status line.
            int code = connection.getResponseCode();
            // Only 200 counts as accepted; for example, a 204 reaches onFailure as "HTTP 204".
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResult(readText(connection.getInputStream()));
            } else {
                callback.onFailure("HTTP " + code);
                callback.onAbort();
            }
        } catch (IOException e) {
            // Timeouts, refused connections and read errors all arrive here as IOException, so
            // onFailure gets the exception's text, followed by onAbort.
            callback.onFailure(e.toString());
            callback.onAbort();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Collects the whole body before decoding it once, so a multi-byte UTF-8 character split
     * across two 1 KiB chunks still decodes correctly.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int count;
            while ((count = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            // trim drops surrounding whitespace, such as a trailing newline in the server's reply.
            return buffer.toString("UTF-8").trim();
        } finally {
            in.close();
        }
    }
}
