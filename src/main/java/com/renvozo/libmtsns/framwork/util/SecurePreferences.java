/*
 * A single pass-through to Context.getSharedPreferences.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the preference files the platforms keep their sessions in. The values are stored as
 * plain preferences (WeiboPrefs.loadToken reads the same file through getSharedPreferences).
 */
public class SecurePreferences {
    public static SharedPreferences open(Context context, String name, int mode) {
        // Same name and mode as a direct call, so both return the same preference file.
        return context.getSharedPreferences(name, mode);
    }
}
