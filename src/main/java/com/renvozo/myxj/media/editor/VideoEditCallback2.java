/*
 * Callbacks for recording events: flings, progress, saved file, recording, camera-side, preview
 * and flash changes, duration, and record start and stop.
 */
package com.renvozo.myxj.media.editor;

import android.view.MotionEvent;

import java.io.File;

public interface VideoEditCallback2 {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    void onProgressChanged(int progress);

    void onFileSaved(File file);

    void onRecordingChanged(boolean isRecording);
    void onSwitchChanged(boolean isFront);
    void onPreviewChanged(boolean isShown);

    void onFlashVisibleChanged(boolean isShown, boolean isFlashMode);
    void onDurationChanged(long durationSec);

    void onRecordStart();
    void onRecordStop();
}
