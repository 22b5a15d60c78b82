/*
 * Event pairing a style id with a list of MusicGroup values. Both are fixed at construction, since
 * the class has no setters.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.myxj.media.music.adapter.MusicGroup;

import java.util.List;

public class StyleMusicsEvent {

    private long styleId;
    private List<MusicGroup> musics;

    public StyleMusicsEvent(long styleId, List<MusicGroup> musics) {
        this.styleId = styleId;
        this.musics = musics;
    }

    public List<MusicGroup> getMusics() {
        return musics;
    }

    public long getStyleId() {
        return styleId;
    }
}
