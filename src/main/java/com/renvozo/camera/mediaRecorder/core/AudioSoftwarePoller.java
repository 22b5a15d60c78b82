/*
 * Owns the microphone AudioRecord and a status code for one AudioPollingTask, which startPolling
 * runs on a two-thread pool. stopPolling clears the static isRecording flag that keeps the task's
 * read loop going, then releases the recorder. The package-private index fields are scratch values
 * that MediaRecorderProcess fills while it copies audio out of the task's ring.
 */
package com.renvozo.camera.mediaRecorder.core;

import android.media.AudioRecord;

import com.renvozo.library.util.Debug.Debug;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 软件方式轮询采集音频
 */
public final class AudioSoftwarePoller {
    /**
     * These error codes are stored in status; until one is set, getStatus returns
     * AudioRecord.STATE_INITIALIZED.
     */
    public static final int ERROR_RECORDER_INIT_FAILED = -1;
    public static final int ERROR_RECORDER_UNINITIALIZED = -2;
    public static final int ERROR_RECORDER_START_RECORDING_FAILED = -3;
    public static int sampleRate = 44100;
    /**
     * 开始采集音频标志
     */
    public static boolean isRecording = false;
    int readIndex;
    int writeIndex;
    int availableSamples;
    AudioRecord audioRecord;
    /**
     * AudioSoftwarePoller初始化状态
     */
    int status = AudioRecord.STATE_INITIALIZED;
    /**
     * 读索引到缓冲区末尾的采样数
     */
    int consumedSamples;
    /**
     * 本次可传递给编码器的采样数
     */
    public int samplesReady;
    /**
     * 音频采集任务
     */
    public AudioPollingTask audioTask = new AudioPollingTask(this);
    private Executor executor = Executors.newFixedThreadPool(2);

    /**
     * Returns true as soon as any sample has bit 0x100 set, so an empty array, or one whose
     * samples all lie in 0..255, returns false; the scan time is logged.
     */
    public static boolean isAudioDataValid(short[] data) {
        boolean valid = false;
        long time = System.currentTimeMillis();
        for (short d : data) {
            if ((d & 0x100) != 0) {
                valid = true;
                break;
            }
        }
        Debug.a("AudioSoftwarePoller", "isAudioDataValid costs time " + (System.currentTimeMillis() - time));
        return valid;
    }

    /**
     * 创建音频采集线程。
     */
    public final void startPolling() {
        // Submission is skipped only when the current recorder is initialized and already
        // recording; otherwise the same audioTask is queued again.
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                int recordingState = audioRecord.getRecordingState();
                if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    Debug.a("AudioSoftwarePoller", "---- already started ---");
                    return;
                }
            }
        }
        Debug.a("AudioSoftwarePoller", "---- startPolling ---");
        executor.execute(audioTask);
    }

    /**
     * 停止音频的采集
     */
    public final void stopPolling() {
        // Cleared first so the polling loop stops; the reference is nulled in finally even if
        // release throws.
        isRecording = false;

        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                audioRecord = null;
            }

        }
    }

    /**
     * 对外的状态接口
     */
    public final int getStatus() {
        return status;
    }
}
