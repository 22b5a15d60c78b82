package com.renvozo.libmtsns.net.callback;

/**
 * Callback of HttpFacade. time is the milliseconds the request took so far.
 */
public abstract class HttpCallback {
    /**
     * The server answered with body (also for an HTTP error status). Returning false stops the
     * remaining requests of the batch, and onComplete is not called.
     */
    public abstract boolean onSuccess(String url, long time, String body);

    /**
     * The request failed before an answer arrived; statusCode is -1 when there was none. The
     * remaining requests of the batch are dropped.
     */
    public abstract void onError(String url, long time, int statusCode, Exception e);

    /**
     * Upload progress of the request, 0 to 100.
     */
    public void onProgress(String url, long time, int progress) {
    }

    /**
     * Every request of the batch succeeded.
     */
    public void onComplete() {
    }
}
