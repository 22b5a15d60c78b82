/*
 * Handles calls after stop: prepareAsync begins preparing again, reset returns to idle, and
 * position and duration read through; start is not overridden, so it only reaches the PlayerState
 * default.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

/**
 * 停止播放状态
 */
public class StoppedState extends PlayerState {

    public StoppedState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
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
    public void prepareAsync() {
        // As in the initialized state, the state is left as it is and only the busy flag is set.
        mMediaPlayer.prepareAsync();
        player.setBusy(true);
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public String toString() {
        return "【停止播放状态】";
    }
}
