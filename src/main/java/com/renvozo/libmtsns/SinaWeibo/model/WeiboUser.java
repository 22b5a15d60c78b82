/*
 * Plain data holder for a Weibo profile, with public fields and no logic, keeping the raw JSON
 * beside the parsed values.
 */
package com.renvozo.libmtsns.SinaWeibo.model;

/**
 * Profile of the logged-in Weibo user, parsed by WeiboPrefs.parseUserInfo.
 */
public class WeiboUser {
    public String screenName;
    /**
     * "1" male, "2" otherwise.
     */
    public String gender;
    public String profileImageUrl;
    public String profileUrl;
    public String province;
    public String city;
    /**
     * The JSON the profile was parsed from.
     */
    public String rawJson;
}
