/*
 * Callbacks the host activity implements for the top-menu buttons.
 */
package com.renvozo.myxj.media.editor;

public interface TopMenuListener {
    void onSwitchCamera();

    boolean canSwitchCamera();

    void onFlashModeChanged(String flashMode);

    void onBack();
}
