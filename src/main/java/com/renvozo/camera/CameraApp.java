/*
 * Holds one Application in a static field; getApplication returns null until setApplication runs,
 * and CameraFragmentBase.onCreate needs it set.
 */
package com.renvozo.camera;

import android.app.Application;

/**
 * 缓存 Application 对象
 */
public class CameraApp {
    private static Application application = null;
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        CameraApp.application = application;
    }
}
