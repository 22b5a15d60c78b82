/*
 * Downloads a URL into a local file on a worker thread and can resume a partial file. It resolves
 * the target path, asks the pool for a start offset and opens the file before setting any request
 * details. A positive offset becomes a Range header. The connection is registered under the task
 * id, connected, redirected if needed, and its body is written through writeToFile. Errors map to
 * codes as in ConnectTask, and the finally block closes the file and releases the connection on
 * every path.
 */
package com.renvozo.library.net.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FileDownloadTask implements Runnable {
    final ConnectionPool pool;
    private Context context;
    private String url;
    private HashMap<String, Object> headers;
    private int taskId;
    private CallbackHandler handler;
    private String fileName;
    private boolean resume;

    FileDownloadTask(ConnectionPool connectionPool, Context context, String url, HashMap<String, Object> headerFields, int taskId, CallbackHandler handler, String fileName, boolean resume) {
        this.pool = connectionPool;
        this.context = context;
        this.url = url;
        this.headers = headerFields;
        this.taskId = taskId;
        this.handler = handler;
        this.fileName = fileName;
        this.resume = resume;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;

        try {
            HttpURLConnection conn = ConnectionPool.openConnection(context, url, headers, taskId, handler);
            if (conn == null) {
                // A missing connection is reported with code -7; connection is still null here, so
                // release receives null.
                ConnectionPool.postMessage(-1, taskId, -7, null, 0, handler);
                ConnectionPool.release(connection, taskId);
                return;
            }

            connection = conn;
            String method = "GET";

            conn.setInstanceFollowRedirects(false);
            // The target path is derived from both the URL and the given file name.
            String fileName = ConnectionPool.getFilePath(url, this.fileName);
            long offset = ConnectionPool.getStartOffset(fileName, resume, taskId, handler);
            // An offset of -1 aborts before any request is sent.
            if (offset == -1) {
                ConnectionPool.release(connection, taskId);
                return;
            }

            // With no open file the task stops; the finally block still releases the connection.
            raf = ConnectionPool.openFile(fileName, taskId, handler);
            if (raf == null) {
                return;
            }
            conn.setRequestMethod(method);
            // Resume one byte before the stored length
            if (offset > 0l) {
                offset = offset - 1l;
                // With 1000 bytes stored, offset becomes 999 and the header reads "bytes=999-";
                // writeToFile gets the same 999.
                conn.setRequestProperty("RANGE", "bytes=" + offset + "-");
            }
            ConnectionPool.getConnections().put(taskId, conn);
            // Captured before connect, since request properties can no longer be read once
            // connected.
            Map<String, List<String>> oldHeaders = conn.getRequestProperties();
            int status = ConnectionPool.connect(taskId, conn, handler);
            HttpURLConnection newConn = ConnectionPool.handleRedirect(this.context, this.url, conn, status, taskId, handler, method, oldHeaders);
            connection = newConn;
            ConnectionPool.handleHeaders(taskId, newConn.getHeaderFields());
            // Receives the adjusted offset, the open file and the caller's header map.
            ConnectionPool.writeToFile(fileName, raf, newConn, offset, taskId, handler, headers);
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ConnectionPool.release(connection, taskId);
        } catch (ProtocolException e) {
            ConnectionPool.sendError(taskId, e, -2, handler);
        } catch (IOException e) {
            ConnectionPool.sendError(taskId, e, -1, handler);
        } catch (InterruptedException ie) {
            Log.d("netlibrary", "Stop by InterruptedException");
            return;
        } catch (Exception e) {
            ConnectionPool.sendError(taskId, e, -100, handler);
        } finally {
            // Repeated in finally so that exception paths also close the file and release the
            // connection.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ConnectionPool.release(connection, taskId);
        }

    }
}
