/*
 * Removes the activity's help fragment with fade animations when the completion callback fires. It
 * stores the new transaction in the activity's shared transaction field, then adds the removal and
 * commits.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.OnCompleteListener;
import com.myetueutu.meiamera.R;

class DismissHelper
implements OnCompleteListener {
    final ActivityHeighten activity;

    DismissHelper(ActivityHeighten activityHeighten) {
        this.activity = activityHeighten;
    }

    @Override
    public void onComplete() {
        this.activity.transaction = this.activity.getSupportFragmentManager().beginTransaction();
        this.activity.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        this.activity.transaction.remove(this.activity.helpFragment);
        this.activity.transaction.commit();
    }
}
