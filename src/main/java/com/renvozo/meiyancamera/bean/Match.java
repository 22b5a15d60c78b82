package com.renvozo.meiyancamera.bean;

/**
 * Links one music to one music video it suits (table MATCH).
 */
public class Match extends BaseBean {
    private Long id;
    private long music_id;
    private long mv_id;

    public Match() {
    }

    public Match(Long id, long music_id, long mv_id) {
        this.id = id;
        this.music_id = music_id;
        this.mv_id = mv_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMusic_id() {
        return music_id;
    }

    public void setMusic_id(long music_id) {
        this.music_id = music_id;
    }

    public long getMv_id() {
        return mv_id;
    }

    public void setMv_id(long mv_id) {
        this.mv_id = mv_id;
    }
}
