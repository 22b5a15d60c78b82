/*
 * Observer of StatefulMediaPlayer: it gets onProgress with a position value and onStateChanged
 * with each reported State.
 */
package com.renvozo.myxj.media.music.player;

public interface PlayerListener {
    void onProgress(int progress);

    void onStateChanged(StatefulMediaPlayer.State state);
}
