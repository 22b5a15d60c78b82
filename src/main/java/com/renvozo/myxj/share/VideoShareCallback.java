/*
 * Receives the single outcome of a video share as a VideoShareManager.ShareResult.
 */
package com.renvozo.myxj.share;

public interface VideoShareCallback {
    void onVideoShareResult(VideoShareManager.ShareResult shareResult);
}
