/*
 * Callback that receives an integer share type on selection.
 */
package com.renvozo.meiyancamera.share.dialog;

public interface ShareCallback {
    void onShare(int type);
}
