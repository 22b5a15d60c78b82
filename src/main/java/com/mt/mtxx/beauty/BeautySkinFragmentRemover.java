/*
 * Completion callback that removes the skin screen's help fragment with fade animations. It stores
 * a new transaction in the activity's transaction field, sets the animations before the remove so
 * they apply, then commits.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.OnCompleteListener;
import com.myetueutu.meiamera.R;

/**
 * 以动画移除美肤帮助页面的回调
 */
class BeautySkinFragmentRemover implements OnCompleteListener {
    final BeautySkinActivity activity;

    BeautySkinFragmentRemover(BeautySkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.transaction = activity.getSupportFragmentManager().beginTransaction();
        activity.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        activity.transaction.remove(activity.helpFragment);
        activity.transaction.commit();
    }
}
