/*
 * Drives the timed-capture countdown: each run shows the remaining seconds with a tick sound and
 * animation, then reposts itself one second later, and it captures when the count reaches zero.
 */
package com.renvozo.myxj.camera.selfie;

import android.view.View;
import android.view.animation.Animation;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

class CountdownTask implements Runnable {
    final SelfieCameraFragment owner;
    final Animation animation;
    final boolean restartAfter;

    CountdownTask(SelfieCameraFragment owner, Animation animation, boolean restartAfter) {
        this.owner = owner;
        this.animation = animation;
        this.restartAfter = restartAfter;
    }


    @Override
    public void run() {
        // When the fragment is gone it returns before the decrement and does not repost, so the
        // countdown ends silently.
        if (owner.getActivity() == null || owner.getActivity().isFinishing() || !owner.isAdded()) {
            return;
        } else if (owner.countdown > 0) {
            if (owner.timingText.getVisibility() != View.VISIBLE) {
                owner.timingText.setVisibility(View.VISIBLE);
            }

            if (owner.memoryMonitor != null) {
                owner.memoryMonitor.playSound(0);
            }

            owner.timingText.setText(String.format(owner.getString(R.string.common__time), owner.countdown));

            owner.timingText.clearAnimation();
            owner.timingText.startAnimation(animation);
            // Each tick reposts this same instance. With countdown 3, the texts 3, 2 and 1 appear
            // at 0, 1 and 2 s, and the capture runs at 3 s.
            owner.handler.postDelayed(this, 1000);
        } else if (owner.countdown == 0) {
            owner.timingText.clearAnimation();
            owner.timingText.setVisibility(View.GONE);
            // In touch-photo mode the capture never restarts preview, whatever restartAfter holds.
            if (SettingPreferences.getInstance().isSelfTouchPhoto()) {
                owner.doCapture(false);
            } else {
                owner.doCapture(restartAfter);
            }

        }
        // Runs after every tick, so after the capture countdown is -1 and no branch fires again.
        owner.countdown--;
    }
}
