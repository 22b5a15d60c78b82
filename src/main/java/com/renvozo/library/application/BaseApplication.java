/*
 * Application subclass that stores itself in a static field in onCreate, so code without a Context
 * can reach the application object.
 */
package com.renvozo.library.application;

import android.app.Application;

/**
 * 基类Application，提供返回Application的方法，如果其他Lib或工程需要使用Application context ，请使用该类；
 */
public class BaseApplication extends Application {


    /**
     * Stays null until onCreate runs, so earlier callers receive null.
     */
    private static Application application = null;

    public static Application getApplication() {
        return application;
    }

    /**
     * 获得系统的Application
     */
    public static Application getAppContext() {
        return getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set after super.onCreate, and overwritten if another instance is created.
        application = this;
    }
}
