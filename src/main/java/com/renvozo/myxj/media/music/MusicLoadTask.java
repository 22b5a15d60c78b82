/*
 * Runs as a background job on the fragment's single-thread executor. It reads the style's
 * recommended and matched tracks from the database for the fragment's MV id and music type. It
 * wraps each non-empty list in a titled MusicGroup and posts the result through the fragment as a
 * StyleMusicsEvent.
 */
package com.renvozo.myxj.media.music;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.media.music.adapter.MusicGroup;
import com.renvozo.myxj.media.music.model.StyleMusicsEvent;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

class MusicLoadTask implements Runnable {
    /**
     * This is read from the worker thread; the task uses the fragment's package-private
     * musicStyle, mvId and musicType.
     */
    final MusicListFragment fragment;

    MusicLoadTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The style is null when onCreate found none in saved state or arguments.
        if (fragment.musicStyle == null) {
            return;
        }
        Debug.log(MusicListFragment.TAG, "从数据库加载" + fragment.musicStyle.getStyleName() + "的音乐。");
        List<Music> recommends = MusicDbManager.queryMusicsByStyle(fragment.musicStyle.getId(),
                fragment.mvId, fragment.musicType);
        List<Music> online = MusicDbManager.queryMusicsByMatches(fragment.musicStyle.getId(),
                fragment.mvId, fragment.musicType);
        // The recommended group is added first with true, and the online group second with false.
        // An empty list is still posted, so the fragment can hide the hint or show the failure
        // hint.
        List<MusicGroup> musicsGroup = new ArrayList<>();
        if (recommends != null && !recommends.isEmpty()) {
            Debug.log(MusicListFragment.TAG, fragment.musicStyle.getStyleName() + "曲风下，推荐音乐" + recommends.size() + "首。");
            musicsGroup.add(new MusicGroup(fragment.getString(R.string.video__recommend_music), recommends, true));
        }
        if (online != null && !online.isEmpty()) {
            Debug.log(MusicListFragment.TAG, fragment.musicStyle.getStyleName() + "曲风下，在线音乐" + online.size() + "首。");
            musicsGroup.add(new MusicGroup(fragment.getString(R.string.video__online_music), online, false));
        }
        fragment.postMusicList(new StyleMusicsEvent(fragment.musicStyle.getId(), musicsGroup));
    }
}
