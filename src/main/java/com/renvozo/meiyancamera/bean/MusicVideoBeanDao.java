/*
 * Maps MusicVideoBean objects to and from the SQLite table MUSIC_VIDEO_BEAN for the greenDAO base
 * class, which drives inserts, loads and updates through the hooks overridden here. Each column
 * has a fixed ordinal in Properties. That ordinal is the cursor offset read by readKey and both
 * readEntity methods, and one more than the parameter index that bindValues fills; it also matches
 * the column order written by createTable. The static createTable, dropTable and upgradeTable
 * methods manage the schema without a DAO instance: upgradeTable creates the table, adds absent
 * columns, or drops and recreates it. Rows inserted without an id get their generated rowid
 * written back through updateKeyAfterInsert, and each attached entity receives the session kept in
 * daoSession.
 */
package com.renvozo.meiyancamera.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The generic key type Long matches the ID column, which is the only property flagged as primary
 * key. The base class relies on readKey, getKey and updateKeyAfterInsert to handle that key
 * consistently.
 */
public class MusicVideoBeanDao extends AbstractDao<MusicVideoBean, Long> {
    /**
     * The same table name also appears hard-coded inside every SQL string in this class, so
     * renaming the table means changing those literals as well as this constant.
     */
    public static final String TABLENAME = "MUSIC_VIDEO_BEAN";

