/*
 * Holder type for a Music that adds no fields or behaviour.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.meiyancamera.bean.Music;

public class LocalMusicItem extends MusicHolder {

    public LocalMusicItem(Music music) {
        super(music);
    }

}
