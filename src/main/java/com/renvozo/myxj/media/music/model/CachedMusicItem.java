/*
 * Holder type for a Music that adds no fields or behaviour.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.meiyancamera.bean.Music;

public class CachedMusicItem extends MusicHolder {

    public CachedMusicItem(Music music) {
        super(music);
    }

}
