package com.renvozo.facedetect;

import android.content.Context;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

/**
 * Description: 人脸检测接口 <br/>
 */
public class FaceDetector {
    static {
        // Libraries are loaded in this order so that each one's dependencies are already present;
        // the 81-point detector library is optional and a failure to load it is only logged, while
        // any other failure aborts class initialization.
        System.loadLibrary("android-image");
        System.loadLibrary("mttypes");
        try {
            System.loadLibrary("megvii_detect_81p");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        System.loadLibrary("mtfacedetect");
    }

    /**
     * Package-private so that callers go through getInstance and share the one holder-created
     * instance.
     */
    FaceDetector() {}

    public static FaceDetector getInstance() {
        return FaceDetectorHolder.instance;
    }

    /**
     * 初始化人脸检测
     *
     * @param context context
     * @return true 初始化成功 false 初始化失败 <br/>
     */
    public synchronized boolean init(final Context context) {
        // A null context returns false without touching native code.
        return context != null ? nativeFaceDetectInit(context) : false;
    }

    /**
     * 人脸检测 根据YUV数据检测人脸信息
     *
     * @param input 检测的输入YUV数据 <br/>
     * @param width 输入的宽
     * @param height 输入的高
     * @param mCameraOri 摄像头方向
     * @param flagMirror 是否镜像
     * @return 人脸信息 <br/>
     */
    public synchronized FaceData detectFaceNV12(byte[] input, int width, int height,
            int mCameraOri, boolean flagMirror) {
        // An NV12 frame is one full-size luma plane plus a half-size interleaved chroma plane, so
        // for 640x480 the length must be 640*480*3/2 = 460800 bytes; any other length throws.
        if (input == null || (width * height * 3 / 2) != input.length) {
            throw new IllegalArgumentException("please check the input parameters,"
                    + "if yuv data is null . make sure yuv data length is " + width * height * 3 / 2
                    + " current length is " + ((input == null) ? 0 : input.length));
        }
        FaceData faceData = new FaceData();

        // The native call fills the new FaceData in place; its boolean result is ignored, so a
        // failed detection still returns a FaceData.
        nativeFaceDetectNV12(faceData.nativeInstance(), input, width, height, mCameraOri,
                flagMirror);
        return faceData;
    }

    /**
     * 人脸检测
     *
     * @param input 检测的输入图片 <br/>
     * @return 人脸信息，输入为null时返回null <br/>
     */
    public synchronized FaceData detectFace(NativeBitmap input) {
        // A null bitmap returns null instead of throwing, unlike the NV12 path.
        if (input != null) {
            FaceData faceData = new FaceData();

            nativeFaceDetectNativeBitmap(faceData.nativeInstance(), input.nativeInstance());
            return faceData;
        }
        return null;
    }

    /**
     * 初始化人脸检测
     *
     * @return true 初始化成功 false 初始化失败 <br/>
     */
    private static native boolean nativeFaceDetectInit(Context context);

    /**
     * 检测图像中的人脸
     *
     * @param nativeFaceData 人脸数据的native实例
     * @param bmpIn 输入图像
     * @return 检测是否成功 <br/>
     */
    private static native boolean nativeFaceDetectNativeBitmap(int nativeFaceData, int bmpIn);

    /**
     * yuv数据检测人脸
     *
     * @param nativeFaceData 人脸数据的native实例
     * @param data 输入YUV数据
     * @param srcWidth 输入数据宽度
     * @param srcHeight 输入数据高度
     * @param orientation 摄像头方向
     * @param flagMirror 是否镜像
     * @return 检测是否成功 <br/>
     */
    private static native boolean nativeFaceDetectNV12(int nativeFaceData, byte[] data,
            int srcWidth, int srcHeight, int orientation, boolean flagMirror);
}
