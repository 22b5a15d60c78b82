/*
 * Persists Weibo login and profile data in one SecurePreferences file, "com_weibo_sdk_android",
 * opened in MODE_APPEND on every call. saveToken and loadToken round-trip the OAuth2 token fields
 * plus the uid. saveUserInfo stores raw user JSON with a timestamp, which shouldUpdateUserInfo
 * compares against a refresh interval. parseUserInfo turns that JSON into a WeiboUser. clearToken
 * wipes the whole file, so token, uid, profile, user name and timestamp all go together.
 */
package com.renvozo.libmtsns.SinaWeibo.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.model.WeiboUser;
import com.renvozo.libmtsns.framwork.util.SecurePreferences;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

public class WeiboPrefs {
    /**
     * 获取用户信息的时间间隔
     */
    public static boolean shouldUpdateUserInfo(Context context, long intervalSecond) {
        SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android",
                Context.MODE_APPEND);
        // A missing timestamp reads as 0, so a user never saved counts as stale for any interval
        // shorter than the current epoch time.
        long lastUpdateTime = pref.getLong("USERINFO_UPDATE_TIME", 0);
        long currMill = System.currentTimeMillis();
        // A timestamp in the future, for example after the device clock moved back, is reset to
        // now, and a refresh is forced.
        if (currMill - lastUpdateTime < 0) {
            pref.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
            return true;
        }

        // Elapsed milliseconds are compared with the interval in seconds times 1000. For example,
        // last 1,000,000 ms, now 4,700,000 ms and interval 3600 give 3,700,000 > 3,600,000, so the
        // result is true; an exact tie returns false.
        if (currMill - lastUpdateTime > intervalSecond * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * 保存用户信息
     */
    public static boolean saveUserInfo(Context context, String userInfo) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android",
                Context.MODE_APPEND).edit();

        editor.putString("user_info", userInfo);
        // Saving the time together with the JSON restarts the shouldUpdateUserInfo interval; the
        // return value is commit's success flag.
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
        return editor.commit();
    }

    /**
     * 读取用户基本信息
     */
    public static WeiboUser loadUserInfo(Context context) {
        SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android", Context.MODE_APPEND);
        String userInfoStr = pref.getString("user_info", null);
        // Returns null when no info is stored or when it fails to parse.
        return parseUserInfo(userInfoStr);
    }

    /**
     * 读取token
     */
    public static String readToken(Context context) {
        SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android", Context.MODE_APPEND);
        // The log shows only whether a token exists, not its value; an absent token comes back as
        // an empty string.
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(pref.getString("access_token", "")) ? "empty" : "present"));
        return pref.getString("access_token", "");
    }

    /**
     * 读取uid
     */
    public static String readUid(Context context) {
        SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android", Context.MODE_APPEND);
        // An absent uid comes back as an empty string.
        return pref.getString("uid", "");
    }



    /**
     * 保存 Token 对象到 SharedPreferences。
     */
    public static void saveToken(Context context, Oauth2AccessToken token, String uid) {
        // A null context or token leaves storage unchanged.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android",
                Context.MODE_APPEND).edit();

        // The uid is stored exactly as passed, next to the token, the refresh token and the expiry
        // time taken from the Oauth2AccessToken.
        editor.putString("uid", uid);
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     */
    public static Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }

        // Returns a token object for any non-null context, with empty strings and 0 for fields
        // never saved, so callers must test validity with isSessionValid.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android",
                Context.MODE_APPEND);
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void saveUserName(Context context, String userName) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android",
                Context.MODE_APPEND).edit();
        // Stored under its own key in the same file, so clearToken removes it too.
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * 清空所有保存的数据，包括 Token。
     */
    public static void clearToken(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android",
                    Context.MODE_APPEND).edit();
            // clear() removes every key in the file, including user_info, userName and the update
            // time, not just the token.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 判断 Token 是否已经存在
     */
    public static boolean isLoggedIn(Context context) {
        if (context == null) {
            return false;
        }
        // loadToken never returns null for a non-null context, so the result depends only on
        // isSessionValid of the rebuilt token.
        return loadToken(context).isSessionValid();
    }

    public static WeiboUser parseUserInfo(String userInfoStr) {
        // Null or empty input skips parsing and returns null.
        if (!TextUtils.isEmpty(userInfoStr)) {
            WeiboUser userInfo = new WeiboUser();
            try {
                JSONObject jsonObject = new JSONObject(userInfoStr);
                userInfo.screenName = jsonObject.optString("screen_name");
                // Gender "m" maps to "1"; any other value, including a missing field, maps to "2".
                userInfo.gender = jsonObject.optString("gender").equals("m") ? "1" : "2";
                userInfo.profileImageUrl = jsonObject.optString("profile_image_url");
                userInfo.profileUrl = jsonObject.optString("profile_url");
                userInfo.rawJson = userInfoStr;
                // optInt yields -1 when the field is missing or not a number, and -1 becomes an
                // empty string; a province of 11 becomes "11".
                int province = jsonObject.optInt("province", -1);
                userInfo.province = province == -1 ? "" : "" + province;

                int city = jsonObject.optInt("city", -1);
                userInfo.city = city == -1 ? "" : "" + city;
                SNSLog.debug("weibo province:" + userInfo.province + " city:" + userInfo.city);
                return userInfo;
            } catch (Exception e) {
                SNSLog.error(e.toString());
            }
        }

        return null;
    }
}
