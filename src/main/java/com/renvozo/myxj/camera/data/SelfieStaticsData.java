/*
 * Collects selfie capture and save settings as strings and turns them into maps keyed by numeric
 * strings for statistics. getTakePictureStaticsMap and getAlbumSaveImageStaticsMap add only
 * non-empty fields. Both null out the effect fields they read, so each effect value is reported
 * once until it is set again. getSelfieSaveImageStaticsMap merges the two maps, and clearData puts
 * every field back to its starting value.
 */
package com.renvozo.myxj.camera.data;

import android.text.TextUtils;

import com.renvozo.meiyancamera.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 自拍统计数据实体
 */
public class SelfieStaticsData extends BaseBean {

    public static final String DREAM_ID_PRE_FIX = "MFI";
    public static final String MAKEUP_ID_PRE_FIX = "ZFI";
    public static final String FILTER_ID_PRE_FIX = "PFI";

    //拍照保存流程汇总统计数据
    public String mSaveImageValue;      //保存方法
    public String mCaptureValue;        //拍照方式
    public String mNightCaptureValue;   //夜间模式
    public String mTimingCaptureValue;  //定时拍摄
    public String mTouchCaptureValue;   //触屏拍照
    public String mAutoSlimFaceValue;   //自动瘦脸
    /**
     * Starts at "2", and clearData restores "2", so key 7 appears in every take-picture map unless
     * the field is set to null or empty.
     */
    public String mRemoteControlValue = "2";    //远程快门
    public String mFlashValue;          //闪光灯

    public String mFrontBackCameraValue; //前后置
    /**
     * Like mRemoteControlValue, this defaults to "0" here and in clearData, so key 10 is normally
     * present.
     */
    public String mCameraZoomValue = "0";  //镜头焦距倍数
    public String mSelfieModeValue;     //自拍模式
    public String mSelfieRatioValue;    //画幅

    public String mFilterIdValue;       //特效ID
    public String mFliterAlphaValue;    //特效透明度
    public String mBeautyLevelValue;    //美颜程度
    public String mMakeupIdValue;       //美妆ID
    public String mMakeupAlphaValue;    //美妆透明度
    public String mDreamIdValue;        //梦幻ID
    public String mBlurValue;           //虚化
    public String mDarkValue;           //暗角

    /**
     * Builds the album-save map from the save method, camera side, selfie mode and effect keys 13
     * to 20. The effect fields are cleared after they are read, so a second call with no new
     * values returns at most keys 1, 9 and 11.
     */
    public Map<String, String> getAlbumSaveImageStaticsMap() {
        Map<String, String> albumSaveImageMap = new HashMap<>();
        if (!TextUtils.isEmpty(mSaveImageValue)) {
            albumSaveImageMap.put("1", mSaveImageValue);
        }
        if (!TextUtils.isEmpty(mFrontBackCameraValue)) {
            albumSaveImageMap.put("9", mFrontBackCameraValue);
        }
        if (!TextUtils.isEmpty(mSelfieModeValue)) {
            albumSaveImageMap.put("11", mSelfieModeValue);
        }
        if (!TextUtils.isEmpty(mFilterIdValue)) {
            albumSaveImageMap.put("13", mFilterIdValue);
            mFilterIdValue = null;
        }
        if (!TextUtils.isEmpty(mFliterAlphaValue)) {
            albumSaveImageMap.put("14", mFliterAlphaValue);
            mFliterAlphaValue = null;
        }
        if (!TextUtils.isEmpty(mBeautyLevelValue)) {
            albumSaveImageMap.put("15", mBeautyLevelValue);
            mBeautyLevelValue = null;
        }
        if (!TextUtils.isEmpty(mMakeupIdValue)) {
            albumSaveImageMap.put("16", mMakeupIdValue);
            mMakeupIdValue = null;
        }
        if (!TextUtils.isEmpty(mMakeupAlphaValue)) {
            albumSaveImageMap.put("17", mMakeupAlphaValue);
            mMakeupAlphaValue = null;
        }
        if (!TextUtils.isEmpty(mDreamIdValue)) {
            albumSaveImageMap.put("18", mDreamIdValue);
            mDreamIdValue = null;
        }
        if (!TextUtils.isEmpty(mBlurValue)) {
            albumSaveImageMap.put("19", mBlurValue);
            mBlurValue = null;
        }
        if (!TextUtils.isEmpty(mDarkValue)) {
            albumSaveImageMap.put("20", mDarkValue);
            mDarkValue = null;
        }
        return albumSaveImageMap;
    }

