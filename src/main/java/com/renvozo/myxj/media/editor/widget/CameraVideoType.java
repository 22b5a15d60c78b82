/*
 * Two video modes, each holding the fixed int returned by getValue: 0 for the first mode and 1 for
 * the second.
 */
package com.renvozo.myxj.media.editor.widget;

public enum CameraVideoType {
    MODE_VIDEO_10s(0),
    MODE_VIDEO_60s(1);

    private final int value;

    private CameraVideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
