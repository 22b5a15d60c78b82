/*
 * Runs batches of requests in order on one thread, the caller's or a new one, over
 * HttpURLConnection. run registers each request in the shared running list and calls perform,
 * whose result (the return of onSuccess, or false on error or cancel) decides whether the batch
 * continues; onComplete follows only when all passed. cancel, from any thread, flags matching
 * entries and disconnects them, after which that request reports nothing.
 */
package com.renvozo.libmtsns.net.http;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.net.callback.HttpCallback;
import com.renvozo.libmtsns.net.request.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs batches of HttpRequests one after the other and reports them to an HttpCallback.
 */
public class HttpFacade {
    private static HttpFacade instance;

    /**
     * Connections of the requests that are running, for cancel.
     */
    private final ArrayList<Running> running = new ArrayList<Running>();

    /**
     * Bookkeeping for one in-flight request, shared between the sending thread and cancel.
     */
    private static class Running {
        final String url;
        HttpURLConnection connection;
        /**
         * Volatile so that the sending thread sees a flag set by cancel on another thread.
         */
        volatile boolean cancelled;

        Running(String url) {
            this.url = url;
        }
    }

    public static synchronized HttpFacade getInstance() {
        if (instance == null) {
            instance = new HttpFacade();
        }
        return instance;
    }

    /**
     * Runs the requests on the calling thread.
     */
    public void execute(HttpCallback callback, HttpRequest... requests) {
        run(callback, requests);
    }

    /**
     * Runs the requests on a new thread.
     */
    public void executeAsync(final HttpCallback callback, final HttpRequest... requests) {
        // Each call starts its own thread, so separate batches run in parallel with no order
        // between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpFacade.this.run(callback, requests);
            }
        }, "HttpFacade").start();
    }

    /**
     * Cancels the running requests whose address (without its query) is url; "ALL" cancels every
     * request. A cancelled request reports nothing more.
     */
    public void cancel(String url) {
        synchronized (running) {
            for (Running r : running) {
                // Only the stored address is stripped: cancel("x/y") matches a request to x/y?k=1,
                // but cancel("x/y?k=1") matches nothing.
                if ("ALL".equals(url) || stripQuery(r.url).equals(url)) {
                    // The flag is set before disconnecting, so the exception the disconnect causes
                    // in perform is not reported as an error.
                    r.cancelled = true;
                    if (r.connection != null) {
                        r.connection.disconnect();
                    }
                }
            }
        }
    }

    private static String stripQuery(String url) {
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    private void run(HttpCallback callback, HttpRequest... requests) {
        for (HttpRequest request : requests) {
            Running r = new Running(request.getUrl());
            synchronized (running) {
                running.add(r);
            }
            try {
                // A stopped request ends the batch here, skipping the remaining requests and
                // onComplete.
                if (!perform(request, r, callback)) {
                    return;
                }
            } finally {
                // Removed even when perform throws, so the list never keeps finished requests.
                synchronized (running) {
                    running.remove(r);
                }
            }
        }
        callback.onComplete();
    }

    /**
     * Sends one request; false when the batch must stop.
     */
    private boolean perform(HttpRequest request, final Running r, final HttpCallback callback) {
        final String url = request.getUrl();
        final long start = System.currentTimeMillis();
        // Stays -1 unless the response code was read, so onError reports -1 for failures before
        // any answer.
        int statusCode = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Published under the same lock cancel holds, so either cancel sees the connection or
            // the flag check below sees the cancel.
            synchronized (running) {
                r.connection = connection;
            }
            if (r.cancelled) {
                return false;
            }
            Map<String, Object> params = request.getParams();
            // A null map means a GET with no body; any map, even an empty one, makes a POST.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                HttpEntity entity = buildEntity(params);
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                final long total = entity.getContentLength();
                // A negative length means unknown, and the default buffered mode is kept.
                if (total >= 0) {
                    connection.setFixedLengthStreamingMode(total);
                }
                OutputStream body = new FilterOutputStream(connection.getOutputStream()) {
                    long written;
                    int lastProgress = -1;

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                        count(len);
                    }

                    @Override
                    public void write(int b) throws IOException {
                        out.write(b);
                        count(1);
                    }

                    private void count(int len) {
                        written += len;
                        // Skipping a total of 0 avoids dividing by zero; for 5120 of 10240 bytes
                        // written the progress is 50.
                        if (total > 0) {
                            int progress = (int) (written * 100 / total);
                            // Only changes are reported, so a body produces at most 101 calls,
                            // none after a cancel.
                            if (progress != lastProgress && !r.cancelled) {
                                lastProgress = progress;
                                callback.onProgress(url, System.currentTimeMillis() - start, progress);
                            }
                        }
                    }
                };
                entity.writeTo(body);
                body.close();
            }
            statusCode = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which may be null, giving
            // onSuccess a null body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = in == null ? null : read(in);
            connection.disconnect();
            // A cancel during the read makes the whole request silent, even though an answer
            // arrived.
            if (r.cancelled) {
                return false;
            }
            SNSLog.debug("HttpFacade " + stripQuery(url) + " status:" + statusCode);
            // Its boolean return becomes this method's, deciding whether run continues the batch.
            return callback.onSuccess(url, System.currentTimeMillis() - start, response);
        } catch (Exception e) {
            // Failures caused by cancel are not reported, but the batch still stops.
            if (!r.cancelled) {
                SNSLog.error("HttpFacade " + stripQuery(url) + " failed: " + e);
                callback.onError(url, System.currentTimeMillis() - start, statusCode, e);
            }
            return false;
        }
    }

    private static HttpEntity buildEntity(Map<String, Object> params) throws IOException {
        // One File value anywhere switches the whole body to multipart.
        boolean multipart = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
                break;
            }
        }
        if (multipart) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            ContentType text = ContentType.create("text/plain", "UTF-8");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    builder.addBinaryBody(entry.getKey(), (File) value);
                } else if (value != null) {
                    builder.addTextBody(entry.getKey(), String.valueOf(value), text);
                }
            }
            return builder.build();
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // Key and value are percent-encoded, so an entry a b mapped to x&y is sent as
            // a+b=x%26y; entry order follows the map's iteration.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return new org.apache.http.entity.StringEntity(form.toString(),
                ContentType.create("application/x-www-form-urlencoded", "UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads the body in 4096-byte chunks and decodes it as UTF-8 whatever charset the server
        // declares.
        byte[] bytes = new byte[4096];
        int count;
        while ((count = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, count);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
