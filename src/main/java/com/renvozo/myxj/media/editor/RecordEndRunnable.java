/*
 * Holds its fragment and, when run, updates the next-step button and the duration text from the
 * bar's recorded length.
 */
package com.renvozo.myxj.media.editor;

/**
 * Runs on the UI thread after the bar closes a section: the next step is offered once the
 * recorded sections reach the minimum duration.
 */
class RecordEndRunnable implements Runnable {

    final VideoBottomMenuFragment fragment;

    RecordEndRunnable(VideoBottomMenuFragment owner) {
        fragment = owner;
    }

    public void run() {
        // Without a bar there is no duration to check, so nothing is updated.
        if (fragment.takeVideoBar == null) {
            return;
        }
        fragment.setNextStepVisible(fragment.takeVideoBar.hasEnoughDuration() ? 4 : 1);
        fragment.updateDurationText();
    }
}
