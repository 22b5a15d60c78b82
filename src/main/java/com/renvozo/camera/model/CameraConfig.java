/*
 * Holds camera settings. The static fields are process-wide defaults for preview layout and the
 * enable and debug flags. The instance fields describe one camera and how its preview is drawn.
 */
package com.renvozo.camera.model;

public class CameraConfig {
    public static boolean defaultEnabled = true;
    public static PREVIEW_LAYOUT previewLayout = PREVIEW_LAYOUT.CROP;

    public enum PREVIEW_LAYOUT {
        INSIDE,
        CROP
    }
    public static boolean debugEnabled = true;

    public enum PREVIEW_MODE {
        SURFACE_VIEW,
        GL_SURFACE_VIEW,
        TEXTURE_VIEW,
        GL_TEXTURE_VIEW
    }

    public CameraInfo cameraInfo;
    public int facing;
    public int orientation;
    public int displayRotation;
    public boolean flashEnabled = false;
    public boolean autoFocusEnabled = false;
    public boolean zoomSupported = false;
    public boolean mirrorEnabled = false;
    public String focusMode = "auto";
    /**
     * Both arrays have three slots and start filled with zeros until something assigns them.
     */
    public int[] fpsRange = new int[3];
    public int[] fpsRangeLimit = new int[3];
    public boolean continuousFocus = true;
    public int maxFps = 120;
    public PREVIEW_MODE previewMode = PREVIEW_MODE.GL_TEXTURE_VIEW;
}
