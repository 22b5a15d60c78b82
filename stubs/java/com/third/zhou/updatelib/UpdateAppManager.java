// Stand-in for com.third.zhou.updatelib.UpdateAppManager of the outside app-store update library,
// which can't be had here. The store's update service can't be reached, so no store update is ever
// found and no store download address is known; whether the store app is installed, opening it and
// installing a downloaded APK work through the plain Android APIs.
package com.third.zhou.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class UpdateAppManager {
    /** Package of the app store this library updates through. */
    private static final String APP_STORE_PACKAGE = "com.qihoo.appstore";

    private static UpdateAppManager instance;
    private int partnerId;

    public static synchronized UpdateAppManager getInstance() {
        if (instance == null) {
            instance = new UpdateAppManager();
        }
        return instance;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    /** Where the store app itself can be downloaded; unknown here, so null. */
    public String getAppStoreDownloadUrl() {
        return null;
    }

    public static boolean isAppStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(APP_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The store's answer about a newer version of this app; none can be had, so null. */
    public static AppStoreUpdateInfo getUpdateInfo(Context context) {
        return null;
    }

    /** Opens the store app, which then updates packageName. */
    public static void updateViaAppStore(Context context, String packageName, boolean silent) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(APP_STORE_PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Hands the downloaded APK to the system installer. */
    public static void installApk(Context context, String apkPath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
