/*
 * Keeps push state in preferences: the time a notification last played a sound, the current and
 * previous device tokens, and the version info and time of the last successful token registration.
 * shouldPlayRingtone both reads and updates the sound time, so each call that returns true starts
 * a new quiet hour. needPushToken measures from the time saved by saveTokenLastAddTime to limit
 * how often registration repeats.
 */
package com.renvozo.meiyancamera.getuipush;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.Calendar;
import java.util.Date;

public class PushPrefs {
    /**
     * Sound is allowed only from 09:00 through 23:59 local time and at most once an hour. A sound
     * at 10:00 blocks further sounds up to and including 11:00:00. A call at 10:30 returns false
     * and leaves the stored time unchanged. A stored time in the future gives a negative gap,
     * which does not block the sound.
     */
    public static boolean shouldPlayRingtone(Context context) {
        long curr = System.currentTimeMillis();
        boolean notifySound = true;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= 9 && hour <= 23) {
            long gap = curr - getRingtonePushTime(context);
            // at most one ringtone per hour
            if (gap >= 0 && gap <= 60 * 60 * 1000) {
                notifySound = false;
            }
        } else {
            notifySound = false;
        }
        if (notifySound) {
            setRingtonePushTime(context, curr);
        }
        return notifySound;
    }

    public static long getRingtonePushTime(Context context) {
        // Returns 0 when no sound was recorded, so the first call in allowed hours plays.
        SharedPreferences prefs = context.getSharedPreferences("PushInfoKeeper", Context.MODE_APPEND);
        return prefs.getLong(RINGTONE_PUSH_TIME, 0);
    }

    public static void setRingtonePushTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences("PushInfoKeeper", Context.MODE_APPEND).edit();
        edit.putLong(RINGTONE_PUSH_TIME, time);
        edit.commit();
    }

    private static final String RINGTONE_PUSH_TIME = "PREFERENCES_KEY_RINGTONE_PUSH_TIME";

    private static final String DEVICE_TOKEN = "PREFERENCES_KEY_DEVICE_TOKEN";
    private static final String KEY_OLD_TOKEN = "KEY_OLD_TOKEN";


    public static void saveDeviceToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences("GeTui", Context.MODE_APPEND);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(DEVICE_TOKEN, token);
        edit.commit();
    }

    public static String getDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GeTui", Context.MODE_APPEND);
        return prefs.getString(DEVICE_TOKEN, null);
    }

    public static String getAddTokenInfo() {
        return PreferenceUtils.getString("GeTui", "KEY_ADD_TOKEN_INFO", "");
    }

    public static void setAddTokenInfo(String tokenInfo) {
        PreferenceUtils.putString("GeTui", "KEY_ADD_TOKEN_INFO", tokenInfo);
    }

    public static long getTokenLastAddTime() {
        return PreferenceUtils.getLong("GeTui", "KEY_TOKEN_LAST_ADD_TIME", 0L);
    }

    public static void saveTokenLastAddTime() {
        PreferenceUtils.putLong("GeTui", "KEY_TOKEN_LAST_ADD_TIME", new Date().getTime());
    }

    public static void saveOldToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences("GeTui", Context.MODE_APPEND);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_OLD_TOKEN, token);
        edit.commit();
    }

    public static String getOldToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GeTui", Context.MODE_APPEND);
        return prefs.getString(KEY_OLD_TOKEN, null);
    }

    /**
     * True when at least 360 minutes have passed since the last successful add, or the configured
     * interval in test builds. With no recorded add the stored time is 0, so the difference is
     * huge and the result is true.
     */
    public static boolean needPushToken() {
        int time_distance = 6 * 60;
        if (ApplicationConfigure.isForTest) {
            time_distance = ApplicationConfigure.getPushTimeDistance();
        }
        // Milliseconds become whole minutes, truncated; even measured from time 0 the minute count
        // fits in an int.
        int mins = (int) ((new Date().getTime() - getTokenLastAddTime()) / 1000 / 60);
        Debug.d("Getui", "needPush:mins=" + mins + " time_distance=" + time_distance);
        return mins >= time_distance;
    }
}
