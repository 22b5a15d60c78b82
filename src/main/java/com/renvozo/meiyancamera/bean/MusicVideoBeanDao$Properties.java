package com.renvozo.meiyancamera.bean;

import de.greenrobot.dao.Property;

/**
 * Column descriptors for MusicVideoBean, used to build greenDAO queries. The first argument is the
 * column ordinal used when binding and reading cursor rows; the last is the SQL column name.
 * Declaration order here differs from ordinal order, so go by the numbers, not the position in
 * this file.
 */
public class MusicVideoBeanDao$Properties {
    /**
     * Ordinals 26 to 32 follow Rgb at 25; adding a column means taking the next free ordinal, 33,
     * and reusing an ordinal would make two properties read the same cursor slot.
     */
    public static final Property DownloadState = new Property(26, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
    public static final Property DownloadTime = new Property(27, Long.class, "downloadTime", false, "DOWNLOAD_TIME");
    public static final Property Is_ban = new Property(28, Boolean.class, "is_ban", false, "IS_BAN");
    public static final Property Is_local = new Property(29, Boolean.class, "is_local", false, "IS_LOCAL");
    public static final Property Is_newDownload = new Property(30, Boolean.class, "is_newDownload", false, "IS_NEW_DOWNLOAD");
    public static final Property Music_plist = new Property(31, String.class, "music_plist", false, "MUSIC_PLIST");
    public static final Property Mv_plist = new Property(32, String.class, "mv_plist", false, "MV_PLIST");
    /**
     * The only primary key property (the fourth argument is true), at ordinal 0.
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "ID");
    public static final Property Update_time = new Property(1, Long.class, "update_time", false, "UPDATE_TIME");
    public static final Property Mv_type = new Property(2, Integer.class, "mv_type", false, "MV_TYPE");
    public static final Property Mv_path = new Property(3, String.class, "mv_path", false, "MV_PATH");
    public static final Property Mv_preview = new Property(4, String.class, "mv_preview", false, "MV_PREVIEW");
    public static final Property Mv_preview_html = new Property(5, String.class, "mv_preview_html", false, "MV_PREVIEW_HTML");
    /**
     * Integer, not int, so a NULL column can come back as null instead of 0.
     */
    public static final Property Sort = new Property(6, Integer.class, "sort", false, "SORT");
    public static final Property Zh_banner = new Property(7, String.class, "zh_banner", false, "ZH_BANNER");
    public static final Property Tw_banner = new Property(8, String.class, "tw_banner", false, "TW_BANNER");
    public static final Property En_banner = new Property(9, String.class, "en_banner", false, "EN_BANNER");
    public static final Property Is_top = new Property(10, Integer.class, "is_top", false, "IS_TOP");
    public static final Property Toprank = new Property(11, Integer.class, "toprank", false, "TOPRANK");
    public static final Property Is_hot = new Property(12, Integer.class, "is_hot", false, "IS_HOT");
    public static final Property Is_lock = new Property(13, Integer.class, "is_lock", false, "IS_LOCK");
    public static final Property Lock_type = new Property(14, Integer.class, "lock_type", false, "LOCK_TYPE");
    public static final Property Share_icon = new Property(15, String.class, "share_icon", false, "SHARE_ICON");
    public static final Property Url_theme = new Property(16, String.class, "url_theme", false, "URL_THEME");
    public static final Property Url_share = new Property(17, String.class, "url_share", false, "URL_SHARE");
    public static final Property Is_limit = new Property(18, Integer.class, "is_limit", false, "IS_LIMIT");
    public static final Property Limit_icon = new Property(19, String.class, "limit_icon", false, "LIMIT_ICON");
    /**
     * The spelling "VISABLE" is part of the stored column name; correcting it here alone would
     * point queries at a column the table does not have.
     */
    public static final Property Min_visable_version = new Property(20, String.class, "min_visable_version", false, "MIN_VISABLE_VERSION");
    public static final Property Max_visable_version = new Property(21, String.class, "max_visable_version", false, "MAX_VISABLE_VERSION");
    public static final Property Min_version = new Property(22, String.class, "min_version", false, "MIN_VERSION");
    public static final Property Max_version = new Property(23, String.class, "max_version", false, "MAX_VERSION");
    public static final Property Banner_thumb = new Property(24, String.class, "banner_thumb", false, "BANNER_THUMB");
    public static final Property Rgb = new Property(25, String.class, "rgb", false, "RGB");
}
