/*
 * Share outcome callback: success is ignored, while an error resets the MusicVideoFlags for the
 * video's lock type and posts a ShareResultEvent on the default EventBus.
 */
package com.renvozo.myxj.util.download;

import com.renvozo.meiyancamera.share.dialog.MusicVideoFlags;
import com.renvozo.myxj.state.ShareResultEvent;

import de.greenrobot.event.EventBus;

class ShareStateListener implements com.renvozo.meiyancamera.share.ShareCallback {
	final MusicVideoDownloadHelper owner;

	ShareStateListener(MusicVideoDownloadHelper owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(String url) {
	}

	@Override
	public void onError(String error) {
		MusicVideoFlags.resetCategoryFlags(owner.musicVideo.getLock_type());
        EventBus.getDefault().post(new ShareResultEvent());
	}
}
