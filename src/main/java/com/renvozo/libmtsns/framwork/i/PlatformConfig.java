/*
 * Base of the per-package config classes that PlatformManager instantiates; subclasses assign
 * appKey.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * Settings of one platform, see PlatformManager.getConfig. The project ships no app keys, so the
 * key stays null until a subclass sets it.
 */
public class PlatformConfig {
    protected String appKey;

    public String getAppKey() {
        return appKey;
    }
}
