package com.renvozo.library.util.platform;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.renvozo.library.application.BaseApplication;

/**
 * 与资源访问有关的一些工具方法.
 */
public class ResourceUtil {


    /**
     * Return a {@link Resources} instance for your application's package.
     * @return a {@link Resources} instance for your application's package.
     */
    public static Resources getResources() {
        // These are the application object's resources, so they follow the application's
        // configuration rather than any activity's.
        return BaseApplication.getApplication().getResources();
    }

    public static AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Throws Resources.NotFoundException for an unknown id.
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

}
