/*
 * Mutable holder pairing a video file with a retry count; it is created with no file and zero
 * retries.
 */
package com.renvozo.media.editor;

import java.io.File;

/**
 * 待处理的视频文件及其重试次数
 */
final class PendingVideoFile {
    File videoFile;

    int retryCount;

    final VideoPlayerActivity activity;

    PendingVideoFile(VideoPlayerActivity activity) {
        this.activity = activity;
        videoFile = null;
        retryCount = 0;
    }

}
