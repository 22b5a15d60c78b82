/*
 * Process-wide singleton: the keys are held in memory behind synchronized accessors, while the
 * activated flag and last upload time are stored in a private preference file reached through the
 * application context.
 */
package com.renvozo.library.analytics.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Settings of the analytics upload: the app's key, secret and public key given by init(), the
 * upload address, and the upload state kept in the preferences.
 */
public class AnalyticsConfig2 {
    private static final String UPLOAD_URL = "http://api.data.renvozo.com/analytics/upload";
    private static final String PREFS_NAME = "analytics_config";
    private static final String KEY_ACTIVATED = "activated";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";

    private static AnalyticsConfig2 instance;

    /**
     * Unset until init runs: null strings and secretVersion 0; nothing here persists them, so each
     * process must call init again.
     */
    private String appKey;
    private String appSecret;
    private int secretVersion;
    private String publicKey;

    private AnalyticsConfig2() {
    }

    public static synchronized AnalyticsConfig2 getInstance() {
        if (instance == null) {
            instance = new AnalyticsConfig2();
        }
        return instance;
    }

    /**
     * Sets the keys the app was given for the analytics service.
     */
    public synchronized void init(String appKey, String appSecret, int secretVersion, String publicKey) {
        // Assigned under the instance lock, so each getter returns the values of a finished init
        // call.
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.secretVersion = secretVersion;
        this.publicKey = publicKey;
    }

    public Context getContext() {
        // Comes from BaseApplication rather than a caller, so preference access depends on that
        // application having been set up.
        return BaseApplication.getApplication();
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getAppSecret() {
        return appSecret;
    }

    public synchronized int getSecretVersion() {
        return secretVersion;
    }

    public synchronized String getPublicKey() {
        return publicKey;
    }

    public String getUploadUrl() {
        return UPLOAD_URL;
    }

    public boolean isActivated() {
        return getPrefs().getBoolean(KEY_ACTIVATED, false);
    }

    public void setActivated(boolean activated) {
        // apply writes to disk in the background; an immediate isActivated already returns the new
        // value.
        getPrefs().edit().putBoolean(KEY_ACTIVATED, activated).apply();
    }

    public void setLastUploadTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_UPLOAD_TIME, time).apply();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
