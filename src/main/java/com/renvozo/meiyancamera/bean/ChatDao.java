package com.renvozo.meiyancamera.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT". The key is the chat's Float id, so SQLite's row id is not the key.
 */
public class ChatDao extends AbstractDao<Chat, Float> {

    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity Chat; the ordinals are the column order of createTable.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Float.class, "id", true, "ID");
        public static final Property uidProperty = new Property(1, String.class, "uid", false, "UID");
        public static final Property contentProperty = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property roleProperty = new Property(3, Integer.class, "role", false, "ROLE");
        public static final Property timeProperty = new Property(4, String.class, "time", false, "TIME");
        public static final Property chatFailProperty = new Property(5, Boolean.class, "chatFail", false, "CHAT_FAIL");
    }

    /** Column names and types, in column order. */
    private static final String[][] COLUMNS = {
            {"ID", "REAL"}, {"UID", "TEXT"}, {"CONTENT", "TEXT"}, {"ROLE", "INTEGER"}, {"TIME", "TEXT"}, {"CHAT_FAIL", "INTEGER"}};

    public ChatDao(DaoConfig config, MeiyanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT' (" + //
                "'ID' REAL PRIMARY KEY ," + // 0: id
                "'UID' TEXT," + // 1: uid
                "'CONTENT' TEXT," + // 2: content
                "'ROLE' INTEGER," + // 3: role
                "'TIME' TEXT," + // 4: time
                "'CHAT_FAIL' INTEGER);"); // 5: chatFail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT'";
        db.execSQL(sql);
    }

    /**
     * Creates the table if it is missing, otherwise adds any missing columns; drops and recreates
     * the table when a column check fails.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME=?", new String[]{TABLENAME});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (count == 0) {
            createTable(db, ifExists);
            return;
        }
        boolean recreateTable = false;
        db.beginTransaction();
        try {
            for (String[] column : COLUMNS) {
                cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name=? AND [sql] LIKE ?",
                        new String[]{TABLENAME, "%'" + column[0] + "'%"});
                try {
                    count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
                } finally {
                    cursor.close();
                }
                if (count == 0) {
                    db.execSQL("ALTER TABLE CHAT ADD COLUMN '" + column[0] + "' " + column[1]);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            recreateTable = true;
        } finally {
            db.endTransaction();
            if (recreateTable) {
                dropTable(db, ifExists);
                createTable(db, ifExists);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Chat entity) {
        stmt.clearBindings();

        Float id = entity.getId();
        if (id != null) {
            stmt.bindDouble(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(4, role);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        Boolean chatFail = entity.getChatFail();
        if (chatFail != null) {
            stmt.bindLong(6, chatFail ? 1L : 0L);
        }
    }

    @Override
    public Float readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0);
    }

    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        Chat entity = new Chat( //
            cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // role
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // chatFail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatFail(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    /** The id is not the row id, so the entity's own id stays its key. */
    @Override
    protected Float updateKeyAfterInsert(Chat entity, long rowId) {
        return entity.getId();
    }

    @Override
    public Float getKey(Chat entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
