package com.renvozo.camera.mediaRecorder.core;

import java.io.File;

/**
 * The caller-side receiver of recorder events. Callbacks come from the frame thread or the encoder
 * observer thread.
 */
public interface RecorderListener {
    /**
     * 错误类型回调
     *
     * @param errorType 错误类型
     */
    void onError(int errorType);

    /**
     * 视频文件更新
     *
     * @param file 视频文件
     */
    void onFileUpdated(File file);

    /**
     * 分片进度
     *
     * @param progress 进度
     */
    void onProgress(long progress);

    /**
     * 编码任务全部结束的回调
     *
     * @param success 是否成功
     */
    void onTasksFinished(boolean success);

    /**
     * 首帧检测结果的回调
     *
     * @param error 错误类型
     */
    void onRecorderError(MediaRecorderProcess.RecorderError error);

    /**
     * 第一帧的回调
     */
    void onFirstFrame();
}
