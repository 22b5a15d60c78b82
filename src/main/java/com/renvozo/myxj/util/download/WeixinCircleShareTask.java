/*
 * Progress task that shares a music video to "weixincircle" through ShareManager, reporting the
 * outcome to the helper's shareListener; any exception is only logged.
 */
package com.renvozo.myxj.util.download;

import android.app.Activity;

import com.renvozo.library.net.HttpFactory;
import com.renvozo.makeup.core.Debug;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.share.ShareManager;
import com.renvozo.widget.dialog.TaskWithProgress;

class WeixinCircleShareTask extends TaskWithProgress {

	final MusicVideoDownloadHelper owner;
	final Activity activity;
	final MusicVideoBean musicVideo;

	WeixinCircleShareTask(MusicVideoDownloadHelper owner, Activity context,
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
			// The share icon is fetched synchronously into lockIconPath first; on a nonzero code
			// the share is sent with an empty image path.
			if (HttpFactory.getGetter().downloadFileSync(activity,
					musicVideo.getShare_icon(), owner.lockIconPath, null).getCode() == 0) {
				// Unlike the sina task, the theme and share URLs go to share as separate arguments
				// instead of being concatenated.
				manager.share(owner.lockIconPath, musicVideo.getUrl_theme(),
						"weixincircle", musicVideo.getUrl_share());
			} else {
				manager.share("", musicVideo.getUrl_theme(), "weixincircle",  musicVideo.getUrl_share());
			} 
		} catch (Exception e) {
			Debug.w(e);
		} 
	}

}
