/*
 * Captures mono 16-bit microphone audio at AudioSoftwarePoller.sampleRate into a ring of shorts
 * that MediaRecorderProcess reads from. run() opens a fresh AudioRecord through initAudioRecord
 * and starts it. It then loops while the static AudioSoftwarePoller.isRecording flag is set,
 * reading one frame of bytes at a time and appending it at writeIndex. The consumer moves
 * readIndex and samplesConsumed, and uses ready to learn that the ring has filled once. Failures
 * are reported by writing an error code into owner.status, and on several paths by calling
 * owner.stopPolling(), which also ends the loop.
 */
package com.renvozo.camera.mediaRecorder.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.renvozo.library.util.Debug.Debug;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频采集任务
 */

public final class AudioPollingTask implements Runnable {
    /**
     * Samples per read; the staging buffer holds frameSize * 2 bytes, and the ring is always a
     * whole multiple of frameSize.
     */
    public int frameSize;
    /**
     * Capacity of pcmBuffer in samples, not bytes.
     */
    public int bufferSize;
    public short[] pcmBuffer;
    /**
     * Next free slot in pcmBuffer, kept within 0..bufferSize-1 by the modulo after each copy; this
     * class only resets readIndex, and MediaRecorderProcess advances it.
     */
    public int writeIndex;
    public int readIndex;
    public ByteBuffer byteBuffer;
    /**
     * Becomes true after 43 successful reads, which with the default ring of 43 frames means the
     * ring has wrapped once; nothing here clears it again.
     */
    public boolean ready;
    public int framesRead;
    public int samplesConsumed;
    /**
     * The poller whose AudioRecord, status and stopPolling() this task uses.
     */
    final AudioSoftwarePoller owner;

