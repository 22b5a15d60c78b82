/*
 * Handles the server's music list for one style. A non-empty JSON array is parsed into Music beans
 * and passed to a MusicSaveThread, which posts the success StyleIdEvent after saving. Errors,
 * empty lists and parse failures post a failure StyleIdEvent for the same styleId.
 */
package com.renvozo.myxj.media.music.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.net.ResponseCallback;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.myxj.media.music.model.StyleIdEvent;
import com.renvozo.myxj.media.music.task.MusicSaveThread;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MusicListCallback extends ResponseCallback<String> {

    private long styleId;

    public MusicListCallback(long styleId) {
        this.styleId = styleId;
    }

    private void postFailure() {
        EventBus.getDefault().post(new StyleIdEvent(styleId, false));
    }

    @Override
    public void onError(int responseCode, int errorCode, Exception e) {
        postFailure();
    }

    @Override
    public void onSuccess(int responseCode, String response, String rawData) {
        // A null response returns without posting any StyleIdEvent, unlike every other failure
        // path here.
        if (response == null) return;
        try {
            Gson gson = new Gson();
            List<Music> musics = gson.fromJson(response, new TypeToken<List<Music>>() {
            }.getType());
            if (musics == null || musics.isEmpty()) {
                postFailure();
                return;
            }
            new MusicSaveThread(musics, styleId).start();
        } catch (Exception e) {
            postFailure();
        }
    }

}
