/*
 * Relays events from the icon download. The id from onConnected goes into the fragment's
 * downloadId, which LoadPreviewTask checks for success and the fragment uses to cancel. Progress
 * is only logged.
 */
package com.renvozo.lib.guiderecommendlib;

import com.renvozo.library.net.ResponseCallback;
import com.renvozo.library.util.Debug.Debug;

class PreviewProgressCallback extends ResponseCallback<Void> {
    final LoadPreviewTask owner;

    PreviewProgressCallback(LoadPreviewTask loadPreviewTask) {
        super();
        owner = loadPreviewTask;
    }

    @Override
    public void onConnected(int downloadId) {
        super.onConnected(downloadId);
        owner.owner.downloadId = downloadId;
    }

    @Override
    public void onStateChanged(int state, int downloadProgress) {
        super.onStateChanged(state, downloadProgress);
        Debug.log("gwtest", "onProcessUpdate:" + downloadProgress);
    }
}
