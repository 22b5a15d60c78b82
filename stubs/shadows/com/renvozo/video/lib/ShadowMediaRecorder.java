/*
 * For each segment, start opens the file and processVideoData appends the frame, then the PCM low
 * byte first. Stop closes the file and registers its metadata with Robolectric's
 * ShadowMediaMetadataRetriever under that path. Duration is samples × 1000 / sampleRate, so 88200
 * samples at 44100 Hz give 2000 ms.
 */
package com.renvozo.video.lib;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stands in for MediaRecorder's native encoder (libffmpeg and libengine can't be had). It does no
 * H.264/AAC encoding: each segment file holds the preview frames and PCM it is given, frame after
 * frame. When a segment stops, its duration (from the samples written) and frame size are made
 * readable through MediaMetadataRetriever, and the encode task is reported through
 * MediaRecorderCallBack as the native code does.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder {

    private static int nextTaskId = 1;

    private int width;
    private int height;
    private int sampleRate;
    private String path;
    private OutputStream out;
    private long samples;

    @Implementation
    protected int initMediaRecorder(int width, int height, int format, int deviceFps, int readFrame, int sampleRate) {
        this.width = width;
        this.height = height;
        this.sampleRate = sampleRate;
        return 0;
    }

    /**
     * Opens the segment file; a file that can't be written gives -250, the recorder's write error.
     */
    @Implementation
    protected long start(String saveFilePath) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(saveFilePath));
        } catch (IOException e) {
            return -250;
        }
        path = saveFilePath;
        samples = 0;
        return 1;
    }

    @Implementation
    protected boolean processVideoData(byte[] videodata, long timestamp, short[] audiodata, int readsize) {
        if (out == null) {
            return false;
        }
        try {
            out.write(videodata);
            byte[] pcm = new byte[readsize * 2];
            for (int i = 0; i < readsize; i++) {
                pcm[2 * i] = (byte) audiodata[i];
                pcm[2 * i + 1] = (byte) (audiodata[i] >> 8);
            }
            out.write(pcm);
        } catch (IOException e) {
            return false;
        }
        samples += readsize;
        return true;
    }

    @Implementation
    protected void stop() {
        if (out == null) {
            return;
        }
        int taskId = nextTaskId++;
        MediaRecorderCallBack.started(taskId);
        try {
            out.close();
        } catch (IOException e) {
            MediaRecorderCallBack.error(MediaRecorderCallBack.ERROR_FILE_PATH, e.getMessage());
        }
        out = null;
        long duration = sampleRate > 0 ? samples * 1000 / sampleRate : 0;
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        MediaRecorderCallBack.finish(taskId);
    }

    @Implementation
    protected int finish() {
        stop();
        return 0;
    }
}
