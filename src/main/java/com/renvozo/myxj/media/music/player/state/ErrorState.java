/*
 * Leaves the error state only through reset, which resets the MediaPlayer, stops the timer and
 * returns the player to idle; every other call falls through to the PlayerState defaults.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

/**
 * 错误状态
 */
public class ErrorState extends PlayerState {

    public ErrorState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
        super(player, mMediaPlayer);
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        player.setState(player.getIdleState());
        player.stopTimer();
        player.notifyState(State.IDLE);
    }

    @Override
    public String toString() {
        return "【错误状态】";
    }
}
