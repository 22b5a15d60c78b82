/*
 * Persists the app's camera, editing, tip and first-run settings in the Android preference file
 * named by FILE_NAME, and reads them back with a typed fallback for keys never written. Instance
 * methods use one SharedPreferences and one shared Editor opened in the constructor, usually
 * reached through the lazily built singleton from getInstance. Static methods, and some instance
 * ones, instead hand FILE_NAME to PreferenceUtils. A few getters compute their fallback from the
 * device model, the platform version or a dimension resource. The two save-path getters also
 * create directories on external storage and seed a stored path on their first call. The feedback
 * flag pair is kept under a separate file name.
 */
package com.renvozo.meiyancamera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.media.editor.widget.CameraVideoType;
import com.myetueutu.meiamera.R;

import java.io.File;

/**
 * Holds no state beyond the two preference handles; each accessor maps one key string to one typed
 * value, and its getter's second argument is what comes back when that key is absent.
 */
public class SettingPreferences {
    /**
     * A single Editor reused by every instance setter: puts staged on it by any method are written
     * out together by the next apply or commit on it, so a put with no apply after it stays
     * pending until some other setter runs.
     */
    private SharedPreferences.Editor editor;
    /**
     * Read side of the same file; values written with apply are visible here at once, because
     * apply updates the in-memory map before the disk write finishes.
     */
    private SharedPreferences prefs;
    /**
     * Filled in by getInstance; the constructor is public, so further instances on the same file
     * can still be created elsewhere.
     */
    private static SettingPreferences instance = null;
    /**
     * Fallback for isSound, so sound reads as on until false has been stored.
     */
    private static final boolean IS_DEFAULT_SOUND = true;
    /**
     * Fallback for every first-run flag: a key never written reads as true, and only storing false
     * through the matching setter turns the flag off.
     */
    private static final boolean IS_FIRST_RUN = true;
    /**
     * The string values in this block are the identifiers actually saved in the file; changing one
     * leaves data already saved under the old string unreachable, while renaming the constant
     * itself is harmless.
     */
    private static final String KEY_SECOND_PAGE_FIRST = "KEY_SECOND_PAGE_FIRST";
    private static final String key_show_hint_dialog = "key_show_hint_dialog";
    private static final String key_show_video_hint_dialog = "key_show_video_hint_dialog";
    private static final String SELF_TOUCH_PHOTO = "SELF_TOUCH_PHOTO";
    private static final String SELF_MODE_TYPE = "SELF_MODE_TYPE";
    private static final String SELF_PHOTO_TYPE = "SELF_PHOTO_TYPE";
    private static final String SELF_FLASH_MODE = "SELF_FLASH_MODE";
    private static final String SELF_CAMERA_RATIO = "SELF_CAMERA_RATIO";
    private static final String SELF_RATIO_43 = "SELF_RATIO_43";
    private static final String SELF_MOVIE = "SELF_MOVIE";
    private static final String SOUND_SETTING = "SOUND_SETTING";
    private static final String CAMERA_EFFECT_RES_INDEX = "CAMERA_EFFECT_RES_INDEX";
    private static final String CAMERA_DREAM_RES_INDEX = "CAMERA_DREAM_RES_INDEX";
    private static final String CAMERA_MAKEUP_RES_INDEX = "CAMERA_MAKEUP_RES_INDEX";
    private static final String EFFECT_RES_INDEX = "EFFECT_RES_INDEX";
    private static final String DREAM_RES_INDEX = "DREAM_RES_INDEX";
    private static final String MAKEUP_RES_INDEX = "MAKEUP_RES_INDEX";
    private static final String EFFECT_DEFAULT_INDEX = "EFFECT_DEFAULT_INDEX";
    private static final String DREAM_DEFAULT_INDEX = "DREAM_DEFAULT_INDEX";
    private static final String FONT_CAMERA_AUTO_FLIP = "FONT_CAMERA_AUTO_FLIP";
    private static final String SAVE_ORIGINAL_IMAGE = "SAVE_ORIGINAL_IMAGE";
    private static final String AUTO_BEAUTY = "AUTO_BEAUTY";
    private static final String AUTO_REMOVE_BLACKEYES = "AUTO_REMOVE_BLACKEYES";
    private static final String AUTO_QUDOU = "AUTO_QUDOU";
    private static final String REAL_BEAUTY_PREIVEW = "REAL_BEAUTY_PREIVEW";
    private static final String AUTO_FLIP_FRONT_PIC = "AUTO_FLIP_FRONT_PIC";
    private static final String SMARTY_MOUTH = "SMARTY_MOUTH";
    private static final String isFirstRun = "isFirstRun";
    private static final String FirstRunBeautySkin = "FirstRunBeautySkin";
    private static final String FirstRunBeautyTeeth = "FirstRunBeautyTeeth";
    private static final String FirstRunRemoveBeverage = "FirstRunRemoveBeverage";
    private static final String FirstRunSlimFace = "FirstRunSlimFace";
    private static final String FirstRunBrightEyes = "FirstRunBrightEyes";
    private static final String FirstRunRemoveBlackEyes = "FirstRunRemoveBlackEyes";
    private static final String FirstRunZoomEyes = "FirstRunZoomEyes";
    private static final String hasnewversion = "hasnewversion";
    private static final String VIDEO_SELECTED_EFFECT_ID = "VIDEO_SELECTED_EFFECT_ID";
    private static final String VIDEO_SAVED_EFFECT_ID = "VIDEO_SAVED_EFFECT_ID";
    /**
     * Saved as the lowercase string "versioncode", unlike the constant name, so data written
     * earlier lives under that exact spelling.
     */
    private static final String versionCode = "versioncode";
    private static final String QUIRE_ATTENTATION_WEIXIN = "QUIRE_ATTENTATION_WEIXIN";
    private static final String VIDEO_SAVE_PATH = "VIDEO_SAVE_PATH";

    private static final String OPEN_WEIXIN_ATTENTION = "OPEN_WEIXIN_ATTENTION";

    private static final String HAS_INSTALL_RECOMMEND_APK = "HAS_INSTALL_RECOMMEND_APK";
    private static final String IS_NEED_INSTALL_RECOMMEND_APK = "IS_NEED_INSTALL_RECOMMEND_APK";

