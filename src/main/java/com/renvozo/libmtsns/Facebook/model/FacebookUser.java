/*
 * Plain data holder for a Facebook profile, with public fields and no logic; the location is kept
 * as an id plus city and region.
 */
package com.renvozo.libmtsns.Facebook.model;

/**
 * Profile of the logged-in Facebook user, parsed by FacebookCache.parseUserInfo.
 */
public class FacebookUser {
    public String id;
    public String name;
    /**
     * "1" male, "2" otherwise.
     */
    public String gender;
    public String link;
    public String locationId;
    public String city;
    public String region;
}
