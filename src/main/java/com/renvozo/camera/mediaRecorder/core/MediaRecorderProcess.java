/*
 * Paces camera preview frames to targetFps and passes each kept frame, along with the audio
 * captured since the last one, to the library MediaRecorder. onVideoFrame reads the
 * AudioPollingTask ring of the poller given to the constructor and moves its readIndex forward as
 * it copies whole frames out. On the first frame after startRecording, it checks the poller
 * status, looks for a black image and tests the audio samples, reporting the outcome through
 * RecorderListener. The expected order is: construct, initRecorder, then setSaveVideoDir or
 * setCompressParams, then startRecording, frames, and finally stopRecording or finishRecording. As
 * an Observer of NdkEncodeListener, it tracks encode task ids and reports when none remain.
 */
package com.renvozo.camera.mediaRecorder.core;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Build;
import android.util.Log;

import com.renvozo.camera.CameraManager;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.video.lib.MediaRecorder;
import com.renvozo.video.lib.MediaRecorderParameter;
import com.renvozo.video.lib.NdkCallback;
import com.renvozo.video.lib.NdkEncodeListener;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public final class MediaRecorderProcess implements Observer {

    /**
     * Read per instance: the constructor derives frameIntervalMs from it (1000 / 24 = 41 ms with
     * integer division) and asks the camera for a preview range starting at this rate or higher.
     */
    public static int targetFps = 24;
    /**
     * Static, so shared by every instance; initRecorder clears both, and onVideoFrame overwrites
     * them for each paced frame.
     */
    private static int pcmLength = 0;
    private static short[] pcmData;
    public MediaRecorder mediaRecorder;
    private AudioSoftwarePoller audioPoller;
    /**
     * 保存添加任务的id
     **/
    private Set<Long> taskIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * Pacing reference in ms: a frame is sent once now - nextFrameTime reaches frameIntervalMs -
     * 1.
     */
    private long nextFrameTime;
    private final long frameIntervalMs;
    /**
     * Time pacing last restarted; now - lastWriteTime is passed to processVideoData with each
     * frame.
     */
    private long lastWriteTime;
    /**
     * Set by initRecorder and restartTiming; the next recorded frame then resets pacing and
     * rewinds the audio read index.
     */
    private volatile boolean restartPending = false;
    private volatile boolean recording = false;

    /**
     * 首帧标志
     */
    volatile boolean firstFrameSent = false;
    /**
     * 视频文件更新通知，传递mediaRecord的接口
     **/
    RecorderListener listener = null;
    /**
     * 1 = 下一帧需要做首帧检测
     */
    private int audioCheckState = 1;
    /**
     * needAudioCheck makes the first frame that carries audio run isAudioDataValid; startRecording
     * arms it and audioCheckState, and stopRecording disarms both.
     */
    private boolean needAudioCheck = true;
    /**
     * 缓存下来保存视频的文件夹
     **/
    private File saveVideoDir = null;
    /**
     * 采样计数
     */
    private long sampleCount;

    public MediaRecorderProcess(Camera.Parameters parameter, AudioSoftwarePoller audioPoller) {
        this.audioPoller = audioPoller;
        saveVideoDir = null;
        nextFrameTime = 0;

        // getSupportedPreviewFpsRange needs API level 9; any failure is swallowed, and only the
        // passed Parameters object is ever changed.
        if (Build.VERSION.SDK_INT > 8) {
            try {
                setPreviewMinFps(parameter, targetFps);
            } catch (Exception e) {
            }
        }
        frameIntervalMs = 1000 / targetFps;
    }

    /**
     * 选取最小帧率不低于目标帧率的预览帧率范围
     */
    @SuppressLint("NewApi")
    private static void setPreviewMinFps(Camera.Parameters cameraParams, int fps) {
        // Ranges are in fps * 1000, and the first range in the camera's order whose minimum is at
        // least that value wins. For 24 fps among [15000,30000], [24000,30000] and [30000,30000],
        // the second is set; with no match or no list, nothing changes.
        List<int[]> fpsList = cameraParams.getSupportedPreviewFpsRange();
        if (fpsList != null) {// 部分机型没有帧率列表
            final int desiredFPS = fps * 1000;
            int selectedFPSRangeIndex = -1;
            {
                final int MIN_FPS_INDEX = 0;

                for (int i = 0, n = fpsList.size(); i < n; i++) {
                    int[] fpsRange = fpsList.get(i);

                    if (fpsRange[MIN_FPS_INDEX] >= desiredFPS) {
                        selectedFPSRangeIndex = i;
                        break;
                    }
                }
            }

            if (selectedFPSRangeIndex == -1) {
                Log.w("setCameraPreviewMinFPS", "Couldn't find desired fps: " + String.valueOf(fps));
            } else {
                final int MIN_FPS_INDEX = 0;
                final int MAX_FPS_INDEX = 1;
                int minFPS = fpsList.get(selectedFPSRangeIndex)[MIN_FPS_INDEX];
                int maxFPS = fpsList.get(selectedFPSRangeIndex)[MAX_FPS_INDEX];
                cameraParams.setPreviewFpsRange(minFPS, maxFPS);
                Log.d("setCameraPreviewMinFPS", "Set fps: " + String.valueOf(minFPS) + " - " + String.valueOf(maxFPS));
            }
        } else {
            Log.w("setCameraPreviewMinFPS", "Couldn't find desired fps");
        }
    }

    /**
     * 初始化MediaRecord类
     */
    public final void initRecorder() {
        // Stops frame handling, clears the shared PCM and arms a pacing restart. The MediaRecorder
        // is created once through getInstance, using the optimal preview size as frame size when
        // one is known; later calls reinitialise that same instance.
        this.recording = false;
        pcmLength = 0;
        pcmData = null;
        restartPending = true;
        MediaRecorderParameter mediaRecorderParameter = new MediaRecorderParameter();
        PreviewSize previewSize = CameraPrefs.getOptimalPreviewSize(CameraManager.getInstance().getCameraConfig());
        if (previewSize != null) {
            mediaRecorderParameter.FrameWidth = previewSize.width;
            mediaRecorderParameter.FrameHeight = previewSize.height;
        }
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder.getInstance(AudioSoftwarePoller.sampleRate, mediaRecorderParameter, new MediaRecorder.UpdateListener() {
                /**
                 * 写文件错误的回调接口
                 *
                 * @param type
                 */
                @Override
                public final void recorderError(int type) {
                    if (listener != null) {
                        listener.onError(type);
                    }
                }

                /**
                 * 视频音频编码完毕后，回调给调用者
                 *
                 * @param file
                 */
                @Override
                public final void updateRecorderFile(File file) {
                    // A finished file restarts first-frame handling: the next sent frame fires
                    // onFirstFrame and gets the progress offset again.
                    firstFrameSent = false;
                    if (listener != null) {
                        listener.onFileUpdated(file);
                    }
                }

                @Override
                public final void updateRestartValue() {
                    MediaRecorderProcess.this.restartTiming();
                }

            });
        } else if (mediaRecorder != null) {
            mediaRecorder.initMediaRecorder();
        }
        // Removing before adding keeps exactly one registration when initRecorder runs more than
        // once.
        NdkEncodeListener.getInstance().deleteObserver(this);
        NdkEncodeListener.getInstance().addObserver(this);
    }

    /**
     * 设置视频的裁减
     *
     * @param srcWith      the src_with
     * @param srcHeight    the src_height
     * @param cropX        the x_offset
     * @param cropY        the y_offset
     * @param cropWidth    the width
     * @param cropHeight   the height
     * @param videoRotate  the rotation
     * @param flipType     the flipflags
     * @param dstWidth     the dst_width
     * @param dstHeight    the dst_height
     */
    public final void setCompressParams(int srcWith, int srcHeight, int cropX, int cropY,
                                        int cropWidth, int cropHeight, int videoRotate, boolean flipType, int dstWidth, int dstHeight) {
        Debug.b(">>>srcWith = " + srcWith + " srcHeight = " + srcHeight + "  cropX=" + cropX
                + "  cropY=" + cropY + "  cropWidth = " + cropWidth + "  cropHeight=" + cropHeight
                + "  video_rotate = " + videoRotate + " flipType= " + flipType + " dstWidth = "
                + dstWidth + "  dstHeight = " + dstHeight);
        // Has no effect until initRecorder has created mediaRecorder.
        if (mediaRecorder != null) {
            mediaRecorder.setCompress2(srcWith, srcHeight, cropX, cropY, cropWidth, cropHeight,
                    videoRotate,
                    flipType, dstWidth, dstHeight);
        }
    }

    /**
     * 设置RecorderProcess的处理者回调。
     *
     * @param listener
     */
    public final void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * 设置视频保存文件夹
     *
     * @param saveVideoDir
     */
    public final void setSaveVideoDir(File saveVideoDir) {
        // The directory is only stored once mediaRecorder exists, so this call must follow
        // initRecorder.
        if (mediaRecorder == null) {
            Debug.f("MediaRecorderProcess", "mediaRecord is null");
        } else {
            this.saveVideoDir = saveVideoDir;
            mediaRecorder.setSaveVideoDir(saveVideoDir);
        }
    }

    /**
     * cameracen对所有视频数据的处理，由它分发给mediaRecord
     *
     * @param cameraBuffer video yuv data
     */
    public final void onVideoFrame(byte[] cameraBuffer) {
        // Frames are ignored unless startRecording set recording and no check or encoder result
        // has cleared it since.
        if (!recording) {
            return;
        }

        // One-time checks on the first frame after startRecording; a failure re-arms them, clears
        // recording and reports the error.
        if (audioCheckState == 1) {
            audioCheckState = 0;

            if (MediaRecorderConfig.checkAudioPermission) {
                if (this.audioPoller != null) {
                    int status = this.audioPoller.getStatus();
                    if (status != AudioRecord.STATE_INITIALIZED) {
                        // Only these two codes abort here; any other status, including
                        // ERROR_RECORDER_INIT_FAILED, lets recording continue.
                        if (status == AudioSoftwarePoller.ERROR_RECORDER_UNINITIALIZED || status == AudioSoftwarePoller.ERROR_RECORDER_START_RECORDING_FAILED) {
                            if (listener != null) {
                                listener.onRecorderError(RecorderError.ERROR_TYPE_AUDIO);
                            }
                            audioCheckState = 1;
                            recording = false;
                            return;
                        }

                    }
                } else {
                    Debug.f("MediaRecorderProcess", "mAudioSoftwarePoller is null");
                }
            } else {
                Debug.f("MediaRecorderProcess", "不需要检测音频权限...");
            }

            // check if first frame is black
            long t1 = 0;
            int ti;
            // A frame whose signed bytes sum to exactly 0, such as an all-zero buffer, counts as
            // black and aborts recording with ERROR_TYPE_VIDEO.
            for (ti = 0; ti < cameraBuffer.length; ++ti) {
                t1 += cameraBuffer[ti];
            }
            if (t1 == 0) {
                Debug.b(">>>t1 == 0");
                if (listener != null) {
                    listener.onRecorderError(RecorderError.ERROR_TYPE_VIDEO);
                }
                audioCheckState = 1;
                recording = false;
                return;
            }

            if (listener != null) {
                listener.onRecorderError(RecorderError.NORMAL);
            }
        }

        // After a restart, the reference is set one interval back, so separation equals
        // frameIntervalMs and this frame passes the pacing check below.
        if (restartPending) {
            restartPending = false;
            lastWriteTime = System.currentTimeMillis();
            nextFrameTime = lastWriteTime - frameIntervalMs;
            // 读索引回退一帧，从最新的音频数据开始读取
            if (this.audioPoller.audioTask.writeIndex > 0) {
                // For example, writeIndex 5120 with frameSize 1024 gives readIndex 4096, so the
                // first copy yields exactly the newest frame. At writeIndex 0, the last frame
                // before the wrap is used once the ring has filled; otherwise readIndex is left
                // alone.
                this.audioPoller.audioTask.readIndex = this.audioPoller.audioTask.writeIndex
                        - this.audioPoller.audioTask.frameSize;
            } else if (this.audioPoller.audioTask.ready) {
                this.audioPoller.audioTask.readIndex = this.audioPoller.audioTask.bufferSize
                        - this.audioPoller.audioTask.frameSize;
            }
        }

        long now = System.currentTimeMillis();

        long separation = now - nextFrameTime;
        // Sends when frameIntervalMs - separation is below 2; with 41 ms and nextFrameTime 1000, a
        // frame at 1040 is sent and one at 1039 is dropped.
        if (frameIntervalMs - separation < 2) {
            long filter = now - lastWriteTime;
            {
                // Copies both task indexes first so the arithmetic below works on one pair while
                // the polling thread keeps advancing writeIndex.
                this.audioPoller.readIndex = this.audioPoller.audioTask.readIndex;
                this.audioPoller.writeIndex = this.audioPoller.audioTask.writeIndex;

                // Less than one frame written since the start of the ring, including right after a
                // wrap to 0, means no audio goes with this frame.
                if ((this.audioPoller.writeIndex == 0)
                        || (this.audioPoller.writeIndex < this.audioPoller.audioTask.frameSize)) {
                    Log.i("AUDIO_READ_BUFFER", "Buffer empty or smaller than samples_per_frame");
                    this.audioPoller.samplesReady = 0;
                    pcmData = null;
                } else {
                    if (this.audioPoller.writeIndex < this.audioPoller.readIndex) {
                        // Once the writer has wrapped, the available count is the ring size minus
                        // the gap; for example, 44032 - (43008 - 2048) = 3072.
                        this.audioPoller.availableSamples = this.audioPoller.audioTask.bufferSize
                                - Math.abs(this.audioPoller.writeIndex - this.audioPoller.readIndex);
                    } else {
                        this.audioPoller.availableSamples = this.audioPoller.writeIndex - this.audioPoller.readIndex;
                    }

                    // Rounded down to whole frames, so 2500 available samples give 2048.
                    this.audioPoller.samplesReady = (this.audioPoller.availableSamples / this.audioPoller.audioTask.frameSize) * this.audioPoller.audioTask.frameSize;
                    short[] tempBuffer = new short[this.audioPoller.samplesReady];

                    if (this.audioPoller.writeIndex < this.audioPoller.readIndex) {
                        // The wrapped copy has two parts: the tail from readIndex to the end of
                        // the ring, then the rest from index 0; with readIndex 43008, that is 1024
                        // plus 2048 samples.
                        this.audioPoller.consumedSamples = this.audioPoller.audioTask.bufferSize - this.audioPoller.readIndex;
                        System.arraycopy(
                                this.audioPoller.audioTask.pcmBuffer,
                                this.audioPoller.readIndex,
                                tempBuffer, 0,
                                this.audioPoller.consumedSamples);

                        System.arraycopy(
                                this.audioPoller.audioTask.pcmBuffer,
                                0, tempBuffer,
                                this.audioPoller.consumedSamples,
                                this.audioPoller.samplesReady - this.audioPoller.consumedSamples);

                    } else {
                        System.arraycopy(this.audioPoller.audioTask.pcmBuffer,
                                this.audioPoller.readIndex, tempBuffer, 0,
                                this.audioPoller.samplesReady);
                    }
                    // readIndex jumps to the snapshot writeIndex, so samples past the last whole
                    // frame are skipped rather than kept for the next frame.
                    this.audioPoller.audioTask.readIndex = this.audioPoller.writeIndex;
                    this.audioPoller.audioTask.samplesConsumed += this.audioPoller.availableSamples
                            / this.audioPoller.audioTask.frameSize;
                    pcmData = tempBuffer;
                }
            }

            // When no audio was taken, pcmData is null and the block below is skipped, so
            // nextFrameTime stays put and the next camera frame is tried again.
            pcmLength = this.audioPoller.samplesReady;

            if ((pcmData != null)
                    && (pcmLength > 0)
                    && (mediaRecorder != null)) { //limit audio check to first frame
                // Runs once per startRecording, on the first frame that carries audio. Afterwards,
                // the encoder's return value becomes recording, so a false result stops later
                // frames.
                if (needAudioCheck && MediaRecorderConfig.checkAudioPermission) {
                    needAudioCheck = false;
                    if (!AudioSoftwarePoller.isAudioDataValid(pcmData)) {
                        recording = false;
                        if (listener != null) {
                            listener.onRecorderError(RecorderError.ERROR_TYPE_AUDIO);
                        }
                        return;
                    }
                }
                //将视频数据发送给视频编码器
                this.recording = this.mediaRecorder.processVideoData(cameraBuffer, filter, pcmData,
                        pcmLength);
                // Audio duration of this frame in ms, using a literal 44100 Hz; 2048 samples give
                // 46.
                long progress = (long) (pcmLength / 44100.0f * 1000);

                // listener may not be set yet on this path, so each use is null-checked.
                if (!this.firstFrameSent) {
                    if (this.listener != null) {
                        this.listener.onFirstFrame();
                    }
                    this.firstFrameSent = true;

                    // If samples were sent before this first frame, progress gets 47 ms added when
                    // at most 2048 were sent, or 24 otherwise; sampleCount then restarts from this
                    // frame.
                    if (sampleCount > 0) {
                        if (sampleCount <= 2048) {
                            progress += 47;
                        } else {
                            progress += 24;
                        }
                    }
                    sampleCount = 0;
                }
                sampleCount += pcmLength;

                if (this.listener != null) {
                    this.listener.onProgress(progress);
                }
                // Shifts the reference by the lateness so pacing does not drift; an interval of 41
                // with separation 43 sets nextFrameTime 2 ms before now.
                nextFrameTime = now + (frameIntervalMs - separation);
            }

        } else {
            // drop this frame as we already sent out an image during this
            // interval
            Debug.f("MediaRecorderProcess", "--- 抛帧  ----");
        }

    }

    /**
     * Returns the cached directory, otherwise asks mediaRecorder and caches the answer; returns
     * null before initRecorder.
     */
    public final File getSaveVideoDir() {
        if (this.saveVideoDir != null) {
            return this.saveVideoDir;
        }

        if (mediaRecorder == null) {
            Debug.f("MediaRecorderProcess", "mediaRecord is null");
            return null;
        } else {
            this.saveVideoDir = mediaRecorder.getSaveVideosDir();
            return this.saveVideoDir;
        }
    }

    /**
     * 重置MediaRecord
     */
    public final synchronized void restartTiming() {
        // Arms a restart for the next recorded frame; the recorder calls this through
        // updateRestartValue.
        restartPending = true;
        nextFrameTime = 0;
        lastWriteTime = 0;
    }

    /**
     * 开始录制视频，并通过MediaRecord开始拼接视频
     */
    public final synchronized void startRecording() {

        // Re-arms both first-frame checks before enabling frame handling, and does nothing until
        // initRecorder has created mediaRecorder.
        if (mediaRecorder != null) {
            audioCheckState = 1;
            needAudioCheck = true;
            this.recording = true;
            mediaRecorder.startRecording();
        }

    }

    /**
     * 结束录制
     */
    public final synchronized void finishRecording() {
        if (mediaRecorder != null) {
            this.recording = false;
            mediaRecorder.finishRecording();
        }

    }

    /**
     * 停止录制视频，重置RecorderProcess类，但是并不释放资源
     */
    public final synchronized void stopRecording() {
        if (mediaRecorder != null) {
            // Disarms the first-frame checks and stops frame handling; the encoder is only told to
            // stop while it reports RECORDING.
            audioCheckState = 0;
            needAudioCheck = false;
            this.recording = false;

            if (mediaRecorder.getVideoRecordState() == MediaRecorder.VideoRecordState.RECORDING) {
                mediaRecorder.stopRecording();
            }
        }

    }

    /**
     * 判断任务列表为空
     *
     * @return 返回任务队列是不是为空
     */
    public final synchronized boolean isTaskListEmpty() {
        // Recreated when null, so the size check always has a set; returns true when no started
        // encode task is still pending.
        if (taskIds == null) {
            taskIds = Collections.synchronizedSet(new HashSet<Long>());
        }
        Debug.a("MediaRecorderProcess", "TASK_ID_LIST size " + taskIds.size());
        return taskIds.size() == 0;
    }

    /**
     * 编码任务状态回调
     */
    @Override
    public final void update(Observable observable, Object data) {
        // Only NdkCallback messages count. An error reports onTasksFinished(false), and a new task
        // adds its id. A finish with an empty set reports true at once; otherwise it removes the
        // id and reports true once the set is empty.
        if ((data != null) && (data instanceof NdkCallback)) {
            NdkCallback responseMessage = (NdkCallback) data;
            if (!responseMessage.isFromError) {
                if (taskIds == null) {
                    taskIds = Collections.synchronizedSet(new HashSet<Long>());
                }
                Long key = responseMessage.taskId;
                if (responseMessage.isNewTask) {
                    Debug.a("task", "start new task " + key);
                    taskIds.add(key);
                } else if (responseMessage.isFinish) {
                    Debug.a("task", "task " + key + " is finish");
                    //针对没有任务的情况下，是要外抛真正渲染完成的。
                    if (taskIds.isEmpty()) {
                        Debug.b("MediaRecorderProcess", "task id list is empty");
                        if (listener != null) {
                            listener.onTasksFinished(true);
                        }
                    } else {
                        try {
                            // If removal by equality misses, a manual scan compares long values
                            // and removes the first match.
                            if (!taskIds.remove(key)) {
                                Iterator<Long> iterator = taskIds.iterator();
                                while (iterator.hasNext()) {
                                    Long task = iterator.next();
                                    if (task == key.longValue()) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Debug.b("MediaRecorderProcess", e);
                        } finally {
                            if (listener != null) {
                                if (taskIds.isEmpty()) {
                                    Debug.b("MediaRecorderProcess", "task id list is empty (finally)");
                                    listener.onTasksFinished(true);
                                }
                            }
                        }

                    }
                }
            } else {
                if (listener != null) {
                    listener.onTasksFinished(false);
                }
            }
        }
    }

    /**
     * Outcome of the first-frame checks in onVideoFrame, sent through
     * RecorderListener.onRecorderError.
     */
    public enum RecorderError {
        /**
         * 没有错误
         */
        NORMAL,
        /**
         * 音频
         */
        ERROR_TYPE_AUDIO,
        /**
         * 视频
         */
        ERROR_TYPE_VIDEO
    }
}
