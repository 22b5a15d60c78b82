package com.renvozo.meiyancamera.bean;

import de.greenrobot.dao.Property;

/**
 * Ordinals 0 to 5 are the column offsets used by the DAO reads; only _id is flagged as the primary
 * key.
 */
public class MusicStyleDao$Properties {
    public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
    public static final Property zhNameProperty = new Property(1, String.class, "zh_name", false, "ZH_NAME");
    public static final Property enNameProperty = new Property(2, String.class, "en_name", false, "EN_NAME");
    public static final Property twNameProperty = new Property(3, String.class, "tw_name", false, "TW_NAME");
    public static final Property urlProperty = new Property(4, String.class, "url", false, "URL");
    public static final Property sortProperty = new Property(5, Integer.class, "sort", false, "SORT");
}
