/*
 * Declares three callbacks for image processing: when it starts, when it ends, and with the
 * finished bitmap.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;

public interface ImageResultListener
{
    void onBitmapReady(Bitmap bitmap);
    
    void onProcessStart();
    
    void onProcessEnd();
}
