/*
 * Accepts only setDataSource while idle, moving the player to the initialized state; other calls
 * reach the PlayerState defaults.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

import java.io.IOException;

public class IdleState extends PlayerState {

    public IdleState(StatefulMediaPlayer player, MediaPlayer mMediaPlayer) {
        super(player, mMediaPlayer);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // If setDataSource throws IOException, the two lines below are skipped and the player
        // stays idle.
        mMediaPlayer.setDataSource(path);
        player.setState(player.getInitializedState());
        player.notifyState(State.INITIALIZED);
    }

    @Override
    public String toString() {
        return "【空闲状态】";
    }
}