    /**
     * The take-picture map is built first and consumes the filter id, dream, blur and vignette
     * fields. The album map then adds only the save method, filter alpha, beauty and makeup
     * entries plus keys 9 and 11. putAll lets take-picture values win on shared keys. Example:
     * with mFilterIdValue set to "PFI3", key 13 comes from the take-picture map, and the album
     * call skips it because the field is already null.
     */
    public Map<String, String> getSelfieSaveImageStaticsMap() {
        Map<String, String> saveImageMap = getTakePictureStaticsMap();
        Map<String, String> albumSaveImageMap = getAlbumSaveImageStaticsMap();
        albumSaveImageMap.putAll(saveImageMap);
        return albumSaveImageMap;
    }

    //拍照数据汇总统计
    public Map<String, String> getTakePictureStaticsMap() {
        Map<String, String> takePicStaMap = new HashMap<>();
        if (!TextUtils.isEmpty(mCaptureValue)) {
            takePicStaMap.put("2", mCaptureValue);
        }
        if (!TextUtils.isEmpty(mNightCaptureValue)) {
            takePicStaMap.put("3", mNightCaptureValue);
        }
        if (!TextUtils.isEmpty(mTimingCaptureValue)) {
            takePicStaMap.put("4", mTimingCaptureValue);
        }
        if (!TextUtils.isEmpty(mTouchCaptureValue)) {
            takePicStaMap.put("5", mTouchCaptureValue);
        }
        if (!TextUtils.isEmpty(mAutoSlimFaceValue)) {
            takePicStaMap.put("6", mAutoSlimFaceValue);
        }
        if (!TextUtils.isEmpty(mRemoteControlValue)) {
            takePicStaMap.put("7", mRemoteControlValue);
        }
        if (!TextUtils.isEmpty(mFlashValue)) {
            takePicStaMap.put("8", mFlashValue);
        }
        if (!TextUtils.isEmpty(mFrontBackCameraValue)) {
            takePicStaMap.put("9", mFrontBackCameraValue);
        }
        if (!TextUtils.isEmpty(mCameraZoomValue)) {
            takePicStaMap.put("10", mCameraZoomValue);
        }
        if (!TextUtils.isEmpty(mSelfieModeValue)) {
            takePicStaMap.put("11", mSelfieModeValue);
        }
        if (!TextUtils.isEmpty(mSelfieRatioValue)) {
            takePicStaMap.put("12", mSelfieRatioValue);
        }
        if (!TextUtils.isEmpty(mFilterIdValue)) {
            takePicStaMap.put("13", mFilterIdValue);
            mFilterIdValue = null;
        }
        if (!TextUtils.isEmpty(mDreamIdValue)) {
            takePicStaMap.put("18", mDreamIdValue);
            mDreamIdValue = null;
        }
        if (!TextUtils.isEmpty(mBlurValue)) {
            takePicStaMap.put("19", mBlurValue);
            mBlurValue = null;
        }
        if (!TextUtils.isEmpty(mDarkValue)) {
            takePicStaMap.put("20", mDarkValue);
            mDarkValue = null;
        }
        return takePicStaMap;
    }

    /**
     * The two defaulted fields go back to "2" and "0" rather than null, matching their
     * initializers.
     */
    public void clearData() {
        mSaveImageValue = null;
        mCaptureValue = null;
        mNightCaptureValue = null;
        mTimingCaptureValue = null;
        mTouchCaptureValue = null;
        mAutoSlimFaceValue = null;
        mRemoteControlValue = "2";
        mFlashValue = null;
        mFrontBackCameraValue = null;
        mCameraZoomValue = "0";
        mSelfieModeValue = null;
        mSelfieRatioValue = null;
        mFilterIdValue = null;
        mFliterAlphaValue = null;
        mBeautyLevelValue = null;
        mMakeupIdValue = null;
        mMakeupAlphaValue = null;
        mDreamIdValue = null;
        mBlurValue = null;
        mDarkValue = null;
    }
}
