/*
 * Runnable that ends a temporary overlay: it stops the animation, removes the view from the
 * activity's showArea, then restores the capture tip and menu and clears isSaving so back actions
 * work again.
 */
package com.renvozo.myxj.camera.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class FilterViewRemover implements Runnable {

    private View mView;
    private AnimationDrawable mAnimation;
    final BeautyBaseActivity activity;

    public FilterViewRemover(BeautyBaseActivity activity, View view, AnimationDrawable anim) {
        this.activity = activity;
        mView = view;
        mAnimation = anim;

    }

    @Override
    public void run() {
        if (mAnimation != null) {
            mAnimation.stop();
        }
        if (mView != null) {
            activity.showArea.removeView(mView);
        }

        // Both references are dropped, so a second run only repeats the tip, menu and flag steps.
        mView = null;
        mAnimation = null;
        activity.showCaptureTip();
        activity.autoShowMenu();
        activity.isSaving = false;
    }

}
