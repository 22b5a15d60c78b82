/*
 * Wraps an Android MediaPlayer in a state pattern. Each public control call is forwarded to
 * currentState, a PlayerState object built with this player and the same MediaPlayer. Any
 * exception from that call switches to the error state and notifies listeners with State.ERROR
 * instead of propagating. The MediaPlayer callbacks for prepared, completion and error switch
 * states directly. While a Timer runs, listeners also get the playback position every
 * updateInterval ms, posted to the main thread through handler.
 */
package com.renvozo.myxj.media.music.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.renvozo.myxj.media.music.player.state.CompletedState;
import com.renvozo.myxj.media.music.player.state.ErrorState;
import com.renvozo.myxj.media.music.player.state.IdleState;
import com.renvozo.myxj.media.music.player.state.InitializedState;
import com.renvozo.myxj.media.music.player.state.PausedState;
import com.renvozo.myxj.media.music.player.state.PlayerState;
import com.renvozo.myxj.media.music.player.state.PreparedState;
import com.renvozo.myxj.media.music.player.state.StartedState;
import com.renvozo.myxj.media.music.player.state.StoppedState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StatefulMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Field names and stored types differ; each getter returns the state object of the
     * type it declares.
     */
    private IdleState idleState;
    private InitializedState pausedState;
    private PausedState startedState;
    private CompletedState completedState;
    private PreparedState stoppedState;
    private StartedState preparedState;
    private StoppedState initializedState;
    private ErrorState errorState;
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The object every control call delegates to; it starts as idleState and is replaced only
     * through setState.
     */
    private PlayerState currentState;
    /**
     * In this class busy is only cleared, in onPrepared and onError; setting it to true happens
     * through setBusy elsewhere.
     */
    private boolean busy;
    public static final String TAG = StatefulMediaPlayer.class.getName();
    private List<PlayerListener> listeners = new ArrayList<PlayerListener>();
    Handler handler;
    private Timer timer;
    /**
     * Milliseconds between timer ticks; the first tick runs immediately.
     */
    private int updateInterval = 1000;

    public StatefulMediaPlayer() {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Bound to the main looper, so progress is delivered on the main thread whichever thread
        // built the player.
        handler = new Handler(Looper.getMainLooper());
        idleState = new IdleState(this, mediaPlayer);
        pausedState = new InitializedState(this, mediaPlayer);
        startedState = new PausedState(this, mediaPlayer);
        completedState = new CompletedState(this, mediaPlayer);
        stoppedState = new PreparedState(this, mediaPlayer);
        preparedState = new StartedState(this, mediaPlayer);
        initializedState = new StoppedState(this, mediaPlayer);
        errorState = new ErrorState(this, mediaPlayer);
        currentState = idleState;
        // The listener list is still empty here, so this IDLE notification reaches no one;
        // listeners added later never receive it.
        notifyState(State.IDLE);
    }

    public void notifyProgress(int progress) {
        for (PlayerListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    public void notifyState(State state) {
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Only swaps the reference and sends no notification, so callers notify separately, as the
     * callbacks below do.
     */
    public void setState(PlayerState state) {
        currentState = state;
    }

    /**
     * Duplicates are not checked; a listener added twice gets every event twice.
     */
    public void addListener(PlayerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * This shape is shared by prepareAsync, start, stop, pause and reset: delegate to
     * currentState, and on any exception print the trace, switch to errorState and notify ERROR
     * without rethrowing.
     */
    public void setDataSource(String musicPath) {
        try {
            this.currentState.setDataSource(musicPath);
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Removes only the first entry equal to the listener; an unknown listener is ignored.
     */
    public void removeListener(PlayerListener listener) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    /**
     * Asks mediaPlayer directly, bypassing currentState.
     */
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * The timer stops before release. Setting mediaPlayer to null makes later timer ticks skip
     * their post and a second release do nothing.
     */
    public void release() {
        try {
            if (this.mediaPlayer != null) {
                this.stopTimer();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void prepareAsync() {
        try {
            this.currentState.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void start() {
        try {
            this.currentState.start();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void stop() {
        try {
            this.currentState.stop();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void pause() {
        try {
            this.currentState.pause();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    public void reset() {
        try {
            this.currentState.reset();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
    }

    /**
     * A failed read returns 0, the same as the start of the track, and also switches to the error
     * state. When called from the timer, this runs on the timer thread.
     */
    public int getCurrentPosition() {
        try {
            return currentState.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
        return 0;
    }

    public int getDuration() {
        try {
            return currentState.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            this.setState(this.getErrorState());
            notifyState(State.ERROR);
        }
        return 0;
    }

    public IdleState getIdleState() {
        return idleState;
    }

    public InitializedState getInitializedState() {
        return pausedState;
    }

    public PausedState getPausedState() {
        return startedState;
    }

    public CompletedState getCompletedState() {
        return completedState;
    }

    public PreparedState getPreparedState() {
        return stoppedState;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.setState(this.getCompletedState());
        this.stopTimer();
        // Sends the duration as the final progress so a progress display ends at full length;
        // because the timer is cancelled first, no later scheduled tick reads a position.
        notifyProgress(this.getDuration());
        notifyState(State.PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.setBusy(false);
        this.setState(this.getErrorState());
        this.stopTimer();
        notifyState(State.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.setBusy(false);
        this.setState(this.getPreparedState());
        notifyState(State.PREPARED);
    }

    public StartedState getStartedState() {
        return preparedState;
    }

    public StoppedState getStoppedState() {
        return initializedState;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void startTimer() {
        // Reports the playback position to the listeners on the main thread every updateInterval ms.
        timer = new Timer();
        // Each call creates a new Timer, and stopTimer cancels only the one stored most recently
        // in timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    // The position is read on the timer thread and captured in the runnable before
                    // the handler delivers it.
                    handler.post(new ProgressRunnable(StatefulMediaPlayer.this, getCurrentPosition()));
                }
            }
        }, 0, updateInterval);
    }

    public void stopTimer() {
        // The field is not cleared, and Timer.cancel has no further effect on a cancelled timer,
        // so repeated calls change nothing.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Values sent to listeners. This class itself sends only IDLE, ERROR, PLAYBACK_COMPLETED and
     * PREPARED.
     */
    public enum State {
        IDLE,
        INITIALIZED,
        PAUSED,
        PLAYBACK_COMPLETED,
        PREPARED,
        STARTED,
        STOPPED,
        ERROR
    }
}
