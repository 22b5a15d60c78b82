/*
 * One static call empties both lists in place and nulls wmOrder, so the next editing session
 * starts with nothing from the last.
 */
package com.renvozo.myxj.media.editor;

import com.renvozo.media.editor.MusicVideoListFragment;

/**
 * The MV picker keeps its list, music and watermark order in static fields so they outlive one
 * screen; clear() drops them when the video editing session ends.
 */
public class VideoEditSession {

    public static void clear() {
        MusicVideoListFragment.musicVideos.clear();
        MusicVideoListFragment.musics.clear();
        MusicVideoListFragment.wmOrder = null;
    }
}