    /**
     * Resets both ring indexes, releases any earlier AudioRecord, sizes the buffers and opens the
     * microphone; returns false only when the AudioRecord constructor throws
     * IllegalArgumentException.
     */
    private boolean initAudioRecord() {
        writeIndex = 0;
        readIndex = 0;

        if (owner.audioRecord != null) {
            owner.audioRecord.release();
            owner.audioRecord = null;
        }

        int min_buffer_size = AudioRecord.getMinBufferSize(AudioSoftwarePoller.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Debug.a("AudioSoftwarePoller", "min_buffer_size = " + min_buffer_size);
        // Error results are only logged; since they are negative, they never trigger the resize
        // below.
        if (min_buffer_size == AudioRecord.ERROR_BAD_VALUE) {
            Debug.b("AudioSoftwarePoller", "ERROR_BAD_VALUE");
        } else if (min_buffer_size == AudioRecord.ERROR) {
            Debug.b("AudioSoftwarePoller", "ERROR");
        }

        // The default ring is 43 frames, 1024 * 43 = 44032 samples, about one second at 44100 Hz.
        bufferSize = frameSize * 43;
        if (bufferSize < min_buffer_size) {
            // A larger platform minimum is rounded up to whole frames and doubled; for example, a
            // minimum of 50000 gives (48 + 1) * 1024 * 2 = 100352 samples.
            bufferSize = (((min_buffer_size / frameSize) + 1) * frameSize) * 2;
        }

        // One frame of 16-bit samples in native byte order, so asShortBuffer() later decodes the
        // PCM bytes as the recorder wrote them.
        byteBuffer = ByteBuffer.allocateDirect(frameSize * 2).order(ByteOrder.nativeOrder());
        pcmBuffer = new short[bufferSize];
        boolean ret;
        try {
            // The AudioRecord buffer size is given in bytes, so it is two bytes per ring sample.
            owner.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioSoftwarePoller.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            ret = true;
        } catch (IllegalArgumentException toe) {
            Debug.c("AudioSoftwarePoller", toe);
            if (owner.audioRecord != null) {
                owner.audioRecord.release();
            }
            owner.audioRecord = null;
            ret = false;
            System.gc();
        }
        return ret;
    }

    /**
     * 初始化对象
     *
     * @param o
     */
    public AudioPollingTask(AudioSoftwarePoller o) {
        owner = o;
        frameSize = 1024;
        writeIndex = 0;
        readIndex = 0;
        framesRead = 0;
        samplesConsumed = 0;
        ready = false;
    }

    @Override
    public final void run() {
        // Clears any error code left by an earlier run before trying again.
        owner.status = AudioRecord.STATE_INITIALIZED;

        if (!initAudioRecord()) {
            owner.status = AudioSoftwarePoller.ERROR_RECORDER_INIT_FAILED;

            owner.stopPolling();
            return;
        }

        if (owner.audioRecord != null) {
            try {
                if (owner.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    owner.audioRecord.startRecording();
                } else {
                    owner.status = AudioSoftwarePoller.ERROR_RECORDER_UNINITIALIZED;
                    Debug.f("AudioSoftwarePoller", "audio record start recording failed!!!");
                    if (owner.audioRecord != null) {
                        Debug.b("AudioSoftwarePoller", "audio_recorder state = " + owner.audioRecord.getState());
                    } else {
                        Debug.b("AudioSoftwarePoller", "audio_recorder is null!!!");
                    }
                    return;
                }

                // With permission checks on, the recorder must report RECORDSTATE_RECORDING right
                // after start; with them off, this test is skipped. Setting the static isRecording
                // here is what lets the loop below run.
                if ((!MediaRecorderConfig.checkAudioPermission)
                        || (owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                    AudioSoftwarePoller.isRecording = true;
                } else {
                    owner.status = AudioSoftwarePoller.ERROR_RECORDER_START_RECORDING_FAILED;
                    owner.stopPolling();
                    return;
                }

                while (AudioSoftwarePoller.isRecording) {
                    if (owner.audioRecord == null) {
                        owner.status = AudioSoftwarePoller.ERROR_RECORDER_INIT_FAILED;
                        Debug.f("AudioSoftwarePoller", "#1 audio_recorder is null");
                        return;
                    }
                    if (owner.audioRecord != null) {
                        if (pcmBuffer == null) {
                            pcmBuffer = new short[bufferSize];
                        }
                        if (byteBuffer == null) {
                            byteBuffer = ByteBuffer.allocateDirect(frameSize * 2).order(ByteOrder.nativeOrder());
                        }

                        // 通过Buffer调用，避免 java.nio.NoSuchMethodError: No virtual method position(I)Ljava/nio/ByteBuffer;
                        // 将buffer的位置重置到0
                        ((Buffer) byteBuffer).position(0);
                        // 从语音采集器中获取语音数据 并返回长度
                        int result = owner.audioRecord.read(byteBuffer, frameSize * 2);

                        // result is a byte count, and result >> 1 turns it into 16-bit samples;
                        // for example, 2048 bytes gives 1024 samples.
                        if (result > 0) {
                            int bytes = result >> 1;

                            // Clamps the copy so it stops at the end of the ring; any samples of
                            // this read beyond that point are not stored.
                            if ((writeIndex + bytes) > bufferSize) {
                                bytes = (bufferSize - writeIndex);
                            }
                            //一次读取全部
                            byteBuffer.asShortBuffer().get(pcmBuffer, writeIndex, bytes);
                            // Wraps to 0 when the copy reached the end; with the default size,
                            // (43008 + 1024) % 44032 = 0.
                            writeIndex = (writeIndex + bytes) % bufferSize;
                            if (writeIndex == 0) {
                                Debug.a("AudioSoftwarePoller", "buffer_write_index = " + writeIndex);
                            }
                            ++framesRead;

                            if (framesRead >= 43) {
                                if (!ready) {
                                    ready = true;
                                }
                            }

                        } else {

                            // A zero or negative read sets the error status, stops polling and
                            // ends the thread.
                            Debug.f("AudioSoftwarePoller", "error read audio data !! result is " + result);
                            owner.status = AudioSoftwarePoller.ERROR_RECORDER_START_RECORDING_FAILED;
                            owner.stopPolling();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and ends the thread; status keeps its last value, and
                // stopPolling is not called.
                Debug.b("AudioSoftwarePoller", e);
            }
        } else {
            owner.status = AudioSoftwarePoller.ERROR_RECORDER_UNINITIALIZED;
            Debug.f("AudioSoftwarePoller", "audio record start recording failed!!!");
            if (owner.audioRecord != null) {
                Debug.b("AudioSoftwarePoller", "audio_recorder state = " + owner.audioRecord.getState());
            } else {
                Debug.b("AudioSoftwarePoller", "audio_recorder is null!!!");
            }
        }
    }
}
