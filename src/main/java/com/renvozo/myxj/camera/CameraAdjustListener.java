package com.renvozo.myxj.camera;

import android.graphics.Bitmap;

/**
 * Callbacks from CameraAdjustFragment to its host: captured bitmap, failed capture, preview
 * restart.
 */
public interface CameraAdjustListener {
    void onPhotoReady(Bitmap bitmap);

    void onCaptureFailed();

    void onPreviewRestored();
}
