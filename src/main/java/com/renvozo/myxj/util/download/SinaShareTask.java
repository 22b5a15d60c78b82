/*
 * Progress task that shares a music video to the "sina" platform through ShareManager, with the
 * helper's shareListener receiving the outcome; any exception is only logged.
 */
package com.renvozo.myxj.util.download;

import android.app.Activity;

import com.renvozo.library.net.HttpFactory;
import com.renvozo.makeup.core.Debug;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.share.ShareManager;
import com.renvozo.widget.dialog.TaskWithProgress;

class SinaShareTask extends TaskWithProgress {

	final MusicVideoDownloadHelper owner;
	final Activity activity;
	final MusicVideoBean musicVideo;

	SinaShareTask(MusicVideoDownloadHelper owner, Activity context,
			Activity activity, MusicVideoBean musicVideo) {
		super(context);
		this.owner = owner;
		this.activity = activity;
		this.musicVideo = musicVideo;
	}

	@Override
	public void runTask() {
		try {
			ShareManager manager = new ShareManager(activity);
			manager.setCallback(owner.shareListener);
			// The share link is the theme URL followed by the share URL, joined as plain strings.
			String url_share = musicVideo.getUrl_theme() + musicVideo.getUrl_share();

			// The share icon is fetched synchronously to the helper's lockIconPath; if that fails
			// the share goes out with an empty image path.
			if (HttpFactory.getGetter().downloadFileSync(activity,
					musicVideo.getShare_icon(), owner.lockIconPath, null).getCode() == 0) {
				manager.shareWithExtra(owner.lockIconPath, url_share, "sina", "", "");
			} else {
				manager.shareWithExtra("", url_share, "sina", "", "");
			}
		} catch (Exception e) { 
			Debug.w(e);
		} 
	}
	
	
}
