/*
 * Process-wide entry point that hands requests, downloads and cancellation to one ConnectionPool
 * created with the single instance. It also changes the global timeout values in NetConfig and the
 * pool's speed limit. The int returned by each start method is whatever the pool returns, and
 * cancel takes an int task id.
 */
package com.renvozo.library.net.core;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class NetClient {

    private static NetClient instance = null;

    private NetClient() {
        pool = new ConnectionPool();
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    private static ConnectionPool pool;


    public int startRequest(String url, RequestConfig config, HashMap<String, Object> headers, CallbackHandler handler, Context context) {
        return pool.request(url, config, headers, handler, context);
    }

    public int startDownload(String url, String fileName, boolean resume, HashMap<String, Object> headers, CallbackHandler handler, Context context) {
        return pool.download(url, fileName, resume, headers, handler, context);
    }

    /**
     * Writes a static field, so the change is shared by every caller, not tied to one request.
     */
    public void setConnectTimeout(int timeOut) {
        NetConfig.connectTimeout = timeOut;
    }

    public void setSpeedLimit(long limit) {
        ConnectionPool.setSpeedLimit(limit);
    }

    public void cancelAll() {
        ConnectionPool.cancelAll();
    }

    public void setReadTimeout(int readTimeOut) {
        NetConfig.readTimeout = readTimeOut;
    }

    public HttpURLConnection getConnection(int taskId) {
        return ConnectionPool.getConnection(taskId);
    }

    public void cancel(int taskId) {
        pool.cancel(taskId);
    }


}
