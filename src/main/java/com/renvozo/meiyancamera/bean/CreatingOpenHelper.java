/*
 * Opens the app database at MeiyanDaoMaster's schema version and, on a fresh file, creates every
 * table through createAllTables without IF NOT EXISTS; subclasses must supply onUpgrade, which
 * SQLiteOpenHelper leaves abstract.
 */
package com.renvozo.meiyancamera.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class CreatingOpenHelper extends SQLiteOpenHelper {
    public CreatingOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, MeiyanDaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + MeiyanDaoMaster.SCHEMA_VERSION);
        MeiyanDaoMaster.createAllTables(db, false);
    }
}
