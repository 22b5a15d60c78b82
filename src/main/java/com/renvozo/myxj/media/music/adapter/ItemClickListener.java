/*
 * Click handler for one music cell. Each click passes that music to the adapter's listener, read
 * at click time, and is skipped when the listener is null.
 */
package com.renvozo.myxj.media.music.adapter;

import android.view.View;

import com.renvozo.meiyancamera.bean.Music;

class ItemClickListener implements View.OnClickListener {
	private Music music;
	final MusicExpandableAdapter adapter;
	public ItemClickListener(MusicExpandableAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClicked(music);
		}
	}
}
