/*
 * RelativeLayout that wraps a MediaPlayerView with a cover image, play icon, progress bar and tip
 * text, and toggles them as playback starts, pauses, stops, completes or fails. Clicks go through
 * onClick, which pauses, stops or plays. Play either resumes a prepared player or sets the path so
 * that onPrepared starts it. The prepared and error flags are shared between these callbacks and
 * the handler, which delays swapping the cover for the video and showing the spinner. The child
 * view fields must be assigned before any play, stop or click call, since this class never creates
 * them.
 */
package com.renvozo.startup;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

public class MPVideoView extends RelativeLayout implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	private String tag = "MPMediaPlayer";

	private VideoSurfaceListener surfaceListener;

	private final int statePlaying = 0x1;
	private final int stateStopped = 0x2;
	
	
	/**
	 * playState is statePlaying after play, stateStopped after stop and 3 after pause; onPrepared
	 * starts playback only in statePlaying.
	 */
	private int playState = stateStopped;

	View.OnClickListener playClickListener;
	private MediaPlayer.OnCompletionListener completionListener;

	private VideoPreparedListener preparedListener;

	private boolean looperPlay = true;
	private TextView tipView;
	private ImageView playIcon;
	MediaPlayerView mediaPlayerView;
	ImageView coverView;
	ProgressBar progressBar;

	private boolean clickHandled;

	private String videoPath;

	boolean prepared;
	boolean error;

	public MPVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Message 1 swaps the cover for the video view. Message 2 shows the progress bar only if the
	 * player has neither prepared nor failed by then, so fast loads never flash it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				coverView.setVisibility(View.GONE);
				mediaPlayerView.setVisibility(View.VISIBLE);
			}
				break;
			case 2: {
				// show progress bar while the video is still loading
				if (!prepared && !error) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
				break;
			}
		}
	};

	private void resetViews() {
		progressBar.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		tipView.setText("");
	}

	/**
	 * show cover;
	 */
	public void showCover() {
		// Stopping playback ends the preparation, so prepared is cleared and the next play sets
		// the path again.
		mediaPlayerView.stopPlayback();
		prepared = false;
		coverView.setVisibility(View.VISIBLE);
		resetViews();
		playIcon.setVisibility(View.VISIBLE);
		mediaPlayerView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The same with MediaPlayer.stop
	 */
	public void stop() {
		playState = stateStopped;
		showCover();
	}

	/**
	 * play video.
	 */
	public void play() {
		playState = statePlaying;
		error = false;
		playIcon.setVisibility(View.GONE);

		// A prepared player resumes at once and shows the video after 30 ms; otherwise setting the
		// path starts loading, and the spinner appears only if loading takes longer than 300 ms.
		if (prepared) {
			handler.sendEmptyMessageDelayed(1, 30L);
			mediaPlayerView.start2();
		} else {
			handler.sendEmptyMessageDelayed(2, 300L);
			mediaPlayerView.setVideoPath(videoPath);
		}

		if (mediaPlayerView.getVisibility() != View.VISIBLE) {
			mediaPlayerView.setVisibility(View.VISIBLE);
		}

	}

	public boolean pause() {
		boolean isPlaying = false;
		// Any pause leaves playState different from statePlaying, so a later onPrepared shows the
		// cover instead of starting.
		playState = 3;
		if (isPlaying()) {
			isPlaying = true;
			mediaPlayerView.pause();
			playIcon.setVisibility(View.VISIBLE);
		}
		return isPlaying;
	}

	public boolean isPlaying() {
		return mediaPlayerView.isPlaying();
	}

	protected synchronized boolean isRapidClick() { // 判断是否为重复点击
		// Clicks less than 500 ms apart count as rapid: clicks at 1000 and 1400 ms give 400 < 500,
		// so the second is ignored. The stored time updates even for rapid clicks.
		boolean isRapid = (System.currentTimeMillis() - lastClickTime) < 500;
		lastClickTime = System.currentTimeMillis();
		return isRapid;
	}

	private long lastClickTime;

	public ImageView getCoverView() {
		return coverView;
	}

	public String getVideoPath() {
		return videoPath;
	}

	@Override
	public void onClick(View v) {
		// Click order: pause if playing, stop if still loading (spinner visible), otherwise notify
		// the play listener and play.
		if (isRapidClick()) {
			return;
		}
		clickHandled = false;
		if (pause()) {
			clickHandled = true;
		} else if (progressBar.getVisibility() == View.VISIBLE) {
			stop();
		} else {
			if (playClickListener != null) {
				playClickListener.onClick(v);
			}
			play();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Debug.logDebug(tag, "onCompletion mp=" + mp);
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
		// Looping calls play again, which takes the prepared branch because completion leaves
		// prepared unchanged.
		if (looperPlay) {
			play();
		} else {
			coverView.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Debug.logError(tag, "Error: " + what + "," + extra);
		prepared = false;
		error = true;
		coverView.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.VISIBLE);
		resetViews();
		// Codes 400 and 900 choose a network-error or SD-card toast; any other code only resets
		// the views.
		if (what == 400) {
			ToastUtils.showToast(MyxjApplication.getApplication()
					.getResources()
					.getString(R.string.network__error_network));
		} else if (what == 900) {
			ToastUtils.showToast(MyxjApplication.getApplication()
					.getResources()
					.getString(R.string.setting__sdcard_unable));
		}
		// Under the MediaPlayer contract, returning false marks the error as unhandled, so the
		// completion listener is also called.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		PowerManager pm = (PowerManager) getContext().getSystemService(
				Context.POWER_SERVICE);
		// Playback starts only if the screen is on and play was requested; otherwise the cover
		// comes back, so preparing while the screen is off or after a pause never plays.
		boolean isScreenOn = pm.isScreenOn();
		Debug.logDebug(tag, "onPrepared mp=" + mp + " screen=" + isScreenOn);
		boolean started = isScreenOn && playState == statePlaying;
		if (started) {
			mediaPlayerView.start2();
			resetViews();
			playIcon.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(1, 100L);
		} else {
			showCover();
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
		// prepared is set last, after showCover may have stopped playback, so it is true only when
		// playback actually started.
		prepared = started;
	}

	/**
	 * Whether loop play
	 * 
	 * @param looperPlay
	 */
	public void setLooperPlay(boolean looperPlay) {
		this.looperPlay = looperPlay;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	/**
	 * 设置播放按钮点击监听器
	 * 
	 * @param playClickListener
	 */
	public void setOnPlayListener(View.OnClickListener playClickListener) {
		this.playClickListener = playClickListener;
	}

	public void setOnPreparedListener(VideoPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setOnSurfaceListener(VideoSurfaceListener surfaceListener) {
		this.surfaceListener = surfaceListener;
	}

	public void setVideoPath(String path) {
		this.videoPath = path;
	}

}
