/*
 * Contract for starting the camera, starting, cancelling, pausing and resuming its preview, and
 * asking whether it is previewing.
 */
package com.renvozo.camera.net.core;

public interface CameraCallbacks {

    void startCamera( );

    void startPreview( );

    void cancelPreview( );

    void pausePreview( );

    void resumePreview( );

    boolean isPreviewing( );
}
