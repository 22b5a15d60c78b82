/*
 * Shows an animated focus marker at a touch point. setDrawables must come first: it takes three
 * resource ids for the start, success and fail images, creates the marker as a centered child view
 * and makes this layout twice the marker's size. setFocusPosition moves the layout by margins so
 * the marker centers on the touch point, and it records whether focus is locked. showStart
 * animates the marker in only when focus is locked, while showSuccess and showFail swap its image
 * and hide it after 300 ms through a shared Handler.
 */
package com.renvozo.camera.ui;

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
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

public class FocusLayout extends RelativeLayout implements FocusIndicator {

    /**
     * Child view that carries the focus image as its background; it stays null until setDrawables
     * gets a nonzero first id.
     */
    View focusView;
    /**
     * Set by setFocusPosition and read by showStart to decide between hiding the marker and
     * animating it in.
     */
    private boolean focusLocked;
    private int[] focusDrawables;
    /**
     * Created on the constructing thread, so the delayed hide runs there; showStart empties its
     * queue to cancel a pending hide.
     */
    private Handler handler = new Handler();

    public FocusLayout(Context context) {
        super(context);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setBackgroundRes(int id) {
        if (focusView != null) {
            focusView.setBackgroundResource(id);
        }
    }

    private void scheduleHide() {
        // After 300 ms the marker loses its animation and image and is removed from layout with
        // GONE.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (focusView != null) {
                    focusView.clearAnimation();
                    focusView.setBackgroundDrawable(null);
                    focusView.setVisibility(GONE);
                }
            }
        }, 300);
    }

    @Override
    public void showStart() {
        if (focusDrawables == null) {
            return;

        }
        setBackgroundRes(focusDrawables[0]);
        if (!focusLocked && focusView != null) {
            focusView.setVisibility(GONE);
        } else {
            // Cancels a hide scheduled by an earlier success or failure, which would otherwise
            // remove the marker in the middle of this new animation.
            handler.removeCallbacksAndMessages(null);
            if (focusView != null) {
                focusView.clearAnimation();
                focusView.setVisibility(VISIBLE);

                // shrink from double size to normal while fading in
                AnimationSet set = new AnimationSet(false);
                ScaleAnimation scale = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The scale lasts 500 ms and the fade 300 ms; neither fill flag is on, so the view
                // returns to its normal size and full opacity when they end.
                scale.setDuration(500);
                scale.setFillAfter(false);
                scale.setFillEnabled(false);
                set.addAnimation(scale);
                AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
                alpha.setDuration(300);
                alpha.setFillAfter(false);
                alpha.setFillEnabled(false);
                set.addAnimation(alpha);
                focusView.startAnimation(set);
            }
        }
        Debug.debug("Camera_FocusLayout", "---------- showStart");
    }

    @Override
    public void setFocusPosition(float x, float y, int panelWidth, int panelHeight, boolean focusLocked) {
        this.focusLocked = focusLocked;
        LayoutParams p = (LayoutParams) getLayoutParams();
        // Centers this layout on the touch point. Example: width 200 and x 1050 give left 950;
        // with panelWidth 1080, x plus 100 passes the edge by 70, so right becomes -70.
        int left = (int) (x - getWidth() / 2);
        int right = 0;
        int top = (int) (y - getHeight() / 2);
        int bottom = 0;

        // The bounds passed let the layout start up to half its width left of the panel and no
        // further right than the panel width.
        left = CameraUtil.clampValue(left, -getWidth() / 2, panelWidth);
        top = CameraUtil.clampValue(top, -getHeight() / 2, panelHeight);

        right = x + getWidth() / 2 > panelWidth ? (int) (panelWidth - (x + getWidth() / 2)) : right;
        bottom = y + getHeight() / 2 > panelHeight ? (int) (panelHeight - (y + getHeight() / 2)) : bottom;

        p.setMargins(left, top, right, bottom);
        // Removes the centering rule so the margins alone place the layout.
        p.getRules()[CENTER_IN_PARENT] = 0;
        requestLayout();
    }

    public final void setDrawables(int[] drawables) {
        // Exactly three ids are required; any other length throws, and a null array is ignored.
        if (drawables != null && drawables.length != 3)
            throw new ExceptionInInitializerError("init focus drawable error!!");

        if (drawables != null) {
            this.focusDrawables = drawables;

            if (focusView == null && focusDrawables != null && focusDrawables[0] != 0) {
                focusView = new View(getContext());

                // The layout is made twice the marker size so the 2x start of the scale animation
                // fits; getLayoutParams needs this layout to already be attached to a parent.
                int factor = 2;
                // The marker size is the start image's intrinsic size times the device scale
                // factor.
                int width = (int) (getResources().getDrawable(focusDrawables[0]).getIntrinsicWidth() * DeviceUtil
                        .getScaleFactor(getContext()));
                int height = (int) (getResources().getDrawable(focusDrawables[0]).getIntrinsicHeight() * DeviceUtil
                        .getScaleFactor(getContext()));

                LayoutParams p = new LayoutParams(width, height);
                p.addRule(CENTER_IN_PARENT);
                addView(focusView, p);

                p = (LayoutParams) getLayoutParams();
                p.width = factor * width;
                p.height = factor * height;
                setLayoutParams(p);
            }
        }
    }

    @Override
    public void showSuccess() {
        if (focusDrawables == null) {
            return;
        }
        setBackgroundRes(focusDrawables[1]);
        scheduleHide();

        Debug.debug("Camera_FocusLayout", "---------- showSuccess");
    }

    @Override
    public void showFail() {
        if (focusDrawables == null) {
            return;
        }
        setBackgroundRes(focusDrawables[2]);

        scheduleHide();

        Debug.debug("Camera_FocusLayout", "---------- showFail");
    }

    @Override
    public void clear() {
        if (focusView != null) {
            // Only the image is removed; the marker's visibility and animation are left as they
            // are.
            focusView.setBackgroundDrawable(null);
            Debug.debug("Camera_FocusLayout", "---------- clear");
        }

    }

    @Override
    public void resetPosition() {
        LayoutParams p = (LayoutParams) getLayoutParams();
        // Restores centering and clears margins but requests no layout, so the change takes effect
        // on the next layout pass.
        p.getRules()[CENTER_IN_PARENT] = TRUE;
        p.setMargins(0, 0, 0, 0);
    }
}
