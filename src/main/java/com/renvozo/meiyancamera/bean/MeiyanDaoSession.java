/*
 * Builds one greenDAO working unit over a database. The constructor copies the master's per-DAO
 * configs, gives each copy its own identity cache of the requested type, creates the six DAOs on
 * those copies and registers each under its entity class. Callers then reach tables through the
 * typed getters or through the base class's generic entity methods, and clearCaches empties all
 * six caches together.
 */
package com.renvozo.meiyancamera.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class MeiyanDaoSession extends AbstractDaoSession {

    private final DaoConfig chatConfig;
    private final DaoConfig musicVideoBeanConfig;
    private final DaoConfig musicVideoLangConfig;
    private final DaoConfig musicStyleConfig;
    private final DaoConfig matchConfig;
    private final DaoConfig musicConfig;

    private final ChatDao chatDao;
    private final MusicVideoBeanDao musicVideoBeanDao;
    private final MusicVideoLangDao musicVideoLangDao;
    private final MusicStyleDao musicStyleDao;
    private final MatchDao matchDao;
    private final MusicDao musicDao;

    public MeiyanDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays apart from the master's map
        // and from other sessions; a missing map entry for the class throws here.
        chatConfig = daoConfigMap.get(ChatDao.class).clone();
        chatConfig.initIdentityScope(type);

        musicVideoBeanConfig = daoConfigMap.get(MusicVideoBeanDao.class).clone();
        musicVideoBeanConfig.initIdentityScope(type);

        musicVideoLangConfig = daoConfigMap.get(MusicVideoLangDao.class).clone();
        musicVideoLangConfig.initIdentityScope(type);

        musicStyleConfig = daoConfigMap.get(MusicStyleDao.class).clone();
        musicStyleConfig.initIdentityScope(type);

        matchConfig = daoConfigMap.get(MatchDao.class).clone();
        matchConfig.initIdentityScope(type);

        musicConfig = daoConfigMap.get(MusicDao.class).clone();
        musicConfig.initIdentityScope(type);

        // Each DAO is built on the config that now carries this session's identity scope.
        chatDao = new ChatDao(chatConfig, this);
        musicVideoBeanDao = new MusicVideoBeanDao(musicVideoBeanConfig, this);
        musicVideoLangDao = new MusicVideoLangDao(musicVideoLangConfig, this);
        musicStyleDao = new MusicStyleDao(musicStyleConfig, this);
        matchDao = new MatchDao(matchConfig, this);
        musicDao = new MusicDao(musicConfig, this);

        // Registering by entity class lets the base session's generic insert, update and load
        // calls pick the right DAO from an entity's type.
        registerDao(Chat.class, chatDao);
        registerDao(MusicVideoBean.class, musicVideoBeanDao);
        registerDao(MusicVideoLang.class, musicVideoLangDao);
        registerDao(MusicStyle.class, musicStyleDao);
        registerDao(Match.class, matchDao);
        registerDao(Music.class, musicDao);
    }

    /**
     * Empties each DAO's identity scope, so later loads build new objects from the rows instead of
     * returning cached ones.
     */
    public void clearCaches() {
        chatConfig.getIdentityScope().clear();
        musicVideoBeanConfig.getIdentityScope().clear();
        musicVideoLangConfig.getIdentityScope().clear();
        musicStyleConfig.getIdentityScope().clear();
        matchConfig.getIdentityScope().clear();
        musicConfig.getIdentityScope().clear();
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public MusicVideoBeanDao getMusicVideoBeanDao() {
        return musicVideoBeanDao;
    }

    public MusicVideoLangDao getMusicVideoLangDao() {
        return musicVideoLangDao;
    }

    public MusicStyleDao getMusicStyleDao() {
        return musicStyleDao;
    }

    public MatchDao getMatchDao() {
        return matchDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

}
