/*
 * Holds Sina Weibo settings beyond the base config: the redirect URL, the requested scope, and a
 * user interval with a floor of 10.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

public class PlatformSinaWeiboConfig extends PlatformConfig {
    private static final long DEFAULT_USER_INTERVAL = 10;
    /**
     * PlatformWeiboSSOShare falls back to this scope when getScope returns null or empty.
     */
    public static final String DEFAULT_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
    private String RediretUrl;
    private String Scope;
    /**
     * Stays 0 until setUserInterval is called, so the floor applies only through the setter.
     */
    private long UserInterval;

    public long getUserInterval() {
        return UserInterval;
    }

    /**
     * @param userInterval
     * 不小于10
     */
    public void setUserInterval(long userInterval) {
        // setUserInterval(5) stores 10, while setUserInterval(30) stores 30.
        UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
    }

    public String getRediretUrl() {
        return RediretUrl;
    }

    /**
     * 应用的回调页，第三方应用可以使用自己的回调页。
     */
    public void setRediretUrl(String rediretUrl) {
        RediretUrl = rediretUrl;
    }

    public String getScope() {
        return Scope;
    }

    /**
     * 应用申请的高级权限
     */
    public void setScope(String scope) {
        Scope = scope;
    }
}
