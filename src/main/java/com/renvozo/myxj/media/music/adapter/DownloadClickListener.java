/*
 * Click handler for one music's download button. Each click passes that music to the adapter's
 * current listener and does nothing when no listener is set.
 */
package com.renvozo.myxj.media.music.adapter;

import android.view.View;

import com.renvozo.meiyancamera.bean.Music;

class DownloadClickListener implements View.OnClickListener {
	private Music music;
	final MusicExpandableAdapter adapter;
	public DownloadClickListener(MusicExpandableAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDownloadClicked(music);
		}
	}
}
