/*
 * Holds one set of suggested user profile values: text values and addresses as Strings, and
 * location ids as ints, on top of whatever BaseBean provides. Each value has a plain getter and
 * setter with no validation or conversion.
 */
package com.renvozo.meiyancamera.bean;

/**
 * 建议信息
 */

public class SuggestionBean extends BaseBean {
    //建议的用户名称
    private String suggested_name;
    //建议的用户头像地址
    private String suggested_avatar;
    //建议的用户性别
    private int suggested_gender;
    //建议的用户城市ID
    private int suggested_city;
    //建议的用户省份ID
    private int suggested_province;
    //建议的用户生日
    private String suggested_birthday;
    //建议的用户国家ID
    private int suggested_country;

    public String getSuggested_avatar() {
        return suggested_avatar;
    }

    public String getSuggested_birthday() {
        return suggested_birthday;
    }

    /**
     * The int fields default to 0 and the String fields default to null until a setter is called,
     * so 0 may mean either a real id or one that was never set.
     */
    public int getSuggested_city() {
        return suggested_city;
    }

    public int getSuggested_country() {
        return suggested_country;
    }

    public int getSuggested_gender() {
        return suggested_gender;
    }

    public String getSuggested_name() {
        return suggested_name;
    }

    public int getSuggested_province() {
        return suggested_province;
    }

    public void setSuggested_avatar(String suggested_avatar) {
        this.suggested_avatar = suggested_avatar;
    }

    public void setSuggested_birthday(String suggested_birthday) {
        this.suggested_birthday = suggested_birthday;
    }

    public void setSuggested_city(int suggested_city) {
        this.suggested_city = suggested_city;
    }

    public void setSuggested_country(int suggested_country) {
        this.suggested_country = suggested_country;
    }

    /**
     * Stores any int as given; no range of gender codes is checked here.
     */
    public void setSuggested_gender(int suggested_gender) {
        this.suggested_gender = suggested_gender;
    }

    public void setSuggested_name(String suggested_name) {
        this.suggested_name = suggested_name;
    }

    public void setSuggested_province(int suggested_province) {
        this.suggested_province = suggested_province;
    }
}
