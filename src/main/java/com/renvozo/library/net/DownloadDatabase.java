/*
 * Records download URLs with an integer state in a SQLite table named download. Each public method
 * opens the database through createTable, which also creates the table if absent, runs its
 * statement, and closes the database in finally, so no handle stays open between calls. Each
 * public method catches its own exceptions instead of throwing them.
 */
package com.renvozo.library.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 下载列表数据库
 */
public class DownloadDatabase   {
    /**
     * Holds the handle from the latest createTable call; every public method closes it before
     * returning, so it is only usable within one call.
     */
    public SQLiteDatabase db = null;

    /**
     * @return 空转换成空字符串
     */
    static String nullToEmpty(String val) {
        // Both null and "" become "", so a null URL is stored and matched as the empty string.
        return TextUtils.isEmpty(val) ? "" : val;
    }

    /**
     * 创建表
     *
     * @param context Context
     * @return 是否创建成功
     */
    private boolean createTable(Context context) {
        boolean result = false;
        // Opening errors are swallowed and false returned, and callers ignore the result; if
        // opening fails on a fresh instance, db stays null and the caller's next statement throws
        // into its own catch.
        try {
            db = context.openOrCreateDatabase("downloadDb", Context.MODE_MULTI_PROCESS, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS download (" +
                    "url VARCHAR, " +
                    "state  int);");
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 删除表中所有数据
     *
     * @param context Context
     */
    public void clearAll(Context context) {
        try {
            createTable(context);
            db.execSQL(" Delete From download");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteByUrl(Context context, String url) {
        try {
            createTable(context);
            db.execSQL(" Delete From download Where url= ?", new Object[]{nullToEmpty(url)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveState(Context context, String url, int state) {
        try {
            createTable(context);
            // Deleting before inserting keeps one row per URL through this method, since the table
            // has no unique key: saving state 5 for a URL that held state 1 leaves a single row
            // with 5.
            db.execSQL(" Delete From download Where url= ?", new Object[]{nullToEmpty(url)});
            db.execSQL(" Insert Into download (url, state)  Values(?, " + state + ")", new Object[]{nullToEmpty(url)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean contains(Context context, String url) {
        boolean result = false;
        if (context == null) return result;
        Cursor cursor = null;
        try {
            createTable(context);
            cursor = db.rawQuery(" Select * From download Where url = ?", new String[]{nullToEmpty(url)});
            // Any matching row gives true; the stored state is not read.
            if (cursor != null && cursor.getCount() > 0) result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;

    }


}
