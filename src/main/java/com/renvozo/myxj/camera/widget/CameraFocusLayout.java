/*
 * Wraps one child view that draws the camera focus ring and moves it over the preview. A focus
 * cycle runs setFocusPosition, showStart, then showSuccess or showFail; clear or resetPosition
 * ends it. Delayed hide and end callbacks share one handler, and the end of a cycle posts
 * FocusEndEvent on the EventBus. initFocusView must run once, with RelativeLayout params already
 * set, before showStart or showFocusView, which use focusView directly.
 */
package com.renvozo.myxj.camera.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.ui.FocusIndicator;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.state.FocusEndEvent;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

/**
 * 对焦图标包装层
 * 
 */
public class CameraFocusLayout extends RelativeLayout implements FocusIndicator {

    private View focusView;
    /**
     * The no-argument Handler binds to the creating thread's looper. All delayed callbacks go
     * through it, so removeCallbacksAndMessages(null) cancels them together.
     */
    private Handler handler = new Handler();
    /**
     * Set by setFocusPosition. False makes showStart hide the ring and makes showSuccess do
     * nothing.
     */
    private boolean focusSuccess;
    /**
     * When false, showStart schedules a FocusEndEvent after 1500 ms.
     */
    private boolean supportAutoFocus = true;

    public CameraFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraFocusLayout(Context context) {
        super(context);
    }

    private Animation createFocusAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        // The ring shrinks from 1.5x to normal size around its center over 500 ms and fades in
        // from 0.3 to full opacity over 300 ms. With fill disabled, the view returns to its normal
        // state afterward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setFillEnabled(false);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setFillEnabled(false);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    private void scheduleHideFocus() {
        // Hides the ring and posts FocusEndEvent after 500 ms, unless showFocusView or clear
        // cancels it first.
        handler.postDelayed(new FocusHideRunnable(this), 500);
    }

    private void setDrawable(int drawableId) {
        if (focusView != null) {
            focusView.setBackgroundResource(drawableId);
        }
    }

    @Override
    public void showStart() {
        if (!focusSuccess) {
            focusView.setVisibility(View.GONE);
        } else {
            setDrawable(R.drawable.camera_focus_nornal);
            showFocusView();
        }
        // Posted after showFocusView, which drops the pending callbacks.
        if (!supportAutoFocus) {
            handler.postDelayed(new FocusEventRunnable(this), 1500);
        }
    }

    @Override
    public void setFocusPosition(final float x, final float y, final int previewContentWidth, final int previewContentHeight, boolean success) {
        this.focusSuccess = success;
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Example with a layout width of 180, touch x 300 and preview width 1080: left = 300 - 90
        // = 210, passed to clampValue with bounds -90 and 1080. The right margin goes negative
        // only when the layout would pass the preview's right edge: x 1050 gives 1080 - 1140 =
        // -60; otherwise it is 0.
        int left = CameraUtil.clampValue((int) (x - getWidth() / 2), -getWidth() / 2, previewContentWidth);
        int top = CameraUtil.clampValue((int) (y - getHeight() / 2), -getHeight() / 2, previewContentHeight);
        int right = getWidth()/2+x>previewContentWidth?(int) (previewContentWidth-(getWidth()/2+x)):0;
        int bottom  = getHeight()/2+y>previewContentHeight?(int)(previewContentHeight-(getHeight()/2+y)):0;
        layoutParams.setMargins(left, top, right, bottom);
        // Clearing CENTER_IN_PARENT lets the margins place the layout; resetPosition sets the rule
        // again.
        layoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
        requestLayout();
    }

    public void initFocusView(Context context) {
        focusView = new View(getContext());
        // The ring is 90 dp square and the layout is twice that, so the 1.5x first animation frame
        // (135 dp) still fits inside it.
        int width = DeviceUtil.dip2px(90f);
        int height = DeviceUtil.dip2px(90f);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(focusView, layoutParams);
        // Casts to RelativeLayout.LayoutParams, so the layout must already hold params of that
        // type.
        LayoutParams self = (LayoutParams) getLayoutParams();
        self.width = width * 2;
        self.height = height * 2;
        setLayoutParams(self);
    }

    @Override
    public void showSuccess() {
        // A success result is ignored when setFocusPosition reported failure.
        if (focusSuccess) {
            setDrawable(R.drawable.camera_focus_success);
            scheduleHideFocus();
        }
    }

    @Override
    public void showFail() {
        setDrawable(R.drawable.camera_focus_failure);
        scheduleHideFocus();
    }

    @Override
    public void clear() {
        // Pending hide and event callbacks are dropped first, so none fire after this; the end
        // event is then posted here once.
        handler.removeCallbacksAndMessages(null);
        hideFocusView();
        EventBus.getDefault().post(new FocusEndEvent());
    }

    @Override
    public void resetPosition() {
        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Only the params change; with no requestLayout here, the new position applies at the next
        // layout pass.
        layoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = TRUE;
        layoutParams.setMargins(0, 0, 0, 0);
    }

    public void showFocusView() {
        // Cancels any pending hide or event from an earlier cycle, so it cannot hide this new
        // ring.
        handler.removeCallbacksAndMessages(null);
        focusView.clearAnimation();
        focusView.setVisibility(View.VISIBLE);
        focusView.startAnimation(createFocusAnimation());
    }

    public void hideFocusView() {
        if (focusView != null) {
            focusView.clearAnimation();
            // Clearing the background means the next showing must set a drawable again, which
            // showStart does on success.
            focusView.setBackgroundDrawable(null);
            focusView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否支持自动对焦
     */
    public void setSupportAutoFocus(boolean supportAutoFocus) {
        this.supportAutoFocus = supportAutoFocus;
    }
}
