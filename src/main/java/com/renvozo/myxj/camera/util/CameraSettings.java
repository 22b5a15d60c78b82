/*
 * Holds camera state flags, a mode number and two strings in one process-wide instance created
 * when the class loads. Only the enabled flag can be written and only the storage path can be
 * read.
 */
package com.renvozo.myxj.camera.util;

public class CameraSettings {
    /**
     * The constructor is public, so new CameraSettings() makes a separate object that does not
     * share state with this instance.
     */
    private static CameraSettings instance = new CameraSettings();
    private boolean hasFlash;
    private boolean enabled;
    private int cameraMode;
    private boolean photoTaken;
    private boolean previewStarted;
    private boolean videoMode;
    private String lastSavedName;
    private String storagePath;

    /**
     * Every field starts false, zero or empty.
     */
    public CameraSettings() {
        this.storagePath = "";
        this.photoTaken = false;
        this.previewStarted = false;
        this.videoMode = false;
        this.lastSavedName = "";
        this.hasFlash = false;
        this.enabled = false;
        this.cameraMode = 0;
    }

    public static CameraSettings getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getStoragePath() {
        return this.storagePath;
    }
}
