/*
 * Removes the activity's helpFragment when it reports completion, using a fresh transaction with
 * custom animations stored in fragmentTransaction.
 */
package com.mt.mtxx.beauty;

import com.renvozo.widget.OnCompleteListener;
import com.myetueutu.meiamera.R;

class RemoveBlackEyesFragmentListener implements OnCompleteListener {
    final RemoveBlackEyesActivity activity;

    RemoveBlackEyesFragmentListener(RemoveBlackEyesActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete() {
        // Begun anew on each call, since a committed transaction cannot be committed again.
        this.activity.fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        this.activity.fragmentTransaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        this.activity.fragmentTransaction.remove(this.activity.helpFragment);
        this.activity.fragmentTransaction.commit();
    }
}
