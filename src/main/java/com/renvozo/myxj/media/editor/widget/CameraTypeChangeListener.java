/*
 * Receives camera type changes and the start and end of the switch animations.
 */
package com.renvozo.myxj.media.editor.widget;

public interface CameraTypeChangeListener {
    void onCameraTypeChanged(boolean squareType, boolean animated);

    void onSwitchEnd();

    void onSwitchStart();
}
