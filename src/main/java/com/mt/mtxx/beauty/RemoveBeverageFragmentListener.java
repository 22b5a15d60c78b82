/*
 * Removes the activity's helpFragment when it reports completion. It uses a transaction stored on
 * the activity, with custom enter and exit animations.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.OnCompleteListener;
import com.myetueutu.meiamera.R;

class RemoveBeverageFragmentListener implements OnCompleteListener {
    final RemoveBeverageActivity activity;

    RemoveBeverageFragmentListener(RemoveBeverageActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete() {
        // A new transaction is begun on every call, since a committed transaction cannot be
        // committed again.
        this.activity.transaction = this.activity.getSupportFragmentManager().beginTransaction();
        this.activity.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        this.activity.transaction.remove(this.activity.helpFragment);
        this.activity.transaction.commit();
    }
}
