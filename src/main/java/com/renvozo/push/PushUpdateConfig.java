package com.renvozo.push;

import com.third.zhou.updatelib.UpdateInfo;

/**
 * Push payload that additionally carries update details.
 */
public class PushUpdateConfig extends PushData {
    public UpdateInfo updateInfo;
}
