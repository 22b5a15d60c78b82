/*
 * Holds the static bookkeeping and helpers behind request and download. Each call takes the next
 * task id, registers the handler, submits a ConnectTask or FileDownloadTask to a cached thread
 * pool and returns the id at once. The helpers cover a task's steps: opening and connecting,
 * following redirects, reading the body into memory or into a file, and releasing. Three
 * concurrent maps keyed by task id share the live connection, handler and future. Presence in
 * handlers marks a task as live, and that decides whether cancel posts an event and whether
 * sendError reports. Events reach the handler as Messages with the task id in arg1 and the extra
 * value in arg2.
 */
package com.renvozo.library.net.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests and downloads on worker threads (ConnectTask, FileDownloadTask) over
 * HttpURLConnection and reports their events to each task's CallbackHandler:
 * -2 cancel, -1 error, 0 connected, 1 http status, 2 percent, 3 complete, 4 bytes, 5 response text.
 */
class ConnectionPool {
    private static final String TAG = "netlibrary";
    /**
     * 写文件失败（路径不可写、文件无法创建），此类错误不能通过继续下载恢复
     */
    private static final int ERROR_FILE = -4001;
    /**
     * After five hops the next redirect answer is returned as it is; being 3xx, checkStatus then
     * completes the task with that status.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * 8 KiB: the read chunk size, and the initial body buffer when the length is unknown.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * incrementAndGet makes the first id 1, and requests and downloads share the counter, so an id
     * is unique across both.
     */
    private static final AtomicInteger nextTaskId = new AtomicInteger(0);
    /**
     * A cached pool starts a new thread whenever no idle one is free, so the number of parallel
     * tasks is not capped.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The live connection of each task; handleRedirect replaces the entry at every hop, so
     * cancelTask always disconnects the current one.
     */
    private static final Map<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();
    /**
     * Handlers of the tasks that are still running; a task leaves it when released or cancelled.
     */
    private static final Map<Integer, CallbackHandler> handlers = new ConcurrentHashMap<Integer, CallbackHandler>();
    /**
     * The Futures returned by submit, kept so that cancelTask can interrupt the worker thread.
     */
    private static final Map<Integer, Future<?>> futures = new ConcurrentHashMap<Integer, Future<?>>();
    /**
     * Bytes per second; 0 means no limit.
     */
    private static volatile long speedLimit = 0;

    int request(String url, RequestConfig config, HashMap<String, Object> headers, CallbackHandler handler, Context context) {
        int taskId = nextTaskId.incrementAndGet();
        // The handler is registered before submit, so the task counts as live from its very first
        // step.
        handlers.put(taskId, handler);
        track(taskId, executor.submit(new ConnectTask(this, context, url, headers, taskId, handler, config)));
        return taskId;
    }

    int download(String url, String fileName, boolean resume, HashMap<String, Object> headers, CallbackHandler handler, Context context) {
        int taskId = nextTaskId.incrementAndGet();
        // fileName may name a directory; the task id is returned before any byte is written.
        handlers.put(taskId, handler);
        track(taskId, executor.submit(new FileDownloadTask(this, context, url, headers, taskId, handler, fileName, resume)));
        return taskId;
    }

    /**
     * Keeps the task's future for cancelling, unless the task has already been released.
     */
    private static void track(int taskId, Future<?> future) {
        // A short task can finish and call release before submit returns; without the re-check,
        // its future would be added after release and never removed.
        futures.put(taskId, future);
        if (!handlers.containsKey(taskId)) {
            futures.remove(taskId);
        }
    }

    /**
     * Stops the task: its connection is closed, its thread interrupted, and the handler gets the
     * cancel event. Errors the stopped task raises afterwards are not reported.
     */
    void cancel(int taskId) {
        cancelTask(taskId);
    }

    static void cancelAll() {
        // Iterates a snapshot of the keys, because cancelTask removes entries while the loop runs;
        // only tasks still holding a handler are cancelled.
        for (Integer taskId : new ArrayList<Integer>(handlers.keySet())) {
            cancelTask(taskId);
        }
    }

    private static void cancelTask(int taskId) {
        // Removing the handler first makes sendError silent for the errors that the disconnect and
        // the interrupt below cause in the worker.
        CallbackHandler handler = handlers.remove(taskId);
        HttpURLConnection connection = connections.remove(taskId);
        if (connection != null) {
            // Disconnecting makes a read that is blocked in the worker thread fail with an
            // IOException.
            connection.disconnect();
        }
        Future<?> future = futures.remove(taskId);
        if (future != null) {
            // cancel(true) interrupts the worker, which throttle notices at the next chunk; a task
            // that has not started yet never runs.
            future.cancel(true);
        }
        // Only a live task gets the -2 event, so cancelling twice, or after release, posts
        // nothing.
        if (handler != null) {
            postMessage(-2, taskId, 0, null, 0, handler);
        }
    }

