/*
 * Callback contract for recorder events: reset, output file, status codes, elapsed time, a boolean
 * result and first-frame check errors.
 */
package com.renvozo.camera.mediaRecorder.core;

import java.io.File;

public interface RecorderEventListener {

    void onReset();

    void onFile(File file);

    void onStatusCode(int statusCode);

    void onTime(long sampleCount);

    void onResult(boolean result);

    void onRecorderError(MediaRecorderProcess.RecorderError error);
}