    private static final String CHECK_RECOMMOND_BOX = "CHECK_RECOMMOND_BOX";
    private static final String OPEN_RECOMMOND_BOX = "OPEN_RECOMMOND_BOX";
    private static final String RUN_APP_TIME = "RUN_APP_TIME";
    private static final String IS_NEED_SHOW_PRAISE_DIALOG = "IS_NEED_SHOW_PRAISE_DIALOG";
    private static final String OPEN_PRAISE_DIALOG = "OPEN_PRAISE_DIALOG";
    private static final String IS_SHARE_SNS_SUCESS = "IS_SHARE_SNS_SUCESS";
    private static final String PIC_SAVE_PATH = "PIC_SAVE_PATH";
    private static final String NEW_ORIGINAL_BACK_IMAGE_SIZE = "NEW_ORIGINAL_BACK_IMAGE_SIZE";
    private static final String NEW_ORIGINAL_FRONT_IMAGE_SIZE = "NEW_ORIGINAL_FRONT_IMAGE_SIZE";
    private static final String HAS_SAVE_PIC_FROM_CAMERA = "HAS_SAVE_PIC_FROM_CAMERA";
    /**
     * Several keys, this one included, carry an SP_KEY_ prefix in the saved string that the
     * constant name omits; inspect the file by the string, not the name.
     */
    private static final String AUDIT_ONOFF = "SP_KEY_AUDIT_ONOFF";
    private static final String TIANX_ZHUANG_ONOFF = "SP_KEY_TIANXZ_ONOFF";
    private static final String CAMERA_EFFECT_DEFAULT_INDEX = "CAMERA_EFFECT_DEFAULT_INDEX";
    private static final String CAMERA_DREAM_DEFAULT_INDEX = "CAMERA_DREAM_DEFAULT_INDEX";
    private static final String REMOTE_CONTROL_ONOFF = "SP_KEY_REMOTE_CONTROL_ONOFF";
    private static final String VIDEO_CAMERA_FRONT_OPEN = "VIDEO_CAMERA_FRONT_OPEN";
    private static final String VIDEO_SQUARE = "VIDEO_SQUARE";
    private static final String VIDEO_BEAUTY_LEVEL_SHOW_COUNT = "VIDEO_BEAUTY_LEVEL_SHOW_COUNT";
    private static final String FACEBOOK_AD = "SP_KEY_FACEBOOK_AD";
    private static final String MEDIA_REAL_SAVE_PATH = "SP_KEY_MEDIA_REAL_SAVE_PATH";

    private static final String VIDEO_SAVE_OPTION_DIALOG_SHOW = "CAMERA_VIDEO_SAVE_OPTION_DIALOG_SHOW";
    private static final String VIDEO_PREVIEW_NOT_SMOOTH_TIP = "CAMERA_VIDEO_PREVIEW_NOT_SMOOTH_TIP";

    private static final String ONLINE_REAL_PREVIEW = "SP_KEY_ONLINE_REAL_PREVIEW";
    /**
     * Name of the preference file opened by the constructor and passed to the PreferenceUtils
     * calls, all but the feedback pair at the end.
     */
    private static final String FILE_NAME = "SETTING_INFO";
    /**
     * Becomes true once getPicSavePath has seeded PIC_SAVE_PATH with the default directory.
     */
    private static final String SAVED_PATH_INITED = "new_saved_path_inited";
    /**
     * Same role as SAVED_PATH_INITED for getVideoSavePath and VIDEO_SAVE_PATH.
     */
    private static final String SAVED_VIDEO_PATH_INITED = "new_saved_video_path_inited";
    private static final String OPEN_APP_BY_EXTRALPUSH = "SP_KEY_OPEN_APP_BY_EXTRALPUSH";
    private static final String EXTRAL_PUSH_OPEN_TYPE = "SP_KEY_EXTRAL_PUSH_OPEN_TYPE";
    private static final String BEAUTIFIER_UPDATE = "SP_KEY_BEAUTIFER_UPDATE";
    private static final String IS_NEED_SHOW_FACE_TIPS = "IS_NEED_SHOW_FACE_TIPS";
    private static final String IS_NEED_SHOW_SMARTY_FLING_TIPS = "IS_NEED_SHOW_SMARTY_FLING_TIPS";
    private static final String IS_NEED_SHOW_FILTER_FLING_TIPS = "IS_NEED_SHOW_FILTER_FLING_TIPS";
    private static final String BEAUTIFIER_HASUPDATE = "SP_KEY_BEAUTIFER_HASUPDATE";
    private static final String HOME_VIDEO_NEW = "sp_key_home_video_new";
    private static final String HOME_BEAUTY_NEW = "sp_key_home_beauty_new";
    private static final String JUMP_TO_MEIPAI = "sp_key_jump_to_meipai";
    private static final String PERMISSION_CAMERA = "sp_key_permission_camera";
    private static final String PERMISSION_AUDIO = "sp_key_permission_audio";
    private static final String VIDEO_HAS_SAVE = "SP_KEY_VIDEO_HAS_SAVE";
    private static final String JUMP_TO_HBGC = "sp_key_jump_to_hbgc";
    private static final String CONTACT_WAY = "CONTACT_WAY";
    private static final String IS_NEED_SHOW_FILL_LIGHT_TIP_FRONT = "IS_NEED_SHOW_FILL_LIGHT_TIP_FRONT";
    private static final String IS_NEED_SHOW_FILL_LIGHT_TIP_BACK = "IS_NEED_SHOW_FILL_LIGHT_TIP_BACK";
    private static final String IS_NEED_FILL_LIGHT = "IS_NEED_FILL_LIGHT";
    private static final String IS_FROM_FUNTION_INLINE = "IS_FROM_FUNTION_INLINE";
    private static final String CAMERA_SOUND_SETTING_TIP_SHOW_COUNT = "CAMERA_SOUND_SETTING_TIP_SHOW_COUNT";
    private static final String IS_FIRST_RUN_LOCATE = "FIRST_RUN_LOCATE";

    private static final String IS_FIRST_RUN_WEITIAO = "FIRST_RUN_WEITIAO";
    private static final String MAKEUP_HAS_SHOW_DIALOG = "MAKEUP_HAS_SHOW_DIALOG";
    private static final String XIUXIU_HAS_SHOW_DIALOG = "XIUXIU_HAS_SHOW_DIALOG";
    /**
     * Used as a preference file name, not as a key, by the two feedback methods at the end of the
     * class.
     */
    private static final String SP_FEEDBACK_TABLE_NAME = "SP_FEEDBACK_TABLE_NAME";
    private static final String SP_FEEDBACK_HAS_NEW_RESPONSE = "SP_FEEDBACK_HAS_NEW_RESPONSE";

    private static final String CAMERA_BOTTOM_HEIGHT = "CAMERA_BOTTOM_HEIGHT";

