/*
 * Stores selfie camera switches, counters and the beauty level as key-value preferences in one
 * named table through PreferenceUtils. Each named accessor has its own default: false for blur,
 * vignette and operator switches, true for the praise prompt, 4 for beauty level, 0 for the save
 * count and 1 for generic counters. The reset methods write groups of keys at once.
 * tryConsumeQuota turns a switch off while counting uses, and the save count stays capped at 3
 * until onSaveFinished sets it to 0.
 */
package com.renvozo.myxj.camera.data;

import com.renvozo.library.util.storage.PreferenceUtils;

/**
 * 纯自拍相机开关量数据
 */
public class SelfieSwitches {

    /**
     * Every read and write in this class uses this table name; values stored under a different
     * name would no longer be read.
     */
    private static final String SELFIE_SWITCH_TABLE = "SELFIE_SWITCH_TABLE";

    private static final String IS_NEED_SHOW_PARISE = "IS_NEED_SHOW_PARISE";                //是否需要显示好评弹窗
    private static final String HAS_SAVE_COUNT = "HAS_SAVE_COUNT";                          //已保存次数
    private static final String SELFIE_AUTO_SHOW_EFFECT = "SELFIE_AUTO_SHOW_EFFECT";        //自动弹出特效抽屉的开关
    private static final String SELFIE_AUTO_SHOW_BEAUTY = "SELFIE_AUTO_SHOW_BEAUTY";        //自动弹出美颜抽屉的开关
    private static final String SELFIE_AUTO_SHOW_DREAM = "SELFIE_AUTO_SHOW_DREAM";          //自动弹出风格抽屉的开关
    private static final String SELFIE_AUTO_SHOW_MAKEUP = "SELFIE_AUTO_SHOW_MAKEUP";        //自动弹出美妆抽屉的开关
    private static final String BEAUTY_LEVEL = "BEAUTY_LEVEL";                              //美颜程度
    private static final String EFFECT_SWITCH_BLUR = "EFFECT_SWITCH_BLUR";                  //特效虚化开关
    private static final String EFFECT_SWITCH_BLUR_OPERATOR = "EFFECT_SWITCH_BLUR_OPERATOR";//特效虚化运营开关
    private static final String EFFECT_SWITCH_DARK = "EFFECT_SWITCH_DARK";                  //特效暗角开关
    private static final String EFFECT_SWITCH_DARK_OPERATOR = "EFFECT_SWITCH_DARK_OPERATOR";//特效暗角运营开关
    private static final String DREAM_SWITCH_BLUR = "DREAM_SWITCH_BLUR";                    //风格虚化开关
    private static final String DREAM_SWITCH_BLUR_OPERATOR = "DREAM_SWITCH_BLUR_OPERATOR";  //风格虚化运营开关
    private static final String DREAM_SWITCH_DARK = "DREAM_SWITCH_DARK";                    //风格暗角开关
    private static final String DREAM_SWITCH_DARK_OPERATOR = "DREAM_SWITCH_DARK_OPERATOR";  //风格暗角运营开关
    private static final String MAKEUP_SWITCH_BLUR = "MAKEUP_SWITCH_BLUR";                  //美妆虚化开关
    private static final String MAKEUP_SWITCH_BLUR_OPERATOR = "MAKEUP_SWITCH_BLUR_OPERATOR";//美妆虚化运营开关
    private static final String MAKEUP_SWITCH_DARK = "MAKEUP_SWITCH_DARK";                  //美妆暗角开关
    private static final String MAKEUP_SWITCH_DARK_OPERATOR = "MAKEUP_SWITCH_DARK_OPERATOR";//美妆暗角运营开关

    /**
     * 规范特效类型
     */
    public static int normalizeType(int type) {
        // Each listed case assigns the same number back, and unlisted values skip the switch, so
        // the result equals the input for any type; for example, 3 returns 3.
        switch (type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            case 7:
                type = 7;
                break;
            case 8:
                type = 8;
                break;
            case 11:
                type = 11;
                break;
            case 12:
                type = 12;
                break;
            case 13:
                type = 13;
                break;
            case 14:
                type = 14;
                break;
            case 15:
                type = 15;
                break;
            case 16:
                type = 16;
                break;
            case 17:
                type = 17;
                break;
            case 18:
                type = 18;
                break;
            case 19:
                type = 19;
                break;
        }
        return type;
    }

