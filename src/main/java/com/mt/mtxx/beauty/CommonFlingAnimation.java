/*
 * Plays a hint animation. Two arrows slide out while two line images, backed by ClipDrawables, are
 * revealed step by step and faded. start() resets the clips, starts the arrow animations and runs
 * a Timer that posts step messages to the handler, which grows both clips. When the right arrow's
 * animation ends, start() runs again until repeatTime plays are done. Then the container fades
 * out, and a delayed MSG_HIDE calls stop() to clear the animations and hide it.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.myetueutu.meiamera.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommonFlingAnimation extends RelativeLayout {

	View container;
	ImageView leftLine;
	ImageView rightLine;
	ClipDrawable leftClip;
	ClipDrawable rightClip;

	private ImageView leftArrow;
	private ImageView rightArrow;

	/**
	 * Two distinct codes: 4097 for hide and 4098 for a clip step.
	 */
	private final int MSG_HIDE = 1 << 12 | 1;
	private final int MSG_STEP = 1 << 12 | 1 << 1;
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_HIDE:
				stop();
				break;
			case MSG_STEP:
				// ClipDrawable levels run from 0 (hidden) to 10000 (fully shown), so 125 steps of
				// 80 reveal a line completely.
				leftClip.setLevel(leftClip.getLevel() + 80);
				rightClip.setLevel(rightClip.getLevel() + 80);
				break;
			}
		};
	};
	private Context context;

	public CommonFlingAnimation(Context context) {
		this(context, null);
	}

	public CommonFlingAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		container = inflate(context, R.layout.common_fling_animation, this);
		leftLine = (ImageView) container.findViewById(R.id.line_left);
		leftArrow = (ImageView) container.findViewById(R.id.arrow_left);
		rightLine = (ImageView) container.findViewById(R.id.line_right);
		rightArrow = (ImageView) container.findViewById(R.id.arrow_right);

		// The line images must use ClipDrawables, or these casts throw.
		leftClip = (ClipDrawable) leftLine.getDrawable();
		rightClip = (ClipDrawable) rightLine.getDrawable();
	}

	/**
	 * repeatTime counts total plays and currentRepeat starts at 1. With 2, the first end raises it
	 * to 2 and plays again, and the second raises it to 3 and finishes.
	 */
	int repeatTime = 2;
	int currentRepeat = 1;

	private boolean running = false;

	public void start() {
		running = true;
		leftClip.setLevel(0);
		rightClip.setLevel(0);

		Animation leftArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.left_arrow_move);
		leftArrowAnimation.setFillAfter(true);

		Animation rightArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.right_arrow_move);
		rightArrowAnimation.setFillAfter(true);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeInAnimation.setFillAfter(true);

		Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeOutAnimation.setFillAfter(true);

		rightArrowAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				leftLine.startAnimation(fadeInAnimation);
				rightLine.startAnimation(fadeInAnimation);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftLine.startAnimation(fadeOutAnimation);
				rightLine.startAnimation(fadeOutAnimation);
				// Only the right arrow has a listener, so its end marks the end of each play.
				if (++currentRepeat <= repeatTime) {
					start();
				} else {
					container.startAnimation(fadeOutAnimation);
					// 200 ms gives the container's fade-out time to show before stop() hides it.
					handler.sendEmptyMessageDelayed(MSG_HIDE, 200);
				}
			}
		});

		leftArrow.startAnimation(leftArrowAnimation);
		rightArrow.startAnimation(rightArrowAnimation);
		// The Timer runs on its own thread, so it posts messages for the handler to apply. It
		// starts after 400 ms, fires every 1 ms and cancels itself once the left clip reaches
		// 10000.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSG_STEP;
				handler.sendMessage(msg);

				if (leftClip.getLevel() >= 10000) {
					timer.cancel();
				}
			}
		}, 400, 1);
	}

	public void stop() {
		if (handler != null) {
			// Passing null removes every pending hide and step message.
			handler.removeCallbacksAndMessages(null);
		}
		if (leftArrow != null) {
			leftArrow.clearAnimation();
		}
		if (rightLine != null) {
			rightLine.clearAnimation();
		}
		if (container != null) {
			container.clearAnimation();
			// The container is left GONE; start() does not make it visible again.
			container.setVisibility(GONE);
		}
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public int getRepeatTime() {
		return repeatTime;
	}

	/**
	 * Sets the total number of plays for the next sequence; currentRepeat is not reset here.
	 */
	public void setRepeatTime(int repeatTime) {
		this.repeatTime = repeatTime;
	}
}
