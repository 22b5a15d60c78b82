/*
 * Saves one style's music list on a background thread. Each Music gets default fields, keeps the
 * state of any stored copy, has its match rows replaced and is written to the database. One
 * success StyleIdEvent is posted afterwards.
 */
package com.renvozo.myxj.media.music.task;

import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDao;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.media.music.model.StyleIdEvent;
import com.renvozo.myxj.util.NullSafeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MusicSaveThread extends Thread {

    private long styleId;
    private List<Music> musics;

    public MusicSaveThread(List<Music> musics, long styleId) {
        this.musics = musics;
        this.styleId = styleId;
    }

    private void postSuccess() {
        EventBus.getDefault().post(new StyleIdEvent(styleId, true));
    }

    private void saveMusic(Music music) {
        // These are the defaults for a music not yet stored: download_time at Long.MAX_VALUE,
        // download_state 1 and is_new 1.
        music.setDownload_time(Long.MAX_VALUE);
        music.setType(0);
        music.setStyle_id(styleId);
        music.setDownload_state(1);
        music.setIs_new(1);

        Music stored = MusicDbManager.getMusicDao().queryBuilder().where(
                MusicDao.Properties.Id.eq(music.getId())).unique();

        // An already stored copy keeps its download state, new flag and download time.
        if (stored != null) {
            // Null stored values fall back to 1, 1 and 0, so a stored copy without a download_time
            // gets 0 rather than Long.MAX_VALUE.
            music.setDownload_state(NullSafeUtil.unboxIntOrDefault(stored.getDownload_state(), 1));
            music.setIs_new(NullSafeUtil.unboxIntOrDefault(stored.getIs_new(), 1));
            music.setDownload_time(NullSafeUtil.unboxLongOrDefault(stored.getDownload_time(), 0));
        }
    }

    @Override
    public void run() {
        for (Music music : musics) {
            saveMusic(music);
            // Matches for this music id are deleted before the new ones are inserted, and the
            // music row is saved last.
            MusicDbManager.deleteMatchesByStyle(music.getId());
            MusicDbManager.insertMatches(music.getMatches());
            MusicDbManager.saveMusic(music);
        }
        // An exception from any database call ends the thread before this line, so no StyleIdEvent
        // is posted at all.
        postSuccess();
    }
}
