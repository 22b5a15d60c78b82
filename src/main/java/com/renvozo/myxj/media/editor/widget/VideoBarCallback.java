/*
 * Declares hooks for a listener: a query for whether segments exist, segment added and removed
 * notices each carrying an int time, and four recording-state notices.
 */
package com.renvozo.myxj.media.editor.widget;

/**
 * 视频进度条的回调接口
 */
public interface VideoBarCallback {

    /**
     * 当前是否已经有已拍片段
     */
    boolean hasSegments();

    void onSegmentAdded(int time);                 // 添加一个片段

    void onSegmentRemoved(int time);               // 删除一个片段

    void onRecordStart();                       // 开始录制

    void onRecordStop();                        // 停止录制

    void onRecordPause();                       // 录制暂停

    void onRecordEnd();                         // 完成录制
}
