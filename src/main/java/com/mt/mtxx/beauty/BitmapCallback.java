/*
 * Single-method callback that hands back a Bitmap once it is ready.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;

/**
 * 返回Bitmap的回调
 */
public interface BitmapCallback {
	void onBitmapReady(Bitmap bitmap);
}
