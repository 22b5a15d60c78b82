/*
 * Background thread that polls the view's player every 10 ms while it plays. The first time the
 * position passes zero it calls the PlaybackListener once and exits; it ends silently if playback
 * stops first.
 */
package com.renvozo.startup;

import com.renvozo.library.util.Debug.Debug;

class PositionWatcher extends Thread {
	final MediaPlayerView view;

	PositionWatcher(MediaPlayerView view) {
		this.view = view;
	}

	public void run() {
		int position = 0;
		while (view.mediaPlayer != null && view.isPlaying()) {
			try {
				position = view.mediaPlayer.getCurrentPosition();
			} catch (Throwable thr) {
				Debug.printStackTrace(thr);
				// A failed read counts as position 0, so polling simply continues.
				position = 0;
			}
			if (position > 0 && view.listener != null) {
				view.listener.onPositionReached();
				return;
			}
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
};
