/*
 * Holder type for a Music that adds no fields or behaviour.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.meiyancamera.bean.Music;

public class PendingMusicItem extends MusicHolder {

    public PendingMusicItem(Music music) {
        super(music);
    }

}
