/*
 * Starts the download of one music video for a screen. startDownload exits if the activity is gone
 * or the video is already in state 1 or 2, warns when offline, and asks for an app update when the
 * version range fails. It then opens a share dialog instead of downloading when
 * MusicVideoFlags.loadFlag returns true, or else queues the download, asking for confirmation off
 * Wi-Fi. Shares run as progress tasks that report errors through shareListener.
 */
package com.renvozo.myxj.util.download;

import android.app.Activity;

import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.share.dialog.MusicVideoFlags;
import com.renvozo.meiyancamera.share.dialog.ShareDialogHelper;
import com.renvozo.myxj.util.AppVersionUtil;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class MusicVideoDownloadHelper {
	/**
	 * Held weakly so the helper does not keep a finished activity alive; startDownload does
	 * nothing once it is cleared.
	 */
	private WeakReference<Activity> activityRef;
	MusicVideoBean musicVideo;
	/**
	 * Fixed temp path where both share tasks save the downloaded share icon, so a later share
	 * overwrites it.
	 */
	String lockIconPath = StorageUtil.hiddenTempDir + File.separator
			+ "lock_icon.jpg";

	com.renvozo.meiyancamera.share.ShareCallback shareListener = new ShareStateListener(this);

	public MusicVideoDownloadHelper(Activity activity, MusicVideoBean musicVideo) {
		super();
		this.activityRef = new WeakReference<Activity>(activity);

		this.musicVideo = musicVideo;
	}

	final void shareToWeixinCircle(final Activity activity, final MusicVideoBean musicVideo){
		new WeixinCircleShareTask(this, activity, activity, musicVideo).execute();
	}

	final void shareToSina(final Activity activity, final MusicVideoBean musicVideo){
		new SinaShareTask(this,activity, activity, musicVideo).execute();
	}


	public boolean isDownloaded() {
		// NullSafeUtil unboxes the possibly null state before comparing with 1, the value
		// executeDownload sets after a verified download.
		return musicVideo != null
				&& NullSafeUtil.unboxInt(musicVideo.getDownloadState()) == 1;
	}

	public boolean isDownloading() {
		return musicVideo != null
				&& NullSafeUtil.unboxInt(musicVideo.getDownloadState()) == 2;
	}

	public void startDownload() {
		final Activity activity = activityRef.get();
		if (activity == null || musicVideo == null || isDownloaded()
				|| isDownloading()) {
			return;
		}

		if (!NetworkUtils.isConnected(activity)) {
			new AlertDialogBuilder(activity)
					.setMessage(R.string.network__confirm_network)
					.setPositiveButton(R.string.setting__alert_know,
							null).create().show();
			return;
		}

		boolean appInRange = AppVersionUtil.isVersionInRange(
				musicVideo.getMax_version(), musicVideo.getMin_version());
		if (!appInRange) {
			AppVersionUtil.showUpdateDialog(activity);
			return;
		}

		int type = NullSafeUtil.unboxInt(musicVideo.getLock_type());
		if (MusicVideoFlags.loadFlag(musicVideo) == true) {
			ShareDialogHelper.showShareDialog(activity, type, musicVideo,
					new ShareCallback(this,activity));
		} else {
			if (!NetworkUtils.isWifi(activity)) {
				new AlertDialogBuilder(activity)
						.setMessage(R.string.video__mv_not_wifi_alert)
						.setNegativeButton(R.string.common__cancel, null)
						.setPositiveButton(R.string.common__download,
								new DownloadConfirmListener(this))
						.create().show();
			} else {
				DownloadManager2.getInstance().enqueue(musicVideo, new MusicVideoVerifier());
			}
		}
	}


}
