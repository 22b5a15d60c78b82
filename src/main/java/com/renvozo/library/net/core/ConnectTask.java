/*
 * Runs one GET request on a worker thread and reports the result through the CallbackHandler it
 * was given. The connection comes from ConnectionPool and is registered under the task id before
 * connecting. It is then passed through the pool's redirect, header and response-reading steps in
 * order. Each exception type maps to its own error code. The finally block hands whatever
 * connection is current back to the pool's release.
 */
package com.renvozo.library.net.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ConnectTask implements Runnable {
    final ConnectionPool pool;
    private Context context;
    private String url;
    private HashMap<String, Object> headers;
    private int taskId;
    private CallbackHandler handler;
    private RequestConfig requestConfig;

    ConnectTask(ConnectionPool connectionPool, Context context, String url, HashMap<String, Object> headerFields, int taskId, CallbackHandler handler, RequestConfig requestConfig) {
        this.pool = connectionPool;
        this.context = context;
        this.url = url;
        this.headers = headerFields;
        this.taskId = taskId;
        this.handler = handler;
        this.requestConfig = requestConfig;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;

        try {
            // A null connection ends the task at once; release in finally then receives null.
            HttpURLConnection conn = ConnectionPool.openConnection(context, url, headers, taskId, handler);
            if (conn == null) {
                return;
            }

            connection = conn;
            String method = "GET";

            // Redirects are left to handleRedirect, which can reuse the saved request headers.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            // Registered before connecting, so lookups by task id, such as the progress check in
            // CallbackHandler, find it during the transfer.
            ConnectionPool.getConnections().put(taskId, conn);
            // Read before connect because HttpURLConnection throws IllegalStateException for
            // request properties once connected.
            Map<String, List<String>> oldHeaders = conn.getRequestProperties();
            int status = ConnectionPool.connect(taskId, conn, handler);
            HttpURLConnection newConn = ConnectionPool.handleRedirect(this.context, this.url, conn, status, taskId, handler, method, oldHeaders);
            connection = newConn;
            // getContentLength gives -1 when the server sends no length.
            int totalBytes = newConn.getContentLength();
            ConnectionPool.handleHeaders(taskId, newConn.getHeaderFields());
            ConnectionPool.readResponse(status, newConn, this.taskId, this.requestConfig, totalBytes, handler);
        } catch (ProtocolException e) {
            ConnectionPool.sendError(taskId, e, -2, handler);
        } catch (IOException e) {
            ConnectionPool.sendError(taskId, e, -1, handler);
        } catch (InterruptedException ie) {
            Log.d("netlibrary", "Stop by InterruptedException");
            return;
        } catch (OutOfMemoryError e) {
            ConnectionPool.sendMessage(-1, taskId, -3, e, handler);
        } catch (Exception e) {
            ConnectionPool.sendError(taskId, e, -100, handler);
        } finally {
            ConnectionPool.release(connection, taskId);
        }
    }
}
