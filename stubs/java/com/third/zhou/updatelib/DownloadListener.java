// Stand-in for com.third.zhou.updatelib.DownloadListener of the outside app-store update library,
// which can't be had here.
package com.third.zhou.updatelib;

public interface DownloadListener {
    void onCancel();

    void onProgress(int percent);

    void onFinish(boolean success);
}
