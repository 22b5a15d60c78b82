package com.renvozo.camera.ui;

/**
 * Focus feedback driven by the camera focus flow: start, then success or fail, then clear.
 */
public interface FocusIndicator {

    /**
     * Indicates that focus is in progress.
     */
    void showStart();

    /**
     * Indicates that focus has finished and has succeeded.
     */
    void showSuccess();

    /**
     * Indicates that focus has finished and has failed.
     */
    void showFail();

    /**
     * Clears the focus indicator.
     */
    void clear();

    /**
     * x and y are in panel coordinates; panelWidth and panelHeight bound where the indicator is
     * placed.
     */
    void setFocusPosition(float x, float y, int panelWidth, int panelHeight, boolean focusLocked);

    void resetPosition();
}
