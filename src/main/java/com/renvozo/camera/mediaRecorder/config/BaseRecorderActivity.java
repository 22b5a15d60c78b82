/*
 * Drives video recording on top of the effect preview fragment. startPreview builds one
 * MediaRecorderProcess around an AudioSoftwarePoller, chooses crop, rotation and output size from
 * the optimal preview size, the screen ratio and the RecorderConfig flags, and points the recorder
 * at the output directory. Picture data goes to the recorder, while preview frames go to the
 * subclass's encodeFrame. Recorder callbacks are passed on to the subclass's
 * RecorderEventListener. onCreate must run before startPreview or any callback, because it creates
 * the poller, directory and listener that they use.
 */
package com.renvozo.camera.mediaRecorder.config;

import android.os.Bundle;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.mediaRecorder.core.AudioSoftwarePoller;
import com.renvozo.camera.mediaRecorder.core.DeviceConfig;
import com.renvozo.camera.mediaRecorder.core.DeviceConfigFactory;
import com.renvozo.camera.mediaRecorder.core.MediaRecorderProcess;
import com.renvozo.camera.mediaRecorder.core.RecorderEventListener;
import com.renvozo.camera.mediaRecorder.core.RecorderListener;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.AspectRatioHelper;
import com.renvozo.camera.orientation.DeviceUtils;
import com.renvozo.camera.preview.BaseEffectPreviewFragment;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.video.lib.MediaRecorder;
import com.renvozo.video.lib.NdkEncodeListener;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseRecorderActivity<T extends CameraModel, V extends CameraConfig> extends
        BaseEffectPreviewFragment implements RecorderListener {
    /**
     * Created in onCreate and handed to the recorder's constructor; polling starts in startPreview
     * and stops in stopFocusCallbacks, so both throw if onCreate has not run.
     */
    private AudioSoftwarePoller processConfig = null;  //处理音频录制
    /**
     * Created in onCreate; the callback forwarders dereference it without a null check.
     */
    private RecorderEventListener listener = null;
    /**
     * Null until the first startPreview and set back to null in onDestroy; onError alone
     * dereferences it without a null check.
     */
    private MediaRecorderProcess recorderProcess;
    /**
     * Made in onCreate, recreated in onError for status -250, and handed to the recorder at the
     * end of every startPreview.
     */
    private File outputFile;

    public BaseRecorderActivity() {
    }

    //更新视频的尺寸
    private void updateRecordLayout() {
        // Does nothing without an optimal preview size. It also does nothing when fillScreen is
        // set and the aspects differ, because startPreview sets that crop instead.
        PreviewSize size = CameraPrefs.getOptimalPreviewSize(CameraManager.getInstance().isFrontFacing());
        // previewAspect is height over width, the inverse of the ratio chooseSize tests: a
        // 1280x720 preview gives 0.5625, equal to a 1080x1920 screen's 1080/1920.
        if (size != null) {
            int screenW = DeviceUtil.getScreenWidth(CameraApp.getApplication());
            int screenH = DeviceUtil.getScreenHeight(CameraApp.getApplication());
            float screenAspect = (float) screenW / (float) screenH;
            float previewAspect = (float) size.height / (float) size.width;
            // The ratios are compared for exact float equality, so that preview on a 1080x2340
            // screen (0.4615) counts as different.
            if (!((RecorderConfig) this.cameraConfig).fillScreen || previewAspect == screenAspect) {
                if (size != null) {
                    DeviceConfig deviceConfig = DeviceConfigFactory.getDeviceConfig();
                    //获取最终纹理的旋转角度
                    int rotation;
                    // Base rotation comes from the device config, rotationA for the front camera
                    // and rotationB otherwise, and stays as is without rotationEnabled.
                    if (CameraManager.getInstance().isFrontFacing()) {
                        rotation = deviceConfig.rotationA;
                    } else {
                        rotation = deviceConfig.rotationB;
                    }
                    // By default the output swaps the preview's dimensions, so a 1280x720 preview
                    // records 720 wide and 1280 high.
                    int videoW = size.height;
                    int videoH = size.width;
                    //不同角度最终录制的结果方向不同
                    if (RecorderConfig.rotationEnabled) {
                        // At display rotations of 90 and 270 the output keeps the preview's own
                        // width and height and the rotation shifts; 180 only adds 180; 0 or any
                        // other value keeps the defaults.
                        int r = 360;
                        int rotationInternal = this.getDisplayRotation() % r;
                        switch (rotationInternal) {
                            case 0:
                                break;
                            case 90:
                                if (CameraManager.getInstance().isFrontFacing()) {
                                    // Front at 90 adds 270: a rotationA of 270 gives (270 + 270) %
                                    // 360 = 180.
                                    rotation = (deviceConfig.rotationA + (r - 90)) % r;
                                    videoW = size.width;
                                    videoH = size.height;
                                } else {
                                    rotation = (deviceConfig.rotationB + 90) % r;
                                    videoW = size.width;
                                    videoH = size.height;
                                }
                                break;
                            case 180:
                                if (CameraManager.getInstance().isFrontFacing()) {
                                    rotation = (deviceConfig.rotationA + 180) % r;
                                } else {
                                    rotation = (deviceConfig.rotationB + 180) % r;
                                }
                                break;
                            case 270:
                                if (CameraManager.getInstance().isFrontFacing()) {
                                    // Front at 270 adds 90, the opposite turn; a rotationA of 270
                                    // gives 0.
                                    rotation = (deviceConfig.rotationA + 90) % r;
                                    videoW = size.width;
                                    videoH = size.height;
                                } else {
                                    // Java's % keeps the dividend's sign, so a rotationB of 0
                                    // yields -90 here rather than 270.
                                    rotation = (deviceConfig.rotationB - 90) % r;
                                    videoW = size.width;
                                    videoH = size.height;
                                }
                        }
                    }

                    // A crop rect is used only with exactly four values x, y, w, h; the output
                    // size then goes in as h, w and videoW, videoH are ignored. Without one the
                    // whole frame is kept with the rotated output size. In both calls the
                    // software-audio flag can be true only for the front camera.
                    int[] rect = this.getCropRect();
                    if (rect != null && rect.length == 4) {
                        int x = rect[0];
                        int y = rect[1];
                        int w = rect[2];
                        int h = rect[3];
                        if (this.recorderProcess != null) {
                            this.recorderProcess.setCompressParams(size.width, size.height, x, y, w, h, rotation,
                                    CameraManager.getInstance().isFrontFacing() ?
                                            deviceConfig.useSoftwareAudio : false, h, w);
                        }
                    } else if (this.recorderProcess != null) {
                        this.recorderProcess.setCompressParams(size.width, size.height, 0, 0, size.width, size.height,
                                rotation, CameraManager.getInstance().isFrontFacing() ?
                                        deviceConfig.useSoftwareAudio : false,
                                videoW, videoH);
                    }

                }
            }
        }
    }

    /**
     * Drops an odd value by one, e.g. 133 becomes 132; Java's % gives -1 for odd negatives, so -3
     * becomes -4.
     */
    private static int toEven(int n) {
        return n % 2 != 0 ? n - 1 : n;
    }

    /**
     * Returns the subclass's model through an unchecked cast to T.
     */
    protected T startPreviewInternal() {
        CameraModel model = this.createCameraModel();
        return (T) model;
    }

    protected abstract T createCameraModel();

    /**
     * Each call builds a new config and switches recording on before returning it.
     */
    protected V scheduleResumePreview() {
        // recordingEnabled is static, so this switches recording on for every instance.
        CameraConfig config = this.createRecordConfig();
        RecorderConfig.recordingEnabled = true;
        return (V) config;
    }

    protected abstract V createRecordConfig();

    protected abstract File createOutputFile();

    protected abstract RecorderEventListener createEncoderListener();

    public boolean isFrontCamera() {
        return CameraManager.getInstance().isFrontCamera();
    }

    /**
     * Returning null makes updateRecordLayout keep the full frame unless a subclass returns a
     * four-element x, y, w, h array.
     */
    public int[] getCropRect() {
        return null;
    }

    /**
     * Does nothing without a recorder; with rotationEnabled the layout is recomputed first, so the
     * display rotation is read at the moment recording starts.
     */
    public void startRecording() {
        if (this.recorderProcess != null) {
            if (RecorderConfig.rotationEnabled) {
                this.updateRecordLayout();
            }
            this.recorderProcess.startRecording();
        }
    }

    /**
     * Stops the recorder but keeps the instance, which startRecording can then restart; onPause
     * calls this.
     */
    public void pauseRecording() {
        if (this.recorderProcess != null) {
            this.recorderProcess.stopRecording();
        }
    }

    public void refreshLayout() {
        this.updateRecordLayout();
    }

    /**
     * Gives an empty string, not null, when there is no recorder or its save directory is null or
     * absent.
     */
    public String getOutputPath() {
        if (this.recorderProcess != null) {
            File outputDir = this.recorderProcess.getSaveVideoDir();
            if (outputDir != null && outputDir.exists()) {
                return outputDir.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * A device-fixed size wins outright. Otherwise the list is scanned from last to first for a
     * size at least 400 high whose width/height matches aspect's. With [640x480, 1280x720,
     * 1920x1080] and a 16:9 aspect, 1920x1080 matches first, and with 4:3, 640x480 does. If
     * nothing matches, the last size examined, index 0, is returned; an empty or null list gives
     * null.
     */
    public PreviewSize chooseSize(ArrayList<PreviewSize> sizes, PreviewSize aspect) {
        PreviewSize size = DeviceUtils.getFixedPreviewSize();
        if (size == null) {
            if (sizes != null) {
                int count = sizes.size();
                float aspectRatio = (float) aspect.width / (float) aspect.height;

                for (int i = count - 1; i >= 0; --i) {
                    size = sizes.get(i);
                    if (size.height >= 400 && AspectRatioHelper.isSameAspect((float) size.width / (float) size.height,
                            aspectRatio)) {
                        break;
                    }
                }
            }
        }
        return size;

    }

    /**
     * Status -250 deletes the output directory recursively, creates a fresh one and points the
     * recorder at it; every status, that one included, then reaches the listener.
     */
    public void onError(int status) {
        if (status == -250) {
            FileUtils.deleteDirectory(this.outputFile, true);
            this.outputFile = this.createOutputFile();
            this.recorderProcess.setSaveVideoDir(this.outputFile);
        }
        this.listener.onStatusCode(status);
    }

    public void onProgress(long time) {
        this.listener.onTime(time);
    }

    public void onRecorderError(MediaRecorderProcess.RecorderError error) {
        this.listener.onRecorderError(error);
    }

    public void onFileUpdated(File videoFile) {
        this.listener.onFile(videoFile);
    }

    /**
     * The superclass sees the picture bytes first, and then the recorder receives the same array
     * as a video frame.
     */
    protected void onPictureData(byte[] data) {
        super.onPictureData(data);
        if (this.recorderProcess != null) {
            this.recorderProcess.onVideoFrame(data);
        }

    }

    protected void processFrame(byte[] data, int w, int h) {
    }

    /**
     * Preview frames bypass the recorder here and go to the subclass's encodeFrame.
     */
    protected void onPreviewFrame(byte[] data, int previewWidth,
            int previewHeight) {

        this.encodeFrame(data, previewWidth, previewHeight);
    }

    public void onTasksFinished(boolean finish) {
        this.listener.onResult(finish);
    }

    /**
     * True with no recorder; otherwise true only once its task list is empty.
     */
    public boolean isEncoderReady() {
        return this.recorderProcess != null ? this.recorderProcess.isTaskListEmpty() : true;
    }

    protected abstract void encodeFrame(byte[] data, int w, int h);

    public void onFirstFrame() {
        this.listener.onReset();
    }

    /**
     * Also stops the audio polling that startPreview started.
     */
    public void stopFocusCallbacks() {
        super.stopFocusCallbacks();
        this.processConfig.stopPolling();
    }

    //初始化录制器并设置输出尺寸
    public void startPreview() {
        // Polling starts before the superclass preview and before the recorder that shares the
        // poller is built.
        this.processConfig.startPolling();
        super.startPreview();
        // The recorder, CameraManager.prepare and listener registration happen on the first call
        // only; later calls reuse the recorder and rerun initRecorder and the layout below.
        if (this.recorderProcess == null) {
            this.recorderProcess = new MediaRecorderProcess(CameraManager.getInstance().getCameraContext(),
                    this.processConfig);
            CameraManager.getInstance().prepare();
            this.recorderProcess.setListener(this);
        }

        this.recorderProcess.initRecorder();
        // One of three layouts follows: a centred fill-screen crop, a square letterbox crop, or
        // updateRecordLayout. With no optimal size all three are skipped, but the output directory
        // is still set.
        PreviewSize size = CameraPrefs.getOptimalPreviewSize(CameraManager.getInstance().isFrontFacing());
        if (size != null) {
            DeviceConfig deviceConfig = DeviceConfigFactory.getDeviceConfig();
            int screenW = DeviceUtil.getScreenWidth(CameraApp.getApplication());
            int screenH = DeviceUtil.getScreenHeight(CameraApp.getApplication());
            float screenAspect = (float) screenW / (float) screenH;
            float previewAspect = (float) size.height / (float) size.width;
            //判断录制的尺寸是否为全屏幕
            if (((RecorderConfig) this.cameraConfig).fillScreen && previewAspect != screenAspect) {
                // A 1280x720 preview on a 1080x2340 screen has previewAspect 0.5625 above 0.4615,
                // so y = (720 - 1280 * 0.4615) / 2 = 64.6, truncated to 64. The crop is 1280x592
                // from (0, 64), and the output size goes in as 592 by 1280. Odd offsets drop by
                // one to stay even.
                int x = 0, y = 0;
                if (previewAspect < screenAspect) {
                    x = (int) (((float) size.width - (float) size.height / screenAspect) / 2.0F);
                    if (x % 2 != 0) --x;
                } else {
                    y = (int) (((float) size.height - (float) size.width * screenAspect) / 2.0F);
                    if (y % 2 != 0) --y;
                }
                //如果全屏之后宽度变大，需要做出切割
                this.recorderProcess.setCompressParams(size.width, size.height, x, y, size.width - 2 * x,
                        size.height - 2 * y,
                        CameraManager.getInstance().isFrontFacing() ? deviceConfig.rotationA
                                : deviceConfig.rotationB, CameraManager.getInstance().isFrontFacing()
                                ? deviceConfig.useSoftwareAudio : false, size.height - 2 * y, size.width - 2 * x);
            } else {
                if (((RecorderConfig) this.cameraConfig).letterbox) {
                    //输出设置需要遮挡
                    float videoAspect = (float) size.width / (float) size.height;
                    // A 1280x720 preview on a 1080-wide screen gives letterHeight (int)(1080 *
                    // 1.7778) = 1920; with letterboxHeight 200, newLetterHeight 1720 is not below
                    // 1080, so cropHeight stays 200.
                    int screenSize = DeviceUtil.getScreenWidth(BaseApplication.getApplication());
                    int letterHeight = (int) ((float) screenSize * videoAspect);
                    int newLetterHeight = letterHeight - ((RecorderConfig) this.cameraConfig).letterboxHeight;
                    // When the scaled height less the letterbox falls below the screen width, the
                    // excess letterHeight - screenSize is subtracted from letterboxHeight instead.
                    int cropHeight = newLetterHeight < screenSize ? ((RecorderConfig) this.cameraConfig).letterboxHeight
                            - (letterHeight - screenSize) : ((RecorderConfig) this.cameraConfig).letterboxHeight;
                    // For a front camera with rotationA 270 and no shortfall, the crop becomes the
                    // excess minus the letterbox: 1920 - 1080 - 200 = 640 in the example above.
                    if (CameraManager.getInstance().isFrontFacing() && deviceConfig.rotationA == 270
                            && newLetterHeight >= screenSize) {
                        cropHeight = letterHeight - screenSize - ((RecorderConfig) this.cameraConfig).letterboxHeight;
                    }

                    float cropUpPart = 0.0F;    //需要遮挡的部分
                    // cropHeight is scaled from screen units to preview columns: 200 / 1920 * 1280
                    // = 133.3 gives 133, evened to 132; the 640 case gives 426.
                    int cropLeft = toEven((int) ((float) cropHeight / (float) letterHeight * (float) size.width));
                    // cropUpPart is fixed at 0, so cropTop is always 0.
                    int cropTop = toEven((int) (cropUpPart / (float) screenSize * (float) size.height));
                    // Crop and output are both a size.height square, 720x720 in the example,
                    // starting at column cropLeft.
                    this.recorderProcess.setCompressParams(size.width, size.height, cropLeft, cropTop,
                            size.height, size.height,
                            CameraManager.getInstance().isFrontFacing()
                                    ? deviceConfig.rotationA : deviceConfig.rotationB,
                            CameraManager.getInstance().isFrontFacing() ? deviceConfig.useSoftwareAudio : false,
                            size.height, size.height);
                } else {
                    // Here fillScreen is off or the ratios match, so updateRecordLayout applies
                    // the rotation-aware layout.
                    this.updateRecordLayout();
                }
            }
        }

        // Runs after every branch, including a missing optimal size.
        this.recorderProcess.setSaveVideoDir(this.outputFile);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any existing MediaRecorder instance is destroyed before the new state is made.
        MediaRecorder.destoryInstance();
        this.processConfig = new AudioSoftwarePoller();
        // audioTask's bufferSize is set to 1024 only when the static isRecording is false.
        if (!AudioSoftwarePoller.isRecording) {
            this.processConfig.audioTask.bufferSize = 1024;
        }

        // Both are made here so that they exist before startPreview or any recorder callback uses
        // them.
        this.outputFile = this.createOutputFile();
        this.listener = this.createEncoderListener();
    }

    public void onDestroy() {
        super.onDestroy();
        MediaRecorder.destoryInstance();
        // The recorder is finished and removed as an NdkEncodeListener observer before being
        // dropped, so a later startPreview builds a fresh one.
        if (this.recorderProcess != null) {
            this.recorderProcess.finishRecording();
            NdkEncodeListener.getInstance().deleteObserver(this.recorderProcess);
            this.recorderProcess = null;
        }

    }

    public void onPause() {
        super.onPause();
        // Recording stops on pause, and onResume does not restart it.
        this.pauseRecording();
    }

    public void onResume() {
        super.onResume();
    }
}
