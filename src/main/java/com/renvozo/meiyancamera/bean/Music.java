package com.renvozo.meiyancamera.bean;

import java.util.List;

/**
 * Background music of the music video player (table MUSIC); the matches say which music videos it
 * suits.
 */
public class Music extends BaseBean {
    private long id;
    private Long update_time;
    private String zh_name;
    private String tw_name;
    private String en_name;
    private Integer music_type;
    private String music_path;
    private Integer sort;
    private Integer is_hot;
    private String banner;
    private long style_id;
    private Integer download_state;
    private Integer is_new;
    private Integer status;
    private Long download_time;
    private int type;
    private List<Match> matches;
    /** Not stored: 0 playing, 1 paused, 2 stopped; and the music's slot in its row of the list. */
    private int playState = 2;
    private int index;

    public Music() {
    }

    public Music(long id, Long update_time, String zh_name, String tw_name, String en_name, Integer music_type, String music_path, Integer sort, Integer is_hot, String banner, long style_id, Integer download_state, Integer is_new, Integer status, Long download_time, int type) {
        this.id = id;
        this.update_time = update_time;
        this.zh_name = zh_name;
        this.tw_name = tw_name;
        this.en_name = en_name;
        this.music_type = music_type;
        this.music_path = music_path;
        this.sort = sort;
        this.is_hot = is_hot;
        this.banner = banner;
        this.style_id = style_id;
        this.download_state = download_state;
        this.is_new = is_new;
        this.status = status;
        this.download_time = download_time;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getTw_name() {
        return tw_name;
    }

    public void setTw_name(String tw_name) {
        this.tw_name = tw_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public Integer getMusic_type() {
        return music_type;
    }

    public void setMusic_type(Integer music_type) {
        this.music_type = music_type;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Integer is_hot) {
        this.is_hot = is_hot;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(long style_id) {
        this.style_id = style_id;
    }

    public Integer getDownload_state() {
        return download_state;
    }

    public void setDownload_state(Integer download_state) {
        this.download_state = download_state;
    }

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getDownload_time() {
        return download_time;
    }

    public void setDownload_time(Long download_time) {
        this.download_time = download_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** A music can be played once it is downloaded (download_state 0); bundled music always is. */
    public boolean isValid() {
        return download_state != null && download_state == 0;
    }

    /** The name in the app's language; the Chinese name when that one is missing. */
    public String getName() {
        String name;
        switch (MusicDbManager.getCurrentLanguage()) {
            case "zh":
                name = zh_name;
                break;
            case "tw":
                name = tw_name;
                break;
            default:
                name = en_name;
                break;
        }
        return name == null || name.isEmpty() ? zh_name : name;
    }

    /** Copies the stored values and the play state into another instance of the same music. */
    public void copyValueTo(Music target) {
        target.id = id;
        target.update_time = update_time;
        target.zh_name = zh_name;
        target.tw_name = tw_name;
        target.en_name = en_name;
        target.music_type = music_type;
        target.music_path = music_path;
        target.sort = sort;
        target.is_hot = is_hot;
        target.banner = banner;
        target.style_id = style_id;
        target.download_state = download_state;
        target.is_new = is_new;
        target.status = status;
        target.download_time = download_time;
        target.type = type;
        target.playState = playState;
    }
}
