/*
 * Callbacks the music adapter raises for cell and download-button clicks.
 */
package com.renvozo.myxj.media.music.adapter;

import com.renvozo.meiyancamera.bean.Music;

public interface MusicActionListener {
	void onDownloadClicked(Music music);
	void onItemClicked(Music music);
}
