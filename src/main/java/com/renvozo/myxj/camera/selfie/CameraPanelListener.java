/*
 * Callbacks for hiding a camera panel, reporting its state, and enabling or showing its filter,
 * beauty-level and ratio controls.
 */
package com.renvozo.myxj.camera.selfie;

public interface CameraPanelListener {

    void onPanelHidden();
    void setFilterEnabled(boolean enabled);
    void setRandomFilterVisible(boolean visible);
    void setBeautyLevelVisible(boolean visible);
    void setRatioEnabled(boolean enabled);
    void onPanelStateChanged(boolean hidden, boolean slided);
}
