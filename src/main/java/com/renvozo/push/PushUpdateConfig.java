/*
 * Push payload that extends the base push data with an app store update description.
 */
package com.renvozo.push;

import com.third.zhou.updatelib.AppStoreUpdateInfo;

public class PushUpdateConfig extends PushData {
    public AppStoreUpdateInfo updateInfo;
}
