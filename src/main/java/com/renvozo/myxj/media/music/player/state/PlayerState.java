/*
 * Supplies the defaults for every player state: each public call passes Debug.c the player's tag
 * and a message naming the call and the current state's toString, then does nothing else, and the
 * two getters return 0. A subclass overrides just the calls its state allows, so a call not
 * allowed there never reaches the MediaPlayer.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;

import java.io.IOException;

public abstract class PlayerState {

    /**
     * player takes each state change, timer call and notice; mMediaPlayer is the platform player
     * each override drives.
     */
    protected StatefulMediaPlayer player;
    protected MediaPlayer mMediaPlayer;

    public PlayerState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
        this.player = player;
        this.mMediaPlayer = mMediaPlayer;
    }

    public void reset() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用reset()！");
    }

    public void setDataSource(String path) throws IOException {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用setDataSource(String path)！");
    }

    public void prepareAsync() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用prepareAsync()！");
    }

    public int getCurrentPosition() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用getCurrentPosition()！");
        return 0;
    }

    public void start() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用start()！");
    }

    public void stop() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用stop()！");
    }

    public int getDuration() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用getDuration()！");
        return 0;
    }

    public void pause() {
        Debug.c(StatefulMediaPlayer.TAG, "你不能在" + toString() + "下调用pause()！");
    }

    @Override
    public String toString() {
        return "【错误状态】";
    }
}
