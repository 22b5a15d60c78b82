/*
 * Process-wide singleton that starts one UploadThread per accepted report, passing itself and a
 * fresh UploadValidator. The uploading flag, guarded by the instance lock, is set here and cleared
 * through setUploading, for example by ResultTask.
 */
package com.renvozo.library.analytics.upload;

import com.renvozo.library.analytics.data.PayloadData;

/**
 * Starts uploads of analytics reports, one at a time: a report given while another is being
 * uploaded is dropped.
 */
public class UploadManager {
    static final String TAG = UploadManager.class.getSimpleName();
    private static UploadManager instance;
    private boolean uploading = false;

    private UploadManager() {
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    synchronized void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * A report that arrives while the flag is set is discarded, not queued.
     */
    public synchronized void upload(PayloadData data) {
        if (uploading) {
            return;
        }
        uploading = true;
        new UploadThread(this, new UploadValidator(), data).start();
    }
}
