/*
 * Events that UploadClient raises around one request; onBegin always comes first, before any
 * connection is opened.
 */
package com.renvozo.library.analytics.upload;

/**
 * Outcome of one upload request: onResult with the server's reply, or onFailure followed by
 * onAbort when no reply came.
 */
interface UploadCallback {
    void onBegin();

    void onResult(String result);

    void onAbort();

    void onFailure(String s);
}
