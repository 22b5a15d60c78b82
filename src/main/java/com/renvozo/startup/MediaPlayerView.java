/*
 * A SurfaceView that plays a video from a path given to setVideoPath, using a MediaPlayer it
 * creates and releases itself. openVideo needs both a url and a live surface, so it is called from
 * setVideoPath and from surfaceCreated, and it does its work on whichever of the two comes second.
 * state holds what the player is actually doing and targetState holds what callers asked for:
 * start2 and pause record a request even before preparation, and the prepared callback starts
 * playback if the request was to play. Listeners supplied from outside are wrapped by internal
 * ones that update the states first. A main-thread handler turns download messages into progress
 * calls, errors or a new data source.
 */
package com.renvozo.startup;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.net.HttpEngine;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MediaPlayerView extends SurfaceView {

    // Player states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private static File cacheDir;

    private static File tempCacheDir;
    String url;
    /**
     * state also takes the value statePrepared, which is written by the prepared callback.
     */
    int state = 0;
    int targetState = 0;
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    private int duration;
    private int bufferPercentage;
    private Context context;
    String tag = "MPMediaPlayer";
    static {
        // Both cache directories point at the same hidden app folder.
        tempCacheDir = new File(StorageUtil.hiddenAppDir);
        cacheDir = new File(StorageUtil.hiddenAppDir);
    }

    /**
     * Hex-encodes the MD5 digest of the url's default-charset bytes with two lowercase digits per
     * byte, giving a 32-character file name; returns null if MD5 is unavailable.
     */
    static String md5(String url) {
        String result = null;
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return result;
        }
        byte[] bArray = url.getBytes();
        messagedigest.update(bArray);
        byte[] md5Array = messagedigest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte md5 : md5Array) {
            // The mask after the shift drops the sign bits: byte 0xA3 (-93) gives (-93>>4)&0xF =
            // 10, which is "a", then -93&0xF = 3, which is "3".
            sb.append(Integer.toHexString((md5 >> 4) & 0xF));
            sb.append(Integer.toHexString((md5 >> 0) & 0xF));
        }
        result = sb.toString();
        return result;
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        // Used when the view is inflated from XML; delegates with a default style of 0.
        this(context, attrs, 0);
        this.context = context;
        initSurface();
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSurface();
    }

    /**
     * Resets, releases and drops the player, then marks it idle. With calculateState true it also
     * clears the requested state and notifies releaseListener. Without a player it does nothing,
     * including no listener call.
     */
    private void releasePlayer(boolean calculateState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            if (calculateState) {
                targetState = STATE_IDLE;
                if (null != releaseListener) {
                    releaseListener.onRelease();
                }
            }
        }
    }

    private OnReleaseListener releaseListener;

    public void setOnReleaseListener(OnReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    DownloadProgressListener downloadProgressListener;

    PlaybackListener listener;

    public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
    }

    /**
     * Registers surfaceCallback so the player receives its display once the surface exists, and
     * sets both states to idle.
     */
    private void initSurface() {
        getHolder().addCallback(surfaceCallback);
        // 进行初始化操作，即设置surfaceHolder中的type
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Returns early until both url and a surface exist. Otherwise it pauses music apps through a
     * broadcast, drops any previous player and wires a new one to the internal listeners.
     */
    final void openVideo() {
        if (url == null || surfaceHolder == null) {
            return;
        }
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);// 暂停音乐
        // Passing false keeps targetState, so a start2 call made before the surface existed still
        // plays once the player is prepared.
        releasePlayer(false);
        Debug.debug(tag, "mUrl=" + url);
        // The cache file is named by the url's MD5; here it is only logged and deleted when
        // opening fails.
        File cacheFile = new File(cacheDir, md5(url));
        String path = cacheFile.getPath();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            // 初始化时,先把duration置为-1
            duration = -1;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            // 初始化bufferPercentage
            bufferPercentage = 0;
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // Only a non-empty, non-network url is set as the source and prepared here. For other
            // urls, state still becomes preparing, and a source can arrive later through a
            // DOWNLOAD_FINISHED message.
            if (!TextUtils.isEmpty(url) && !URLUtil.isNetworkUrl(url)) {
                Debug.debug(tag, "not network Url, setDataSource-" + url);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
            state = STATE_PREPARING;
        } catch (IOException ex) {
            // Both states become error, and the failure goes through internalErrorListener so that
            // any outside errorListener hears of it.
            Debug.error(tag, "Unable to open content: " + url + " path=" + path, ex);
            // 删除失败的缓存文件
            cacheFile.delete();
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            // Sets the error states without notifying any listener.
            Debug.error(tag, "Unable to open content: " + url, ex);
            state = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    private File getTempCacheFile() {
        return new File(tempCacheDir, md5(url));
    }

    /**
     * True once the player is prepared, playing, paused or completed, that is, any state but
     * error, idle or preparing while a player exists.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    MediaPlayer.OnCompletionListener completionListener;

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    MediaPlayer.OnErrorListener errorListener;

    MediaPlayer.OnPreparedListener preparedListener;

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * Cancels any HttpEngine request for the url, stops and releases the player, and resets both
     * states; unlike releasePlayer it calls no release listener.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            HttpEngine.getInstance().cancel(url);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            targetState = STATE_IDLE;

        }
    }

    /**
     * Starts only a ready player, and each start launches a new PositionWatcher thread. The
     * request is stored in targetState either way so that onPrepared can start playback later.
     */
    public void start2() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            new PositionWatcher(this).start();
            state = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Pauses only a player that is actually playing, but targetState becomes paused regardless, so
     * a later prepare will not start playback on its own.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                state = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // A null or invalid player makes isPlaying throw; the exception is logged and counts as
        // not playing.
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Throwable thr) {
            Debug.printStackTrace(thr);
        }
        return isInPlaybackState() && isPlaying;
    }

    public boolean isPaused() {
        return isInPlaybackState() && state == STATE_PAUSED;
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Caches the first positive duration read from the player. A non-positive value is returned
     * but read again on the next call, and outside a playback state the cache is reset and -1 is
     * returned.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    private final int stateIdle = 0;

    private final int statePreparing = 1;

    /**
     * Its value 2 lies between STATE_PREPARING and STATE_PLAYING and is not excluded, so
     * isInPlaybackState counts a prepared player as ready.
     */
    private final int statePrepared = 2;

    /**
     * Reports this class's name to accessibility services instead of SurfaceView's.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MediaPlayerView.class.getName());
    }

    /**
     * @see View#onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo)
     */

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MediaPlayerView.class.getName());
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    private MediaPlayer.OnCompletionListener internalCompletionListener;

    /**
     * Marks the player prepared, tells the outside listener, then starts playback if start2 was
     * requested earlier.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        boolean flag = false;

        public void onPrepared(MediaPlayer mp) {
            state = statePrepared;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (targetState == STATE_PLAYING) {
                start2();
            }
        }
    };

    MediaPlayer.OnErrorListener internalErrorListener;

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Debug.debug(tag, "surfaceChanged w=" + w + " h" + h);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Debug.debug(tag, "surfaceCreated ");
            // Storing the holder before calling openVideo lets a url set earlier open now.
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Debug.debug(tag, "surfaceDestroyed ");
            // Losing the surface releases the player, clears targetState, calls releaseListener
            // and forgets the url, so setVideoPath must be called again to play.
            surfaceHolder = null;
            releasePlayer(true);
            url = null;
        }
    };

    {
        // Both states become completed before the outside listener runs; completed still counts as
        // a playback state, so start2 can replay.
        internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        };

        // Sets both states to error. If the outside errorListener returns true it has handled the
        // error; otherwise the player is reset. The result is always true, so MediaPlayer does not
        // go on to call the completion listener.
        internalErrorListener = new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                state = STATE_ERROR;
                targetState = STATE_ERROR;

                /* If an error handler has been supplied, use it and finish. */
                if (errorListener != null) {
                    if (errorListener.onError(mediaPlayer, framework_err, impl_err)) {

                        return true;
                    }
                }
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                return true;
            }
        };
    }

    /**
     * Runs on the main looper, so download messages posted from any thread reach the listeners and
     * the player on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DownloadProgressListener.DOWNLOAD_PROGRESS) {
                if (downloadProgressListener != null) {
                    // arg1 is forwarded as the which argument, and the progress value is always 0.
                    downloadProgressListener.onProgress(msg.arg1, 0);
                }
            }
            else if (msg.what == DownloadProgressListener.DOWNLOAD_ERROR) {
                if (internalErrorListener != null && mediaPlayer != null) {
                    // Passes 400 as the framework error code, which errorListener receives
                    // unchanged.
                    internalErrorListener.onError(mediaPlayer, 400, 0);
                }
            }
            else if (msg.what == DownloadProgressListener.DOWNLOAD_FINISHED) {
                try {
                    if (mediaPlayer != null) {
                        // msg.obj must be a String path; a failed cast or player call is only
                        // logged.
                        mediaPlayer.setDataSource((String) msg.obj);
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    Debug.error(tag, e);
                }
            }
        }
    };

    /**
     * Stores the url and opens it at once if the surface exists; otherwise surfaceCreated opens it
     * later.
     */
    public void setVideoPath(String url) {
        this.url = url;
        openVideo();
        requestLayout();
        invalidate();
    }

}