    static void setSpeedLimit(long limit) {
        speedLimit = limit;
    }

    /**
     * The live map itself, so callers see every later change.
     */
    static Map<Integer, HttpURLConnection> getConnections() {
        return connections;
    }

    static HttpURLConnection getConnection(int taskId) {
        return connections.get(taskId);
    }

    /**
     * Opens (without connecting) a connection with the configured timeouts and the given request
     * headers; null when the url is not http or https.
     */
    static HttpURLConnection openConnection(Context context, String url, HashMap<String, Object> headers, int taskId, CallbackHandler handler) throws IOException {
        // new URL throws MalformedURLException for an unknown protocol; a known non-http scheme
        // such as file: yields a URLConnection that is not HTTP, and null is returned.
        URLConnection urlConnection = new URL(url).openConnection();
        if (!(urlConnection instanceof HttpURLConnection)) {
            Log.d(TAG, "task " + taskId + " not an http url: " + url);
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        connection.setConnectTimeout(NetConfig.connectTimeout);
        connection.setReadTimeout(NetConfig.readTimeout);
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // Entries with a null name or value are skipped; other values go through
                // String.valueOf, so Integer 3 is sent as "3".
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
        return connection;
    }

    /**
     * Connects and reports the task as connected; returns the http status.
     */
    static int connect(int taskId, HttpURLConnection connection, CallbackHandler handler) throws IOException {
        connection.connect();
        // The connected event goes out once connect succeeds and before the status is read;
        // redirect hops do not send it again.
        postMessage(0, taskId, 0, null, 0, handler);
        return connection.getResponseCode();
    }

    /**
     * Follows redirects (at most five) with the same method and request headers, keeping the
     * connection registered under the task id; returns the last connection.
     */
    static HttpURLConnection handleRedirect(Context context, String url, HttpURLConnection connection, int status, int taskId,
                                            CallbackHandler handler, String method, Map<String, List<String>> oldHeaders) throws IOException {
        int redirects = 0;
        // Once one hop changes host or goes from https to plain http, this stays false, so
        // credentials are stripped on that hop and on every later one.
        boolean keepCredentials = true;
        // The loop also stops on a missing Location or a non-http target; in both cases the last
        // redirect answer is returned.
        while (isRedirect(status) && redirects < MAX_REDIRECTS) {
            String location = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(location)) {
                break;
            }
            URL from = connection.getURL();
            URL to = new URL(from, location);
            if (!from.getHost().equalsIgnoreCase(to.getHost())
                    || ("https".equalsIgnoreCase(from.getProtocol()) && !"https".equalsIgnoreCase(to.getProtocol()))) {
                keepCredentials = false;
            }
            String target = to.toString();
            Log.d(TAG, "task " + taskId + " redirect " + status + " -> " + target);
            connection.disconnect();
            // No headers are passed here; only oldHeaders are copied below, filtered for
            // credentials.
            HttpURLConnection next = openConnection(context, target, null, taskId, handler);
            if (next == null) {
                break;
            }
            if (oldHeaders != null) {
                for (Map.Entry<String, List<String>> header : oldHeaders.entrySet()) {
                    if (header.getKey() == null || header.getValue() == null) {
                        continue;
                    }
                    if (!keepCredentials && isCredentialHeader(header.getKey())) {
                        continue;
                    }
                    for (String value : header.getValue()) {
                        // addRequestProperty keeps every value of a header that has several.
                        next.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            // Each hop is followed here rather than inside HttpURLConnection, so the credential
            // filter applies to every hop.
            next.setInstanceFollowRedirects(false);
            next.setRequestMethod(method);
            // Registering the new hop lets cancelTask disconnect the connection that is actually
            // in use.
            connections.put(taskId, next);
            connection = next;
            // getResponseCode connects implicitly and sends the request of the new hop.
            status = connection.getResponseCode();
            redirects++;
        }
        return connection;
    }

    private static boolean isRedirect(int status) {
        // 301, 302, 303, 307 and 308; 300 and 304 are not followed.
        return status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307 || status == 308;
    }

    private static boolean isCredentialHeader(String name) {
        return "Authorization".equalsIgnoreCase(name) || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name);
    }

    static void handleHeaders(int taskId, Map<String, List<String>> headerFields) {
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> header : headerFields.entrySet()) {
                // The status line appears with a null name and is logged as "null".
                Log.d(TAG, "task " + taskId + " header " + header.getKey() + ": " + header.getValue());
            }
        }
    }

