package com.mt.mtxx.beauty;

enum BrightEyesTouchMode {
    /**
     * Touch gesture is undefined
     */
    UNDEFINED,

    /**
     * Single finger touch
     */
    DRAW,

    /**
     * Multi finger touch
     */
    PINCHZOOM
}
