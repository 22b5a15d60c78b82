/*
 * Covers the state after a data source is set: prepareAsync starts preparation, reset returns to
 * idle, and the position reads through.
 */
package com.renvozo.myxj.media.music.player.state;

import android.media.MediaPlayer;

import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer.State;

public class InitializedState extends PlayerState {

    public InitializedState(StatefulMediaPlayer player, MediaPlayer mediaPlayer) {
        super(player, mediaPlayer);
    }

    @Override
    public void reset() {
        // The busy flag set by prepareAsync is cleared first; no timer is stopped, as startTimer
        // is called only on entering Started.
        player.setBusy(false);
        mMediaPlayer.reset();
        player.setState(player.getIdleState());
        player.notifyState(State.IDLE);
    }

    @Override
    public void prepareAsync() {
        // The state is left unchanged here; only the busy flag marks that preparation is under
        // way.
        mMediaPlayer.prepareAsync();
        player.setBusy(true);
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public String toString() {
        return "【初始化状态】";
    }
}
