/*
 * Runnable that clears the UploadManager's uploading flag, reached through the callback's owner
 * chain, so the next report is accepted.
 */
package com.renvozo.library.analytics.upload;

/**
 * Ends an upload that the server accepted: the manager may start the next one.
 */
final class ResultTask implements Runnable {
    final UploadCallbackImpl owner;

    ResultTask(UploadCallbackImpl callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.owner.owner.setUploading(false);
    }
}
