/*
 * Callbacks for zoom preview, committed zoom changes and slider release.
 */
package com.renvozo.myxj.camera.ui;

public interface SliderListener {

    void onZoomPreview(int index);

    void onZoomChanged(int index);

    void onSliderReleased();
}
