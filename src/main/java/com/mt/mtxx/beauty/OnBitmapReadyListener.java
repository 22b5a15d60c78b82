/*
 * Single-method callback interface that receives a Bitmap through onBitmap.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;

public interface OnBitmapReadyListener {
    void onBitmap(Bitmap bitmap);
}
