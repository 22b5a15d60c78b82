/*
 * The host activity must implement this interface: MusicListFragment casts its activity to it in
 * onAttach and forwards selection, network checks, loading dialogs and download requests to it.
 */
package com.renvozo.myxj.media.music;

import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicStyle;

public interface MusicListCallback {
    void onStyleSelected(MusicStyle style);

    void onMusicSelected(Music music);

    /**
     * The fragment passes true here when its adapter already holds at least one item, and
     * downloads or retries only when this returns true.
     */
    boolean checkNetwork(boolean showDialog);

    void showLoadingDialog();

    void onMusicDownloadRequest(Music music);
}
