/*
 * Callback that receives a task's byte count so far and its total byte count.
 */
package com.renvozo.library.net.core;

public interface ByteProgressListener {
    void onByteProgress(int taskId, long now, long totalBytes);
}