    /**
     * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
     * column name. The declarations are not in ordinal order, since ordinals 26 to 32 come first,
     * but only the ordinal decides a property's position. Ordinals must stay 0 to 32 without gaps,
     * because readEntity reads cursor offset ordinal and bindValues binds parameter ordinal + 1.
     */
    public static class Properties {
        /**
         * Ordinal 26 means readEntity reads this value at cursor offset + 26, bindValues binds it
         * as parameter 27, and createTable lists DOWNLOAD_STATE as the 27th column.
         */
        public static final Property DownloadState = new Property(26, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public static final Property DownloadTime = new Property(27, Long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * The three Boolean properties, ordinals 28 to 30, are stored in INTEGER columns as 1 or
         * 0. On reading, any non-zero value becomes true.
         */
        public static final Property Is_ban = new Property(28, Boolean.class, "is_ban", false, "IS_BAN");
        public static final Property Is_local = new Property(29, Boolean.class, "is_local", false, "IS_LOCAL");
        public static final Property Is_newDownload = new Property(30, Boolean.class, "is_newDownload", false, "IS_NEW_DOWNLOAD");
        public static final Property Music_plist = new Property(31, String.class, "music_plist", false, "MUSIC_PLIST");
        public static final Property Mv_plist = new Property(32, String.class, "mv_plist", false, "MV_PLIST");
        /**
         * This is the only property whose primary-key flag is true. Ordinal 0 makes it the first
         * column of the table, the first cursor offset and statement parameter 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Update_time = new Property(1, Long.class, "update_time", false, "UPDATE_TIME");
        public static final Property Mv_type = new Property(2, Integer.class, "mv_type", false, "MV_TYPE");
        public static final Property Mv_path = new Property(3, String.class, "mv_path", false, "MV_PATH");
        public static final Property Mv_preview = new Property(4, String.class, "mv_preview", false, "MV_PREVIEW");
        public static final Property Mv_preview_html = new Property(5, String.class, "mv_preview_html", false, "MV_PREVIEW_HTML");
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
        public static final Property Min_visable_version = new Property(20, String.class, "min_visable_version", false, "MIN_VISABLE_VERSION");
        public static final Property Max_visable_version = new Property(21, String.class, "max_visable_version", false, "MAX_VISABLE_VERSION");
        public static final Property Min_version = new Property(22, String.class, "min_version", false, "MIN_VERSION");
        public static final Property Max_version = new Property(23, String.class, "max_version", false, "MAX_VERSION");
        public static final Property Banner_thumb = new Property(24, String.class, "banner_thumb", false, "BANNER_THUMB");
        public static final Property Rgb = new Property(25, String.class, "rgb", false, "RGB");
    }

    /**
     * The session is kept here so that attachEntity can pass it to every entity this DAO attaches.
     */
    private MeiyanDaoSession daoSession;

    /**
     * The config and the session both go to the base class. The session is also stored locally
     * because attachEntity needs it in this concrete session type.
     */
    public MusicVideoBeanDao(DaoConfig config, MeiyanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
     * existing table does nothing. With false, SQLite raises an error if the table is already
     * there.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in ordinal order, ID through MV_PLIST, and each name is wrapped
        // in single quotes. That quoted form is stored in sqlite_master and is what upgradeTable
        // searches for. Declaring ID as INTEGER PRIMARY KEY makes it an alias of the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'MUSIC_VIDEO_BEAN' ('ID' INTEGER PRIMARY KEY ,'UPDATE_TIME' INTEGER,'MV_TYPE' INTEGER,'MV_PATH' TEXT,'MV_PREVIEW' TEXT,'MV_PREVIEW_HTML' TEXT,'SORT' INTEGER,'ZH_BANNER' TEXT,'TW_BANNER' TEXT,'EN_BANNER' TEXT,'IS_TOP' INTEGER,'TOPRANK' INTEGER,'IS_HOT' INTEGER,'IS_LOCK' INTEGER,'LOCK_TYPE' INTEGER,'SHARE_ICON' TEXT,'URL_THEME' TEXT,'URL_SHARE' TEXT,'IS_LIMIT' INTEGER,'LIMIT_ICON' TEXT,'MIN_VISABLE_VERSION' TEXT,'MAX_VISABLE_VERSION' TEXT,'MIN_VERSION' TEXT,'MAX_VERSION' TEXT,'BANNER_THUMB' TEXT,'RGB' TEXT,'DOWNLOAD_STATE' INTEGER,'DOWNLOAD_TIME' INTEGER,'IS_BAN' INTEGER,'IS_LOCAL' INTEGER,'IS_NEW_DOWNLOAD' INTEGER,'MUSIC_PLIST' TEXT,'MV_PLIST' TEXT);");
    }

    /**
     * With ifExists false, SQLite raises an error when the table is missing. upgradeTable passes
     * its own ifNotExists flag into this parameter.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUSIC_VIDEO_BEAN'";
        db.execSQL(sql);
    }

    /**
     * Creates the table if it does not exist yet, otherwise adds every missing column.
     * After the first failing column check the remaining checks are skipped and the
     * table is dropped and created again.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifNotExists) {
        // count stays 0 if the lookup below throws or returns no row, and that sends control to
        // the create-and-return path.
        int count = 0;
        Cursor cursor = null;
        try {
            // sqlite_master holds one row per table, so the result is 1 when MUSIC_VIDEO_BEAN
            // exists and 0 when it does not.
            String sqlCount = "SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='MUSIC_VIDEO_BEAN'";
            cursor = db.rawQuery(sqlCount, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The alias "as count" in the query is what lets getColumnIndex find the
                    // column by that name.
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A missing table is simply created with all 33 columns. The method returns before any
        // transaction is opened, so none of the column checks run.
        if (count == 0) {
            createTable(db, ifNotExists);
            return;
        }
        // Becomes true as soon as one column check or ALTER throws. From then on every later check
        // is skipped, and after the commit the table is dropped and created again.
        boolean alterOrRecreate = false;
        // All ALTER statements run inside this one transaction. They are committed together at the
        // end, or rolled back in the outer catch.
        db.beginTransaction();
        try {
            {
                // Inside the SQL literal a doubled quote stands for one quote, so the LIKE pattern
                // is %'ID'%. It matches the stored CREATE text only where the name appears in
                // quotes, as createTable writes it. Filtering on tbl_name also counts index
                // entries that belong to this table.
                String sqlCount2 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''ID''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount2, null);
                    // If the query returns no row, the count is taken as 0 and the column is
                    // added.
                    int count2 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count2 == 0) {
                        // The column name is quoted in ADD COLUMN as well. SQLite appends the
                        // definition as written to the stored CREATE text, so the next upgrade run
                        // finds 'ID' and skips this step. The column added here is a plain
                        // INTEGER.
                        String sql = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'ID' INTEGER";
                        db.execSQL(sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting the flag does not stop this block from finishing; the finally below
                    // still closes the cursor before the next guarded block is reached.
                    alterOrRecreate = true;
                } finally {
                    // The cursor is closed in every case, including when rawQuery itself threw and
                    // curUpgrade is still null.
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            // Every column block from here to MV_PLIST runs only while no earlier block has
            // failed, so a single failure ends all further schema checks.
            if (!alterOrRecreate) {
                // The check for UPDATE_TIME, ordinal 1, is added as INTEGER to match its Long
                // property. For a table made by createTable the stored text already contains
                // 'UPDATE_TIME', so the count is 1 and no ALTER runs.
                String sqlCount3 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''UPDATE_TIME''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount3, null);
                    int count3 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count3 == 0) {
                        String sql2 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'UPDATE_TIME' INTEGER";
                        db.execSQL(sql2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MV_TYPE holds an Integer property, so an INTEGER column is added when it is
                // absent. Because SQLite LIKE ignores ASCII case by default, a stored 'mv_type'
                // would also count as present.
                String sqlCount4 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MV_TYPE''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount4, null);
                    int count4 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count4 == 0) {
                        String sql3 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MV_TYPE' INTEGER";
                        db.execSQL(sql3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The quotes in the pattern keep 'MV_PATH' from matching any longer name that only
                // begins with MV_PATH, since the closing quote must follow the final H.
                String sqlCount5 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MV_PATH''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount5, null);
                    int count5 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count5 == 0) {
                        String sql4 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MV_PATH' TEXT";
                        db.execSQL(sql4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The pattern %'MV_PREVIEW'% does not match the text 'MV_PREVIEW_HTML', because
                // after MV_PREVIEW the stored text has an underscore, not the closing quote. Each
                // of the two columns is therefore checked on its own.
                String sqlCount6 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MV_PREVIEW''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount6, null);
                    int count6 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count6 == 0) {
                        String sql5 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MV_PREVIEW' TEXT";
                        db.execSQL(sql5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MV_PREVIEW_HTML, ordinal 5, is added as TEXT. It keeps its own check because the
                // MV_PREVIEW match above does not cover it.
                String sqlCount7 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MV_PREVIEW_HTML''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount7, null);
                    int count7 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count7 == 0) {
                        String sql6 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MV_PREVIEW_HTML' TEXT";
                        db.execSQL(sql6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // SORT, ordinal 6, holds an Integer and is bound by bindValues as parameter 7.
                String sqlCount8 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''SORT''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount8, null);
                    int count8 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count8 == 0) {
                        String sql7 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'SORT' INTEGER";
                        db.execSQL(sql7);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The three banner checks, ZH_BANNER, TW_BANNER and EN_BANNER at ordinals 7 to 9,
                // each need their own pattern. Each quoted name differs in its first letters, so
                // none of them matches another, nor the later 'BANNER_THUMB'.
                String sqlCount9 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''ZH_BANNER''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount9, null);
                    int count9 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count9 == 0) {
                        String sql8 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'ZH_BANNER' TEXT";
                        db.execSQL(sql8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // TW_BANNER is added as TEXT and read by readEntity at offset + 8.
                String sqlCount10 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''TW_BANNER''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount10, null);
                    int count10 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count10 == 0) {
                        String sql9 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'TW_BANNER' TEXT";
                        db.execSQL(sql9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // EN_BANNER is added as TEXT and bound by bindValues as parameter 10.
                String sqlCount11 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''EN_BANNER''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount11, null);
                    int count11 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count11 == 0) {
                        String sql10 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'EN_BANNER' TEXT";
                        db.execSQL(sql10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_TOP is an Integer property, not one of the Boolean ones. It is read with
                // getInt rather than converted to true or false.
                String sqlCount12 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_TOP''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount12, null);
                    int count12 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count12 == 0) {
                        String sql11 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_TOP' INTEGER";
                        db.execSQL(sql11);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // TOPRANK, ordinal 11, is added as INTEGER when its quoted name is missing from
                // the stored text.
                String sqlCount13 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''TOPRANK''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount13, null);
                    int count13 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count13 == 0) {
                        String sql12 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'TOPRANK' INTEGER";
                        db.execSQL(sql12);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_HOT, ordinal 12, is another Integer-typed flag column and is stored as a
                // plain number.
                String sqlCount14 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_HOT''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount14, null);
                    int count14 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count14 == 0) {
                        String sql13 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_HOT' INTEGER";
                        db.execSQL(sql13);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The pattern %'IS_LOCK'% cannot match inside 'LOCK_TYPE' or any other name,
                // because the opening quote must come directly before IS_LOCK.
                String sqlCount15 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_LOCK''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount15, null);
                    int count15 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count15 == 0) {
                        String sql14 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_LOCK' INTEGER";
                        db.execSQL(sql14);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // LOCK_TYPE, ordinal 14, is the last of the five Integer columns that follow the
                // banners.
                String sqlCount16 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''LOCK_TYPE''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount16, null);
                    int count16 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count16 == 0) {
                        String sql15 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'LOCK_TYPE' INTEGER";
                        db.execSQL(sql15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // SHARE_ICON starts a run of TEXT columns, ordinals 15 to 17, that readEntity
                // reads with getString.
                String sqlCount17 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''SHARE_ICON''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount17, null);
                    int count17 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count17 == 0) {
                        String sql16 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'SHARE_ICON' TEXT";
                        db.execSQL(sql16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // URL_THEME is added as TEXT and bound by bindValues as parameter 17.
                String sqlCount18 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''URL_THEME''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount18, null);
                    int count18 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count18 == 0) {
                        String sql17 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'URL_THEME' TEXT";
                        db.execSQL(sql17);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // URL_SHARE is added as TEXT and read at cursor offset + 17.
                String sqlCount19 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''URL_SHARE''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount19, null);
                    int count19 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count19 == 0) {
                        String sql18 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'URL_SHARE' TEXT";
                        db.execSQL(sql18);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_LIMIT, ordinal 18, is an Integer column, unlike the Boolean IS_BAN, IS_LOCAL
                // and IS_NEW_DOWNLOAD near the end.
                String sqlCount20 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_LIMIT''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount20, null);
                    int count20 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count20 == 0) {
                        String sql19 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_LIMIT' INTEGER";
                        db.execSQL(sql19);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // LIMIT_ICON, ordinal 19, is added as TEXT when absent.
                String sqlCount21 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''LIMIT_ICON''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount21, null);
                    int count21 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count21 == 0) {
                        String sql20 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'LIMIT_ICON' TEXT";
                        db.execSQL(sql20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The pattern %'MIN_VISABLE_VERSION'% and the later %'MIN_VERSION'% do not match
                // each other's text, because the quotes bound each name on both sides.
                String sqlCount22 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MIN_VISABLE_VERSION''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount22, null);
                    int count22 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count22 == 0) {
                        String sql21 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MIN_VISABLE_VERSION' TEXT";
                        db.execSQL(sql21);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MAX_VISABLE_VERSION, ordinal 21, is kept as TEXT, so the version values are
                // stored and read as strings.
                String sqlCount23 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MAX_VISABLE_VERSION''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount23, null);
                    int count23 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count23 == 0) {
                        String sql22 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MAX_VISABLE_VERSION' TEXT";
                        db.execSQL(sql22);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MIN_VERSION, ordinal 22, needs its own check even though MIN_VISABLE_VERSION
                // shares its first and last parts.
                String sqlCount24 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MIN_VERSION''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount24, null);
                    int count24 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count24 == 0) {
                        String sql23 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MIN_VERSION' TEXT";
                        db.execSQL(sql23);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MAX_VERSION, ordinal 23, is added as TEXT and bound by bindValues as parameter
                // 24.
                String sqlCount25 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MAX_VERSION''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount25, null);
                    int count25 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count25 == 0) {
                        String sql24 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MAX_VERSION' TEXT";
                        db.execSQL(sql24);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // BANNER_THUMB, ordinal 24, is added as TEXT. The three language banner checks
                // above do not match it, nor does this check match them.
                String sqlCount26 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''BANNER_THUMB''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount26, null);
                    int count26 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count26 == 0) {
                        String sql25 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'BANNER_THUMB' TEXT";
                        db.execSQL(sql25);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // RGB, ordinal 25, is the last TEXT column before the download fields. The quoted
                // pattern keeps it from matching any longer name that merely contains RGB.
                String sqlCount27 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''RGB''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount27, null);
                    int count27 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count27 == 0) {
                        String sql26 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'RGB' TEXT";
                        db.execSQL(sql26);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // DOWNLOAD_STATE, ordinal 26, is an Integer. It is the first of the properties
                // declared at the top of Properties.
                String sqlCount28 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''DOWNLOAD_STATE''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount28, null);
                    int count28 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count28 == 0) {
                        String sql27 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'DOWNLOAD_STATE' INTEGER";
                        db.execSQL(sql27);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // DOWNLOAD_TIME, ordinal 27, holds a Long and is read with getLong, so it keeps
                // the full 64-bit range.
                String sqlCount29 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''DOWNLOAD_TIME''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount29, null);
                    int count29 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count29 == 0) {
                        String sql28 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'DOWNLOAD_TIME' INTEGER";
                        db.execSQL(sql28);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_BAN is added as INTEGER even though its property is Boolean. bindValues
                // writes it as 1 or 0 and readEntity turns any non-zero value into true.
                String sqlCount30 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_BAN''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount30, null);
                    int count30 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count30 == 0) {
                        String sql29 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_BAN' INTEGER";
                        db.execSQL(sql29);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_LOCAL, ordinal 29, is another Boolean stored as INTEGER 1 or 0.
                String sqlCount31 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_LOCAL''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount31, null);
                    int count31 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count31 == 0) {
                        String sql30 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_LOCAL' INTEGER";
                        db.execSQL(sql30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // IS_NEW_DOWNLOAD, ordinal 30, is the last Boolean column. It is read at offset +
                // 30 and bound as parameter 31.
                String sqlCount32 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''IS_NEW_DOWNLOAD''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount32, null);
                    int count32 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count32 == 0) {
                        String sql31 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'IS_NEW_DOWNLOAD' INTEGER";
                        db.execSQL(sql31);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // The pattern %'MUSIC_PLIST'% does not match 'MV_PLIST', and the next pattern does
                // not match 'MUSIC_PLIST', because each quoted name must appear whole.
                String sqlCount33 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MUSIC_PLIST''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount33, null);
                    int count33 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count33 == 0) {
                        String sql32 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MUSIC_PLIST' TEXT";
                        db.execSQL(sql32);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            if (!alterOrRecreate) {
                // MV_PLIST, ordinal 32, is the last column. It is read at offset + 32 and bound as
                // parameter 33.
                String sqlCount34 = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_BEAN' AND [sql] LIKE '%''MV_PLIST''%' ";
                Cursor curUpgrade = null;
                try {
                    curUpgrade = db.rawQuery(sqlCount34, null);
                    int count34 = curUpgrade.moveToFirst() ? curUpgrade.getInt(curUpgrade.getColumnIndex("count")) : 0;
                    if (count34 == 0) {
                        String sql33 = "ALTER TABLE " + ( "") + "MUSIC_VIDEO_BEAN ADD COLUMN 'MV_PLIST' TEXT";
                        db.execSQL(sql33);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alterOrRecreate = true;
                } finally {
                    if (curUpgrade != null) {
                        curUpgrade.close();
                    }
                }
            }
            // This is reached even when alterOrRecreate is true, so any ALTERs run before the
            // failure are committed and then discarded by the drop below.
            db.setTransactionSuccessful();
        } catch (Exception e3) {
            e3.printStackTrace();
            db.endTransaction();
            dropTable(db, ifNotExists);
            createTable(db, ifNotExists);
            return;
        } catch (Throwable th) {
            db.endTransaction();
            if (alterOrRecreate) {
                dropTable(db, ifNotExists);
                createTable(db, ifNotExists);
            }
            throw th;
        }
        // Ends the transaction that was marked successful above, which commits every ADD COLUMN
        // made during this call.
        db.endTransaction();
        // A failed column check leads to dropping the table and creating it again, which removes
        // every stored row. For example, if the MV_TYPE query threw, none of the 31 later checks
        // would have run and the table would start empty.
        if (alterOrRecreate) {
            // The ifNotExists flag is passed as dropTable's ifExists argument. With true the drop
            // becomes DROP TABLE IF EXISTS.
            dropTable(db, ifNotExists);
            createTable(db, ifNotExists);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset. A NULL ID gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Long getKey(MusicVideoBean entity) {
        // A null entity yields a null key instead of throwing. Otherwise the entity's own id is
        // returned, which may also be null before insertion.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public MusicVideoBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 33 columns positionally, offsets 0 to 32 in ordinal
        // order. Each NULL column becomes a null argument, and columns 28 to 30 become Booleans
        // that are true for any non-zero short, so a stored 2 also reads as true.
        MusicVideoBean entity = new MusicVideoBean(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)), cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)), cursor.isNull(offset + 12) ? null : Integer.valueOf(cursor.getInt(offset + 12)), cursor.isNull(offset + 13) ? null : Integer.valueOf(cursor.getInt(offset + 13)), cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)), cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.isNull(offset + 18) ? null : Integer.valueOf(cursor.getInt(offset + 18)), cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), cursor.isNull(offset + 26) ? null : Integer.valueOf(cursor.getInt(offset + 26)), cursor.isNull(offset + 27) ? null : Long.valueOf(cursor.getLong(offset + 27)), cursor.isNull(offset + 28) ? null : Boolean.valueOf(cursor.getShort(offset + 28) != 0), cursor.isNull(offset + 29) ? null : Boolean.valueOf(cursor.getShort(offset + 29) != 0), cursor.isNull(offset + 30) ? null : Boolean.valueOf(cursor.getShort(offset + 30) != 0), cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicVideoBean entity, int offset) {
        // Every field is overwritten from the cursor, including with null when a column is NULL.
        // Values the entity held before this call therefore do not survive.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUpdate_time(cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
        entity.setMv_type(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setMv_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMv_preview(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMv_preview_html(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)));
        entity.setZh_banner(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTw_banner(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEn_banner(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_top(cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)));
        entity.setToprank(cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)));
        entity.setIs_hot(cursor.isNull(offset + 12) ? null : Integer.valueOf(cursor.getInt(offset + 12)));
        entity.setIs_lock(cursor.isNull(offset + 13) ? null : Integer.valueOf(cursor.getInt(offset + 13)));
        entity.setLock_type(cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)));
        entity.setShare_icon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUrl_theme(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUrl_share(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_limit(cursor.isNull(offset + 18) ? null : Integer.valueOf(cursor.getInt(offset + 18)));
        entity.setLimit_icon(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMin_visable_version(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMax_visable_version(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMin_version(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMax_version(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBanner_thumb(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRgb(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDownloadState(cursor.isNull(offset + 26) ? null : Integer.valueOf(cursor.getInt(offset + 26)));
        entity.setDownloadTime(cursor.isNull(offset + 27) ? null : Long.valueOf(cursor.getLong(offset + 27)));
        // Reading the column as a short and comparing it with 0 turns stored 1 into true and 0
        // into false, mirroring the 1L and 0L written in bindValues.
        entity.setIs_ban(cursor.isNull(offset + 28) ? null : Boolean.valueOf(cursor.getShort(offset + 28) != 0));
        entity.setIs_local(cursor.isNull(offset + 29) ? null : Boolean.valueOf(cursor.getShort(offset + 29) != 0));
        entity.setIs_newDownload(cursor.isNull(offset + 30) ? null : Boolean.valueOf(cursor.getShort(offset + 30) != 0));
        entity.setMusic_plist(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMv_plist(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
    }

    @Override
    protected Long updateKeyAfterInsert(MusicVideoBean entity, long rowId) {
        // After an insert the rowid chosen by SQLite is stored in the entity's id and returned as
        // the key. For an INTEGER PRIMARY KEY table the rowid is the ID value, so the two agree.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MusicVideoBean entity) {
        // Clearing first matters because the statement may be reused. A field that is null here
        // must leave its parameter NULL, not keep a value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. SQLite then picks the rowid itself, normally one more
        // than the current largest ID, and updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        Long update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(2, update_time.longValue());
        }
        Integer mv_type = entity.getMv_type();
        if (mv_type != null) {
            // Integer fields are bound with bindLong through intValue, so an Integer widens to a
            // long without losing any value.
            stmt.bindLong(3, mv_type.intValue());
        }
        String mv_path = entity.getMv_path();
        if (mv_path != null) {
            // String fields are bound as text only when non-null. After clearBindings, an unbound
            // parameter stays NULL, which readEntity later turns back into null.
            stmt.bindString(4, mv_path);
        }
        String mv_preview = entity.getMv_preview();
        if (mv_preview != null) {
            stmt.bindString(5, mv_preview);
        }
        String mv_preview_html = entity.getMv_preview_html();
        if (mv_preview_html != null) {
            stmt.bindString(6, mv_preview_html);
        }
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(7, sort.intValue());
        }
        String zh_banner = entity.getZh_banner();
        if (zh_banner != null) {
            stmt.bindString(8, zh_banner);
        }
        String tw_banner = entity.getTw_banner();
        if (tw_banner != null) {
            stmt.bindString(9, tw_banner);
        }
        String en_banner = entity.getEn_banner();
        if (en_banner != null) {
            stmt.bindString(10, en_banner);
        }
        Integer is_top = entity.getIs_top();
        if (is_top != null) {
            stmt.bindLong(11, is_top.intValue());
        }
        Integer toprank = entity.getToprank();
        if (toprank != null) {
            stmt.bindLong(12, toprank.intValue());
        }
        Integer is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindLong(13, is_hot.intValue());
        }
        Integer is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindLong(14, is_lock.intValue());
        }
        Integer lock_type = entity.getLock_type();
        if (lock_type != null) {
            stmt.bindLong(15, lock_type.intValue());
        }
        String share_icon = entity.getShare_icon();
        if (share_icon != null) {
            stmt.bindString(16, share_icon);
        }
        String url_theme = entity.getUrl_theme();
        if (url_theme != null) {
            stmt.bindString(17, url_theme);
        }
        String url_share = entity.getUrl_share();
        if (url_share != null) {
            stmt.bindString(18, url_share);
        }
        Integer is_limit = entity.getIs_limit();
        if (is_limit != null) {
            stmt.bindLong(19, is_limit.intValue());
        }
        String limit_icon = entity.getLimit_icon();
        if (limit_icon != null) {
            stmt.bindString(20, limit_icon);
        }
        String min_visable_version = entity.getMin_visable_version();
        if (min_visable_version != null) {
            stmt.bindString(21, min_visable_version);
        }
        String max_visable_version = entity.getMax_visable_version();
        if (max_visable_version != null) {
            stmt.bindString(22, max_visable_version);
        }
        String min_version = entity.getMin_version();
        if (min_version != null) {
            stmt.bindString(23, min_version);
        }
        String max_version = entity.getMax_version();
        if (max_version != null) {
            stmt.bindString(24, max_version);
        }
        String banner_thumb = entity.getBanner_thumb();
        if (banner_thumb != null) {
            stmt.bindString(25, banner_thumb);
        }
        String rgb = entity.getRgb();
        if (rgb != null) {
            stmt.bindString(26, rgb);
        }
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(27, downloadState.intValue());
        }
        Long downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindLong(28, downloadTime.longValue());
        }
        Boolean is_ban = entity.getIs_ban();
        if (is_ban != null) {
            // A Boolean becomes 1L for true and 0L for false. A null Boolean is left unbound and
            // stored as NULL, which keeps three states: true, false and null.
            stmt.bindLong(29, is_ban.booleanValue() ? 1L : 0L);
        }
        Boolean is_local = entity.getIs_local();
        if (is_local != null) {
            stmt.bindLong(30, is_local.booleanValue() ? 1L : 0L);
        }
        Boolean is_newDownload = entity.getIs_newDownload();
        if (is_newDownload != null) {
            stmt.bindLong(31, is_newDownload.booleanValue() ? 1L : 0L);
        }
        String music_plist = entity.getMusic_plist();
        if (music_plist != null) {
            stmt.bindString(32, music_plist);
        }
        String mv_plist = entity.getMv_plist();
        if (mv_plist != null) {
            // MV_PLIST is the last of the 33 parameters, so parameter index 33 must equal its
            // ordinal 32 plus one.
            stmt.bindString(33, mv_plist);
        }
    }

    @Override
    protected void attachEntity(MusicVideoBean entity) {
        // The base class attaches the entity first. The session is handed over only after that, so
        // the entity receives it once it is known to the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(this.daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks MusicVideoBean entities as updatable, which lets the base class run
        // its update and refresh operations on them.
        return true;
    }
}
