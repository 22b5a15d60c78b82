/*
 * Single-method callback interface that receives a Bitmap through onBitmapChanged.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;

public interface OnBitmapChangedListener {
    void onBitmapChanged(Bitmap bitmap);
}