    /**
     * Writes an int under any key in the shared table; tryConsumeQuota passes its own count key
     * through here.
     */
    public static void setSwitchInt(String key, int value) {
        PreferenceUtils.putInt(SELFIE_SWITCH_TABLE, key, value);
    }

    public static void setSwitchBool(String key, boolean value) {
        PreferenceUtils.putBoolean(SELFIE_SWITCH_TABLE, key, value);
    }

    /**
     * Turns off all six blur and vignette switches for effect, dream and makeup; the operator
     * switches keep their values and have their own reset.
     */
    public static void resetEffectSwitches() {
        setEffectBlurSwitch(false);
        setEffectDarkSwitch(false);
        setDreamBlurSwitch(false);
        setDreamDarkSwitch(false);
        setMakeupBlurSwitch(false);
        setMakeupDarkSwitch(false);
    }

    /**
     * Reads with default false, so a key that was never written counts as off.
     */
    public static boolean isSwitchOn(String key) {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, key, false);
    }

    /**
     * Clears only the six operator variants and leaves the user-facing switches as they are.
     */
    public static void resetOperatorSwitches() {
        setEffectBlurOperatorSwitch(false);
        setEffectDarkOperatorSwitch(false);
        setDreamBlurOperatorSwitch(false);
        setDreamDarkOperatorSwitch(false);
        setMakeupBlurOperatorSwitch(false);
        setMakeupDarkOperatorSwitch(false);
    }

    /**
     * Unlike the other resets, this writes true, turning automatic opening back on for the effect,
     * beauty, dream and makeup drawers.
     */
    public static void resetAutoShowFlags() {
        setSwitchBool(SELFIE_AUTO_SHOW_EFFECT, true);
        setSwitchBool(SELFIE_AUTO_SHOW_BEAUTY, true);
        setSwitchBool(SELFIE_AUTO_SHOW_DREAM, true);
        setSwitchBool(SELFIE_AUTO_SHOW_MAKEUP, true);
    }

    /**
     * The level is written as given, with no range check.
     */
    public static void setBeautyLevel(int beautyLevel) {
        setSwitchInt(BEAUTY_LEVEL, beautyLevel);
    }

    public static void setNeedShowPraise(boolean needShowParise) {
        setSwitchBool(IS_NEED_SHOW_PARISE, needShowParise);
    }

    public static void setEffectBlurOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(EFFECT_SWITCH_BLUR_OPERATOR, isOperatorOn);
    }

    public static void setEffectDarkOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(EFFECT_SWITCH_DARK_OPERATOR, isOperatorOn);
    }

    public static void setDreamBlurOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(DREAM_SWITCH_BLUR_OPERATOR, isOperatorOn);
    }

    public static void setDreamDarkOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(DREAM_SWITCH_DARK_OPERATOR, isOperatorOn);
    }

    public static void setMakeupBlurOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(MAKEUP_SWITCH_BLUR_OPERATOR, isOperatorOn);
    }

    public static void setMakeupDarkOperatorSwitch(boolean isOperatorOn) {
        setSwitchBool(MAKEUP_SWITCH_DARK_OPERATOR, isOperatorOn);
    }

    public static void setEffectBlurSwitch(boolean isOn) {
        setSwitchBool(EFFECT_SWITCH_BLUR, isOn);
    }

    public static void setEffectDarkSwitch(boolean isOn) {
        setSwitchBool(EFFECT_SWITCH_DARK, isOn);
    }

    public static void setDreamBlurSwitch(boolean isOn) {
        setSwitchBool(DREAM_SWITCH_BLUR, isOn);
    }

    public static void setDreamDarkSwitch(boolean isOn) {
        setSwitchBool(DREAM_SWITCH_DARK, isOn);
    }

    public static void setMakeupBlurSwitch(boolean isOn) {
        setSwitchBool(MAKEUP_SWITCH_BLUR, isOn);
    }

    public static void setMakeupDarkSwitch(boolean isOn) {
        setSwitchBool(MAKEUP_SWITCH_DARK, isOn);
    }

    /**
     * 是否需要显示好评弹框
     */
    public static boolean isNeedShowPraise() {
        // Defaults to true, so the praise prompt counts as wanted until false is written.
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, IS_NEED_SHOW_PARISE, true);
    }

    public static boolean isEffectBlurOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, EFFECT_SWITCH_BLUR, false);
    }

    public static boolean isEffectBlurOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, EFFECT_SWITCH_BLUR_OPERATOR, false);
    }

    public static boolean isEffectDarkOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, EFFECT_SWITCH_DARK, false);
    }

    public static boolean isEffectDarkOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, EFFECT_SWITCH_DARK_OPERATOR, false);
    }

    public static boolean isDreamBlurOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, DREAM_SWITCH_BLUR, false);
    }

    public static boolean isDreamBlurOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, DREAM_SWITCH_BLUR_OPERATOR, false);
    }

    public static boolean isDreamDarkOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, DREAM_SWITCH_DARK, false);
    }

    public static boolean isDreamDarkOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, DREAM_SWITCH_DARK_OPERATOR, false);
    }

    public static boolean isMakeupBlurOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, MAKEUP_SWITCH_BLUR, false);
    }

    public static boolean isMakeupBlurOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, MAKEUP_SWITCH_BLUR_OPERATOR, false);
    }

    public static boolean isMakeupDarkOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, MAKEUP_SWITCH_DARK, false);
    }

    public static boolean isMakeupDarkOperatorOn() {
        return PreferenceUtils.getBoolean(SELFIE_SWITCH_TABLE, MAKEUP_SWITCH_DARK_OPERATOR, false);
    }

    /**
     * 获取美颜程度
     */
    public static int getBeautyLevel() {
        // Returns 4 when no level has been stored.
        return PreferenceUtils.getInt(SELFIE_SWITCH_TABLE, BEAUTY_LEVEL, 4);
    }

    /**
     * 开关开启时将其关闭，并在计数未超过3时加一
     *
     * @return 计数是否已加一
     */
    public static boolean tryConsumeQuota(String switchKey, String countKey) {
        // Only a switch that is on can consume quota, and it is turned off whether or not the
        // count is still within the limit. The count starts at 1 by default, so calls with the
        // switch on raise it to 2, 3 and 4 and return true. Once the count is 4, the check fails
        // and false is returned without changing it.
        if (isSwitchOn(switchKey)) {
            setSwitchBool(switchKey, false);
            int count = getSwitchCount(countKey);
            if (count <= 3) {
                setSwitchInt(countKey, count + 1);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取计数，默认为1
     */
    public static int getSwitchCount(String switchKey) {
        // Defaults to 1, not 0, which is why tryConsumeQuota allows three increments.
        return PreferenceUtils.getInt(SELFIE_SWITCH_TABLE, switchKey, 1);
    }

    /**
     * 保存次数加一，最多到3
     */
    public static void increaseSaveCount() {
        // Starting from 0, calls raise the count to 1, 2 and 3. Once it is 3, further calls write
        // nothing, so this method never stores a value above 3.
        int count = getSaveCount();
        if (count < 3) {
            PreferenceUtils.putInt(SELFIE_SWITCH_TABLE, HAS_SAVE_COUNT, ++count);
        }
    }

    /**
     * 获取保存次数
     */
    public static int getSaveCount() {
        return PreferenceUtils.getInt(SELFIE_SWITCH_TABLE, HAS_SAVE_COUNT, 0);
    }

    /**
     * 保存次数已到达上限
     */
    public static boolean hasReachedSaveLimit() {
        // True once the stored count reaches 3, which takes three increaseSaveCount calls after a
        // reset to 0.
        return getSaveCount() >= 3;
    }

    /**
     * 重新开启好评弹窗并重置保存次数
     */
    public static void onSaveFinished() {
        // Turns the praise prompt back on, then zeroes the save count, so hasReachedSaveLimit
        // returns false afterwards.
        setNeedShowPraise(true);
        //重置保存次数
        PreferenceUtils.putInt(SELFIE_SWITCH_TABLE, HAS_SAVE_COUNT, 0);
    }
}
