/*
 * Receives progress for an image's share, save and publish steps, and each call carries an
 * ImageShareManager.ShareResult; share and save report a start and then an outcome, while publish
 * reports only start and finish.
 */
package com.renvozo.myxj.share;

public interface ImageShareCallback {
    void onShareStart(ImageShareManager.ShareResult shareResult);
    void onShareSuccess(ImageShareManager.ShareResult shareResult);
    void onShareCancel(ImageShareManager.ShareResult shareResult);
    void onShareFailed(ImageShareManager.ShareResult shareResult);

    void onSaveStart(ImageShareManager.ShareResult shareResult);
    void onSaveSuccess(ImageShareManager.ShareResult shareResult);
    void onSaveFailed(ImageShareManager.ShareResult shareResult);

    void onPublishStart(ImageShareManager.ShareResult shareResult);
    void onPublishFinish(ImageShareManager.ShareResult shareResult);
}
