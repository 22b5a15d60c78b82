package com.renvozo.meiyancamera.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds one DAO per entity, each built from a copy of the master's config.
 */
public class MeiyanDaoSession extends de.greenrobot.dao.c {

    private final de.greenrobot.dao.a.a chatConfig;
    private final de.greenrobot.dao.a.a musicVideoBeanConfig;
    private final de.greenrobot.dao.a.a musicVideoLangConfig;
    private final de.greenrobot.dao.a.a musicStyleConfig;
    private final de.greenrobot.dao.a.a matchConfig;
    private final de.greenrobot.dao.a.a musicConfig;

    private final ChatDao chatDao;
    private final MusicVideoBeanDao musicVideoBeanDao;
    private final MusicVideoLangDao musicVideoLangDao;
    private final MusicStyleDao musicStyleDao;
    private final MatchDao matchDao;
    private final MusicDao musicDao;

    public MeiyanDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, de.greenrobot.dao.a.a>
            daoConfigMap) {
        super(db);

        // The config is copied before the scope is set, so each session gets its own identity
        // cache and the master's config stays untouched.
        chatConfig = daoConfigMap.get(ChatDao.class).a();
        chatConfig.a(type);

        musicVideoBeanConfig = daoConfigMap.get(MusicVideoBeanDao.class).a();
        musicVideoBeanConfig.a(type);

        musicVideoLangConfig = daoConfigMap.get(MusicVideoLangDao.class).a();
        musicVideoLangConfig.a(type);

        musicStyleConfig = daoConfigMap.get(MusicStyleDao.class).a();
        musicStyleConfig.a(type);

        matchConfig = daoConfigMap.get(MatchDao.class).a();
        matchConfig.a(type);

        musicConfig = daoConfigMap.get(MusicDao.class).a();
        musicConfig.a(type);

        chatDao = new ChatDao(chatConfig, this);
        musicVideoBeanDao = new MusicVideoBeanDao(musicVideoBeanConfig, this);
        musicVideoLangDao = new MusicVideoLangDao(musicVideoLangConfig, this);
        musicStyleDao = new MusicStyleDao(musicStyleConfig, this);
        matchDao = new MatchDao(matchConfig, this);
        musicDao = new MusicDao(musicConfig, this);

        // Registering each entity class lets the base session route generic calls to the matching
        // DAO.
        a(Chat.class, chatDao);
        a(MusicVideoBean.class, musicVideoBeanDao);
        a(MusicVideoLang.class, musicVideoLangDao);
        a(MusicStyle.class, musicStyleDao);
        a(Match.class, matchDao);
        a(Music.class, musicDao);
    }

    /**
     * Clears the identity cache of every config; entities loaded earlier stay in memory but are no
     * longer returned from the cache.
     */
    public void clearCaches() {
        chatConfig.b().a();
        musicVideoBeanConfig.b().a();
        musicVideoLangConfig.b().a();
        musicStyleConfig.b().a();
        matchConfig.b().a();
        musicConfig.b().a();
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
