/*
 * Passes the loaded drawable together with the row's view and its list position.
 */
package com.taobao.munion.image;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Told when the picture of a list row has loaded.
 */
public interface ImageLoadListener {

	void onImageLoaded(Drawable drawable, View view, int position);
}
