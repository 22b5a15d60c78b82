package com.renvozo.meiyancamera;

import android.view.View;

import com.renvozo.ad.AdData.StartupInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.c.a;
import com.renvozo.library.util.prefs.PreferenceUtils;

/**
 * Only a successful download matters; the failure, start and cancel callbacks do nothing.
 */
class AdLoadListener implements a {

	private final StartupAdFragment owner;
	private final StartupInfo info;

	AdLoadListener(StartupAdFragment meituStartPage, StartupInfo info) {
		owner = meituStartPage;
		this.info = info;
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void a(String imageUri, View view, com.nostra13.universalimageloader.core.imageaware.a loadedImage) {
		// Marks the ad id as last shown once its image has downloaded, even though it is not
		// displayed on this launch.
		PreferenceUtils.setValue("setting", "startup_last_showed", info.id);
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
