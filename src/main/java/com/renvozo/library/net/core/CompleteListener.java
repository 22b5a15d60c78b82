package com.renvozo.library.net.core;

/**
 * Callback for a finished task, given its id and an int size.
 */
public interface CompleteListener {
    void onComplete(int taskId, int fileSize);
}
