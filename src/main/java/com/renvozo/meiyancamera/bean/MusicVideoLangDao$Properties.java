package com.renvozo.meiyancamera.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity MusicVideoLang.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class MusicVideoLangDao$Properties {

    /**
     * The ordinal must equal the column's position in the cursor read by readEntity, and the last
     * argument must match the column name in createTable.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");

    public final static Property Lang_key = new Property(1, String.class, "lang_key", false, "LANG_KEY");

    public final static Property Name = new Property(2, String.class, "name", false, "NAME");

    public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");

    /**
     * Declared as primitive long, which is why bindValues binds this column every time instead of
     * skipping nulls.
     */
    public final static Property MusicVideoId = new Property(4, long.class, "musicVideoId", false, "MUSIC_VIDEO_ID");
}
