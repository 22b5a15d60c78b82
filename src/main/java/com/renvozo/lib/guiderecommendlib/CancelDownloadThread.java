/*
 * Runs on its own thread, passes the owning fragment's download id to
 * BaseHttpClient.setGlobalLimit, then sets that id back to -1.
 */
package com.renvozo.lib.guiderecommendlib;

import com.renvozo.library.net.BaseHttpClient;

class CancelDownloadThread extends Thread {

    final GuideRecommendFragment owner;

    CancelDownloadThread(GuideRecommendFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void run() {
        BaseHttpClient.setGlobalLimit(owner.downloadId);
        owner.downloadId = -1;
    }
}
