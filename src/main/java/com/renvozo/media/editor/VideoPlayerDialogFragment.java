/*
 * Full-screen overlay fragment with two modes chosen by a creation argument: a save mode with a
 * progress view and text, and a pre-play mode with a frame animation. newInstance stores the flag
 * in the arguments, onCreate reads it back, and onViewCreated lays out the matching view, so the
 * flag is read before the view is built. A touch listener that consumes every event keeps touches
 * on the overlay. onDestroyView stops the animation or resets the progress for whichever mode was
 * active.
 */
package com.renvozo.media.editor;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.FlurryFragment;
import com.myetueutu.meiamera.R;

/**
 * 视频编辑页的全屏 loading 对话框；
 */
public final class VideoPlayerDialogFragment extends FlurryFragment{

	public static final String TAG = VideoPlayerDialogFragment.class.getSimpleName();

	private LoadingProgressView saveProgressView;

	private final View.OnTouchListener touchListener = new ConsumeTouchListener(this);

	private LinearLayout preplayLayout;

	private ImageView progressAnimImage;

	/**
	 * Defaults to false, the pre-play mode, when no arguments are set.
	 */
	private boolean isVideoSaving = false;

	public static final VideoPlayerDialogFragment newInstance(boolean isVideoSaving) {
		final VideoPlayerDialogFragment fragment = new VideoPlayerDialogFragment();
		final Bundle args = new Bundle();
		args.putBoolean("ARGS_IS_VIDEO_SAVING", isVideoSaving);
		fragment.setArguments(args);
		return fragment;
	}

	private void setupViews(final View contentView) {
		contentView.requestFocus();
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnTouchListener(touchListener);

		if (isVideoSaving) {
			saveProgressView = (LoadingProgressView) contentView.findViewById(R.id.saveVideoProgressView);
			// Alpha 255 * 3 / 4 evaluates to 191 by integer division, about 75% opaque white.
			saveProgressView.setLoadingText(R.string.video__video_processing, Color.argb(255 * 3 / 4, 255, 255, 255),
				28);
			saveProgressView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saveProgressView.getLayoutParams();
			// For square video, the top margin centres the view in the screen height left after
			// the bottom bar and the progress bar; for example, a 1920 px screen with 300 px and
			// 20 px dimensions gives (1920 - 300 - 20) / 2 = 800. Other formats centre vertically.
			if (SettingPreferences.isVideoSquare()) {
				params.topMargin = (DeviceUtil.getScreenHeight()
					- getActivity().getResources().getDimensionPixelSize(R.dimen.video__bottom_bg_height)
					- getActivity().getResources().getDimensionPixelSize(R.dimen.video__camera_progress_height)) / 2;
			} else {
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			saveProgressView.setLayoutParams(params);
		} else {
			preplayLayout = (LinearLayout) contentView.findViewById(R.id.preplay_viewgroup);
			preplayLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) preplayLayout.getLayoutParams();
			if (SettingPreferences.isVideoSquare()) {
				// Same centring, but with a fixed 30 dp in place of the progress bar height.
				params.topMargin = (DeviceUtil.getScreenHeight()
					- getActivity().getResources().getDimensionPixelSize(R.dimen.video__bottom_bg_height)
					- DeviceUtil.dip2px(30)) / 2;
			} else {
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			preplayLayout.setLayoutParams(params);

			progressAnimImage = ((ImageView) contentView.findViewById(R.id.iv_progress_anim));

			// The animation starts once the view exists and is stopped in onDestroyView.
			AnimationDrawable anim = (AnimationDrawable) progressAnimImage.getDrawable();
			if (anim != null) {
				anim.start();
			}
		}
	}

	/**
	 * Ignored in pre-play mode, or before the save view has been set up.
	 */
	public void updateSaveProgress(int progress) {
		if (isVideoSaving && saveProgressView != null) {
			saveProgressView.setProgress(progress);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		if (bundle != null) {
			isVideoSaving = bundle.getBoolean("ARGS_IS_VIDEO_SAVING", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View contentView = inflater.inflate(R.layout.video_player_full_screen_dialog, container, false);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Only the mode that was built has its view, so each cleanup checks both the flag and that
		// the view is not null.
		if (!isVideoSaving && progressAnimImage != null) {
			AnimationDrawable anim = (AnimationDrawable) progressAnimImage.getDrawable();
			if (anim != null) {
				anim.stop();
			}
		}

		if (isVideoSaving && saveProgressView != null) {
			saveProgressView.resetProgress();
		}

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews(view);
	}

}
