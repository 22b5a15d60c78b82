/*
 * Stores Facebook session data in one SecurePreferences file named "com_facebook_sdk_android": the
 * access token, a user name, the raw user-info JSON and the time that JSON was saved. saveUserInfo
 * writes the JSON and stamps USERINFO_UPDATE_TIME in the same edit. shouldUpdateUserInfo compares
 * the current time against that stamp. getUserInfo reads the JSON back and turns it into a
 * FacebookUser through parseUserInfo. clearPrefs removes every key in the file, including the ones
 * written by the other methods.
 */
package com.renvozo.libmtsns.Facebook.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Facebook.model.FacebookUser;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SecurePreferences;

import org.json.JSONObject;

public class FacebookCache {

    /**
     * Returns null for null or empty input. Also returns null when the JSON is malformed or lacks
     * "id" or "name", or lacks the nested "id" or "name" when "location" is present, because the
     * catch drops the partly filled object.
     */
    public static FacebookUser parseUserInfo(String json) {
        FacebookUser fbUser = null;
        if (!TextUtils.isEmpty(json)) {
            fbUser = new FacebookUser();
            try {
                JSONObject jsonObject = new JSONObject(json);
                fbUser.id = jsonObject.getString("id");
                fbUser.name = jsonObject.getString("name");

                String gender = jsonObject.optString("gender", null);
                if (!TextUtils.isEmpty(gender)) {
                    // Any non-empty gender other than exactly "male" maps to "2", so "Male" or
                    // "female" both give "2".
                    fbUser.gender = gender.equals("male") ? "1" : "2";
                } else {
                    // A missing or empty gender defaults to "1", the same code as "male".
                    fbUser.gender = "1";
                }

                fbUser.link = jsonObject.optString("link");

                // For a nested object, optString returns its JSON text, which is parsed again on
                // the next lines.
                String location = jsonObject.optString("location", null);
                if (!TextUtils.isEmpty(location)) {
                    JSONObject locationObject = new JSONObject(location);
                    fbUser.locationId = locationObject.getString("id");

                    String locationName = locationObject.getString("name");
                    if (!TextUtils.isEmpty(locationName)) {
                        // Splits on comma plus space only. "Paris, France" gives city "Paris" and
                        // region "France". "Tokyo" gives only a city. "A,B" stays a single city.
                        // Pieces after the second are dropped.
                        String[] region = locationName.split(", ");
                        if (region != null && region.length > 0) {
                            fbUser.city = region[0];
                            if (region.length > 1)
                                fbUser.region = region[1];
                        }
                    }
                }
            } catch (Exception e) {
                SNSLog.error(e.toString());
                fbUser = null;
            }

        }
        return fbUser;
    }

    public static void clearPrefs(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
            editor.clear();
            editor.commit();
        }
    }

    public static void saveAccessToken(Context context, String accessToken) {
        if (context == null || accessToken == null)
            return;
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("access_token", accessToken);
        editor.commit();
    }

    /**
     * @Title: shouldUpdateUserInfo
     * @Description: 判断是否需要更新UserInfo
     * @param duration
     * @return boolean true 需要 false 不需要
     */
    public static boolean shouldUpdateUserInfo(Context context, long duration) {
        boolean result = true;
        SharedPreferences sp = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND);
        long lastTime = sp.getLong("USERINFO_UPDATE_TIME", 0);
        long tmpTime = System.currentTimeMillis();

        // A stored time later than now, such as after a clock change, is reset to now while the
        // result stays true.
        if (tmpTime - lastTime < 0) {
            sp.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else if (tmpTime - lastTime <= duration * 1000) {// 未到指定刷新时间
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND);
        // Returns "" when no name has been saved.
        return sp.getString("userName", "");
    }

    public static void saveUserName(Context context, String userName) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public static FacebookUser getUserInfo(Context context) {
        SharedPreferences sp = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND);
        String json = sp.getString("USERINFO", null);
        return parseUserInfo(json);
    }

    public static boolean saveUserInfo(Context context, String info) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("USERINFO", info);
        // Stamping the time in the same edit is what lets shouldUpdateUserInfo measure freshness
        // from this save.
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
        return editor.commit();
    }

}
