/*
 * Callback for a failed task, with a numeric error code and its cause.
 */
package com.renvozo.library.net.core;

public interface ErrorListener {
    void onError(int taskId, int errorCode, Exception e);
}
