/*
 * Carries one position value read on the timer thread. When run through the player's main-thread
 * handler, it forwards that value to the player's listeners.
 */
package com.renvozo.myxj.media.music.player;

class ProgressRunnable implements Runnable {

    final StatefulMediaPlayer player;
    private int progress;

    public ProgressRunnable(StatefulMediaPlayer player, int progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public void run() {
        player.notifyProgress(progress);
    }

}
