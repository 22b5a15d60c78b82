/*
 * Prepares a group of native libraries for the app. It loads them, can check the reported native
 * version, runs a native security check, creates the temp and material directories, and hands the
 * context, asset manager, APK path and temp directory to native init. One lazily created instance
 * is reached through instance().
 */
package com.renvozo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

import java.io.File;

public class JNIConfig {

    private static final String TAG = "JNIConfig";

    /**
     * The first field of the native version string must equal this exactly.
     */
    public static final String NATIVE_VERSION = "1.1";

    /**
     * Minimum revision, compared as an integer against the second field of the native version.
     */
    public static final String NATIVE_MIN_REVISION_VERSION = "1";

    private static JNIConfig makeupJNIConfig = null;

    private static native boolean nCheckDebug(Context context);

    private static native boolean nCheckSecurity();

    private static native String nGetNativeVersion();

    private static native boolean nInit(Context context, AssetManager assetManager,
            String apkPath, String tempDir);

    private static native boolean nSetMaterialDir(String materialDir);

    static {
        // Loaded in this order when the class is first used, before any native method below runs.
        System.loadLibrary("android-image");
        System.loadLibrary("mttypes");
        System.loadLibrary("effect_core");
    }

    private static void checkNativeVersion() {
        // Expects at least three '|'-separated fields. Fewer fields throw
        // ArrayIndexOutOfBoundsException, and a non-numeric second field throws
        // NumberFormatException.
        String[] nativeVersionInfo = nGetNativeVersion().split("\\|");

        // Example: "1.1|3|x" passes because 3 >= 1, while "1.2|5|x" fails on the version string
        // whatever its revision.
        boolean isPassVersionCheck = (nativeVersionInfo[0].equals(NATIVE_VERSION)
                && Integer.parseInt(nativeVersionInfo[1])
                >= Integer.parseInt(NATIVE_MIN_REVISION_VERSION));

        if (!isPassVersionCheck) {
            throw new RuntimeException("Native Version ERROR:require min version:" + NATIVE_VERSION
                    + ".1" + " ,current is " + nativeVersionInfo[0] + "." + nativeVersionInfo[1]
                    + "[" + nativeVersionInfo[2] + "]");
        }

        NDebug.i(NDebug.TAG, "Native Version: " + nativeVersionInfo[0] + "." + nativeVersionInfo[1]
                + "[" + nativeVersionInfo[2] + "]");
    }

    public String getNativeVersion() {
        return nGetNativeVersion();
    }

    public boolean ndkInit(Context context, String tempDir) {
        boolean ret = false;
        AssetManager assetManager = null;

        // A null context is only logged at this point and leaves assetManager null.
        if (context != null) {
            assetManager = context.getAssets();
        } else {
            NDebug.e(TAG, "ndkInit error: context is null");
        }

        // nCheckDebug runs only when the security check fails. Anything it throws is printed and
        // swallowed, so init continues.
        if (!nCheckSecurity()) {
            try {
                nCheckDebug(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A null tempDir aborts with RuntimeException. Otherwise the directory tree is created if
        // absent, before native code receives the path.
        if (tempDir == null) {
            throw new RuntimeException("ndkInit error: tempPath is null");
        } else {
            File dirs = new File(tempDir);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
        }

        PackageManager packageManager = context.getPackageManager();
        String apkPath = null;
        try {
            // apkPath is the installed APK's sourceDir, passed to native init next to the asset
            // manager. An unknown package aborts with RuntimeException.
            ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null) {
                apkPath = appInfo.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        try {
            // Exceptions from native init are printed and reported as false rather than thrown.
            ret = nInit(context, assetManager, apkPath, tempDir);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * @param materialDir 资源目录，不存在时会被创建
     */
    public boolean setMaterialDir(String materialDir) {
        if (materialDir == null) {
            throw new RuntimeException("ndkInit error: dir is null");
        } else {
            File dirs = new File(materialDir);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
        }

        // Returns the native result. A null directory throws above instead of returning false.
        return nSetMaterialDir(materialDir);
    }

    private JNIConfig() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static JNIConfig instance() {
        if (makeupJNIConfig == null) {
            makeupJNIConfig = new JNIConfig();
        }

        return makeupJNIConfig;
    }

    /**
     * Static access to the native security check that does not need instance().
     */
    public static boolean isApplicationLegal() {
        return nCheckSecurity();
    }

}
