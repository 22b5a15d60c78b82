/*
 * Carries one music video template from the server list into the local database and through the
 * downloader. The column fields are filled by the full constructor or the setters. lang is filled
 * by the list parser, or loaded on first use through the DAO session that __setDaoSession
 * attaches. recommendMusicList, bgMusicObject and waterMarker are public fields outside the
 * constructor's columns. As a Downloadable, the bean describes its own download: the key comes
 * from id, the source url from mv_path, and the target zip from the video material cache dir, with
 * state and progress written back into this object.
 */
package com.renvozo.meiyancamera.bean;

import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.util.download.Downloadable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A music video template (table MUSIC_VIDEO_BEAN). downloadState: 1 downloaded, 2 downloading, 3
 * interrupted, 4 failed, 5 queued, 0 or null not downloaded; the downloader writes the same codes.
 */
public class MusicVideoBean extends BaseBean implements Downloadable {
    /**
     * The basis of both getUniqueKey and the zip name in getAbsoluteSavePath. A null id gives a
     * null unique key.
     */
    private Long id;
    private Long update_time;
    private Integer mv_type;
    private String mv_path;
    private String mv_preview;
    private String mv_preview_html;
    private Integer sort;
    private String zh_banner;
    private String tw_banner;
    private String en_banner;
    private Integer is_top;
    private Integer toprank;
    private Integer is_hot;
    private Integer is_lock;
    private Integer lock_type;
    private String share_icon;
    private String url_theme;
    private String url_share;
    private Integer is_limit;
    private String limit_icon;
    private String min_visable_version;
    private String max_visable_version;
    private String min_version;
    private String max_version;
    private String banner_thumb;
    private String rgb;
    /**
     * Written both by setDownloadState(Integer) and by the downloader through
     * setDownloadState(int).
     */
    private Integer downloadState;
    private Long downloadTime;
    private Boolean is_ban;
    private Boolean is_local;
    private Boolean is_newDownload;
    private String music_plist;
    private String mv_plist;

    /** Names and descriptions per language; from the server list, or loaded from the database. */
    private List<MusicVideoLang> lang;
    /**
     * Not among the constructor's columns and held only in memory. A bean built by the constructor
     * starts at 0, and only setDownloadProgress moves it.
     */
    private int downloadProgress;

    /** Music that suits this music video, and the one picked to play with it. */
    public List<Music> recommendMusicList = new ArrayList<Music>();
    /**
     * Nothing in this class sets bgMusicObject. getRandomMusic only offers a candidate from
     * recommendMusicList and leaves this field unchanged.
     */
    public Music bgMusicObject;
    public VideoWaterMarkerBean waterMarker;

    /**
     * Transient, so Java serialization leaves it out. A serialized copy has no session, and its
     * getLang returns only what lang already holds.
     */
    private transient MeiyanDaoSession daoSession;

    public MusicVideoBean() {
    }

    /**
     * Sets every column field in one call. lang, downloadProgress and the public recommendation
     * fields keep their defaults: null, 0, an empty list and null.
     */
    public MusicVideoBean(Long id,
            Long update_time,
            Integer mv_type,
            String mv_path,
            String mv_preview,
            String mv_preview_html,
            Integer sort,
            String zh_banner,
            String tw_banner,
            String en_banner,
            Integer is_top,
            Integer toprank,
            Integer is_hot,
            Integer is_lock,
            Integer lock_type,
            String share_icon,
            String url_theme,
            String url_share,
            Integer is_limit,
            String limit_icon,
            String min_visable_version,
            String max_visable_version,
            String min_version,
            String max_version,
            String banner_thumb,
            String rgb,
            Integer downloadState,
            Long downloadTime,
            Boolean is_ban,
            Boolean is_local,
            Boolean is_newDownload,
            String music_plist,
            String mv_plist) {
        this.id = id;
        this.update_time = update_time;
        this.mv_type = mv_type;
        this.mv_path = mv_path;
        this.mv_preview = mv_preview;
        this.mv_preview_html = mv_preview_html;
        this.sort = sort;
        this.zh_banner = zh_banner;
        this.tw_banner = tw_banner;
        this.en_banner = en_banner;
        this.is_top = is_top;
        this.toprank = toprank;
        this.is_hot = is_hot;
        this.is_lock = is_lock;
        this.lock_type = lock_type;
        this.share_icon = share_icon;
        this.url_theme = url_theme;
        this.url_share = url_share;
        this.is_limit = is_limit;
        this.limit_icon = limit_icon;
        this.min_visable_version = min_visable_version;
        this.max_visable_version = max_visable_version;
        this.min_version = min_version;
        this.max_version = max_version;
        this.banner_thumb = banner_thumb;
        this.rgb = rgb;
        this.downloadState = downloadState;
        this.downloadTime = downloadTime;
        this.is_ban = is_ban;
        this.is_local = is_local;
        this.is_newDownload = is_newDownload;
        this.music_plist = music_plist;
        this.mv_plist = mv_plist;
    }

