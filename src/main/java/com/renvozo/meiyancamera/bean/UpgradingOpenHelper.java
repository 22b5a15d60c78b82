package com.renvozo.meiyancamera.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Runs the schema migration only when the version rises; a downgrade only logs.
 */
public class UpgradingOpenHelper extends CreatingOpenHelper {
    public UpgradingOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The message says all tables are dropped, but the work is done by dropAllTables, which
        // upgrades most tables in place and drops MATCH; the tables it leaves missing are then
        // created again.
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        if (newVersion > oldVersion) {
            MeiyanDaoMaster.dropAllTables(db, true);
            MeiyanDaoMaster.createAllTables(db, true);
        }
    }
}
