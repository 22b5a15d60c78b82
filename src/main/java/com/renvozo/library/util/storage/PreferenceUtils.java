/*
 * Stores typed key-value pairs in one private SharedPreferences file per table name, opened
 * through the application Context. Getters pass the caller's default straight through. Each setter
 * opens a new editor and finishes it with apply().
 */
package com.renvozo.library.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * 按表名存取的SharedPreferences：每个表是一个以表名命名的SharedPreferences文件
 */
public class PreferenceUtils {

    private static SharedPreferences getTable(String table) {
        // Within one process, getSharedPreferences returns the same instance for the same name, so
        // calling it on every access does not reread the file.
        return BaseApplication.getApplication().getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String table, String key, boolean defValue) {
        return getTable(table).getBoolean(key, defValue);
    }

    public static void putBoolean(String table, String key, boolean value) {
        // apply() writes to disk in the background and returns at once. A read made right after it
        // already sees the new value in memory.
        getTable(table).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String table, String key, int defValue) {
        return getTable(table).getInt(key, defValue);
    }

    public static void putInt(String table, String key, int value) {
        getTable(table).edit().putInt(key, value).apply();
    }

    public static long getLong(String table, String key, long defValue) {
        return getTable(table).getLong(key, defValue);
    }

    public static void putLong(String table, String key, long value) {
        getTable(table).edit().putLong(key, value).apply();
    }

    public static String getString(String table, String key, String defValue) {
        return getTable(table).getString(key, defValue);
    }

    public static void putString(String table, String key, String value) {
        getTable(table).edit().putString(key, value).apply();
    }

    /**
     * 清空整个表
     */
    public static void clear(String table) {
        getTable(table).edit().clear().apply();
    }
}
