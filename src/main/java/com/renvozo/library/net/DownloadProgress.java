/*
 * Carries a byte-count pair from a download callback to DownloadTask's handler; state starts as
 * UNSTART and is set to SUCCESS only for the final 100-of-100 report.
 */
package com.renvozo.library.net;

class DownloadProgress {
    final DownloadService service;
    public DownloadService.DownloadState state;
    public long totalBytes = 0;
    public long downloadedBytes = 0;

    public DownloadProgress(DownloadService service, long totalBytes, long downloadedBytes) {
        this.service = service;
        state = DownloadService.DownloadState.UNSTART;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }
}
