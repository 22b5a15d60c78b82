package com.renvozo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the native methods that JNIConfig.ndkInit calls (libandroid-image, libmttypes and
 * libeffect_core can't be had). The engine's integrity check refuses: this is not the signed engine.
 * Init succeeds when the app's assets can be read and the temp folder is there.
 */
@Implements(JNIConfig.class)
public class ShadowJNIConfig {

    @Implementation
    protected static boolean nCheckSecurity() {
        return false;
    }

    /** Whether the app is built debuggable. */
    @Implementation
    protected static boolean nCheckDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Implementation
    protected static boolean nInit(Context context, AssetManager assetManager, String apkPath, String tempDir) {
        if (assetManager == null || tempDir == null || !new File(tempDir).isDirectory()) {
            return false;
        }
        try {
            return assetManager.list("") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
