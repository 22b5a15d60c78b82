/*
 * Maps the Music entity to the SQLite table MUSIC through greenDAO's AbstractDao, with a Long key
 * read from the ID column. The static createTable, dropTable and upgradeTable methods manage the
 * schema. The overridden hooks move a row between a Music object and the database: bindValues
 * fills insert statements by 1-based parameter position, and both readEntity forms read the same
 * sixteen columns starting at a cursor offset. The column order in createTable, the Properties
 * ordinals, the bind positions and the read offsets all share one 0–15 numbering, so a column
 * change has to be made in all four places together.
 */
package com.renvozo.meiyancamera.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MUSIC".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    /**
     * The schema SQL below writes 'MUSIC' out literally instead of reading this constant, so
     * renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.
    */
    public static class Properties {

      /**
       * Each Property takes its ordinal, Java type, entity field name, primary-key flag and column
       * name. The ordinal is the column's position from the start of the entity's columns in a
       * row. Id is the only property that passes true as the primary-key flag.
       */
      public static final Property Id = new Property(0, long.class, "id", true, "ID");

      public static final Property UpdateTime = new Property(1, Long.class, "update_time", false, "UPDATE_TIME");

      public static final Property ZhName = new Property(2, String.class, "zh_name", false, "ZH_NAME");

      public static final Property TwName = new Property(3, String.class, "tw_name", false, "TW_NAME");

      public static final Property EnName = new Property(4, String.class, "en_name", false, "EN_NAME");

      /**
       * Boxed Integer, Long and String properties map to nullable columns: a null value is left
       * unbound on write and comes back as null on read.
       */
      public static final Property MusicType = new Property(5, Integer.class, "music_type", false, "MUSIC_TYPE");

      public static final Property MusicPath = new Property(6, String.class, "music_path", false, "MUSIC_PATH");

      public static final Property Sort = new Property(7, Integer.class, "sort", false, "SORT");

      public static final Property IsHot = new Property(8, Integer.class, "is_hot", false, "IS_HOT");

      public static final Property Banner = new Property(9, String.class, "banner", false, "BANNER");

      /**
       * StyleId and Type use primitive types, matching their NOT NULL columns, so bindValues and
       * readEntity handle them without null checks.
       */
      public static final Property StyleId = new Property(10, long.class, "style_id", false, "STYLE_ID");

      public static final Property DownloadState = new Property(11, Integer.class, "download_state", false, "DOWNLOAD_STATE");

      public static final Property IsNew = new Property(12, Integer.class, "is_new", false, "IS_NEW");

      public static final Property Status = new Property(13, Integer.class, "status", false, "STATUS");

      public static final Property DownloadTime = new Property(14, Long.class, "download_time", false, "DOWNLOAD_TIME");

      public static final Property Type = new Property(15, int.class, "type", false, "TYPE");

    }

    /**
     * Passes the config and session straight to AbstractDao; this class keeps no instance state of
     * its own.
     */
    public MusicDao(DaoConfig config, MeiyanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'MUSIC' (...), so
        // an existing table is left as it is instead of raising an SQL error. With false the
        // prefix is empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the 0–15 indices used everywhere else. ID is INTEGER PRIMARY
        // KEY, which in SQLite makes it an alias for the rowid. STYLE_ID and TYPE are the other
        // NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "'MUSIC' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'UPDATE_TIME' INTEGER," + // 1: update_time
                "'ZH_NAME' TEXT," + // 2: zh_name
                "'TW_NAME' TEXT," + // 3: tw_name
                "'EN_NAME' TEXT," + // 4: en_name
                "'MUSIC_TYPE' INTEGER," + // 5: music_type
                "'MUSIC_PATH' TEXT," + // 6: music_path
                "'SORT' INTEGER," + // 7: sort
                "'IS_HOT' INTEGER," + // 8: is_hot
                "'BANNER' TEXT," + // 9: banner
                "'STYLE_ID' INTEGER NOT NULL ," + // 10: style_id
                "'DOWNLOAD_STATE' INTEGER," + // 11: download_state
                "'IS_NEW' INTEGER," + // 12: is_new
                "'STATUS' INTEGER," + // 13: status
                "'DOWNLOAD_TIME' INTEGER," + // 14: download_time
                "'TYPE' INTEGER NOT NULL );"); // 15: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException; true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUSIC'";
        db.execSQL(sql);
    }

    /**
     * Creates the table if it is missing, otherwise adds any missing columns;
     * drops and recreates the table when a column check fails.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
        // whereClause holds each sqlite_master probe, and result and count are reused by every
        // probe. isNeedRecreate turns true on the first failed probe or ALTER. From then on every
        // later column step is skipped, and the finally block rebuilds the table.
        String whereClause;
        boolean isNeedRecreate = false;
        Cursor result = null;
        int count = 0;
        try {
            // Counts sqlite_master entries of type table named MUSIC: 0 when the table does not
            // exist, 1 when it does.
            result = db.rawQuery("SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " TYPE=" + "'table'" + " AND" + " NAME=" + "'MUSIC'",null);
            if (result != null) {
                if (result.moveToFirst()) {
                // If the cursor is empty, or the query throws and only its stack trace is printed,
                // count stays at 0 and the create path below is taken.
                count = result.getInt(result.getColumnIndex("count"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
        }
        // With no table there is nothing to migrate, so the table is created with the full current
        // schema and every column check is skipped. The ifExists flag is passed on as
        // createTable's IF NOT EXISTS switch.
        if (count == 0) {
            MusicDao.createTable(db, ifExists);
            return;
        }
        // All ALTER statements run inside one transaction. endTransaction commits it only if
        // setTransactionSuccessful was reached first.
        db.beginTransaction();
        try {
            // The probe searches the stored CREATE text in sqlite_master's sql column. Inside the
            // LIKE literal, '' is an escaped single quote, so the pattern is %'ID'%. The quotes
            // around the name stop it from matching inside another name: the stored text
            // 'STYLE_ID' has an underscore, not a quote, before ID, so it does not match.
            whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''ID''%' ";
            result = null;
            count = 0;
            try {
            result = db.rawQuery(whereClause, null);
            // A count of 0 means no stored SQL for the MUSIC table mentions the quoted column
            // name.
            if (result.moveToFirst()) {
                count = result.getInt(result.getColumnIndex("count"));
            }
            // SQLite rewrites the stored CREATE text on ADD COLUMN. A column added here is
            // therefore found by the same probe on the next upgrade and is not added twice.
            if (count == 0) {
                db.execSQL("ALTER TABLE "
                + ""
                + "MUSIC" + " ADD COLUMN " + "'ID'" + " " + "INTEGER");
            }
            } catch (Exception e) {
            // An exception from the probe or the ALTER is only printed. It sets isNeedRecreate,
            // which skips the remaining checks and triggers the rebuild once the transaction has
            // ended.
            e.printStackTrace();
            isNeedRecreate = true;
            } finally {
            // Each probe closes its own cursor in finally before result is reset for the next
            // column.
            if (result != null) {
                result.close();
            }
            }
            // The fifteen blocks from here repeat the same probe-then-ALTER step for UPDATE_TIME
            // through TYPE, in column order. Each block is guarded by isNeedRecreate, so the first
            // failure stops the chain.
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''UPDATE_TIME''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    // ADD COLUMN declares only the bare type. Rows already in the table get NULL
                    // in the new column.
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'UPDATE_TIME'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''ZH_NAME''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'ZH_NAME'" + " " + "TEXT");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''TW_NAME''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'TW_NAME'" + " " + "TEXT");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''EN_NAME''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'EN_NAME'" + " " + "TEXT");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                // The quoted pattern %'MUSIC_TYPE'% matches only this column, not the later TYPE
                // column.
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''MUSIC_TYPE''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'MUSIC_TYPE'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''MUSIC_PATH''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'MUSIC_PATH'" + " " + "TEXT");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''SORT''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'SORT'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''IS_HOT''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'IS_HOT'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''BANNER''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'BANNER'" + " " + "TEXT");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            // The quoted pattern %'STYLE_ID'% keeps this probe separate from the ID probe above,
            // since each name must sit directly between quotes.
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''STYLE_ID''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'STYLE_ID'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''DOWNLOAD_STATE''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'DOWNLOAD_STATE'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''IS_NEW''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'IS_NEW'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''STATUS''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'STATUS'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''DOWNLOAD_TIME''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'DOWNLOAD_TIME'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            if (!isNeedRecreate) {
                // Likewise %'TYPE'% does not match 'MUSIC_TYPE', because in the stored text TYPE
                // there follows an underscore rather than a quote.
                whereClause = "SELECT" + " COUNT(*)" + " as count" + " FROM" + " sqlite_master" + " WHERE" + " tbl_name=" + "'MUSIC'" + " AND" + " [sql] LIKE" + " '%''TYPE''%' ";
                result = null;
                count = 0;
                try {
                result = db.rawQuery(whereClause, null);
                if (result.moveToFirst()) {
                    count = result.getInt(result.getColumnIndex("count"));
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE "
                    + ""
                    + "MUSIC" + " ADD COLUMN " + "'TYPE'" + " " + "INTEGER");
                }
                } catch (Exception e) {
                e.printStackTrace();
                isNeedRecreate = true;
                } finally {
                if (result != null) {
                    result.close();
                }
                }
            }
            // This line is reached even when an inner block set isNeedRecreate, because those
            // exceptions are caught inside each block. Columns added before the failure are
            // committed here and then discarded by the rebuild.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isNeedRecreate = true;
        } finally {
            // The transaction ends before dropTable and createTable run, so the rebuild happens
            // outside it.
            db.endTransaction();
            // The rebuild drops the table together with every row in it, then creates it with the
            // current schema. The same ifExists flag serves as IF EXISTS for the drop and as IF
            // NOT EXISTS for the create.
            if (isNeedRecreate) {
                MusicDao.dropTable(db, ifExists);
                MusicDao.createTable(db, ifExists);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Music entity) {
        // The statement is reused across inserts, so earlier values are cleared first. Any
        // parameter left unbound after this is inserted as NULL.
        stmt.clearBindings();
        // Positions are 1-based: column index n in createTable is parameter n+1, so ID is
        // parameter 1 and TYPE is 16. ID is bound on every insert from the entity's id.
        stmt.bindLong(1, entity.getId());
 
        // Each nullable field is bound only when it is non-null; skipping the bind leaves the NULL
        // that clearBindings set.
        Long update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(2, update_time);
        }
 
        String zh_name = entity.getZh_name();
        if (zh_name != null) {
            stmt.bindString(3, zh_name);
        }
 
        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(4, tw_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(5, en_name);
        }
 
        Integer music_type = entity.getMusic_type();
        if (music_type != null) {
            stmt.bindLong(6, music_type);
        }
 
        String music_path = entity.getMusic_path();
        if (music_path != null) {
            stmt.bindString(7, music_path);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(8, sort);
        }
 
        Integer is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindLong(9, is_hot);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(10, banner);
        }
        // style_id is bound without a null check, filling the NOT NULL STYLE_ID column as
        // parameter 11.
        stmt.bindLong(11, entity.getStyle_id());
 
        Integer download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindLong(12, download_state);
        }
 
        Integer is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(13, is_new);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long download_time = entity.getDownload_time();
        if (download_time != null) {
            stmt.bindLong(15, download_time);
        }
        // type is also always bound, filling the NOT NULL TYPE column as the last parameter, 16.
        stmt.bindLong(16, entity.getType());
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on Music rows.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of the entity's columns. For example, with offset 0
        // it is cursor column 0, and with offset 4 it is column 4.
        return cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // The cursor must already be on a row. Columns are read at offset+0 through offset+15 in
        // createTable order. Nullable columns test isNull first, so an SQL NULL stays null instead
        // of becoming 0. For example, with offset 5 banner is read from column 14 and type from
        // column 20.
        Music entity = new Music( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // update_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zh_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tw_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // en_name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // music_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // music_path
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sort
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // is_hot
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // banner
            cursor.getLong(offset + 10), // style_id
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // download_state
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // is_new
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // download_time
            cursor.getInt(offset + 15) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // Refills an existing Music in place with the same column mapping as the constructor form,
        // overwriting every field including the id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUpdate_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setZh_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTw_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMusic_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMusic_path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIs_hot(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setBanner(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStyle_id(cursor.getLong(offset + 10));
        entity.setDownload_state(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIs_new(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDownload_time(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Music entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY, the rowid that SQLite returns from the insert is
        // the ID value. It is copied back onto the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Music entity) {
        // A null entity yields a null key instead of throwing; otherwise the entity's id is
        // returned as the Long key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
