/*
 * Stores and reads a per-music-video boolean flag in the "meitu_data" preferences, keyed by
 * "pdmvl_" plus the video id. resetCategoryFlags writes false for every video in a category
 * through saveFlag, and loadFlag reads the flag back only when the app-language check returns 1.
 */
package com.renvozo.meiyancamera.share.dialog;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.List;

public class MusicVideoFlags {
    public static void resetCategoryFlags(int categoryId) {
        // A null or empty query result leaves all preferences untouched.
        List<MusicVideoBean> list = MusicDbManager.queryMusicVideoBeans(categoryId);
        if (list != null && !list.isEmpty()) {
            for (MusicVideoBean mv : list) {
                saveFlag(mv, false);
            }
        }
    }

    public static void saveFlag(MusicVideoBean musicVideebean, boolean b) {
        if (musicVideebean != null) {
            PreferenceUtils.putBoolean("meitu_data", "pdmvl_" + musicVideebean.getId(), b);
        }
    }

    public static boolean loadFlag(MusicVideoBean musicVideoBean) {
        if (musicVideoBean == null) {
            return false;
        }
        // If nothing was saved yet, the bean's is_lock value is the default, so is_lock 1 reads as
        // true.
        boolean locked = NullSafeUtil.unboxInt(musicVideoBean.getIs_lock()) == 1;
        if (ApplicationConfigure.getInstance().getAppLanguage(MyxjApplication.getApplication(), true) == 1) {
            return PreferenceUtils.getBoolean("meitu_data", "pdmvl_" + musicVideoBean.getId(), locked);
        } else {
            // For any other language result the flag is ignored and false is returned.
            return false;
        }
    }
}
