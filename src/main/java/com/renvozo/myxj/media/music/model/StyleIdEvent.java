/*
 * Event carrying a style id and whether its music list was loaded and saved. MusicListCallback
 * posts the failures and MusicSaveThread posts the successes.
 */
package com.renvozo.myxj.media.music.model;

public class StyleIdEvent {

    private long styleId;
    private boolean success;

    public StyleIdEvent(long styleId, boolean success) {
        this.styleId = styleId;
        this.success = success;
    }

    public long getStyleId() {
        return styleId;
    }

    public boolean isSuccess() {
        return success;
    }
}