    /**
     * Reports the http status, then for a 2xx answer reads the body into the config, sends it as
     * text and completes the task.
     */
    static void readResponse(int status, HttpURLConnection connection, int taskId, RequestConfig config, int totalBytes,
                             CallbackHandler handler) throws IOException, InterruptedException {
        // HttpURLConnection caches the status, so this re-read sends no second request.
        int httpStatus = connection.getResponseCode();
        if (httpStatus != status) {
            Log.d(TAG, "task " + taskId + " status " + status + " -> " + httpStatus);
        }
        if (!checkStatus(taskId, httpStatus, handler)) {
            return;
        }
        InputStream in = connection.getInputStream();
        // Sized to totalBytes when that is positive, else 8 KiB; the buffer grows as needed either
        // way.
        ByteArrayOutputStream out = new ByteArrayOutputStream(totalBytes > 0 ? totalBytes : BUFFER_SIZE);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long startTime = System.currentTimeMillis();
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                lastPercent = reportProgress(taskId, done, totalBytes, lastPercent, handler);
                // Runs after each chunk, so a cancelled task stops within one chunk and the stream
                // is still closed by the finally block.
                throttle(done, startTime);
            }
        } finally {
            in.close();
        }
        byte[] bytes = out.toByteArray();
        if (config != null) {
            // The raw bytes are stored before the events are posted, so a handler reacting to
            // completion finds them in the config.
            config.setBytes(bytes);
        }
        // Decoded as UTF-8 whatever charset the server declares; the text event always precedes
        // completion.
        postMessage(5, taskId, 0, new String(bytes, "UTF-8"), 0, handler);
        postMessage(3, taskId, 0, null, 0, handler);
    }

    /**
     * Sends the http status; false when the task ends here (4xx and 5xx are reported by the
     * status itself, any other non-2xx status completes the task with that status).
     */
    private static boolean checkStatus(int taskId, int httpStatus, CallbackHandler handler) {
        // The status event always goes out first, whatever the outcome.
        postMessage(1, taskId, httpStatus, null, 0, handler);
        // Example: 404 sends only event 1; 304 sends event 1 and then event 3 with 304 in arg2;
        // 200 sends event 1 and returns true.
        if (httpStatus / 100 == 4 || httpStatus / 100 == 5) {
            return false;
        }
        if (httpStatus / 100 != 2) {
            postMessage(3, taskId, httpStatus, null, 0, handler);
            return false;
        }
        return true;
    }

    /**
     * Sends percent and byte progress when the percentage has changed; returns the percentage sent.
     */
    private static int reportProgress(int taskId, long done, long total, int lastPercent, CallbackHandler handler) {
        // Integer division: 512 of 2048 bytes gives 25, and 99.9% shows as 99 until the last byte;
        // with an unknown total it stays 0, so the event pair goes out once, after the first
        // chunk.
        int percent = total > 0 ? (int) (done * 100 / total) : 0;
        if (percent != lastPercent) {
            postMessage(2, taskId, percent, null, 0, handler);
            // obj is {bytes so far, total}, where the total is -1 or 0 when the length is unknown.
            postMessage(4, taskId, 0, new Long[]{done, total}, 0, handler);
        }
        return percent;
    }

    /**
     * Sleeps as long as the transfer is ahead of the speed limit; also ends a cancelled task.
     */
    private static void throttle(long done, long startTime) throws InterruptedException {
        // isInterrupted leaves the interrupt flag set; the flag comes from future.cancel(true) in
        // cancelTask.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        long limit = speedLimit;
        if (limit > 0) {
            // Time the bytes should have taken minus the time already spent: 200000 bytes at
            // 100000 B/s should take 2000 ms, so after 1500 ms it sleeps 500.
            long wait = done * 1000 / limit - (System.currentTimeMillis() - startTime);
            if (wait > 0) {
                Thread.sleep(wait);
            }
        }
    }

    /**
     * The download target: the given path, or for a directory the file name taken from the url.
     */
    static String getFilePath(String url, String fileName) {
        File file = new File(fileName);
        // A trailing "/" counts as a directory even before it exists; the name then comes from
        // URLUtil.guessFileName on the url.
        if (fileName.endsWith("/") || file.isDirectory()) {
            return new File(file, URLUtil.guessFileName(url, null, null)).getPath();
        }
        return fileName;
    }

    /**
     * Where the download starts: the length of the file already there when resuming, else 0 (an
     * old file is deleted). -1, with an error sent, when the file cannot be prepared.
     */
    static long getStartOffset(String fileName, boolean resume, int taskId, CallbackHandler handler) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // Missing parent directories are created; failing that, the task gets ERROR_FILE and -1.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            sendError(taskId, new IOException("cannot create " + parent), ERROR_FILE, handler);
            return -1;
        }
        if (!file.exists()) {
            return 0;
        }
        if (resume) {
            // Example: an existing file of 4096 bytes is resumed from offset 4096.
            return file.length();
        }
        if (!file.delete()) {
            sendError(taskId, new IOException("cannot delete " + file), ERROR_FILE, handler);
            return -1;
        }
        return 0;
    }

    static RandomAccessFile openFile(String fileName, int taskId, CallbackHandler handler) {
        try {
            // "rw" creates a missing file and keeps the bytes of an existing one, which resuming
            // depends on.
            return new RandomAccessFile(fileName, "rw");
        } catch (FileNotFoundException e) {
            sendError(taskId, e, ERROR_FILE, handler);
            return null;
        }
    }

    /**
     * Reports the http status and writes the body into the file: from offset for a partial answer
     * (206), from the start otherwise. Completes the task when the body has been written.
     */
    static void writeToFile(String fileName, RandomAccessFile file, HttpURLConnection connection, long offset, int taskId,
                            CallbackHandler handler, HashMap<String, Object> headers) throws IOException, InterruptedException {
        int httpStatus = connection.getResponseCode();
        if (!checkStatus(taskId, httpStatus, handler)) {
            return;
        }
        // -1 when the server sends no length.
        long contentLength = connection.getContentLengthLong();
        // Only 206 continues at offset; any other 2xx carries the whole body, so the partial file
        // is emptied and written from the start.
        if (httpStatus == HttpURLConnection.HTTP_PARTIAL) {
            file.seek(offset);
        } else {
            offset = 0;
            file.setLength(0);
        }
        // Example: offset 1000 plus 3000 remaining bytes gives a total of 4000; an unknown length
        // gives -1.
        long total = contentLength >= 0 ? offset + contentLength : -1;
        Log.d(TAG, "task " + taskId + " writing " + fileName + " from " + offset + ", total " + total);
        InputStream in = connection.getInputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long startTime = System.currentTimeMillis();
            // Counting from offset makes the percentages cover the whole file, not just this
            // session's bytes.
            long done = offset;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                file.write(buffer, 0, read);
                done += read;
                lastPercent = reportProgress(taskId, done, total, lastPercent, handler);
                // The speed limit is measured on this session's bytes only, against this session's
                // start time.
                throttle(done - offset, startTime);
            }
            // Ends the file at the last byte written, so nothing remains beyond the body.
            file.setLength(done);
        } finally {
            in.close();
        }
        postMessage(3, taskId, 0, null, 0, handler);
    }

    /**
     * Reports an error, unless the task has been cancelled.
     */
    static void sendError(int taskId, Exception e, int code, CallbackHandler handler) {
        // A task that has been cancelled or released has no handler entry, so its error is only
        // logged.
        if (!handlers.containsKey(taskId)) {
            Log.d(TAG, "task " + taskId + " stopped: " + e);
            return;
        }
        postMessage(-1, taskId, code, e, 0, handler);
    }

    static void sendMessage(int what, int taskId, int arg, Throwable error, CallbackHandler handler) {
        // The error listener takes an Exception, so an Error is wrapped.
        Exception exception = (error == null || error instanceof Exception) ? (Exception) error : new Exception(error);
        postMessage(what, taskId, arg, exception, 0, handler);
    }

    static void postMessage(int what, int taskId, int arg, Object obj, long delayMillis, CallbackHandler handler) {
        // With a null handler, nothing is sent; the message goes to the handler's looper after
        // delayMillis, and 0 queues it at once.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, taskId, arg, obj);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Closes the connection and forgets the task.
     */
    static void release(HttpURLConnection connection, int taskId) {
        // After release, cancel finds no handler and posts nothing, and later errors from this
        // task are not reported.
        if (connection != null) {
            connection.disconnect();
        }
        // Removing all three entries keeps the maps from growing with finished tasks.
        connections.remove(taskId);
        handlers.remove(taskId);
        futures.remove(taskId);
    }
}
