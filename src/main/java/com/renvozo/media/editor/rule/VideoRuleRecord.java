/*
 * Serializable record of editing state for a video rule: chosen filter and music ids, save and
 * sound flags, break points, a native handle value, paths for audio and for rendered text images.
 */
package com.renvozo.media.editor.rule;

import com.renvozo.myxj.media.editor.widget.CameraVideoType;

import java.io.Serializable;
import java.util.ArrayList;

public final class VideoRuleRecord implements Serializable {
    public long mCurFilterId;
    public long mCurMusicId;
    public boolean isSaveFirst;
    public int effectGroupItemPosition = 0;
    public int nativeInstance = 0;
    public long[] breakPoints = null;
    public int originalSoundOpenState = 0;
    public int cameraVideoType;


    public String originalVideoPath; // 用于在编辑时展示的原声音视频
    public String effectMvBgMusicPath; //特效mv音乐展示时的背景音乐
    public String authorImageUri = null;
    public String mvOpenTextBmpFilePath = null;
    public ArrayList<String> mvTextBmpFilePath = null;

    /**
     * Defaults: filter id 0, music id -1 and the 10-second video mode value.
     */
    public VideoRuleRecord() {
        mCurFilterId = 0;
        mCurMusicId = -1;
        isSaveFirst = false;
        cameraVideoType = CameraVideoType.MODE_VIDEO_10s.getValue();
    }
}
