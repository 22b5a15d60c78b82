/*
 * Logs, writes the parsed style list to the database on a background thread, then posts a success
 * StyleListEvent that carries the same list instance.
 */
package com.renvozo.myxj.media.music.task;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicStyle;
import com.renvozo.myxj.media.music.MusicCenterActivity;
import com.renvozo.myxj.media.music.model.StyleListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StyleSaveThread extends Thread {
    private List<MusicStyle> styles;

    public StyleSaveThread(List<MusicStyle> styles) {
        this.styles = styles;
    }

    private void postSuccess() {
        EventBus.getDefault().post(new StyleListEvent(true, styles));
    }

    @Override
    public void run() {
        Debug.info(MusicCenterActivity.TAG, "成功从服务器加载曲风列表。");
        // If saving throws, the thread ends and no StyleListEvent is posted.
        MusicDbManager.saveMusicStyles(styles);
        postSuccess();
    }

}
