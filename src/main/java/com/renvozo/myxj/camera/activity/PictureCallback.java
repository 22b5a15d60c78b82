/*
 * Callbacks the picture screen implements to hear about reloading, save results and an unmodified
 * image.
 */
package com.renvozo.myxj.camera.activity;

public interface PictureCallback {
    void onReload();

    void onSaveResult(boolean succeed, String picPath);

    void onImageSaved(boolean succeed, String picPath, String sharePath);

    void onImageUnmodified();
}
