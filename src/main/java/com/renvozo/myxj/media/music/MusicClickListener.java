/*
 * Dialog button handler that asks its MusicListFragment to download its Music whichever button was
 * pressed; the dialog and which arguments are ignored.
 */
package com.renvozo.myxj.media.music;

import android.content.DialogInterface;

import com.renvozo.meiyancamera.bean.Music;

class MusicClickListener implements DialogInterface.OnClickListener {
    final MusicListFragment fragment;
    final Music music;

    MusicClickListener(MusicListFragment f, Music m) {
        fragment = f;
        music = m;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadMusic(music);
    }
}
