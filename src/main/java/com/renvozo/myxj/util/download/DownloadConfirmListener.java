/*
 * Dialog button handler that, when clicked, queues the owning helper's music video with the shared
 * DownloadManager2 and has a new MusicVideoVerifier check it.
 */
package com.renvozo.myxj.util.download;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final MusicVideoDownloadHelper owner;

	DownloadConfirmListener(MusicVideoDownloadHelper owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadManager2.getInstance().enqueue(owner.musicVideo, new MusicVideoVerifier());

	}
}
