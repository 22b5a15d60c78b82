/*
 * Holds the schema version and the DAO classes for the six entity tables. The open helpers call
 * its static table routines from onCreate and onUpgrade, while an instance built on an open
 * database registers each DAO class, so its config map can be handed to every new session.
 */
package com.renvozo.meiyancamera.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class MeiyanDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases stored at a
     * lower version.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ChatDao.createTable(db, ifNotExists);
        MusicVideoBeanDao.createTable(db, ifNotExists);
        MusicVideoLangDao.createTable(db, ifNotExists);
        MusicStyleDao.createTable(db, ifNotExists);
        MatchDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ChatDao.upgradeTable(db, ifExists);
        MusicVideoBeanDao.upgradeTable(db, ifExists);
        MusicVideoLangDao.upgradeTable(db, ifExists);
        MusicStyleDao.addMissingColumns(db, ifExists);
        MatchDao.dropTable(db, ifExists);
        MusicDao.upgradeTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap, and MeiyanDaoSession looks each one
     * up by class, so a DAO left out here makes the session constructor fail on a null entry.
     */
    public MeiyanDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatDao.class);
        registerDaoClass(MusicVideoBeanDao.class);
        registerDaoClass(MusicVideoLangDao.class);
        registerDaoClass(MusicStyleDao.class);
        registerDaoClass(MatchDao.class);
        registerDaoClass(MusicDao.class);
    }

    public MeiyanDaoSession newSession() {
        // Session scope means a row loaded twice by key within one session comes back as the same
        // object.
        return new MeiyanDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public MeiyanDaoSession newSession(IdentityScopeType type) {
        return new MeiyanDaoSession(db, type, daoConfigMap);
    }

}
