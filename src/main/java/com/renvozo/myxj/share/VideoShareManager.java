/*
 * Receives Meipai SDK responses and turns each response's errCode into a ShareResult for a weakly
 * held VideoShareCallback.
 */
package com.renvozo.myxj.share;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;

import java.lang.ref.WeakReference;

public class VideoShareManager implements IMeipaiAPIEventHandler {

    private WeakReference<VideoShareCallback> listenerRef;

    @Override
    public void onResponse(BaseResponse response) {
        // If listenerRef was never assigned, there is no callback to report to.
        VideoShareCallback callback = listenerRef != null ? listenerRef.get() : null;
        if (callback != null) {
            // 0 gives SHARE_SUCCESS, -2 gives SHARE_CANCEL, and -3, -4 and -5 all give SHARE_FAIL;
            // any other code calls nothing.
            switch (response.errCode) {
                case 0:
                    callback.onVideoShareResult(ShareResult.SHARE_SUCCESS);
                    break;
                case -4:
                    callback.onVideoShareResult(ShareResult.SHARE_FAIL);
                    break;
                case -5:
                    callback.onVideoShareResult(ShareResult.SHARE_FAIL);
                    break;
                case -3:
                    callback.onVideoShareResult(ShareResult.SHARE_FAIL);
                    break;
                case -2:
                    callback.onVideoShareResult(ShareResult.SHARE_CANCEL);
                    break;
            }
        }
    }

    public enum AuthorizeResult {
        NOT_INSTALLED,
        AUTHORIZE_SUCCESS,
        AUTHORIZE_START,
        AUTHORIZE_FAIL,
        UNKNOWN
    }

    /**
     * A separate type from ImageShareManager.ShareResult despite having the same constants, so a
     * value of one cannot be passed where the other is expected.
     */
    public enum ShareResult {
        NOT_INSTALLED,
        SHARE_SUCCESS,
        SHARE_FAIL,
        SHARE_START,
        SHARE_CANCEL,
        UNKNOWN
    }
}
