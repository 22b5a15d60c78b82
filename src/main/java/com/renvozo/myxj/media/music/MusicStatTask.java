/*
 * Runs as a background job that records a view statistic for each track the list would show. It
 * repeats MusicLoadTask's two database queries for the fragment's style, MV id and music type, and
 * marks each returned track id as viewed. The fragment runs it after a matching StyleIdEvent, once
 * loaded is set.
 */
package com.renvozo.myxj.media.music;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.util.NullSafeUtil;
import com.mt.stats.MvMusicStatistics;

import java.util.List;

class MusicStatTask implements Runnable {
    final MusicListFragment fragment;

    MusicStatTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.musicStyle == null) {
            return;
        }
        Debug.log(MusicListFragment.TAG, "统计【" + fragment.musicStyle.getStyleName() + "】曲风下的音乐展示量。");
        // The style id is unboxed with 0 as fallback before it is passed to both queries.
        long styleId = NullSafeUtil.unboxLongOrDefault(fragment.musicStyle.getId(), 0);
        List<Music> recommends = MusicDbManager.queryMusicsByStyle(styleId, fragment.mvId, fragment.musicType);
        List<Music> online = MusicDbManager.queryMusicsByMatches(styleId, fragment.mvId, fragment.musicType);
        // A track that appears in both lists is marked once for each list.
        if (recommends != null && !recommends.isEmpty()) {
            for (Music music : recommends) {
                Debug.log(MusicListFragment.TAG, "统计【" + music.getName() + "】的展示量。");
                MvMusicStatistics.markMusicViewed(String.valueOf(music.getId()));
            }
        }
        if (online != null && !online.isEmpty()) {
            for (Music music : online) {
                Debug.log(MusicListFragment.TAG, "统计【" + music.getName() + "】的展示量。");
                MvMusicStatistics.markMusicViewed(String.valueOf(music.getId()));
            }
        }
    }
}
