/*
 * Receives progress of a startup ad picture download, started when the picture was not yet in the
 * disk cache; only a completed load has an effect.
 */
package com.renvozo.meiyancamera;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.ad.AdData.StartupInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvozo.library.util.storage.PreferenceUtils;

class AdLoadListener implements ImageLoadingListener {

	private final StartupAdFragment owner;
	private final StartupInfo info;

	AdLoadListener(StartupAdFragment meituStartPage, StartupInfo info) {
		owner = meituStartPage;
		this.info = info;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Stores the ad id under the same setting key StartupAdFragment writes when it displays a
		// cached picture; the bitmap itself is not shown here.
		PreferenceUtils.putInt("setting", "startup_last_showed", info.id);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
