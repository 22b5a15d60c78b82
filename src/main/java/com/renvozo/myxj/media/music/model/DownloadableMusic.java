/*
 * Adapts a Music bean to the downloader's Downloadable interface. The save path comes from the
 * music id and the URL from music_path. Progress is kept in this object, and state updates are
 * written into the wrapped Music.
 */
package com.renvozo.myxj.media.music.model;

import com.renvozo.library.util.HashUtil;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.util.download.Downloadable;

public class DownloadableMusic extends MusicHolder implements Downloadable {
    private int downloadProgress;
    private String uniqueKey;

    public DownloadableMusic(Music music) {
        super(music);
    }

    @Override
    public String getAbsoluteSavePath() {
        return CachePaths.getMusicPath(String.valueOf(music.getId()));
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public String getDownloadUrl() {
        return music.getMusic_path();
    }

    @Override
    public String getUniqueKey() {
        // The key is computed once per instance and then cached. Because the hash input includes
        // the current time, two wrappers of the same music get different keys.
        if (uniqueKey == null) {
            uniqueKey = HashUtil.hash(System.currentTimeMillis() + music.getMusic_path());
        }
        return uniqueKey;
    }

    @Override
    public void setDownloadProgress(int progress) {
        this.downloadProgress = progress;
    }

    @Override
    public void setDownloadState(int state) {
        // Translates the downloader's state codes into the music's download_state values.
        switch (state) {
            case 0:
                music.setDownload_state(1);
                break;
            case 1:
                music.setDownload_state(0);
                music.setDownload_time(System.currentTimeMillis());
                break;
            case 2:
                music.setDownload_state(2);
                break;
            case 3:
                music.setDownload_state(3);
                break;
            case 5:
                music.setDownload_state(5);
                break;
            // Codes without a case, such as 4 or 7, all become download_state 4. For example,
            // state 1 stores 0 and stamps download_time, 0 stores 1, and 2, 3 and 5 pass through
            // unchanged.
            default:
                music.setDownload_state(4);
                break;
        }
    }

}
