/*
 * Carries the capture details that CameraController reads while loading: raw picture bytes, EXIF
 * orientation code, crop rectangle, screen rotation and whether the picture came from the album.
 * The crop rectangle uses (0, 0, 1, 1) for the whole frame, and getCutRect returns that when none
 * is set. The float-array setter and getter convert to and from left, top, right, bottom order.
 */
package com.renvozo.myxj.camera.nativecontroller;

import android.graphics.RectF;
import android.net.Uri;

import com.renvozo.meiyancamera.bean.BaseBean;

/**
 * 相机拍摄数据Bean
 */
public class CameraDataBean extends BaseBean {
    private byte[] mCameraData;
    private Uri mOutputFileUri;
    private String mCropValue;
    private int mExif;
    private String mPicturePath = "";
    private boolean mFrontCamera = false;
    private RectF mCutRect;
    private int mScreenRotation = 0;
    private int[] mShowBitmapWidthAndHeight;
    private boolean mIsFromAlbum;
    private boolean isNeedFillLight = false;
    private boolean mIsCameraCapture = false;

    /**
     * Drops only the picture bytes; every other setting survives release.
     */
    public void clearData() {
        mCameraData = null;
    }

    public byte[] getCameraData() {
        return mCameraData;
    }

    public String getCropValue() {
        return mCropValue;
    }

    /**
     * Returns the stored rectangle itself when one is set, so changes a caller makes reach this
     * bean; when none is set, each call returns a new unit rectangle.
     */
    public RectF getCutRect() {
        return mCutRect == null ? new RectF(0, 0, 1, 1) : mCutRect;
    }

    /**
     * Null when no crop was set, otherwise a new left, top, right, bottom array.
     */
    public float[] getCutRectArray() {
        return mCutRect == null ? null :
                new float[]{mCutRect.left, mCutRect.top,
                        mCutRect.right, mCutRect.bottom};
    }

    public int getExif() {
        return mExif;
    }

    public Uri getOutputFileUri() {
        return mOutputFileUri;
    }

    public String getPicturePath() {
        return mPicturePath;
    }

    /**
     * CameraController gives particles one orientation for 0 and 180 and the other for every other
     * value.
     */
    public int getScreenRotation() {
        return mScreenRotation;
    }

    public int[] getShowBitmapWidthAndHeight() {
        return mShowBitmapWidthAndHeight;
    }
    public boolean isCameraCapture(){
        return mIsCameraCapture;
    }

    public boolean isFromAlbum() {
        return mIsFromAlbum;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    /**
     * True only for a set rectangle that differs from the unit rectangle on some side.
     */
    public boolean isNeedCutRect() {
        return mCutRect != null && (mCutRect.left != 0 || mCutRect.top != 0 || mCutRect.right != 1 || mCutRect.bottom != 1);
    }

    public boolean isNeedFillLight() {
        return isNeedFillLight;
    }

    public void setCameraData(byte[] data) {
        mCameraData = data;
    }

    public void setCropValue(String mCropValue) {
        this.mCropValue = mCropValue;
    }

    /**
     * Stores the reference without copying; null clears the crop.
     */
    public void setCutRect(RectF mClipRect) {
        mCutRect = mClipRect;
    }

    /**
     * Ignores null or any length other than 4 and keeps the previous rectangle.
     */
    public void setCutRect(float[] clipArray) {
        if (clipArray == null || clipArray.length != 4) {
            return;
        }
        mCutRect = new RectF(clipArray[0], clipArray[1], clipArray[2], clipArray[3]);
    }
    
    public void setExif(int exif) {
        this.mExif = exif;
    }

    public void setFrontCamera(boolean isFrontCamera) {
        mFrontCamera = isFrontCamera;
    }

    public void setIsCameraCapture(boolean mIsCameraCapture) {
        this.mIsCameraCapture = mIsCameraCapture;
    }
    public void setIsFromAlbum(boolean isFromAlbum) {
        mIsFromAlbum = isFromAlbum;
    }

    public void setIsNeedFillLight(boolean needFillLight) {
        isNeedFillLight = needFillLight;
    }

    public void setOutputFileUri(Uri outputFileUri) {
        this.mOutputFileUri = outputFileUri;
    }

    public void setPicturePath(String picturePath) {
        this.mPicturePath = picturePath;
    }

    public void setScreenRotation(int screenRotation) {
        this.mScreenRotation = screenRotation;
    }

    public void setShowBitmapWidthAndHeight(int[] showBitmapWidthAndHeight) {
        this.mShowBitmapWidthAndHeight = showBitmapWidthAndHeight;
    }
}
