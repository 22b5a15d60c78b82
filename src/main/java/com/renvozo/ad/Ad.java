/*
 * Serializable ad record holding display, link, tracking and weighting data, with an enum naming
 * the screen slot it fills. Weight lookup switches to weightClicked once the ad has been shown, or
 * when the caller passes true. Equality rests on id alone, and the text form is built by
 * reflection over declared fields.
 */
package com.renvozo.ad;

import android.content.Intent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Ad implements Serializable {

    /**
     * Fixed so deserialization does not depend on a computed id; changing it makes ads serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = 6631126904646518746L;

    public int id;
    /**
     * 广告标题
     */
    public String title;
    /**
     * 分享按钮文字
     */
    public String shareBtnText;

    /**
     * Returns the field as is, so null when no share text was set.
     */
    public String getShareBtnText() {
        if (null != shareBtnText) {
            return shareBtnText;
        }
        return null;
    }

    /**
     * 广告图片地址
     */
    public String imgUrl;
    /**
     * 广告链接
     */
    public String linkUrl;
    /**
     * Defaults to 1 when the no-argument constructor is used.
     */
    public int action = 1;
    public Intent intent;
    public int imgResourceId;
    //点击次数
    public int clickNum;
    /*
    * 广告类型
    * */
    public int type;
    /**
     * 权重
     */
    public int weight;
    /**
     * 点击后权重
     */
    public int weightClicked;
    /**
     * 是否展示过
     */
    public boolean hasShown;
    /**
     * 广告版本
     */
    public String version;
    public String savePath;

    public String packageName;
    /**
     * 微信公众号id
     */
    public String weixinId;
    public ArrayList<Function> functionList;
    public ArrayList<AdLabel> materialInfoList;
    public boolean isArea;

    public int versionCode;

    /**
     * 客户端行为数据-展示
     */
    public String block_show;
    /**
     * 客户端行为数据-点击
     */
    public String block_click;
    /**
     * 客户端行为数据-点击
     */
    public String ad_click;

    /**
     * 分享内容
     */
    public AdShareInfo shareText;

    /**
     * Picks weightClicked once hasShown is set; for example weight 10 and weightClicked 2 give 10
     * before showing and 2 after.
     */
    public int getWeight() {
        return hasShown ? weightClicked : weight;
    }

    /**
     * Same choice as getWeight(), but driven by the caller's flag instead of hasShown.
     */
    public int getWeight(boolean finish) {
        return finish ? weightClicked : weight;
    }

    public static enum AdSpace {
        THIRD,
        RECOMMEND,//推荐页面
        LEFTBOTTOM,//左下角位置
        MIJI,
        SECOND,
        SAVEAD;

        public boolean isLeftBottom() {
            return LEFTBOTTOM == this;
        }

        public boolean isMiji() {
            return MIJI == this;
        }

        public boolean isRecommend() {
            return RECOMMEND == this;
        }

        public boolean isSaveAd() {
            return SAVEAD == this;
        }

        public boolean isSecond() {
            return SECOND == this;
        }

        public boolean isThird() {
            return THIRD == this;
        }
    }

    /**
     * Ads fill the SECOND slot unless set otherwise.
     */
    public AdSpace adSpace = AdSpace.SECOND;


    public Ad() {

    }

    /**
     * The two three-argument constructors differ only in the target: an Intent here, a link URL in
     * the next one.
     */
    public Ad(int action, Intent intent, int imgResourceId) {
        this.action = action;
        this.intent = intent;
        this.imgResourceId = imgResourceId;
    }

    public Ad(int action, String linkUrl, int imgResourceId) {
        this.action = action;
        this.linkUrl = linkUrl;
        this.imgResourceId = imgResourceId;
    }

    /**
     * Two ads are equal when their ids match, whatever their other fields; null or a non-Ad gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (this == o) {
            isEqual = true;
        } else if (o == null) {
            isEqual = false;
        } else if (o instanceof Ad) {
            Ad ad = (Ad) o;
            if (this.id == ad.id) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Type 2 marks an activity ad.
     */
    public boolean isActivityType() {
        return type == 2;
    }

    public String getSharePlatform() {
        return null;
    }

    /**
     * Lists name=value for each field declared on the runtime class; if reading any field throws,
     * the trace is printed and an empty string returned.
     */
    @Override
    public String toString() {
        try {
            StringBuilder str = new StringBuilder();
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                str.append(field.getName() + "=" + field.get(this) + "  ");
            }
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
