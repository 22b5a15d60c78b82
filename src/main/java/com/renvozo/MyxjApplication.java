/*
 * Prepares process-wide services when the app starts: it loads version info, the music database,
 * the saved language, display metrics and the camera hook, then local MV and default music
 * materials, then analytics channels, native code and face detection. The saved language is
 * applied again on each configuration change.
 */
package com.renvozo;

import android.content.res.Configuration;

import com.thirdparty.stats.StatsBootstrap;
import com.renvozo.camera.CameraApp;
import com.renvozo.core.JNIConfig;
import com.renvozo.facedetect.FaceDetector;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.adapter.MusicPlistLoader;
import com.renvozo.myxj.media.editor.adapter.MvMaterialLoader;
import com.renvozo.myxj.util.DisplayUtil;
import com.renvozo.util.app.ApplicationConfigure;
import com.umeng.analytics.AnalyticsConfig;

public class MyxjApplication extends BaseApplication {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after the superclass has handled the new configuration, so the saved language is
        // set again on the base context.
        ApplicationConfigure.getInstance().applySavedLanguage(getBaseContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationConfigure.getInstance().loadVersionInfo(this);
        MusicDbManager.init(getApplicationContext());
        ApplicationConfigure.getInstance().applySavedLanguage(getBaseContext());
        DisplayUtil.refresh(this);
        CameraApp.setApplication(this);

        MvMaterialLoader.loadLocalMvBeans();
        MusicPlistLoader.loadDefaultMusic();

        // 设置友盟的渠道
        AnalyticsConfig.setChannel(ApplicationConfigure.getChannelId());
        // Analytics tips show only when the build is for test and tips are enabled; Umeng and the
        // in-house agent get the same channel id.
        AnalyticsAgent.init(this, ApplicationConfigure.isForTest && ApplicationConfigure.isNeedShowAnalyticsTips(), true);
        AnalyticsAgent.setChannel(ApplicationConfigure.getChannelId());

        // Native setup receives the video cache directory.
        JNIConfig.instance().ndkInit(this, CachePaths.getVideoCacheDir());
        FaceDetector.getInstance().init(this);
        StatsBootstrap.init(this);
    }

}
