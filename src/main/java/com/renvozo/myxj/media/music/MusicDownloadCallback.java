/*
 * Acts as the download verifier for music. When the result carries a Music, it sets that track's
 * download state to 0 and passes it to MusicDbManager.deleteMusic. It returns true in every case,
 * including a null result or one without music.
 */
package com.renvozo.myxj.media.music;

import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.media.music.model.DownloadableMusic;
import com.renvozo.myxj.util.download.DownloadVerifier;

class MusicDownloadCallback implements DownloadVerifier<DownloadableMusic> {
    @Override
    public boolean verify(DownloadableMusic result) {
        if (result != null) {
            Music music = result.getMusic();
            if (music != null) {
                music.setDownload_state(0);
                MusicDbManager.deleteMusic(music);
            }
        }
        return true;
    }
}
