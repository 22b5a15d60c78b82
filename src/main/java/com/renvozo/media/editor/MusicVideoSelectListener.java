/*
 * Callback reporting the chosen music video, its list position and whether it is local.
 */
package com.renvozo.media.editor;

import com.renvozo.meiyancamera.bean.MusicVideoBean;

/**
 * music video select listener.
 */
public interface MusicVideoSelectListener {
    void onMusicVideoSelected(MusicVideoBean musicVideo, int position, boolean is_local);
}
