/*
 * Holds one music style row: a name column per language, the url of its music list and a sort
 * value, filled by the full constructor or by the setters. getStyleName is the only logic, and it
 * picks the name for the app's current language.
 */
package com.renvozo.meiyancamera.bean;

/**
 * A music style (table MUSIC_STYLE): its names per language, and the url of its music list.
 */
public class MusicStyle extends BaseBean {
    private Long id;
    private String zh_name;
    private String en_name;
    private String tw_name;
    private String url;
    private Integer sort;

    public MusicStyle() {
    }

    public MusicStyle(Long id, String zh_name, String en_name, String tw_name, String url, Integer sort) {
        this.id = id;
        this.zh_name = zh_name;
        this.en_name = en_name;
        this.tw_name = tw_name;
        this.url = url;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getTw_name() {
        return tw_name;
    }

    public void setTw_name(String tw_name) {
        this.tw_name = tw_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /** The name in the app's language; the Chinese name when that one is missing. */
    public String getStyleName() {
        String name;
        // Only "zh" and "tw" have their own columns. Every other language code, for example "fr",
        // takes en_name.
        switch (MusicDbManager.getCurrentLanguage()) {
            case "zh":
                name = zh_name;
                break;
            case "tw":
                name = tw_name;
                break;
            default:
                name = en_name;
                break;
        }
        // An empty name counts as missing. With language "tw" and tw_name "", the result is
        // zh_name, which may itself be null or empty.
        return name == null || name.isEmpty() ? zh_name : name;
    }
}
