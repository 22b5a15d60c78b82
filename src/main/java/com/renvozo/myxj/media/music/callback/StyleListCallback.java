/*
 * Handles the server's music style list. A non-empty JSON array is parsed into MusicStyle beans
 * and saved by a StyleSaveThread, which posts the success StyleListEvent. A null response, a null
 * or empty parse result, or any exception posts a StyleListEvent with success false and null
 * styles.
 */
package com.renvozo.myxj.media.music.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.net.ResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.MusicStyle;
import com.renvozo.myxj.media.music.MusicCenterActivity;
import com.renvozo.myxj.media.music.model.StyleListEvent;
import com.renvozo.myxj.media.music.task.StyleSaveThread;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StyleListCallback extends ResponseCallback<String> {
    private void postFailure() {
        EventBus.getDefault().post(new StyleListEvent(false, null));
    }

    @Override
    public void onError(int responseCode, int errorCode, Exception e) {
        postFailure();
    }

    @Override
    public void onSuccess(int responseCode, String response, String raw) {
        try {
            if (response == null) {
                postFailure();
                return;
            }
            Gson gson = new Gson();
            List<MusicStyle> styles = gson.fromJson(response, new TypeToken<List<MusicStyle>>() {
            }.getType());
            if (styles != null && !styles.isEmpty()) {
                new StyleSaveThread(styles).start();
            } else {
                postFailure();
            }
        } catch (Exception e) {
            // Any exception from parsing or from starting the thread ends up here, is logged under
            // the music center tag and becomes the failure event.
            Debug.error(MusicCenterActivity.TAG, "无法加载曲风列表。");
            postFailure();
        }
    }
}
