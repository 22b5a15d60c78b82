/*
 * Maps MusicVideoLang entities to rows of the SQLite table MUSIC_VIDEO_LANG through greenDAO's
 * AbstractDao. Static methods create or drop the table, or bring an existing table up to the
 * expected columns. Instance methods convert between cursor columns and entity fields. The column
 * order is id, lang_key, name, description, musicVideoId, and the Properties ordinals, the CREATE
 * statement, readEntity and bindValues all rely on it. A cached query, with one instance per
 * thread, lists the rows for one music video id.
 */
package com.renvozo.meiyancamera.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MUSIC_VIDEO_LANG".
*/
public class MusicVideoLangDao extends AbstractDao<MusicVideoLang, Long> {

    public static final String TABLENAME = "MUSIC_VIDEO_LANG";

    /**
     * Properties of entity MusicVideoLang.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 and the true flag make column _id the primary key, and each ordinal is the
         * cursor offset the read methods add to their base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property Lang_key = new Property(1, String.class, "lang_key", false, "LANG_KEY");

        public final static Property Name = new Property(2, String.class, "name", false, "NAME");

        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");

        /**
         * Primitive long because the column is declared NOT NULL, so readEntity reads it without a
         * null check.
         */
        public final static Property MusicVideoId = new Property(4, long.class, "musicVideoId", false, "MUSIC_VIDEO_ID");
    }

    /**
     * Kept so attachEntity can hand the same session to every entity this DAO attaches.
     */
    private MeiyanDaoSession daoSession;

    public MusicVideoLangDao(DaoConfig config, MeiyanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MUSIC_VIDEO_LANG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LANG_KEY' TEXT," + // 1: lang_key
                "'NAME' TEXT," + // 2: name
                "'DESCRIPTION' TEXT," + // 3: description
                "'MUSIC_VIDEO_ID' INTEGER NOT NULL );"); // 4: musicVideoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUSIC_VIDEO_LANG'";
        db.execSQL(sql);
    }

    /** Upgrade the underlying database table. */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
        // Stays 0 if the lookup throws or returns no row, and then the table is created rather
        // than checked.
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='MUSIC_VIDEO_LANG'", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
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
        if (count == 0) {
            // The ifExists flag is passed on as ifNotExists, so a true flag creates the table with
            // IF NOT EXISTS.
            createTable(db, ifExists);
            return;
        }
        // All column checks and ALTERs run in one transaction, which is ended before any drop and
        // re-create.
        db.beginTransaction();
        // Set when a column check fails; the remaining checks are skipped and the table is created anew.
        boolean recreateTable = false;
        try {
            cursor = null;
            try {
                // The LIKE pattern looks for the quoted column name ('_id') anywhere in the stored
                // CREATE text, so it finds columns written in the quoted form createTable uses. A
                // count of 0 means the column is missing and is added as a plain INTEGER, not as a
                // primary key.
                cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_LANG' AND [sql] LIKE '%''_id''%' ", null);
                count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                if (count == 0) {
                    db.execSQL("ALTER TABLE " + "" + "MUSIC_VIDEO_LANG ADD COLUMN " + "'_id' " + "INTEGER");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here sets the flag, which skips the remaining checks and later drops
                // and re-creates the table.
                recreateTable = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!recreateTable) {
                cursor = null;
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_LANG' AND [sql] LIKE '%''LANG_KEY''%' ", null);
                    count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (count == 0) {
                        db.execSQL("ALTER TABLE " + "" + "MUSIC_VIDEO_LANG ADD COLUMN " + "'LANG_KEY' " + "TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recreateTable = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!recreateTable) {
                cursor = null;
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_LANG' AND [sql] LIKE '%''NAME''%' ", null);
                    count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (count == 0) {
                        db.execSQL("ALTER TABLE " + "" + "MUSIC_VIDEO_LANG ADD COLUMN " + "'NAME' " + "TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recreateTable = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!recreateTable) {
                cursor = null;
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_LANG' AND [sql] LIKE '%''DESCRIPTION''%' ", null);
                    count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (count == 0) {
                        db.execSQL("ALTER TABLE " + "" + "MUSIC_VIDEO_LANG ADD COLUMN " + "'DESCRIPTION' " + "TEXT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recreateTable = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!recreateTable) {
                cursor = null;
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='MUSIC_VIDEO_LANG' AND [sql] LIKE '%''MUSIC_VIDEO_ID''%' ", null);
                    count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                    if (count == 0) {
                        db.execSQL("ALTER TABLE " + "" + "MUSIC_VIDEO_LANG ADD COLUMN " + "'MUSIC_VIDEO_ID' " + "INTEGER");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recreateTable = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Reached even after a check failed, because the inner catches absorb their
            // exceptions; recreateTable alone decides what happens next.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            recreateTable = true;
        } finally {
            db.endTransaction();
            // Re-creating runs outside the transaction and discards every existing row in the
            // table.
            if (recreateTable) {
                dropTable(db, ifExists);
                createTable(db, ifExists);
            }
        }
    }

    @Override
    public Long getKey(MusicVideoLang entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the base offset, and SQL NULL maps to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public MusicVideoLang readEntity(Cursor cursor, int offset) {
        // The offset lets an entity be read from a wider row, using columns offset to offset+4.
        // For example, with offset 3 the name comes from column 5.
        MusicVideoLang entity = new MusicVideoLang( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang_key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getLong(offset + 4) // musicVideoId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MusicVideoLang entity, int offset) {
        // Overwrites the fields of an existing instance in place, using the same column mapping as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMusicVideoId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MusicVideoLang entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a newly inserted entity carries the key
        // that was generated for it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, MusicVideoLang entity) {
        // Null fields are left unbound below, so clearing first makes them bind as NULL instead of
        // keeping the previous entity's values on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based. When id is null, parameter 1 stays NULL, and the
            // AUTOINCREMENT primary key assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String lang_key = entity.getLang_key();
        if (lang_key != null) {
            stmt.bindString(2, lang_key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // Always bound, since the column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(5, entity.getMusicVideoId());
    }

    @Override
    protected void attachEntity(MusicVideoLang entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
 
    /** Returns the entries that belong to the music video with the given id. */ 
    public List<MusicVideoLang> _queryMusicVideo_MusicVideoLangList(long musicVideoId) {
        // The shared query is built once, under the DAO's lock; eq(null) is only a placeholder for
        // parameter 0, which is filled in per call.
        synchronized (this) {
            if (musicVideo_MusicVideoLangListQuery == null) {
                QueryBuilder<MusicVideoLang> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MusicVideoId.eq(null));
                musicVideo_MusicVideoLangListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting parameter 0
        // does not disturb other threads using the shared query.
        Query<MusicVideoLang> query = musicVideo_MusicVideoLangListQuery.forCurrentThread();
        query.setParameter(0, musicVideoId);
        return query.list();
    }    

    /**
     * Stays null until the first call to the list method above builds it.
     */
    private Query<MusicVideoLang> musicVideo_MusicVideoLangListQuery;
}
