/*
 * Follows a fixed Weibo account for the logged-in user, at most once per app version. It needs a
 * Weibo login, a follow preference that defaults to true, no earlier follow for this version, and
 * a network connection. Preference keys are prefixed with the version code under the "sina" name,
 * so a new version starts unfollowed.
 */
package com.renvozo.meiyancamera.share.sharemenu;

import android.app.Activity;

import com.renvozo.libmtsns.SinaWeibo.FriendshipCreate;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;

public class SinaFollowUtil {
    public static String SINA_APP_ID = "YOUR_WEIBO_UID";
    public static String PLATFORM_NAME = "sina";
    public static String FOLLOW_KEY = "follow";
    public static String HAS_FOLLOWED_KEY = "hasFollowed";

    public static void followMyxjSina(Activity activity) {

        PlatformSinaWeibo platform = PlatformManager.getPlatform(activity, PlatformSinaWeibo.class);
        if (!platform.isLoggedIn()) {
            return;
        }
        // For example, with version code 120 this reads "120follow", and the next check reads
        // "120hasFollowed".
        boolean attentation = PreferenceUtils.getBoolean(PLATFORM_NAME, SettingPreferences.getInstance().getVersionCode() + FOLLOW_KEY, true);

        Debug.debug("FollowMyxjSinaUtil", "attentation:" + attentation);
        if (attentation) {
            boolean hasFollow = PreferenceUtils.getBoolean(PLATFORM_NAME, SettingPreferences.getInstance().getVersionCode() + HAS_FOLLOWED_KEY, false);
            Debug.debug("FollowMyxjSinaUtil", "followMYXJSina hasFollow:" + hasFollow);
            if (!hasFollow) {
                boolean canConnected = NetworkUtils.isConnected(activity);
                if (canConnected) {
                    FriendshipCreate friendship = new FriendshipCreate();
                    friendship.uid = SINA_APP_ID;
                    friendship.needLogin = true;
                    platform.submit(friendship);

                    // Marked as followed right after submitting, without waiting for the request's
                    // result, so this version never submits again.
                    PreferenceUtils.putBoolean(PLATFORM_NAME, SettingPreferences.getInstance().getVersionCode() + HAS_FOLLOWED_KEY, true);
                }
            }
        }
    }
}
