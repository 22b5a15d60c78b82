package com.renvozo.library.net.core;

/**
 * Callback for percent progress; completion delivers 100 before onComplete.
 */
public interface ProgressListener {
    void onProgress(int taskId, int progress);
}
