/*
 * Maps MusicStyle entities to the MUSIC_STYLE SQLite table through greenDAO's AbstractDao, with id
 * as the Long primary key. createTable, dropTable and addMissingColumns are static schema helpers
 * that run before any DAO instance is used. addMissingColumns either creates the table, adds any
 * of the six columns it cannot find, or drops and rebuilds the table when a check fails. The
 * instance methods turn cursor rows into entities and entities into statement bindings, and all of
 * them depend on the column order fixed by Properties.
 */
package com.renvozo.meiyancamera.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MusicStyleDao extends AbstractDao<MusicStyle, Long> {
    public static final String TABLENAME = "MUSIC_STYLE";

    /**
     * Each Property gives the ordinal, Java type, property name, primary-key flag and column name.
     * The ordinals 0 to 5 are the cursor offsets used by readKey and readEntity, and one less than
     * the bind indexes in bindValues, so any reorder must change all of them together.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property zhNameProperty = new Property(1, String.class, "zh_name", false, "ZH_NAME");
        public static final Property enNameProperty = new Property(2, String.class, "en_name", false, "EN_NAME");
        public static final Property twNameProperty = new Property(3, String.class, "tw_name", false, "TW_NAME");
        public static final Property urlProperty = new Property(4, String.class, "url", false, "URL");
        public static final Property sortProperty = new Property(5, Integer.class, "sort", false, "SORT");
    }

    public MusicStyleDao(DaoConfig config, MeiyanDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The names are single-quoted exactly as the LIKE checks in addMissingColumns expect to find
     * them in the stored CREATE text. Passing true for ifNotExists makes the call a no-op when the
     * table already exists.
     */
    public static void createTable(final SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MUSIC_STYLE' ("
                + "'_id' INTEGER PRIMARY KEY ,"
                + "'ZH_NAME' TEXT,"
                + "'EN_NAME' TEXT,"
                + "'TW_NAME' TEXT,"
                + "'URL' TEXT,"
                + "'SORT' INTEGER);");
    }

    public static void dropTable(final SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUSIC_STYLE'";
        db.execSQL(sql);
    }

    /**
     * The flag is also passed on as createTable's ifNotExists and dropTable's ifExists. Existing
     * rows are kept unless a column check or the commit step fails, in which case the whole table
     * is dropped and all its data is lost.
     */
    public static void addMissingColumns(SQLiteDatabase db, boolean ifExists) {

        boolean tableExists = false;
        Cursor cursor = null;
        int columnCount = 0;

        // The count is 1 when sqlite_master holds a table named MUSIC_STYLE and 0 otherwise. If
        // the query throws, the exception is only printed, tableExists stays false, and the code
        // goes on to the create branch.
        try {
            // 检测表是否存在
            cursor = db.rawQuery("SELECT COUNT(*) as count " +
                    "FROM sqlite_master WHERE TYPE='table' " +
                    "AND NAME='MUSIC_STYLE'",null);

            if (cursor != null) {
                // 有结果时说明表存在
                columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                tableExists = columnCount != 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // 表不存在，直接升级（创建新表）
        if (!tableExists) {
            // A newly created table already has every column, so none of the per-column checks are
            // needed.
            createTable(db, ifExists);
            return;
        }

        // 表存在的情况
        db.beginTransaction();
        // Once this is set, every later column check is skipped and the finally block rebuilds the
        // table.
        boolean needUpgrade = false;

        try {
            try {
                // 检测_id列
                cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                "FROM sqlite_master " +
                        "WHERE tbl_name='MUSIC_STYLE' " +
                        "AND [sql] " +
                        "LIKE '%''_id''%' ",null);
                // A count of 0 means the name does not appear in any sqlite_master row for this
                // table. The column is then added as nullable, so the rows already stored get NULL
                // for it.
                columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                if (columnCount == 0) {
                    // 需要升级数据库，添加新列
                    db.execSQL( "ALTER TABLE " + ""
                            + "MUSIC_STYLE ADD COLUMN "
                            + "'_id' INTEGER");
                }
            } catch (Exception e) {
                e.printStackTrace();
                needUpgrade = true;
            } finally{
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }

            if (!needUpgrade) {
                try {
                    // 检测ZH_NAME列
                    cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                    "FROM sqlite_master " +
                            "WHERE tbl_name='MUSIC_STYLE' " +
                            "AND [sql] " +
                            "LIKE '%''ZH_NAME''%' ",null);
                    columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (columnCount == 0) {
                        // 需要升级数据库，添加新列
                        db.execSQL( "ALTER TABLE " + ""
                                + "MUSIC_STYLE ADD COLUMN "
                                + "'ZH_NAME' TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    needUpgrade = true;
                } finally{
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            if (!needUpgrade) {
                try {
                    // 检测EN_NAME列
                    cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                    "FROM sqlite_master " +
                            "WHERE tbl_name='MUSIC_STYLE' " +
                            "AND [sql] " +
                            "LIKE '%''EN_NAME''%' ",null);
                    columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (columnCount == 0) {
                        // 需要升级数据库，添加新列
                        db.execSQL( "ALTER TABLE " + ""
                                + "MUSIC_STYLE ADD COLUMN "
                                + "'EN_NAME' TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    needUpgrade = true;
                } finally{
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            if (!needUpgrade) {
                try {
                    // 检测TW_NAME列
                    cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                    "FROM sqlite_master " +
                            "WHERE tbl_name='MUSIC_STYLE' " +
                            "AND [sql] " +
                            "LIKE '%''TW_NAME''%' ",null);
                    columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (columnCount == 0) {
                        // 需要升级数据库，添加新列
                        db.execSQL( "ALTER TABLE " + ""
                                + "MUSIC_STYLE ADD COLUMN "
                                + "'TW_NAME' TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    needUpgrade = true;
                } finally{
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            if (!needUpgrade) {
                try {
                    // 检测URL列
                    cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                    "FROM sqlite_master " +
                            "WHERE tbl_name='MUSIC_STYLE' " +
                            "AND [sql] " +
                            "LIKE '%''URL''%' ",null);
                    columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (columnCount == 0) {
                        // 需要升级数据库，添加新列
                        db.execSQL( "ALTER TABLE " + ""
                                + "MUSIC_STYLE ADD COLUMN "
                                + "'URL' TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    needUpgrade = true;
                } finally{
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            if (!needUpgrade) {
                try {
                    // 检测SORT列
                    cursor = db.rawQuery("SELECT COUNT(*) as count " +
                                    "FROM sqlite_master " +
                            "WHERE tbl_name='MUSIC_STYLE' " +
                            "AND [sql] " +
                            "LIKE '%''SORT''%' ",null);
                    columnCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (columnCount == 0) {
                        // 需要升级数据库，添加新列
                        db.execSQL( "ALTER TABLE " + ""
                                + "MUSIC_STYLE ADD COLUMN "
                                + "'SORT' INTEGER");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    needUpgrade = true;
                } finally{
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            // This step runs even when needUpgrade is already true, so any ALTER statements that
            // succeeded are committed before the table is dropped.
            try {
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                needUpgrade = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            needUpgrade = true;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. The drop and
            // create then run after it, outside this method's transaction.
            db.endTransaction();
            if (needUpgrade) {
                // 需要重建表，先删除再创建
                dropTable(db, ifExists);
                createTable(db, ifExists);
            }
        }

    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not as 0 from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(MusicStyle entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected Long updateKeyAfterInsert(MusicStyle entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is an alias for SQLite's rowid, so the row id
        // returned by the insert is the entity's id. For example, an entity inserted with a null
        // id that gets rowid 7 leaves here with id 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write values back into entity objects that already
        // exist, as in the overload of readEntity that fills one in place.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public MusicStyle readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the Properties ordinals. Each NULL column becomes a
        // Java null, so a missing sort stays null instead of turning into 0.
        MusicStyle entity = new MusicStyle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zh_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tw_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicStyle entity, int offset) {
        // Fills in an entity that already exists instead of building a new one, using the same
        // offsets and null handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZh_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTw_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    @Override
    protected void bindValues(SQLiteStatement stmt, MusicStyle entity) {
        // Clearing first matters because the same statement is reused for each entity. Any field
        // that is null and skipped below would otherwise keep the value bound for the previous
        // entity instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving index 1 unbound writes NULL into _id, so on insert SQLite assigns the next
        // rowid, and updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zh_name = entity.getZh_name();
        if (zh_name != null) {
            stmt.bindString(2, zh_name);
        }
 
        String en_name = entity.getEn_name();
        if (en_name != null) {
            stmt.bindString(3, en_name);
        }
 
        String tw_name = entity.getTw_name();
        if (tw_name != null) {
            stmt.bindString(4, tw_name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer is unboxed and widened to long, because SQLiteStatement has no bind
            // method for int.
            stmt.bindLong(6, sort);
        }
    }

}
