// Stand-in for com.third.zhou.updatelib.AppStoreUpdateInfo of the outside app-store update library,
// which can't be had here: what the store reports about a newer version of an app.
package com.third.zhou.updatelib;

public class AppStoreUpdateInfo {
    public int versionCode;
    public String versionName;
    /** Size of the full package in bytes. */
    public long packageSize;
    /** Whether the store offers a smaller incremental package, and its size in bytes. */
    public boolean incrementalAvailable;
    public long incrementalSize;
}
