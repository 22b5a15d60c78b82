/*
 * Caches one platform per platform class and one config per platform package in static maps that
 * live as long as the process. getPlatform creates a platform on first use and rebinds it to each
 * caller's activity, so all callers share it; getConfig finds a config class by naming convention;
 * onActivityResult forwards results to every cached platform with a live activity.
 */
package com.renvozo.libmtsns.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one instance of each platform class and its config.
 */
public class PlatformManager {
    private static final HashMap<Class<?>, BasePlatform> platforms = new HashMap<Class<?>, BasePlatform>();
    private static final HashMap<String, PlatformConfig> configs = new HashMap<String, PlatformConfig>();

    /**
     * Returns the platform of the given class, bound to activity; it is created on first use.
     */
    public static synchronized <T extends BasePlatform> T getPlatform(Activity activity, Class<T> platformClass) {
        BasePlatform platform = platforms.get(platformClass);
        if (platform == null) {
            try {
                // Each platform class needs a public constructor taking an Activity; any failure
                // there becomes an IllegalArgumentException and nothing is cached.
                platform = platformClass.getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + platformClass.getName(), e);
            }
            platforms.put(platformClass, platform);
            platform.setActivity(activity);
        } else if (platform.getActivity() != activity) {
            platform.setActivity(activity);
        }
        return platformClass.cast(platform);
    }

    /**
     * Returns the config of a platform class, shared by the platforms of one package. It is the
     * class Platform&lt;package name&gt;Config of the platform's package when there is one
     * (PlatformSinaWeiboConfig for the SinaWeibo platforms), else a plain PlatformConfig.
     */
    public static synchronized PlatformConfig getConfig(Context context, Class<?> platformClass) {
        String packageName = platformClass.getPackage().getName();
        // For a class in package a.b.Weixin this gives a.b.Weixin.PlatformWeixinConfig.
        String configName = packageName + ".Platform" + packageName.substring(packageName.lastIndexOf('.') + 1) + "Config";
        PlatformConfig config = configs.get(configName);
        if (config == null) {
            try {
                config = (PlatformConfig) Class.forName(configName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Any failure, including a missing class or no no-argument constructor, yields a
                // plain config, and that fallback is cached, so the lookup is not retried.
                config = new PlatformConfig();
            }
            configs.put(configName, config);
        }
        return config;
    }

    /**
     * Hands an activity result to every platform, so the one that started the activity can finish
     * its login or share.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<BasePlatform> list;
        synchronized (PlatformManager.class) {
            // Copies under the lock so platform callbacks run without holding it.
            list = new ArrayList<BasePlatform>(platforms.values());
        }
        for (BasePlatform platform : list) {
            if (platform.isActivityAlive()) {
                platform.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
