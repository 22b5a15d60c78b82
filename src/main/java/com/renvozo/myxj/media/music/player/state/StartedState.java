/*
 * Handles calls while playing: pause and stop leave Started and stop the timer, reset returns to
 * idle, and position and duration read through to the MediaPlayer. start is not overridden here,
 * so a repeated start only reaches the PlayerState default.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

/**
 * 开始播放状态
 */
public class StartedState extends PlayerState {

    public StartedState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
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
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void stop() {
        // Stopping ends the timer begun on entry to Started; every way out of this state calls
        // stopTimer.
        mMediaPlayer.stop();
        player.setState(player.getStoppedState());
        player.stopTimer();
        player.notifyState(State.STOPPED);
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        // The next state is the one returned by getPausedState; its start and stop handle
        // resuming.
        player.setState(player.getPausedState());
        player.stopTimer();
        player.notifyState(State.PAUSED);
    }

    @Override
    public String toString() {
        return "【开始播放状态】";
    }
}
