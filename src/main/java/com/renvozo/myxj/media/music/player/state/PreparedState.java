/*
 * Handles calls once the media is prepared: start begins playback and the timer, stop moves to
 * Stopped, reset returns to idle, and position and duration read through to the MediaPlayer.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

/**
 * 准备完成状态
 */
public class PreparedState extends PlayerState {

    public PreparedState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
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
    public void start() {
        // Each transition calls the MediaPlayer first; if that call throws, setState, the timer
        // call and notifyState are skipped, so the recorded state still matches the MediaPlayer.
        mMediaPlayer.start();
        player.setState(player.getStartedState());
        player.startTimer();
        player.notifyState(State.STARTED);
    }

    @Override
    public void stop() {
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
    public String toString() {
        return "【准备完成状态】";
    }
}
