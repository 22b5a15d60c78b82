/*
 * Base for wrappers around one Music; subclasses read the protected music field directly, as
 * DownloadableMusic does.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.meiyancamera.bean.Music;

public abstract class MusicHolder {
    protected Music music;

    public MusicHolder(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }

}
