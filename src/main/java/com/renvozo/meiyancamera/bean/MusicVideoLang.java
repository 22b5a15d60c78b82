/*
 * Holds one language's name and description for a music video record, linked to that record by
 * musicVideoId. After __setDaoSession attaches a MeiyanDaoSession, delete, refresh and update pass
 * this entity to the session's MusicVideoLangDao. getMusicVideoBean loads the linked
 * MusicVideoBean through the session on first access and caches it with the key it was loaded for.
 * While no session is attached, these four calls throw DaoException.
 */
package com.renvozo.meiyancamera.bean;

import de.greenrobot.dao.DaoException;

public class MusicVideoLang extends BaseBean {
    private String description;
    private Long id;
    private String lang_key;
    private MusicVideoBean musicVideoBean;
    private long musicVideoId;
    /**
     * Records which musicVideoId the cached musicVideoBean was loaded for; null means nothing has
     * been loaded yet.
     */
    private Long musicVideoBean__resolvedKey;
    private transient MusicVideoLangDao myDao;
    private String name;
    private transient MeiyanDaoSession daoSession;

    public MusicVideoLang() {
    }

    public MusicVideoLang(Long id) {
        this.id = id;
    }

    public MusicVideoLang(Long id, String lang_key, String name, String description,
                          long musicVideoId) {
        this.id = id;
        this.lang_key = lang_key;
        this.name = name;
        this.description = description;
        this.musicVideoId = musicVideoId;
    }

    public void __setDaoSession(MeiyanDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, so later delete, refresh and update calls throw.
        myDao = daoSession != null ? daoSession.getMusicVideoLangDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getDescription() {
        return this.description;
    }

    public Long getId() {
        return this.id;
    }

    public String getLang_key() {
        return this.lang_key;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MusicVideoBean getMusicVideoBean() {
        long __key = this.musicVideoId;
        // Reloads when nothing is cached or the id has changed: with resolved key 5 and
        // musicVideoId set to 7, the bean with id 7 is loaded and 7 becomes the resolved key.
        if (musicVideoBean__resolvedKey == null || !musicVideoBean__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicVideoBean musicVideoBeanNew = (MusicVideoBean) daoSession
                    .getMusicVideoBeanDao()
                    .load(Long.valueOf(__key));
            // The bean and its key are assigned together under this object's lock.
            synchronized (this) {
                musicVideoBean = musicVideoBeanNew;
                musicVideoBean__resolvedKey = __key;
            }
        }
        return musicVideoBean;
    }

    public long getMusicVideoId() {
        return this.musicVideoId;
    }

    public String getName() {
        return this.name;
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLang_key(String lang_key) {
        this.lang_key = lang_key;
    }

    public void setMusicVideoBean(MusicVideoBean musicVideoBean) {
        if (musicVideoBean == null) {
            throw new DaoException(
                    "To-one property 'musicVideoId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.musicVideoBean = musicVideoBean;
            // The bean needs a non-null id, since its Long id is unboxed into the primitive field.
            musicVideoId = musicVideoBean.getId();
            musicVideoBean__resolvedKey = musicVideoId;
        }
    }

    public void setMusicVideoId(long musicVideoId) {
        // This leaves the cached bean in place, but the key mismatch makes the next
        // getMusicVideoBean call reload it.
        this.musicVideoId = musicVideoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
