/*
 * Event telling whether the style list was loaded. On success it holds the saved MusicStyle list;
 * on failure, as StyleListCallback posts it, styles is null.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.meiyancamera.bean.MusicStyle;

import java.util.List;

public class StyleListEvent {

    private boolean success;
    private List<MusicStyle> styles;

    public StyleListEvent(boolean success, List<MusicStyle> styles) {
        this.success = success;
        this.styles = styles;
    }

    public List<MusicStyle> getStyles() {
        return styles;
    }

    public boolean isSuccess() {
        return success;
    }
}
