package com.renvozo.library.net.core;

/**
 * Callback fired when a task connects, given the HTTP response code.
 */
public interface ConnectListener {
    void onStart(int taskId, int responseCode);
}
