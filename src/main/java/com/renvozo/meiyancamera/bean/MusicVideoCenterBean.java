/*
 * Wraps the server's music video list response; general stays null until setGeneral or the
 * response parser fills it.
 */
package com.renvozo.meiyancamera.bean;

import java.util.List;

/**
 * The music video list of the server; "general" holds the offered music videos.
 */
public class MusicVideoCenterBean extends BaseBean {
    private List<MusicVideoBean> general;

    public List<MusicVideoBean> getGeneral() {
        return general;
    }

    public void setGeneral(List<MusicVideoBean> general) {
        this.general = general;
    }
}
