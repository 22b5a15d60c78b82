/*
 * Wraps a native video recorder behind one shared instance that getInstance builds once from a
 * sample rate, frame parameters and a listener; the constructor runs the native setup with the
 * frame size, format and frame rate. startRecording picks or creates an output directory on
 * external storage, names the file from the current time, passes its path to native start and
 * reports the result through UpdateListener. stopRecording and finishRecording end a recording
 * through the native stop and finish calls. mRecordState, read and set by these synchronized
 * methods, decides whether a new recording may begin.
 */
package com.renvozo.video.lib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.Date;

public final class MediaRecorder {

    static {
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("engine");
        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("engine");
        }
    }

    private static final String TAG = MediaRecorder.class.getSimpleName();

    /** 视频文件类型 */
    public static String FILE_TYPE = "mp4";

    /** 视频文件夹 */
    public static final String VIDEO_PARENT_FILE_NAME = "mt_video";

    /** SD卡中视频文件夹 */
    public static File MT_VIDEO_FILE = new File(Environment.getExternalStorageDirectory(), VIDEO_PARENT_FILE_NAME);

    /** 当前录像保存路径目录 */
    private File captureVideoSaveParentFile;

    /** 录像保存路径 */
    private File mp4File;

    /**
     * Frame settings read by initMediaRecorder and the setCompress2 wrapper; getInstance refuses
     * null, so they are used without checks.
     */
    private MediaRecorderParameter mRecorderParameter = null;

    /** 录像状态 */
    private VideoRecordState mRecordState = null;

    private static MediaRecorder instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks that startRecording fires according to the native start result.
     */
    public interface UpdateListener {
        public void updateRestartValue();

        public void updateRecorderFile(File mp4File);

        public void recorderError(int error);
    }

    private int mSampleRate;

    private UpdateListener mUpdateListener = null;

    /**
     * mSampleRate is assigned before initMediaRecorder because the native setup reads it.
     */
    MediaRecorder(int samplerate, MediaRecorderParameter parameter, UpdateListener listener) {
        mRecordState = VideoRecordState.NONE;
        mRecorderParameter = parameter;
        mUpdateListener = listener;
        mSampleRate = samplerate;
        initMediaRecorder();
    }

    /**
     * The old object's listener and save directory are cleared, so it reports nothing more and a
     * later start on it makes a fresh folder; the next getInstance builds a new object.
     */
    public static void destoryInstance() {
        if (instance != null) {
            instance.captureVideoSaveParentFile = null;
            instance.mUpdateListener = null;
        }
        instance = null;
    }

    /**
     * Never creates an instance, so it returns null before getInstance or after destoryInstance.
     */
    public static final MediaRecorder getInitedMediaRecorder() {
        return instance;
    }

    /**
     * 获取单列实例
     * 
     * @param samplerate
     * @param parameter
     * @param listener
     */
    public static final MediaRecorder getInstance(int samplerate, MediaRecorderParameter parameter,
            UpdateListener listener) {
        if (parameter == null) {
            throw new NullPointerException("Media recorder parameter can't null");
        }
        // Only the first call's sample rate, parameter and listener are used; later calls return
        // the existing object unchanged.
        if (instance == null) {
            instance = new MediaRecorder(samplerate, parameter, listener);
        }
        return instance;
    }

    /**
     * 获取当前视频录像状态
     */
    public final VideoRecordState getVideoRecordState() {
        return mRecordState;
    }

    public final MediaRecorderParameter getMediaRecordParameter() {
        return mRecorderParameter;
    }

    /**
     * 获取录像保存路径
     */
    public final File getMp4File() {
        return mp4File;
    }

    /**
     * 获取录像保存路径目录
     */
    public final File getSaveVideosDir() {
        return captureVideoSaveParentFile;
    }

    /**
     * 设置视频保存路径基路径
     * 
     * @param mCaptureVideoSaveParentFile
     */
    public final void setSaveVideoDir(File mCaptureVideoSaveParentFile) {
        // A directory set here is used by startRecording instead of a new time-named folder, and
        // is created there if missing.
        this.captureVideoSaveParentFile = mCaptureVideoSaveParentFile;
    }

    /**
     * 开始录像
     */
    public final synchronized boolean startRecording() {
        // While a recording is in progress this returns false at once, so repeated starts do not
        // open a second file.
        if (mRecordState != VideoRecordState.RECORDING) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // 判断是否存在MT_VIDEO_FILE目录
                if (MT_VIDEO_FILE == null) {
                    Log.e(TAG, "MT_VIDEO_FILE == null.");
                    return false;
                }
                if (MT_VIDEO_FILE == null) {
                    Log.e(TAG, "MT_VIDEO_FILE == null.");
                    return false;
                }
                if (!MT_VIDEO_FILE.exists()) {
                    MT_VIDEO_FILE.mkdirs();
                }

                // One timestamp names both the new folder and the file: with curtTime 1000 and no
                // preset directory the output is mt_video/1000/1000.mp4.
                long curtTime = new Date().getTime();
                // 获取当前视频文件夹
                if (captureVideoSaveParentFile == null) {
                    captureVideoSaveParentFile = new File(MT_VIDEO_FILE, String.valueOf(curtTime));
                }

                // 判断当前视频文件夹是否存在
                if (!captureVideoSaveParentFile.exists()) {
                    captureVideoSaveParentFile.mkdirs();
                }

                // 获取视频文件路径
                String fileName = curtTime + "." + FILE_TYPE;
                mp4File = new File(captureVideoSaveParentFile, fileName);
                // State becomes RECORDING before the native call and stays so whatever start
                // returns, so further starts return false until stopRecording or finishRecording.
                mRecordState = VideoRecordState.RECORDING;
                long nRes = start(mp4File.getPath());
                Log.e(TAG, ">>>startRecording nRes = " + nRes + " mp4File = " + mp4File.getAbsolutePath());
                // -250 goes to recorderError; any other non-zero result reports the file and then
                // calls updateRestartValue; zero notifies nobody.
                if (nRes == -250) {
                    if (mUpdateListener != null) {
                        mUpdateListener.recorderError(-250);
                    }
                } else {
                    if (nRes != 0) {
                        if (mUpdateListener != null) {
                            mUpdateListener.updateRecorderFile(mp4File);
                            mUpdateListener.updateRestartValue();
                        }
                    }
                }
                // True means the native start was attempted; its outcome reaches callers only
                // through the listener.
                return true;
            } else {
                Log.e(TAG, "SD Card is not mounted...");
                return false;
            }
        }
        return false;
    }

    /**
     * 停止录像
     */
    public final synchronized void stopRecording() {
        mRecordState = VideoRecordState.STOPED;
        stop();
    }

    @Deprecated
    public final void initMediaRecorder() {
        Log.e(TAG, "initMediaRecorder");
        // The flag limits the native setup to once per object; it is still false during the
        // constructor because field initialisers run before the constructor body.
        if (mInitMediaRecorder) {
            Log.i(TAG, "Have been initialized!");
        } else {
            // readFrame is always 1 here, and the flag is set whatever the native call returns.
            initMediaRecorder(mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight,
                    mRecorderParameter.FrameFormat, mRecorderParameter.device_fps, 1, mSampleRate);
            // 初始化状态
            mInitMediaRecorder = true;
        }
    }

    private boolean mInitMediaRecorder = false;

    /**
     * 完成录像或者处理录像底层返回的事件
     */
    public final synchronized void finishRecording() {
        // Like stopRecording it allows a new start, but ends with the native finish call, whose
        // result is only logged.
        mRecordState = VideoRecordState.STOPED;

        int fsl = finish();
        Log.d(TAG, "finish fsl=" + fsl);
    }

    /**
     * 处理camera事件
     * 
     * @param audiodata
     */
    public final synchronized native boolean processVideoData(byte[] videodata, long timestamp, short[] audiodata,
            int readsize);

    /**
     * 视频录像状态
     * <ul>
     * <li>NONE 初始化值</li>
     * <li>RECORDING 正在录像</li>
     * <li>STOPED 录像停止</li>
     * </ul>
     */
    public enum VideoRecordState {
        /**
         * <ul>
         * <li>NONE 初始状态</li>
         * <li>RECORDING 录像状态</li>
         * <li>STOPED 停止状态</li>
         * </ul>
         */
        NONE, RECORDING, STOPED
    }

    /**
     * 器件压缩
     */
    public final int setCompress2(int maxValue, int minValue, int compressValue, boolean needCompress) {
        // The frame size serves as both source and band size, the P size is 0, compressValue is
        // bandpixels and maxValue and minValue become MaxIFrameMaxQ and MaxIFrameMinQ; for 640x480
        // that is (640, 480, 0, 0, 640, 480, ...).
        return setCompress2(mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight, 0, 0,
                mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight, compressValue, needCompress, maxValue, minValue);
    }

    public final native void setRecorderQuality(int _quality);

    public final native int setCompress2(int Swidth, int Sheight, int Pwidth, int Pheight, int bandwidth, int bandheight,
            int bandpixels, boolean isCompression, int MaxIFrameMaxQ, int MaxIFrameMinQ);

    /**
     * 录像裁剪
     */
    public final native int setCropRegion(int startX, int startY, int Swidth, int Sheight, int Pwidth,
            boolean isCrop);

    /**
     * 初始化recoder
     * 
     * @param width
     * @param height
     * @param format
     * @param device_fps
     * @param readFrame
     * @param samplerate
     */
    private native int initMediaRecorder(int width, int height, int format, int device_fps, int readFrame, int samplerate);

    /**
     * 开始录像
     * 
     * @param saveFilePath 录像保存路径
     */
    private synchronized native long start(String saveFilePath);

    /**
     * 停止录像
     */
    private synchronized native void stop();

    /**
     * 通过recoder将h.264编码为mp4
     */
    private synchronized native int finish();

    /**
	 * 
	 * @param userDir  视频保存目录
	 */
	private native void setSaveVideosPath(String userDir);
}
