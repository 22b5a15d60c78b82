/*
 * Plain holder whose public fields are set and read directly, with no checks here.
 */
package com.renvozo.meiyancamera.bean;

/**
 * One watermark of the music video player: its video files, and whether a video already uses it.
 */
public class VideoWaterMarkerBean extends BaseBean {
    public String[] wmFilesArray;
    public boolean isUsed;
}