    private static final String CAMERA_TOP_HEIGHT = "CAMERA_TOP_HEIGHT";
    private static final String MT_REC_SHOW_TIP = "MT_REC_SHOW_TIP";
    private static final String MT_REC_SHOW_TIP_TIMES = "MT_REC_SHOW_TIP_TIMES";


    /**
     * Opens FILE_NAME in mode 0, which is Context.MODE_PRIVATE, and takes one Editor up front that
     * all instance setters then share.
     */
    public SettingPreferences(Context context) {
        this.prefs = context.getSharedPreferences(FILE_NAME, 0);
        this.editor = prefs.edit();
    }

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test inside the lock keeps two racing threads from both constructing one. It
     * takes the context from BaseApplication.getApplication, so that application object must exist
     * before the first call.
     */
    public static SettingPreferences getInstance() {
        if (instance == null) {
            synchronized (SettingPreferences.class) {
                if (instance == null) {
                    instance = new SettingPreferences(BaseApplication.getApplication());
                }
            }
        }

        return instance;
    }

    /**
     * Static accessors such as this one bypass prefs and editor and go through PreferenceUtils
     * with FILE_NAME; the last argument is the value returned when the key is absent, here false.
     */
    public static boolean isVideoSquare() {
        return PreferenceUtils.getBoolean(FILE_NAME, VIDEO_SQUARE, false);
    }

    /**
     * The front camera is the video fallback: this reads true until false is stored.
     */
    public static boolean isVideoCameraFrontOpen() {
        return PreferenceUtils.getBoolean(FILE_NAME, VIDEO_CAMERA_FRONT_OPEN, true);
    }

