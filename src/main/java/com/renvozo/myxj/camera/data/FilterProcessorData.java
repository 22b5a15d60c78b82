/*
 * Carries the settings for one filter pass: filter id and alpha, beauty level, blur flag, and
 * vignette alpha and type. toString gives a labelled one-line dump of all six fields.
 */
package com.renvozo.myxj.camera.data;

import com.renvozo.meiyancamera.bean.BaseBean;

public class FilterProcessorData extends BaseBean {
    public int mFilterId;       //特效ID
    public float mFilterAlpha;  //特效透明度
    public float mBeautyLevel;  //美颜程度
    public boolean mIsBlur;     //是否开启虚化
    public float mDarkAlpha;    //暗角透明度
    public int mDarkType;    //暗角类型

    @Override
    public String toString() {
        // Every field, including the last, is followed by a comma and a space, so the result ends
        // with a trailing separator.
        StringBuilder builder = new StringBuilder("");
        builder.append("特效ID = ").append(mFilterId).append(", ");
        builder.append("特效透明度 = ").append(mFilterAlpha).append(", ");
        builder.append("美颜程度 = ").append(mBeautyLevel).append(", ");
        builder.append("虚化开启 = ").append(mIsBlur).append(", ");
        builder.append("暗角开启 = ").append(mDarkAlpha).append(", ");
        builder.append("暗角类型 = ").append(mDarkType).append(", ");
        return builder.toString();
    }
}
