package com.renvozo.library.net.core;

/**
 * Callback told on the handler's thread that a task was cancelled.
 */
public interface CancelListener {
    void onCancel(int taskId);
}
