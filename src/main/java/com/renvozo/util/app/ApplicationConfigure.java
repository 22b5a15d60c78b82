/*
 * Holds app-wide configuration as static fields: channel id, recommend group id, push interval and
 * switches for ads, update checks, recommendations and notifications. Values start at the declared
 * defaults and are overwritten by parsing the bundled channel/appconfig.xml asset. They are then
 * overwritten again, if present, by a test file on external storage, so the later file wins for
 * each key. Loading runs in logConfiguration, which the package-private constructor calls when
 * getInstance first touches InstanceHolder; until then the static getters return the defaults.
 * Most feature getters also turn features off on the google channel unless the audit switch in
 * SettingPreferences is on, while instance methods handle the stored UI language and the package
 * version.
 */
package com.renvozo.util.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.MyxjApplication;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ApplicationConfigure {
    /**
     * Set to true only by loadTestConfig when the external test file exists, and never reset to
     * false in this class.
     */
    public static boolean isForTest = false;
    /**
     * Replaced only when the push_time_distance text parses as an int; a bad value keeps whatever
     * was set before.
     */
    public static int mPushTimeDistance = 1;
    public static String mChannelId = "sutep";
    public static String mRecommendGroupId = "S49857";
    public static boolean mIsNeedAppRecommend = true;
    public static boolean mIsNeedCheckUpdate = true;
    public static boolean mIsNeedHomepageAd = true;
    public static boolean mIsNeedCheckNotification = true;
    public static boolean mIsNeedHomepageAdSecondChannel = true;
    public static boolean mIsNeedSaveShareAd = true;
    public static boolean mIsNeedStartupAd = true;
    public static boolean mIsNeedUpdateWith360 = true;
    public static boolean mIsNeedKdgwRecommend = true;
    public static boolean mIsNeedDeleteThird = false;
    public static boolean mIsShowAnalyticsTips = false;
    public static boolean mIsBeta = false;

    /**
     * No config key touches this value; getApiBaseUrl returns it as declared.
     */
    private static String API_BASE_URL = "https://id.api.example/v2";

    /**
     * Zero here, and a null or empty mVersionName, mean not yet loaded; getVersionCode and
     * getVersionName load lazily on that basis.
     */
    private int mVersionCode = 0;
    private String mVersionName = null;

    private boolean mInitFlag = true;
    private static int mObjectCount = 0;

    /**
     * Runs the full load of both config files, so the first getInstance call does file I/O and
     * overwrites the static values.
     */
    ApplicationConfigure() {
        logConfiguration();
    }

    /**
     * Walks every event of the document and acts only on start tags, dispatching on a key string
     * to the matching static field; keys it does not know are ignored.
     */
    public static void parseConfig(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Elements without attributes carry no key and are skipped; the key is the
                        // value of the first attribute, whatever that attribute is called.
                        if (parser.getAttributeCount() <= 0) {
                            break;
                        }

                        String name = parser.getAttributeValue(0);
                        if ("is_beta".equals(name)) {
                            String value = parser.nextText();
                            try {
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case, so any other text, including empty, sets the flag to false
                                // rather than keeping the default.
                                mIsBeta = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_beta: " + value);
                            }
                        } else if ("channel_id".equals(name)) {
                            mChannelId = parser.nextText();
                        } else if ("app_recommend_gourp_id".equals(name)) {
                            mRecommendGroupId = parser.nextText();
                        } else if ("is_needed_app_recommend".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedAppRecommend = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_app_recommend: " + value);
                            }
                        } else if ("is_needed_check_update".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedCheckUpdate = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_check_update: " + value);
                            }
                        } else if ("is_needed_homepage_ad".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedHomepageAd = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_homepage_ad: " + value);
                            }
                        } else if ("is_needed_check_notification".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedCheckNotification = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_check_notification: " + value);
                            }
                        } else if ("is_needed_homepage_ad_second_channel".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedHomepageAdSecondChannel = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_homepage_ad_second_channel: " + value);
                            }
                        } else if ("is_needed_saveshare_ad".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedSaveShareAd = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_saveshare_ad: " + value);
                            }
                        } else if ("is_needed_startup_ad".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedStartupAd = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_needed_startup_ad: " + value);
                            }
                        } else if ("is_need_update_with_360".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedUpdateWith360 = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_need_update_with_360: " + value);
                            }
                        } else if ("is_need_kdgw_recommend".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedKdgwRecommend = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_need_kdgw_recommend: " + value);
                            }
                        } else if ("push_time_distance".equals(name)) {
                            String value = parser.nextText();
                            try {
                                // Integer.parseInt throws on text such as "abc", which is caught
                                // so the earlier value stays; text "3" sets the interval to 3.
                                mPushTimeDistance = Integer.parseInt(value);
                            } catch (Exception e) {
                                Debug.d("push_time_distance: " + value);
                            }
                        } else if ("is_need_delete_third".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsNeedDeleteThird = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_need_delete_third: " + value);
                            }
                        } else if ("is_need_show_analytics_tip".equals(name)) {
                            String value = parser.nextText();
                            try {
                                mIsShowAnalyticsTips = Boolean.parseBoolean(value);
                            } catch (Exception e) {
                                Debug.d("is_need_show_analytics_tip: " + value);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on the end tag, so this step moves past it to the
                // next element.
                eventType = parser.next();
            }
        } catch (final Exception e) {
            Debug.d("ApplicationConfigure", e.getMessage());
            e.printStackTrace();
        }
    }

    public static int getPushTimeDistance() {
        return mPushTimeDistance;
    }

    /**
     * Reads the stored language code from a private preferences file, where 0 means no choice has
     * been saved.
     */
    public int getAppLanguage(Context context, boolean returnDefaultWhileZero) {
        SharedPreferences sp = context.getSharedPreferences("com.mt.mtxx.mtxx_preferences", Context.MODE_PRIVATE);
        int res = sp.getInt("app_language", 0);
        // With the flag set, an unset value is replaced by the system language; with it clear the
        // raw 0 is returned.
        if (returnDefaultWhileZero && res == 0) {
            res = LanguageUtil.getSystemLanguage();
        }
        return res;
    }

    public void loadVersionInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // On NameNotFoundException both version fields keep their previous values, so the lazy
            // getters try again on the next call.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            mVersionCode = pi.versionCode;
            mVersionName = new String(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setAppLanguage(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("com.mt.mtxx.mtxx_preferences", Context.MODE_PRIVATE);
        // commit writes synchronously, so the choice is on disk before the language is applied to
        // the context.
        sp.edit().putInt("app_language", type).commit();

        applyLanguage(context, type);
    }

    /**
     * Reads the raw stored value: 1, 2 and 3 map to the three named languages, and 0 or any other
     * number gives the follow-system label.
     */
    public String getLanguageName(Context context) {
        int id = R.string.beautify__setting_language_follow_system;
        int type = getAppLanguage(context, false);
        switch (type) {
            case 1:
                id = R.string.language__simplified_chinese;
                break;

            case 2:
                id = R.string.language__traditional_chinese;
                break;

            case 3:
                id = R.string.language__english;
                break;

            default:
                break;
        }
        return context.getString(id);
    }

    /**
     * Re-applies the stored language at startup or after a context change; with nothing stored it
     * passes 0 to applyLanguage.
     */
    public void applySavedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.mt.mtxx.mtxx_preferences", Context.MODE_PRIVATE);
        int type = sp.getInt("app_language", 0);
        applyLanguage(context, type);
    }

    public int getVersionCode() {
        // A failed load leaves the code at 0, so every call repeats the package lookup until one
        // succeeds.
        if (mVersionCode == 0) {
            loadVersionInfo(MyxjApplication.getAppContext());
        }
        return mVersionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(mVersionName)) {
            loadVersionInfo(MyxjApplication.getAppContext());
        }
        return mVersionName;
    }

    public static boolean isForTest(Resources resources) {
        return isForTest;
    }

    public static void applyLanguage(Context ctx, int language) {
        LanguageUtil.setLanguage(ctx, language);
    }

    /**
     * The configured flag counts only off the google channel or when the audit switch is on;
     * otherwise the result is false.
     */
    public static boolean isNeedAppRecommend(Resources resources) {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedAppRecommend;
        }
    }

    /**
     * Asset first, test file second, so a key set in both ends with the test value; the log line
     * then shows the merged result.
     */
    public static void logConfiguration() {
        loadAssetConfig();
        loadTestConfig();

        Debug.d("ApplicationConfigure", ">>>>" + "pushTimeDistance=" + mPushTimeDistance + "   isForTest=" + isForTest + "    channelId=" + mChannelId + "  recommendGroupId=" + mRecommendGroupId
                + "  isNeedCheckUpdate=" + mIsNeedCheckUpdate + "    isNeedHomepageAd=" + mIsNeedHomepageAd + "  isNeedCheckNotification=" + mIsNeedCheckNotification + "   isNeedHomepageAdSecondChannel="
                + mIsNeedHomepageAdSecondChannel + "  isNeedSaveShareAd=" + mIsNeedSaveShareAd + "  isNeedStartupAd = " + mIsNeedStartupAd + "   isNeedUpdateWith360=" + mIsNeedUpdateWith360 + "   isNeedKdgwRecommend="
                + mIsNeedKdgwRecommend + "  isBeat = " + mIsBeta + " isNeedDeleteThird = " + mIsNeedDeleteThird + " mIsShowAnalyticsTips = " + mIsShowAnalyticsTips);
    }

    public static boolean isNeedHomepageAdSecondChannel(Resources resources) {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedHomepageAdSecondChannel;
        }
    }

    /**
     * The gate is inverted here: on the google channel with audit off the result is true instead
     * of false.
     */
    public static boolean isNeedDeleteThird() {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return true;
        } else {
            return mIsNeedDeleteThird;
        }
    }

    public static boolean isNeedStartupAd(Resources resources) {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedStartupAd;
        }
    }

    // On the Google channel most optional features stay off unless the audit switch is on.
    public static boolean isGoogleChannel() {
        // The match is exact and case-sensitive, so a channel id of "Google" does not count.
        return "google".equals(mChannelId);
    }

    public static boolean isNeedCheckUpdate(Resources resources) {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedCheckUpdate;
        }
    }

    public static boolean isNeedShowAnalyticsTips() {
        return mIsShowAnalyticsTips;
    }

    public static boolean isNeedHomepageAd(Resources resources) {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedHomepageAd;
        }
    }

    /**
     * Drops the first character when the id is longer than one character: the default "S49857"
     * becomes "49857", while null or a one-character id is returned unchanged.
     */
    public static String getRecommendGroupId(Resources resources) {
        String recommendGroupId = mRecommendGroupId;
        if (recommendGroupId != null && recommendGroupId.length() > 1) {
            recommendGroupId = recommendGroupId.substring(1);
        }
        return recommendGroupId;
    }

    public static boolean isNeedSaveShareAd() {
        if (isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff()) {
            return false;
        } else {
            return mIsNeedSaveShareAd;
        }
    }

    // On the Google channel ads may not open a browser to download an APK unless the audit switch is on.
    public static boolean isBrowserDisabled() {
        return isGoogleChannel() && !SettingPreferences.getInstance().isAuditOnOff();
    }

    /**
     * Unlike isNeedCheckUpdate, this flag is returned without the channel and audit gate.
     */
    public static boolean isNeedUpdateWith360() {
        return mIsNeedUpdateWith360;
    }

    public static boolean isBeta() {
        return mIsBeta;
    }

    public static String getChannelId() {
        return mChannelId;
    }

    /**
     * InstanceHolder creates the single instance when its class is first initialized, and that
     * construction triggers the config load.
     */
    public static ApplicationConfigure getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A missing asset or a read error is logged and leaves the current values as they were.
     */
    public static void loadAssetConfig() {
        InputStream input = null;
        BufferedInputStream bis = null;
        try {
            input = BaseApplication.getApplication().getAssets().open("channel/appconfig.xml");
            bis = new BufferedInputStream(input, 80960);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bis, "UTF-8");
            parseConfig(parser);
        } catch (Exception e) {
            Debug.d("ApplicationConfigure", e.getMessage());
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, each in its own try, so a failure closing one
            // does not stop the other.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Debug.d("ApplicationConfigure", e.getMessage());
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Debug.d("ApplicationConfigure", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    // A config file on external storage overrides the bundled values and marks the build as a test build.
    public static void loadTestConfig() {
        FileInputStream input = null;
        BufferedInputStream bis = null;
        // The file is looked for at the root of primary external storage.
        String fpath = Environment.getExternalStorageDirectory() + "/ConfigForTest_MYXJ.xml";
        File f = new File(fpath);
        if (f.exists()) {
            // Test mode is set as soon as the file exists, even if reading or parsing it fails
            // afterwards.
            isForTest = true;
            try {
                input = new FileInputStream(f);
                bis = new BufferedInputStream(input, 80960);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");
                parseConfig(parser);
            } catch (Exception e) {
                Debug.d("ApplicationConfigure", e.getMessage());
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        Debug.d("ApplicationConfigure", e.getMessage());
                        e.printStackTrace();
                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        Debug.d("ApplicationConfigure", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String getApiBaseUrl() {
        return API_BASE_URL;
    }
}
