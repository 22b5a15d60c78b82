package com.renvozo.library.net.core;

/**
 * Callback receiving a task's response as a string.
 */
public interface ResponseListener {
    void onResponse(int taskId, String responseString);
}
