/*
 * Share dialog listener that, for the "sina" or "weixincircle" platform name, starts the matching
 * share task for the owner's music video in the given activity; other names and cancel do nothing.
 */
package com.renvozo.myxj.util.download;

import android.app.Activity;

import com.renvozo.meiyancamera.share.dialog.ShareListener;

class ShareCallback implements ShareListener {
	final MusicVideoDownloadHelper owner;
	final Activity activity; 
	
	ShareCallback(MusicVideoDownloadHelper owner, Activity activity) {
		super(); 
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onPlatformSelected(String platformName) {
		if ("sina".equals(platformName)) {
			owner.shareToSina(activity, owner.musicVideo);
		} else if ("weixincircle".equals(platformName)) {
			owner.shareToWeixinCircle(activity, owner.musicVideo);
		}
	}
}