    public static void setVideoSquare(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, VIDEO_SQUARE, value);
    }

    public static void setVideoCameraFrontOpen(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, VIDEO_CAMERA_FRONT_OPEN, value);
    }

    public static void setMakeupShowDialog(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, MAKEUP_HAS_SHOW_DIALOG, value);
    }

    /**
     * Both dialog-shown flags read false until true is stored.
     */
    public static boolean isMakeupShowDialog() {
        return PreferenceUtils.getBoolean(FILE_NAME, MAKEUP_HAS_SHOW_DIALOG, false);
    }

    public static void setXiuxiuShowDialog(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, XIUXIU_HAS_SHOW_DIALOG, value);
    }

    public static boolean isXiuxiuShowDialog() {
        return PreferenceUtils.getBoolean(FILE_NAME, XIUXIU_HAS_SHOW_DIALOG, false);
    }

    public static void setFirstRunLocate(boolean bLocate) {
        PreferenceUtils.putBoolean(FILE_NAME, IS_FIRST_RUN_LOCATE, bLocate);
    }

    /**
     * Falls back to IS_FIRST_RUN, so it reads true until setFirstRunLocate(false) has been stored;
     * isFirstRunWeitiao below works the same way.
     */
    public static boolean isFirstRunLocate() {
        return PreferenceUtils.getBoolean(
                FILE_NAME, IS_FIRST_RUN_LOCATE, IS_FIRST_RUN);
    }

    public static void setFirstRunWeitiao(boolean bWeitiao) {
        PreferenceUtils.putBoolean(FILE_NAME, IS_FIRST_RUN_WEITIAO, bWeitiao);
    }

    public static boolean isFirstRunWeitiao() {
        return PreferenceUtils.getBoolean(
                FILE_NAME, IS_FIRST_RUN_WEITIAO, IS_FIRST_RUN);
    }

    public static void setShowFaceTips(boolean showFaceTips) {
        PreferenceUtils.putBoolean(FILE_NAME, IS_NEED_SHOW_FACE_TIPS,
                showFaceTips);
    }

    /**
     * Tip flags default to shown; once false is stored they stay false on later reads until true
     * is written again.
     */
    public static boolean isShowFaceTips() {
        return PreferenceUtils.getBoolean(
                FILE_NAME, IS_NEED_SHOW_FACE_TIPS, true);
    }

    public static void setShowSmartyFlingTips(boolean showTips) {
        PreferenceUtils.putBoolean(FILE_NAME, IS_NEED_SHOW_SMARTY_FLING_TIPS,
                showTips);
    }

    public static boolean isShowSmartyFlingTips() {
        return PreferenceUtils.getBoolean(
                FILE_NAME, IS_NEED_SHOW_SMARTY_FLING_TIPS, true);
    }

    public static void setShowFilterFlingTips(boolean showTips) {
        PreferenceUtils.putBoolean(FILE_NAME, IS_NEED_SHOW_FILTER_FLING_TIPS,
                showTips);
    }

    public static boolean isShowFilterFlingTips() {
        return PreferenceUtils.getBoolean(
                FILE_NAME, IS_NEED_SHOW_FILTER_FLING_TIPS, true);
    }

    public static void setCameraBottomHeight(int height) {
        PreferenceUtils.putInt(FILE_NAME, CAMERA_BOTTOM_HEIGHT, height);
    }

    /**
     * Returns the stored height but never less than the selfie_bottom_height dimension in pixels,
     * which is also the fallback. Example: with a dimension of 150, a stored 120 gives 150, a
     * stored 200 gives 200, and nothing stored gives 150. Only the returned value is raised; the
     * stored one is left as it was.
     */
    public static int getCameraBottomHeight() {
        int temp = BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.selfie_bottom_height);
        int value = PreferenceUtils.getInt(FILE_NAME, CAMERA_BOTTOM_HEIGHT, temp);
        if (value < temp)
            value = temp;

        return value;
    }

    public static void setCameraTopHeight(int height) {
        PreferenceUtils.putInt(FILE_NAME, CAMERA_TOP_HEIGHT, height);
    }

    /**
     * Same floor rule as getCameraBottomHeight, using the selfie_top_height dimension as both
     * fallback and minimum.
     */
    public static int getCameraTopHeight() {
        int temp = BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
        int value = PreferenceUtils.getInt(FILE_NAME, CAMERA_TOP_HEIGHT, temp);
        if (value < temp)
            value = temp;

        return value;
    }

    public static void setMtRecShowTip(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, MT_REC_SHOW_TIP, value);
    }

    public static void setMtRecShowTipTimes(int value) {
        PreferenceUtils.putInt(FILE_NAME, MT_REC_SHOW_TIP_TIMES, value);
    }

    /**
     * Reads 0 until a count is stored; this class only stores and returns the number, so any
     * incrementing happens in the caller as a separate read and write.
     */
    public static int getMtRecShowTipTimes() {
        return PreferenceUtils.getInt(FILE_NAME, MT_REC_SHOW_TIP_TIMES, 0);
    }

    public static boolean isMtRecShowTip() {
        return PreferenceUtils.getBoolean(FILE_NAME, MT_REC_SHOW_TIP, false);
    }

    /**
     * Reads no preference at all: it always returns the value of CameraVideoType.MODE_VIDEO_10s.
     */
    public static int getDefaultVideoType() {
        return CameraVideoType.MODE_VIDEO_10s.getValue();
    }

    public static void setEffectResIndex(int resIndex) {
        PreferenceUtils.putInt(FILE_NAME, EFFECT_RES_INDEX, resIndex);
    }

    public static void setDreamResIndex(int resIndex) {
        PreferenceUtils.putInt(FILE_NAME, DREAM_RES_INDEX, resIndex);
    }

    public static void setMakeupResIndex(int resIndex) {
        PreferenceUtils.putInt(FILE_NAME, MAKEUP_RES_INDEX, resIndex);
    }

    /**
     * Falls back to a fixed hex index when unset; getCameraEffectResIndex uses the same fallback
     * under a different key, so the two selections are stored and changed independently.
     */
    public static int getEffectResIndex() {
        return PreferenceUtils.getInt(FILE_NAME, EFFECT_RES_INDEX, 0x1dd);
    }

    /**
     * Fixed hex fallback, matched by getCameraDreamResIndex under its own separate key.
     */
    public static int getDreamResIndex() {
        return PreferenceUtils.getInt(FILE_NAME, DREAM_RES_INDEX, 0x321);
    }

    /**
     * Fixed hex fallback, matched by getCameraMakeupResIndex under its own separate key.
     */
    public static int getMakeupResIndex() {
        return PreferenceUtils.getInt(FILE_NAME, MAKEUP_RES_INDEX, 0x26);
    }

    /**
     * An instance method that nonetheless stores through PreferenceUtils rather than the shared
     * editor; the count reads 0 until set.
     */
    public void setCameraSoundSettingTipShowCount(int count) {
        PreferenceUtils.putInt(FILE_NAME, CAMERA_SOUND_SETTING_TIP_SHOW_COUNT, count);
    }

    public int getCameraSoundSettingTipShowCount() {
        return PreferenceUtils.getInt(FILE_NAME, CAMERA_SOUND_SETTING_TIP_SHOW_COUNT, 0);
    }

    /**
     * 用于设置联系方式内容
     */
    public void setContactWay(String contactWay) {
        PreferenceUtils.putString(FILE_NAME, CONTACT_WAY, contactWay);
    }

    /**
     * 用于获取联系方式内容
     */
    public String getContactWay() {
        // Returns null when no contact way has been stored.
        return PreferenceUtils.getString(FILE_NAME, CONTACT_WAY, null);
    }

    /**
     * Always returns true: apply reports no success result, so the boolean says nothing about
     * whether the write reached disk. The same holds for every setter below that ends in return
     * true.
     */
    public boolean setVersionCode(int version) {
        editor.putInt(versionCode, version);
        editor.apply();
        return true;
    }

    public int getVersionCode() {
        // Reads 0 when no version code has ever been stored.
        return prefs.getInt(versionCode, 0);
    }

    public boolean isFirstRun() {
        // The IS_FIRST_RUN fallback makes a missing key read as a first run.
        return prefs.getBoolean(isFirstRun, IS_FIRST_RUN);
    }

    public boolean setIsFirstRun(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.isFirstRun, isFirstRun);
        editor.apply();
        return true;
    }

    /**
     * Each per-feature first-run flag from here on follows one pattern: the getter reads true
     * until its setter stores false, and the setter applies and then returns true.
     */
    public boolean isFirstRunSlimFace() {
        return prefs.getBoolean(SettingPreferences.FirstRunSlimFace, IS_FIRST_RUN);
    }

    public boolean setFirstRunSlimFace(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunSlimFace, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunBrightEyes() {
        return prefs.getBoolean(SettingPreferences.FirstRunBrightEyes, IS_FIRST_RUN);
    }

    public boolean setFirstRunBrightEyes(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunBrightEyes, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunRemoveBlackEyes() {
        return prefs.getBoolean(SettingPreferences.FirstRunRemoveBlackEyes, IS_FIRST_RUN);
    }

    public boolean setFirstRunRemoveBlackEyes(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunRemoveBlackEyes, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunZoomEyes() {
        return prefs.getBoolean(SettingPreferences.FirstRunZoomEyes, IS_FIRST_RUN);
    }

    public boolean setFirstRunZoomEyes(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunZoomEyes, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunBeautySkin() {
        return prefs.getBoolean(SettingPreferences.FirstRunBeautySkin, IS_FIRST_RUN);
    }

    public boolean setFirstRunBeautySkin(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunBeautySkin, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunBeautyTeeth() {
        return prefs.getBoolean(SettingPreferences.FirstRunBeautyTeeth, IS_FIRST_RUN);
    }

    public boolean setFirstRunBeautyTeeth(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunBeautyTeeth, isFirstRun);
        editor.apply();
        return true;
    }

    public boolean isFirstRunRemoveBeverage() {
        return prefs.getBoolean(SettingPreferences.FirstRunRemoveBeverage, IS_FIRST_RUN);
    }

    public boolean setFirstRunRemoveBeverage(boolean isFirstRun) {
        editor.putBoolean(SettingPreferences.FirstRunRemoveBeverage, isFirstRun);
        editor.apply();
        return true;
    }

    /**
     * The new-version flag starts false, unlike the first-run flags around it.
     */
    public boolean isHasNewVersion() {
        return prefs.getBoolean(SettingPreferences.hasnewversion, false);
    }

    public boolean setHasNewVersion(boolean hasnew) {
        editor.putBoolean(SettingPreferences.hasnewversion, hasnew);
        editor.apply();
        return true;
    }

    public void setBeautifierUpdate(int update) {
        editor.putInt(SettingPreferences.BEAUTIFIER_UPDATE, update);
        editor.apply();
    }

    public int getBeautifierUpdate() {
        // -1 marks that no update value has been stored yet.
        return prefs.getInt(SettingPreferences.BEAUTIFIER_UPDATE, -1);
    }

    public void setExtralPushOpenType(int type) {
        editor.putInt(SettingPreferences.EXTRAL_PUSH_OPEN_TYPE, type);
        editor.apply();
    }

    public int getExtralPushOpenType() {
        // -1 marks that no open type has been stored yet.
        return prefs.getInt(SettingPreferences.EXTRAL_PUSH_OPEN_TYPE, -1);
    }

    public void setOpenAppByExtralPush(boolean value) {
        editor.putBoolean(SettingPreferences.OPEN_APP_BY_EXTRALPUSH, value);
        editor.apply();
    }

    public boolean isOpenAppByExtralPush() {
        return prefs.getBoolean(SettingPreferences.OPEN_APP_BY_EXTRALPUSH, false);
    }

    public void setBeautifierHasUpdate(boolean value) {
        editor.putBoolean(SettingPreferences.BEAUTIFIER_HASUPDATE, value);
        editor.apply();
    }

    public boolean isBeautifierHasUpdate() {
        // Defaults to true, so an update is reported until false is stored.
        return prefs.getBoolean(SettingPreferences.BEAUTIFIER_HASUPDATE, true);
    }

    public void setSecondPageFirst(boolean value) {
        editor.putBoolean(SettingPreferences.KEY_SECOND_PAGE_FIRST, value);
        editor.apply();
    }

    public boolean isSecondPageFirst() {
        return prefs.getBoolean(SettingPreferences.KEY_SECOND_PAGE_FIRST, false);
    }

    public void setHomeVideoNew(boolean value) {
        editor.putBoolean(SettingPreferences.HOME_VIDEO_NEW, value);
        editor.apply();
    }

    public boolean isHomeVideoNew() {
        // Both home flags read true until false is stored.
        return prefs.getBoolean(SettingPreferences.HOME_VIDEO_NEW, true);
    }

    public void setHomeBeautyNew(boolean value) {
        editor.putBoolean(SettingPreferences.HOME_BEAUTY_NEW, value);
        editor.apply();
    }

    public boolean isHomeBeautyNew() {
        return prefs.getBoolean(SettingPreferences.HOME_BEAUTY_NEW, true);
    }

    public boolean isJumpToMeipai() {
        return prefs.getBoolean(SettingPreferences.JUMP_TO_MEIPAI, false);
    }

    public void setJumpToMeipai(boolean jump) {
        editor.putBoolean(SettingPreferences.JUMP_TO_MEIPAI, jump);
        editor.apply();
    }

    public void setPermissionCamera(boolean value) {
        editor.putBoolean(SettingPreferences.PERMISSION_CAMERA, value);
        editor.apply();
    }

    public boolean isPermissionCamera() {
        // These permission flags read true until false is stored; they only hold the value written
        // here and do not query the platform's permission state.
        return prefs.getBoolean(SettingPreferences.PERMISSION_CAMERA, true);
    }

    public void setPermissionAudio(boolean value) {
        editor.putBoolean(SettingPreferences.PERMISSION_AUDIO, value);
        editor.apply();
    }

    public boolean isPermissionAudio() {
        return prefs.getBoolean(SettingPreferences.PERMISSION_AUDIO, true);
    }

    /**
     * Uses commit, which writes synchronously on the calling thread, and drops its boolean result.
     * The Boolean parameter is unboxed for putBoolean, so passing null throws
     * NullPointerException.
     */
    public void setHasInstallRecommendApk(Boolean bInstall) {
        editor.putBoolean(SettingPreferences.HAS_INSTALL_RECOMMEND_APK, bInstall);
        editor.commit();
    }


    /**
     * Wraps the primitive result in a Boolean, so it is never null; the fallback is true.
     */
    public Boolean isNeedInstallRecommendApk() {
        return prefs.getBoolean(SettingPreferences.IS_NEED_INSTALL_RECOMMEND_APK, true);
    }

    /**
     * Same synchronous commit and null-unboxing behaviour as setHasInstallRecommendApk.
     */
    public void setIsNeedInstallRecommendApk(Boolean bNeed) {
        editor.putBoolean(SettingPreferences.IS_NEED_INSTALL_RECOMMEND_APK, bNeed);
        editor.commit();
    }

    public void setOpenRecommendBox(boolean value) {
        editor.putBoolean(SettingPreferences.OPEN_RECOMMOND_BOX, value);
        editor.apply();
    }

    public boolean isOpenRecommendBox() {
        return prefs.getBoolean(SettingPreferences.OPEN_RECOMMOND_BOX, false);
    }

    public void setCheckRecommendBox(boolean value) {
        editor.putBoolean(SettingPreferences.CHECK_RECOMMOND_BOX, value);
        editor.apply();
    }

    public boolean isCheckRecommendBox() {
        return prefs.getBoolean(SettingPreferences.CHECK_RECOMMOND_BOX, false);
    }

    public void setOpenWeixinAttention(boolean value) {
        editor.putBoolean(SettingPreferences.OPEN_WEIXIN_ATTENTION, value);
        editor.apply();
    }

    /**
     * The Long is unboxed for putLong, so a null argument throws NullPointerException.
     */
    public void setRunAppTime(Long lTime) {
        editor.putLong(SettingPreferences.RUN_APP_TIME, lTime);
        editor.apply();
    }

    /**
     * Boxed result of a flag that reads true until false is stored.
     */
    public Boolean isNeedShowPraiseDialog() {
        return prefs.getBoolean(SettingPreferences.IS_NEED_SHOW_PRAISE_DIALOG, true);
    }

    public void setOpenPraiseDialog(boolean value) {
        editor.putBoolean(SettingPreferences.OPEN_PRAISE_DIALOG, value);
        editor.apply();
    }

    public boolean isOpenPraiseDialog() {
        return prefs.getBoolean(SettingPreferences.OPEN_PRAISE_DIALOG, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so null throws NullPointerException.
     */
    public void setIsShareSnsSuccess(Boolean bShare) {
        editor.putBoolean(SettingPreferences.IS_SHARE_SNS_SUCESS, bShare);
        editor.apply();
    }

    public void setPicSavePath(String strPath) {
        editor.putString(SettingPreferences.PIC_SAVE_PATH, strPath);
        editor.apply();
    }

    /**
     * Builds the default directory DCIM/Camera/ under the public external storage root and creates
     * it if absent. On the first call, while SAVED_PATH_INITED is false, that default is stored as
     * PIC_SAVE_PATH, replacing any path set earlier through setPicSavePath. It then returns
     * whatever path is stored, creating that directory as well.
     */
    public String getPicSavePath() {
        String DIR ;
        DIR = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString()
                + "/Camera/";
        File picDir = new File(DIR);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }

        // setPicSavePath has already applied when the init flag is put, so the flag waits on the
        // shared editor and reaches the file with the next apply or commit made through editor.
        if (!prefs.getBoolean(SettingPreferences.SAVED_PATH_INITED,
                false)) {
            setPicSavePath(DIR);
            editor.putBoolean(SettingPreferences.SAVED_PATH_INITED, true);
        }

        // apply updated the in-memory map, so a value seeded just above is already visible here;
        // the DIR fallback only matters when PIC_SAVE_PATH is absent.
        DIR = prefs.getString(PIC_SAVE_PATH, DIR);
        picDir = new File(DIR);
        // The result of mkdirs is not checked; the path string is returned whether or not the
        // directory exists afterwards.
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        return DIR;
    }

    public void setSound(boolean isOpen) {
        editor.putBoolean(SOUND_SETTING, isOpen);
        editor.apply();
    }

    public boolean isSound() {
        // IS_DEFAULT_SOUND keeps sound on until false is stored.
        return prefs.getBoolean(SOUND_SETTING, IS_DEFAULT_SOUND);
    }

    public boolean setFromFunctionInline(boolean isInline) {
        editor.putBoolean(SettingPreferences.IS_FROM_FUNTION_INLINE, isInline);
        editor.apply();
        return true;
    }

    public boolean isFromFunctionInline() {
        // Reads false until true is stored.
        return prefs.getBoolean(SettingPreferences.IS_FROM_FUNTION_INLINE, false);
    }

    public boolean isFillLight() {
        // Fill light reads false until turned on, while both of its tip flags below read true
        // until false is stored.
        return prefs.getBoolean(SettingPreferences.IS_NEED_FILL_LIGHT, false);
    }

    public boolean setFillLight(boolean isOpen) {
        editor.putBoolean(SettingPreferences.IS_NEED_FILL_LIGHT, isOpen);
        editor.apply();
        return true;
    }

    public boolean setShowFillLightTipFront(boolean showTipAgain) {
        editor.putBoolean(SettingPreferences.IS_NEED_SHOW_FILL_LIGHT_TIP_FRONT, showTipAgain);
        editor.apply();
        return true;
    }

    public boolean isShowFillLightTipFront() {
        return prefs.getBoolean(SettingPreferences.IS_NEED_SHOW_FILL_LIGHT_TIP_FRONT, true);
    }

    public boolean setShowFillLightTipBack(boolean showTipAgain) {
        editor.putBoolean(SettingPreferences.IS_NEED_SHOW_FILL_LIGHT_TIP_BACK, showTipAgain);
        editor.apply();
        return true;
    }

    public boolean isShowFillLightTipBack() {
        return prefs.getBoolean(SettingPreferences.IS_NEED_SHOW_FILL_LIGHT_TIP_BACK, true);
    }

    /**
     * Same flow as getPicSavePath, with VIDEO_SAVE_PATH and SAVED_VIDEO_PATH_INITED; both getters
     * default to the same DCIM/Camera/ directory, so photos and videos share it until a different
     * path is stored.
     */
    public String getVideoSavePath() {
        String DIR;
        DIR = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString()
                + "/Camera/";
        File picDir = new File(DIR);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }

        if (!prefs.getBoolean(SettingPreferences.SAVED_VIDEO_PATH_INITED,
                false)) {
            setVideoSavePath(DIR);
            // As in getPicSavePath, this flag is only staged on the shared editor after
            // setVideoSavePath has applied, and it is written by the next apply or commit through
            // editor.
            editor.putBoolean(SettingPreferences.SAVED_VIDEO_PATH_INITED, true);
        }

        // The seeded value is already in memory after apply, so this returns it; a path set with
        // setVideoSavePath before the first call is replaced by the seeding step.
        DIR = prefs.getString(VIDEO_SAVE_PATH, DIR);
        picDir = new File(DIR);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        return DIR;
    }

    public void setVideoSavePath(String strPath) {
        editor.putString(SettingPreferences.VIDEO_SAVE_PATH, strPath);
        editor.apply();
    }

    public boolean setCameraEffectResIndex(int resIndex) {
        editor.putInt(SettingPreferences.CAMERA_EFFECT_RES_INDEX, resIndex);
        editor.apply();
        return true;
    }

    public int getCameraEffectResIndex() {
        // Same fixed hex fallback as getEffectResIndex, but read from CAMERA_EFFECT_RES_INDEX, so
        // the two values never mirror each other.
        return prefs.getInt(SettingPreferences.CAMERA_EFFECT_RES_INDEX, 0x1dd);
    }

    public boolean setCameraDreamResIndex(int resIndex) {
        editor.putInt(SettingPreferences.CAMERA_DREAM_RES_INDEX, resIndex);
        editor.apply();
        return true;
    }

    public int getCameraDreamResIndex() {
        // Same fixed hex fallback as getDreamResIndex, under the separate CAMERA_DREAM_RES_INDEX
        // key.
        return prefs.getInt(SettingPreferences.CAMERA_DREAM_RES_INDEX, 0x321);
    }

    public boolean setCameraMakeupResIndex(int makeupResIndex) {
        editor.putInt(SettingPreferences.CAMERA_MAKEUP_RES_INDEX,
                makeupResIndex);
        editor.apply();
        return true;
    }

    /**
     * Same fixed hex fallback as getMakeupResIndex, under the separate CAMERA_MAKEUP_RES_INDEX
     * key.
     */
    public int getCameraMakeupResIndex() {
        return prefs.getInt(SettingPreferences.CAMERA_MAKEUP_RES_INDEX,
                0x26);
    }

    public boolean setEffectDefaultIndex(int resIndex) {
        editor.putInt(SettingPreferences.EFFECT_DEFAULT_INDEX, resIndex);
        editor.apply();
        return true;
    }

    public int getEffectDefaultIndex() {
        return prefs.getInt(SettingPreferences.CAMERA_EFFECT_DEFAULT_INDEX, 1);
    }

    public boolean setDreamDefaultIndex(int resIndex) {
        editor.putInt(SettingPreferences.DREAM_DEFAULT_INDEX, resIndex);
        editor.apply();
        return true;
    }

    public int getDreamDefaultIndex() {
        return prefs.getInt(SettingPreferences.CAMERA_DREAM_DEFAULT_INDEX, 1);
    }

    /**
     * Has no effect.
     */
    public void reset() {
    }

    /**
     * The fallback is computed on every call: true for every device model except the single string
     * compared here, which gets false. A value stored under FONT_CAMERA_AUTO_FLIP overrides it on
     * any device.
     */
    public boolean isFontCameraAutoFlip() {
        boolean isDefaultAutoFlip = !"M032".equals(DeviceUtil.getDeviceModel());
        return prefs.getBoolean(SettingPreferences.FONT_CAMERA_AUTO_FLIP,
                isDefaultAutoFlip);
    }

    public boolean setQuireAttentionWeixin(boolean isAuto) {
        editor.putBoolean(SettingPreferences.QUIRE_ATTENTATION_WEIXIN,
                isAuto);
        editor.apply();
        return true;
    }

    public boolean isSaveOriginalImage() {
        return prefs.getBoolean(SettingPreferences.SAVE_ORIGINAL_IMAGE,
                false);
    }

    public void setSaveOriginalImage(boolean isOn) {
        editor.putBoolean(SAVE_ORIGINAL_IMAGE, isOn);
        editor.apply();
    }

    public boolean isAutoBeauty() {
        // The three auto-beauty flags here all read true until false is stored.
        return prefs.getBoolean(SettingPreferences.AUTO_BEAUTY,
                true);
    }

    public void setAutoBeauty(boolean isOn) {
        editor.putBoolean(AUTO_BEAUTY, isOn);
        editor.apply();
    }

    public boolean isAutoRemoveBlackEyes() {
        return prefs.getBoolean(SettingPreferences.AUTO_REMOVE_BLACKEYES,
                true);
    }

    public void setAutoRemoveBlackEyes(boolean isOn) {
        editor.putBoolean(AUTO_REMOVE_BLACKEYES, isOn);
        editor.apply();
    }

    public boolean isAutoQudou() {
        return prefs.getBoolean(SettingPreferences.AUTO_QUDOU,
                true);
    }

    public void setAutoQudou(boolean isOn) {
        editor.putBoolean(AUTO_QUDOU, isOn);
        editor.apply();
    }

    /**
     * The fallback is computed on every call: false unless the platform is at least
     * ICE_CREAM_SANDWICH, isOnlineRealPreview is true and the device model is none of three listed
     * strings. It applies only when REAL_BEAUTY_PREIVEW was never stored. Example: a newer device
     * with the online flag unset (so true) and an unlisted model gets true; the same device after
     * setOnlineRealPreview(false) gets false unless a preview value was stored.
     */
    public boolean isRealBeautyPreview() {
        boolean isDefaulAutoPreivew = false;
        // The online flag is read through the singleton rather than this instance; both open the
        // same file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && SettingPreferences.getInstance().isOnlineRealPreview()) {
            String curDev = DeviceUtil.getDeviceModel();
            // Two models are compared ignoring case and the middle one with exact case, so a model
            // string that differs from the middle entry only in letter case still counts as
            // unlisted.
            isDefaulAutoPreivew = !("GT-I9260".equalsIgnoreCase(curDev) || "GT-S7562".equals(curDev) || "DOOV_D920"
                    .equalsIgnoreCase(curDev));
        }
        return prefs.getBoolean(SettingPreferences.REAL_BEAUTY_PREIVEW, isDefaulAutoPreivew);
    }

    public void setRealBeautyPreview(boolean isReal) {
        editor.putBoolean(REAL_BEAUTY_PREIVEW, isReal);
        editor.apply();
    }

    /**
     * Same per-model fallback as isFontCameraAutoFlip, under its own key AUTO_FLIP_FRONT_PIC.
     */
    public boolean isAutoFlipFrontPic() {
        boolean isDefaultAutoFlipFrontPic = !"M032".equals(DeviceUtil.getDeviceModel());
        return prefs.getBoolean(SettingPreferences.AUTO_FLIP_FRONT_PIC,
                isDefaultAutoFlipFrontPic);
    }

    public void setFacebookAd(boolean isShow) {
        editor.putBoolean(FACEBOOK_AD, isShow);
        editor.apply();
    }

    public boolean isFacebookAd() {
        // Reads true until false is stored.
        return prefs.getBoolean(SettingPreferences.FACEBOOK_AD,
                true);
    }

    public void setRemoteControlOnOff(boolean isOn) {
        editor.putBoolean(SettingPreferences.REMOTE_CONTROL_ONOFF, isOn);
        editor.apply();
    }

    public void setAuditOnOff(boolean isOn) {
        editor.putBoolean(SettingPreferences.AUDIT_ONOFF, isOn);
        editor.apply();
    }

    public boolean isAuditOnOff() {
        // Reads false until true is stored.
        return prefs.getBoolean(SettingPreferences.AUDIT_ONOFF,
                false);
    }

    public void setTianxzOnOff(boolean isOn) {
        editor.putBoolean(SettingPreferences.TIANX_ZHUANG_ONOFF, isOn);
        editor.apply();
    }

    public void setOnlineRealPreview(boolean isOnline) {
        editor.putBoolean(ONLINE_REAL_PREVIEW, isOnline);
        editor.apply();
    }

    public boolean isOnlineRealPreview() {
        // Defaults to true; isRealBeautyPreview reads this flag to build its own fallback.
        return prefs.getBoolean(ONLINE_REAL_PREVIEW,
                true);
    }

    public String getSelfCameraRatio() {
        // The fallback is the string value of SELF_RATIO_43 itself, stored as a value rather than
        // used as a key, so callers compare the result against that string.
        return prefs.getString(SELF_CAMERA_RATIO, SELF_RATIO_43);
    }

    public void setSelfCameraRatio(String value) {
        editor.putString(SELF_CAMERA_RATIO, value);
        editor.apply();
    }

    public boolean isSelfMovie() {
        return prefs.getBoolean(SELF_MOVIE, false);
    }

    public void setSelfMovie(boolean value) {
        editor.putBoolean(SELF_MOVIE, value);
        editor.apply();
    }

    /**
     * On two listed device models a stored mode 3 is returned as 2; the stored value stays 3.
     * Example: stored 3 on a listed model returns 2, stored 3 elsewhere returns 3, stored 1
     * returns 1 everywhere, and nothing stored returns 0.
     */
    public int getSelfFlashMode() {
        int mode = prefs.getInt(SELF_FLASH_MODE, 0);
        if (("SM-N9009".equals(DeviceUtil.getDeviceModel()) || "MI 3".equals(DeviceUtil.getDeviceModel()))
                && mode == 3) {
            mode = 2;
        }
        return mode;
    }

    public void setSelfFlashMode(int value) {
        editor.putInt(SELF_FLASH_MODE, value);
        editor.apply();
    }

    public int getSelfPhotoType() {
        // Photo type, mode type and touch-photo all read 0 or false until a value is stored.
        return prefs.getInt(SELF_PHOTO_TYPE, 0);
    }

    public void setSelfPhotoType(int value) {
        editor.putInt(SELF_PHOTO_TYPE, value);
        editor.apply();
    }

    public int getSelfModeType() {
        return prefs.getInt(SELF_MODE_TYPE, 0);
    }

    public void setSelfModeType(int value) {
        editor.putInt(SELF_MODE_TYPE, value);
        editor.apply();
    }

    public boolean isSelfTouchPhoto() {
        return prefs.getBoolean(SELF_TOUCH_PHOTO, false);
    }

    public void setSelfTouchPhoto(boolean value) {
        editor.putBoolean(SELF_TOUCH_PHOTO, value);
        editor.apply();
    }

    public boolean isSmartyMouth() {
        // Reads true until false is stored.
        return prefs.getBoolean(SettingPreferences.SMARTY_MOUTH,
                true);
    }

    public void setSmartyMouth(boolean isOpen) {
        editor.putBoolean(SMARTY_MOUTH, isOpen);
        editor.apply();
    }

    public boolean isShowHintDialog() {
        // Both hint-dialog flags read false until true is stored, and their setters always return
        // true.
        return prefs.getBoolean(key_show_hint_dialog, false);
    }

    public boolean setShowHintDialog(boolean value) {
        editor.putBoolean(key_show_hint_dialog, value);
        editor.apply();
        return true;
    }

    public boolean isShowVideoHintDialog() {
        return prefs.getBoolean(key_show_video_hint_dialog, false);
    }

    public boolean setShowVideoHintDialog(boolean value) {
        editor.putBoolean(key_show_video_hint_dialog, value);
        editor.apply();
        return true;
    }

    /**
     * Stored through PreferenceUtils rather than the shared editor, unlike most instance setters
     * around it.
     */
    public void setHasSavePicFromCamera(boolean value) {
        PreferenceUtils.putBoolean(FILE_NAME, HAS_SAVE_PIC_FROM_CAMERA, value);
    }

    public int getNewOriginalBackImageSize() {
        // -1 means no back image size has been recorded; getNewOriginalFrontImageSize uses the
        // same sentinel.
        return prefs.getInt(SettingPreferences.NEW_ORIGINAL_BACK_IMAGE_SIZE,
                -1);
    }

    public void setNewOriginalBackImageSize(int size) {
        editor.putInt(NEW_ORIGINAL_BACK_IMAGE_SIZE, size);
        editor.apply();
    }

    public int getNewOriginalFrontImageSize() {
        return prefs.getInt(
                SettingPreferences.NEW_ORIGINAL_FRONT_IMAGE_SIZE, -1);
    }

    public void setNewOriginalFrontImageSize(int size) {
        editor.putInt(NEW_ORIGINAL_FRONT_IMAGE_SIZE, size);
        editor.apply();
    }

    public int getVideoBeautyLevelShowCount() {
        // Reads 0 until a count is stored; like the other counters, incrementing is left to the
        // caller.
        return PreferenceUtils.getInt(FILE_NAME, VIDEO_BEAUTY_LEVEL_SHOW_COUNT, 0);
    }

    public void setVideoBeautyLevelShowCount(int count) {
        PreferenceUtils.putInt(FILE_NAME, VIDEO_BEAUTY_LEVEL_SHOW_COUNT, count);
    }

    public void setVideoSelectedEffectId(long resId) {
        PreferenceUtils.putLong(FILE_NAME, VIDEO_SELECTED_EFFECT_ID, resId);
    }

    public long getVideoSelectedEffectId() {
        // Both video effect ids fall back to the fixed value 1000 when unset and are kept under
        // separate keys.
        return PreferenceUtils.getLong(FILE_NAME, VIDEO_SELECTED_EFFECT_ID, 1000L);
    }

    public void setVideoSavedEffectId(long resId) {
        PreferenceUtils.putLong(FILE_NAME, VIDEO_SAVED_EFFECT_ID, resId);
    }

    public long getVideoSavedEffectId() {
        return PreferenceUtils.getLong(FILE_NAME, VIDEO_SAVED_EFFECT_ID, 1000L);
    }

    public void setMediaRealSavePath(String path) {
        editor.putString(MEDIA_REAL_SAVE_PATH, path);
        editor.apply();
    }

    public String getMediaRealSavePath() {
        return prefs.getString(MEDIA_REAL_SAVE_PATH, "");
    }

    public void setVideoSaveOptionDialogShow(boolean saveOptionDialogShow) {
        PreferenceUtils.putBoolean(FILE_NAME, VIDEO_SAVE_OPTION_DIALOG_SHOW, saveOptionDialogShow);
    }

    public boolean isVideoSaveOptionDialogShow() {
        // The save-option dialog and the not-smooth tip both default to true until false is
        // stored.
        return PreferenceUtils.getBoolean(FILE_NAME, VIDEO_SAVE_OPTION_DIALOG_SHOW, true);
    }

    public void setVideoPreviewNotSmoothTip(boolean notSmoothShow) {
        PreferenceUtils.putBoolean(FILE_NAME, VIDEO_PREVIEW_NOT_SMOOTH_TIP, notSmoothShow);
    }

    public boolean isVideoPreviewNotSmoothTip() {
        return PreferenceUtils.getBoolean(FILE_NAME, VIDEO_PREVIEW_NOT_SMOOTH_TIP, true);
    }

    public void setVideoHasSave(boolean videoHasSave) {
        editor.putBoolean(VIDEO_HAS_SAVE, videoHasSave);
        editor.apply();
    }

    /**
     * Reads false until setVideoHasSave(true) has been applied.
     */
    public boolean isVideoHasSave() {
        return prefs.getBoolean(VIDEO_HAS_SAVE, false);
    }

    public void setJumpToHbgc(boolean jumpToHbgc) {
        editor.putBoolean(JUMP_TO_HBGC, jumpToHbgc);
        editor.apply();
    }

    public boolean isFeedbackHasNewResponse() {
        // Reads from the SP_FEEDBACK_TABLE_NAME file rather than FILE_NAME, so this flag is kept
        // apart from every other setting here; it is false when unset.
        return PreferenceUtils.getBoolean(SP_FEEDBACK_TABLE_NAME, SP_FEEDBACK_HAS_NEW_RESPONSE, false);
    }

    public void setFeedbackHasNewResponse(boolean isNew) {
        // Writes to the same separate feedback file that isFeedbackHasNewResponse reads.
        PreferenceUtils.putBoolean(SP_FEEDBACK_TABLE_NAME, SP_FEEDBACK_HAS_NEW_RESPONSE, isNew);
    }
}
