/*
 * Pairs a language key with the text for that language. The en, tw and zh constants are the keys
 * that EffectItemData and ThemeItemData compare with getLangKey when they choose a localized name.
 */
package com.renvozo.myxj.camera.data;

import com.renvozo.meiyancamera.bean.BaseBean;

public class PlistLangEntity extends BaseBean {
    public static final String LANG_EN = "en";
    public static final String LANG_TW = "tw";
    public static final String LANG_ZH = "zh";
    private String langKey;
    private String langValue;

    public String getLangKey() {
        return langKey;
    }

    public String getLangValue() {
        return langValue;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setLangValue(String langValue) {
        this.langValue = langValue;
    }
}
