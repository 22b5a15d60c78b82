/*
 * Receives a share's outcome: platform key on success, else error text.
 */
package com.renvozo.meiyancamera.share;

public interface ShareCallback {
    void onSuccess(String info);

    void onError(String error);
}
