/*
 * Recording options read by BaseRecorderActivity; the two static switches are shared by all
 * instances, and scheduleResumePreview resets recordingEnabled to true.
 */
package com.renvozo.camera.mediaRecorder.config;

import com.renvozo.camera.model.CameraConfig;

public class RecorderConfig extends CameraConfig {
    public boolean fillScreen = false;//是否需要全屏
    public static boolean recordingEnabled = true;
    public static boolean rotationEnabled = false;
    public boolean letterbox = false;  //判断相机拍摄的图像是否需要遮挡
    public int letterboxHeight = 0;    //需要遮挡的像素高度
}
