/*
 * Callbacks from the selfie beauty panels to their host: fold changes, level changes with a
 * 1-based level and its strength value, blur and fill-light toggles, touch-down and panel-down
 * events.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.uxkit.widget.foldview.ChildItem;

public interface PanelListener {
    void onFoldStateChanged(ChildItem childItem, boolean isFolded, boolean up2down);
    void onBeautyLevelChanged(int level, float value);
    void setTouchPhotoState(boolean isSelected, boolean b);
    void setFillLightState(boolean isSelected, boolean b);
    /** touch down on level 2 fragment */
    void onTouchDown2();
    void onPanelDown();
}
