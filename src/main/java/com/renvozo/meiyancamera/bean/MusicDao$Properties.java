package com.renvozo.meiyancamera.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Music.
*/
public class MusicDao$Properties {

  /**
   * The first argument is the column ordinal and must match the createTable order and readEntity
   * offsets. Only Id has the primary-key flag set to true.
   */
  public static final Property Id = new Property(0, long.class, "id", true, "ID");

  /**
   * Wrapper types such as Long mark nullable columns, while primitive types like long and int mark
   * the NOT NULL ones.
   */
  public static final Property UpdateTime = new Property(1, Long.class, "update_time", false, "UPDATE_TIME");

  public static final Property ZhName = new Property(2, String.class, "zh_name", false, "ZH_NAME");

  public static final Property TwName = new Property(3, String.class, "tw_name", false, "TW_NAME");

  public static final Property EnName = new Property(4, String.class, "en_name", false, "EN_NAME");

  public static final Property MusicType = new Property(5, Integer.class, "music_type", false, "MUSIC_TYPE");

  public static final Property MusicPath = new Property(6, String.class, "music_path", false, "MUSIC_PATH");

  public static final Property Sort = new Property(7, Integer.class, "sort", false, "SORT");

  public static final Property IsHot = new Property(8, Integer.class, "is_hot", false, "IS_HOT");

  public static final Property Banner = new Property(9, String.class, "banner", false, "BANNER");

  /**
   * long.class matches STYLE_ID NOT NULL and the unconditional bind at index 11.
   */
  public static final Property StyleId = new Property(10, long.class, "style_id", false, "STYLE_ID");

  public static final Property DownloadState = new Property(11, Integer.class, "download_state", false, "DOWNLOAD_STATE");

  public static final Property IsNew = new Property(12, Integer.class, "is_new", false, "IS_NEW");

  public static final Property Status = new Property(13, Integer.class, "status", false, "STATUS");

  public static final Property DownloadTime = new Property(14, Long.class, "download_time", false, "DOWNLOAD_TIME");

  /**
   * The last ordinal, 15, equals the column count 16 minus one.
   */
  public static final Property Type = new Property(15, int.class, "type", false, "TYPE");

}
