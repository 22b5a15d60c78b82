/*
 * Persists Tencent login state and cached profile data in one preference file opened through
 * SecurePreferences, and turns the cached JSON back into model objects. Every method reopens that
 * same file, so the token, the user, weibo and album JSON, their refresh stamps and the VIP flags
 * share one store, and clearAll or saveToken with clearPre wipes all of them together. Each JSON
 * save writes the current time in the same commit, and the matching staleness check compares
 * against that stamp. The read methods pass the stored string through the parse methods, which
 * return null instead of throwing when the JSON is absent or incomplete.
 */
package com.renvozo.libmtsns.Tencent.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Tencent.model.AlbumInfo;
import com.renvozo.libmtsns.Tencent.model.QqUserInfo;
import com.renvozo.libmtsns.Tencent.model.WeiboUserInfo;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SecurePreferences;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储库
 *
 */
public class TencentStore {

    /** 清空sdk存储的数据 */
    public static void clearAll(Context context) {
        // Removes every key in the shared file, including token, cached JSON, refresh stamps and
        // VIP flags. The commit result is ignored, so a failed write goes unreported.
        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Writes token, openId and expiry in one commit and returns whether it succeeded. With
     * clearPre the whole file is emptied first in a separate commit, so cached profiles and stamps
     * are lost too, and a failure of the second commit leaves the store empty.
     */
    public static boolean saveToken(Context context, String token, long expiresTime,
                                    String openid, boolean clearPre) {
        // The token itself is not printed; a non-empty token appears only as a mask.
        SNSLog.info("TOKEN" + (TextUtils.isEmpty(token) ? "" : "******"));
        SNSLog.info("EXPIRESTIME" + expiresTime);
        SNSLog.info("OPENID" + openid);
        if (clearPre) {
            clearAll(context);
        }

        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        SNSLog.debug("keepAccessToken: pref:" + (TextUtils.isEmpty(token) ? "" : "******"));
        editor.putString("TOKEN", token);
        editor.putString("OPENID", openid);
        editor.putLong("EXPIRESTIME", expiresTime);
        return editor.commit();
    }

    /**
     * Returns true at once when the SDK session is already valid, without touching storage.
     * Otherwise it loads the saved token, openId and expiry into the SDK and reports the SDK's own
     * validity check afterwards.
     */
    public static boolean restoreSession(Context context, Tencent tencent) {
        if (!tencent.isSessionValid()) {
            String token = TencentStore.readToken(context);
            String openId = TencentStore.readOpenId(context);
            // Expiry is handed over as the decimal string of the stored long, e.g. a stored 7200
            // becomes "7200". With nothing stored, the three readers yield an empty token, an
            // empty openId and "0".
            String expiresTime = TencentStore.readExpiresTime(context);

            tencent.setAccessToken(token, expiresTime);
            tencent.setOpenId(openId);
            SNSLog.info("tencent.isSessionValid():" + tencent.isSessionValid());
            return tencent.isSessionValid();
        }
        return true;
    }

    /**
     * Stores the name in its own commit with no refresh stamp and ignores the commit result.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * Falls back to an empty string when no token has been saved, and logs only a mask of the
     * value.
     */
    public static String readToken(Context context) {
        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        String token = pref.getString("TOKEN", "");
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(token) ? "" : "******"));
        return token;
    }

    public static String readOpenId(Context context) {
        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        return pref.getString("OPENID", "");
    }

    /**
     * Reads the stored long and converts it to a string, so a missing entry comes back as "0".
     */
    public static String readExpiresTime(Context context) {
        SharedPreferences pref = SecurePreferences
                .open(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        return pref.getLong("EXPIRESTIME", 0L) + "";
    }

    /*
     * 保存登录成功以后的用户信息
     */
    public static boolean saveUserInfo(Context c, String userInfo) {
        // The JSON string and the refresh time go out in one commit, so isUserInfoStale measures
        // from the moment this cache was last replaced. The string is stored unchecked and is only
        // parsed on read.
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("USERINFO", userInfo);
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()); //记录最近一次信息刷新时间
        return editor.commit();
    }

    /**
     * Compares wall-clock milliseconds against hotIntervalSec seconds. With no stamp saved, the
     * default 0 makes the elapsed time as large as the current clock value, so the cache reads as
     * stale.
     */
    public static boolean isUserInfoStale(Context c, long hotIntervalSec) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);

        long lastUpdateTime = pref.getLong("USERINFO_UPDATE_TIME", 0L); //最后一次更新用户信息的时间
        long now = System.currentTimeMillis();
        // A stamp later than now means the clock moved back, so the stamp is reset to now and the
        // cache reported stale. A call made within the interval after that then reports fresh.
        if(now - lastUpdateTime < 0){
            pref.edit().putLong("USERINFO_UPDATE_TIME",
                    System.currentTimeMillis()).commit();
            return true;
        }
        // With hotIntervalSec 10, 8000 ms elapsed is within 10000 and reports fresh, 12000 ms
        // reports stale, and exactly 10000 still counts as fresh.
        if (now - lastUpdateTime <= hotIntervalSec * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when nothing is cached or the cached JSON lacks any required field.
     */
    public static QqUserInfo readUserInfo(Context c) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        return parseUserInfo(pref.getString("USERINFO", null));
    }

    /**
     * Applies the same rule as isUserInfoStale, measured against the weibo user stamp written by
     * saveWeiboUserInfo and by the clock-reset branch below.
     */
    public static boolean isWeiboUserInfoStale(Context c, long hotIntervalSec) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);

        long lastUpdateTime = pref.getLong("WB_USERINFO_UPDATE_TIME", 0L); //最后一次更新用户信息的时间
        long now = System.currentTimeMillis();
        if(now - lastUpdateTime < 0){
            pref.edit().putLong("WB_USERINFO_UPDATE_TIME",
                    System.currentTimeMillis()).commit();
            return true;
        }

        if (now - lastUpdateTime <= hotIntervalSec * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Stores the weibo profile JSON with its refresh stamp in one commit and returns whether the
     * commit succeeded.
     */
    public static boolean saveWeiboUserInfo(Context c, String userInfo) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("WB_USERINFO", userInfo);
        editor.putLong("WB_USERINFO_UPDATE_TIME", System.currentTimeMillis()); //记录最近一次信息刷新时间
        return editor.commit();
    }

    /**
     * Parses the cached weibo profile, returning null if it is absent or malformed.
     */
    public static WeiboUserInfo readWeiboUserInfo(Context c) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        return parseWeiboUserInfo(pref.getString("WB_USERINFO", null));
    }

    /**
     * Applies the same staleness rule to the album stamp. With an interval of 0, only a stamp from
     * the current millisecond counts as fresh.
     */
    public static boolean isAlbumInfoStale(Context c, long hotIntervalSec) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);

        long lastUpdateTime = pref.getLong("ALBUMINFO_UPDATE_TIME", 0L); //最后一次更新相册信息的时间
        long now = System.currentTimeMillis();
        if(now - lastUpdateTime < 0){
            pref.edit().putLong("ALBUMINFO_UPDATE_TIME",
                    System.currentTimeMillis()).commit();
            return true;
        }
        if (now - lastUpdateTime <= hotIntervalSec * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the whole album-list response as one string plus its refresh time, so readAlbumInfo
     * reparses it on every call.
     */
    public static boolean saveAlbumInfo(Context c, String albumInfo) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("ALBUMINFO", albumInfo);
        editor.putLong("ALBUMINFO_UPDATE_TIME", System.currentTimeMillis()); //记录最近一次信息刷新时间
        return editor.commit();
    }

    /**
     * Returns null for no cache or bad JSON, and an empty list when the cached response reports no
     * albums.
     */
    public static List<AlbumInfo> readAlbumInfo(Context c) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        return parseAlbumList(pref.getString("ALBUMINFO", null));
    }

    /**
     * Writes the three VIP values in one commit. Unlike the JSON caches, it records no refresh
     * time, and clearAll removes these keys as well.
     */
    public static boolean saveVipInfo(Context c, boolean isVip, int vipLevel,
                                      boolean isYearVip) {
        SharedPreferences pref = SecurePreferences
                .open(c, "com_tencent_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_QQ_VIP", isVip);
        editor.putInt("QQ_VIP_LEVEL", vipLevel);
        editor.putBoolean("ITEM_IS_QQ_YEAR_VIP", isYearVip);
        return editor.commit();
    }

    /**
     * Every listed key is required, because getString and getInt throw when one is missing or has
     * the wrong type. Any exception turns the whole result into null rather than a partly filled
     * object.
     */
    public static QqUserInfo parseUserInfo(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        QqUserInfo result = new QqUserInfo();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            result.nickname = jsonObj.getString("nickname");
            result.gender = jsonObj.getString("gender");
            result.figureurl = jsonObj.getString("figureurl");
            result.figureurl_1 = jsonObj.getString("figureurl_1");
            result.figureurl_2 = jsonObj.getString("figureurl_2");
            result.figureurl_qq_1 = jsonObj.getString("figureurl_qq_1");
            result.figureurl_qq_2 = jsonObj.getString("figureurl_qq_2");
            // The three yellow-VIP fields arrive as integers, and only the value 1 maps to true,
            // so 0, 2 or any other number yields false.
            result.isYellowVip = jsonObj.getInt("is_yellow_vip") == 1;
            result.yellowVipLevel = jsonObj.getInt("yellow_vip_level");
            result.isYellowYearVip = jsonObj.getInt("is_yellow_year_vip") == 1;
            // The untouched input string is kept alongside the parsed fields.
            result.rawJson = json;
        } catch (Exception e) {
            SNSLog.error(e.toString());
            result = null;
        }
        return result;
    }

    public static WeiboUserInfo parseWeiboUserInfo(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        WeiboUserInfo result = new WeiboUserInfo();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            // Every field is read from the nested data object, so a response without data, or with
            // the fields at top level, throws and yields null.
            JSONObject data = jsonObj.getJSONObject("data");
            result.birthDay = data.getInt("birth_day");
            result.birthMonth = data.getInt("birth_month");
            result.birthYear = data.getInt("birth_year");
            result.head = data.getString("head");
            result.introduction = data.getString("introduction");
            // isvip and sex stay as raw integers, unlike the boolean conversion in parseUserInfo.
            result.isVip = data.getInt("isvip");
            result.location = data.getString("location");
            result.name = data.getString("name");
            result.nick = data.getString("nick");
            result.sex = data.getInt("sex");
            result.rawJson = json;
        } catch (Exception e) {
            SNSLog.error(e.toString());
            result = null;
        }
        return result;
    }

    /**
     * Returns null for empty input or any parse failure. It returns an empty list when albumnum is
     * missing, zero or negative, since optInt gives 0 for a missing key. Otherwise it returns one
     * AlbumInfo per element of the album array.
     */
    public static List<AlbumInfo> parseAlbumList(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        List<AlbumInfo> resultList = new ArrayList<AlbumInfo>();
        int count = 0;
        try {
            JSONObject resultJson = new JSONObject(json);
            count = resultJson.optInt("albumnum");
            if (count <= 0)
                return resultList;
            resultJson = new JSONObject(json);
            // The array length, not albumnum, decides how many albums are read: albumnum 2 with
            // three array entries gives three albums.
            JSONArray jsonArr = resultJson.getJSONArray("album");
            for (int i = 0, len = jsonArr.length(); i < len; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                AlbumInfo result = new AlbumInfo();
                result.albumId = jsonObj.getString("albumid");
                result.classId = jsonObj.getInt("classid");
                result.coverUrl = jsonObj.getString("coverurl");
                result.createTime = jsonObj.getString("createtime");
                result.desc = jsonObj.getString("desc");
                result.name = jsonObj.getString("name");
                result.picNum = jsonObj.getInt("picnum");
                result.priv = jsonObj.getInt("priv");
                // Every album gets the full response string as rawJson, not its own array element.
                result.rawJson = json;
                resultList.add(result);
            }
        } catch (Exception e) {
            // One bad entry discards the albums already collected, since the whole list is
            // replaced by null.
            SNSLog.error(e.toString());
            resultList = null;
        }
        return resultList;
    }

}
