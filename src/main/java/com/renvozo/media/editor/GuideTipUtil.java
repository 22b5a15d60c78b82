/*
 * Static helpers that keep guide-tip state in shared preferences: a numeric tip stage, a
 * one-time-tips flag and a count of how often the new-effect tips were shown. createGuideView
 * turns the stored stage into an inflated guide layout.
 */
package com.renvozo.media.editor;

import android.view.View;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.myetueutu.meiamera.R;

/**
 * 引导提示状态的存取
 */
public class GuideTipUtil {

    public static int getTipState() {
        return PreferenceUtils.getInt("meitu_data", "TIP_STATE", 0);
    }

    public static void setTipState(int tipState) {
        PreferenceUtils.putInt("meitu_data", "TIP_STATE", tipState);
    }

    public static void setOnceTimeTips(boolean value){
        PreferenceUtils.putBoolean("meitu_data","ONCE_TIME_TIPS",value);
    }

    /**
     * Stages 1 to 6 each map to one guide layout; any other stored value, including the default 0,
     * returns null.
     */
    public static View createGuideView() {
        int tipState = getTipState();
        View view = null;
        switch (tipState) {
            case 1:
                view = inflateLayout(R.layout.camera_guide_1);
                break;
            case 2:
                view = inflateLayout(R.layout.camera_guide_2);
                break;
            case 3:
                view = inflateLayout(R.layout.camera_guide_3);
                break;
            case 4:
                view = inflateLayout(R.layout.camera_guide_4);
                break;
            case 5:
                view = inflateLayout(R.layout.camera_guide_5);
                break;
            case 6:
                view = inflateLayout(R.layout.camera_guide_6);
                break;
        }
        return view;
    }

    public static View inflateLayout(int layoutResId){
        // Inflated with the application context and no parent view.
        return View.inflate(MyxjApplication.getApplication(), layoutResId,null);
    }

    /**
     * 读取 ONCE_TIME_TIPS 标记
     */
    public static boolean isOnceTimeTips(){
        return PreferenceUtils.getBoolean("meitu_data","ONCE_TIME_TIPS",false);
    }

    /**
     * 计数新效果tips 显示次数
     */
    public static void incrementNewTips(){
        // Reads the stored count and writes it back plus one; starting from the default 0, the
        // first call stores 1.
        int count = getNewTipsCount();
        count +=1;
        PreferenceUtils.putInt("meitu_data","THREE_NEW_TIPS",count);
    }

    /**
     * 获取新效果tips 显示的次数
     */
    public static int getNewTipsCount(){
        return PreferenceUtils.getInt("meitu_data","THREE_NEW_TIPS",0);
    }
}
