/*
 * Carries one download's URL, file path, file name, progress and notification id, and copies them
 * into a Bundle for the messages DownloadTask broadcasts.
 */
package com.renvozo.library.net;

import android.os.Bundle;

public class DownloadInfo {
    private String url;
    private String path;
    private String fileName;
    private int progress;
    private int notificationId;

    public DownloadInfo() {
    }

    public DownloadInfo(String url, String path, String fileName, int progress, int notificationId) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.progress = progress;
        this.notificationId = notificationId;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("path", path);
        // The key is lowercase "filename", unlike the field name, so receivers must read that
        // exact key.
        bundle.putString("filename", fileName);
        // DownloadTask always builds these with progress 0.
        bundle.putInt("progress", progress);
        bundle.putInt("notificationId", notificationId);
        return bundle;
    }
}