    /**
     * Attaches the session that getLang uses for its lazy query. Without it, lang is never loaded
     * from the database.
     */
    public void __setDaoSession(MeiyanDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    public Integer getMv_type() {
        return mv_type;
    }

    public void setMv_type(Integer mv_type) {
        this.mv_type = mv_type;
    }

    public String getMv_path() {
        return mv_path;
    }

    public void setMv_path(String mv_path) {
        this.mv_path = mv_path;
    }

    public String getMv_preview() {
        return mv_preview;
    }

    public void setMv_preview(String mv_preview) {
        this.mv_preview = mv_preview;
    }

    public String getMv_preview_html() {
        return mv_preview_html;
    }

    public void setMv_preview_html(String mv_preview_html) {
        this.mv_preview_html = mv_preview_html;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getZh_banner() {
        return zh_banner;
    }

    public void setZh_banner(String zh_banner) {
        this.zh_banner = zh_banner;
    }

    public String getTw_banner() {
        return tw_banner;
    }

    public void setTw_banner(String tw_banner) {
        this.tw_banner = tw_banner;
    }

    public String getEn_banner() {
        return en_banner;
    }

    public void setEn_banner(String en_banner) {
        this.en_banner = en_banner;
    }

    public Integer getIs_top() {
        return is_top;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public Integer getToprank() {
        return toprank;
    }

    public void setToprank(Integer toprank) {
        this.toprank = toprank;
    }

    public Integer getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Integer is_hot) {
        this.is_hot = is_hot;
    }

    public Integer getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(Integer is_lock) {
        this.is_lock = is_lock;
    }

    public Integer getLock_type() {
        return lock_type;
    }

    public void setLock_type(Integer lock_type) {
        this.lock_type = lock_type;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public String getUrl_theme() {
        return url_theme;
    }

    public void setUrl_theme(String url_theme) {
        this.url_theme = url_theme;
    }

    public String getUrl_share() {
        return url_share;
    }

    public void setUrl_share(String url_share) {
        this.url_share = url_share;
    }

    public Integer getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(Integer is_limit) {
        this.is_limit = is_limit;
    }

    public String getLimit_icon() {
        return limit_icon;
    }

    public void setLimit_icon(String limit_icon) {
        this.limit_icon = limit_icon;
    }

    public String getMin_visable_version() {
        return min_visable_version;
    }

    public void setMin_visable_version(String min_visable_version) {
        this.min_visable_version = min_visable_version;
    }

    public String getMax_visable_version() {
        return max_visable_version;
    }

    public void setMax_visable_version(String max_visable_version) {
        this.max_visable_version = max_visable_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getMax_version() {
        return max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public String getBanner_thumb() {
        return banner_thumb;
    }

    public void setBanner_thumb(String banner_thumb) {
        this.banner_thumb = banner_thumb;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public Boolean getIs_ban() {
        return is_ban;
    }

    public void setIs_ban(Boolean is_ban) {
        this.is_ban = is_ban;
    }

    public Boolean getIs_local() {
        return is_local;
    }

    public void setIs_local(Boolean is_local) {
        this.is_local = is_local;
    }

    public Boolean getIs_newDownload() {
        return is_newDownload;
    }

    public void setIs_newDownload(Boolean is_newDownload) {
        this.is_newDownload = is_newDownload;
    }

    public String getMusic_plist() {
        return music_plist;
    }

    public void setMusic_plist(String music_plist) {
        this.music_plist = music_plist;
    }

    public String getMv_plist() {
        return mv_plist;
    }

    public void setMv_plist(String mv_plist) {
        this.mv_plist = mv_plist;
    }

    /**
     * The language rows of this music video. An entity read from the database loads them on first
     * call; one from the server list has them as parsed (or null).
     */
    public List<MusicVideoLang> getLang() {
        // Both conditions are needed. A list already set, by the parser or by an earlier call, is
        // never replaced, and without a session there is nothing to query.
        if (lang == null && daoSession != null) {
            // The query runs outside the lock, so two threads may both query. The lock only
            // decides whose result is kept.
            List<MusicVideoLang> langNew = daoSession.getMusicVideoLangDao()._queryMusicVideo_MusicVideoLangList(id);
            synchronized (this) {
                // Checked again under the lock, so the first stored list wins and a later query
                // result never replaces it.
                if (lang == null) {
                    lang = langNew;
                }
            }
        }
        // A bean with no session and no parsed lang returns null here.
        return lang;
    }

    /**
     * One of the recommended musics, picked at random; null when there is none.
     */
    public Music getRandomMusic() {
        // Checks for both an empty list and null, because the field is public and can be
        // reassigned.
        if (recommendMusicList == null || recommendMusicList.isEmpty()) {
            return null;
        }
        // nextInt(size) gives an index from 0 to size-1, each equally likely; with three musics
        // that is 0, 1 or 2. A fresh Random is made on each call, so two calls may return the same
        // music.
        return recommendMusicList.get(new Random().nextInt(recommendMusicList.size()));
    }

    /** Downloads are told apart by the music video id. */
    @Override
    public String getUniqueKey() {
        // For id 42 the key is "mv_42". A bean with no id has no key and returns null.
        return id == null ? null : "mv_" + id;
    }

    /** mv_path is the url of the material zip. */
    @Override
    public String getDownloadUrl() {
        // Returned exactly as stored, with no check, so a null or empty mv_path reaches the
        // downloader unchanged.
        return mv_path;
    }

    /** The zip goes next to the folder it is unzipped into (see MvMaterialLoader.unzipMvMaterial). */
    @Override
    public String getAbsoluteSavePath() {
        // For id 42 the file is the video material dir followed by "/42.zip". The path depends
        // only on id, so two beans with the same id share one zip.
        return CachePaths.getVideoSucaiDir() + "/" + id + ".zip";
    }

    /** The downloader's state codes are the same as downloadState's. */
    @Override
    public void setDownloadState(int state) {
        // Overload used by the downloader. An int argument picks this method and an Integer picks
        // the setter above, but both write the same field, so the result is the same.
        this.downloadState = state;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public void setDownloadProgress(int progress) {
        // Only the in-memory value changes; nothing here notifies a view.
        this.downloadProgress = progress;
    }
}
