/*
 * Holds per-client request settings (a byte limit, connect and read timeouts, a header map) that
 * subclasses copy into the shared NetClient singleton before starting a request. It also gives
 * subclasses a looper for callback handlers and a polling wait that turns an asynchronous request
 * into a blocking one. resetState clears the limit on the singleton as well, so one client's reset
 * changes the limit that every client's later requests pass through.
 */
package com.renvozo.library.net;

import android.os.Looper;

import com.renvozo.library.net.core.NetClient;
import com.renvozo.library.net.core.ResultMessage;

import java.util.HashMap;

public abstract class BaseHttpClient {
    /**
     * Byte limit handed to NetClient.setSpeedLimit when a subclass starts a request; 0 is both its
     * starting value and the value resetState restores.
     */
    private int bytesLimit = 0;
    /**
     * Both timeouts start at 30 * 1000 = 30000 and are passed unchanged to
     * NetClient.setConnectTimeout and setReadTimeout at request start, so a setter affects only
     * requests started after it.
     */
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;
    /**
     * Null until setHeaders is called; the map is stored by reference, so changes the caller makes
     * later show up in the next request.
     */
    private HashMap<String, Object> headers;

    /**
     * 全局限速
     *
     * @param limit
     */
    public static void setGlobalLimit(int limit) {
        //目前先取消所有，
        NetClient.getInstance().cancel(limit);
        NetClient.getInstance().cancelAll();
        NetClient.getInstance().setSpeedLimit(0);
    }

    /**
     * Subclasses pass this looper to each CallbackHandler they create for a request.
     */
    protected Looper getLooper() {
        return HttpFactory.getLooper();
    }

    /**
     * Blocks the calling thread, checking every 100 ms, until the message's state differs from
     * status; a null message returns at once. Subclasses pass -90, the state a new ResultMessage
     * gets there, so the loop ends once a callback stores a success state or -9.
     */
    protected void waitForResult(ResultMessage message, int status) {
        if (message != null) {
            while (message.getState() == status) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHeaders(HashMap<String, Object> headers) {
        this.headers = headers;
    }


    /**
     * 设置限速
     *
     * @param limit
     * @return
     */
    protected int setBytesLimit(int limit) {
        bytesLimit = limit;
        return bytesLimit;
    }

    /**
     * 为子客户端提供方法
     */
    protected void resetState() {
        // Clears both this client's limit and the one on the shared NetClient; the request
        // listeners call it when a request completes or fails.
        bytesLimit = 0;
        NetClient.getInstance().setSpeedLimit(0);
    }

    protected int getBytesLimit() {
        return bytesLimit;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    protected HashMap<String, Object> getHeaders() {
        return headers;
    }
}
