/*
 * Runnable that showPreview posts with a 2000 ms delay; it removes the preview view, shows the
 * fling tip and clears animating.
 */
package com.mt.mtxx.beauty;

/**
 * 显示预览
 */
class SmartBeautyActivity$2 implements Runnable {

    final SmartBeautyActivity activity;

    SmartBeautyActivity$2(SmartBeautyActivity smartbeautyactivity) {
        activity = smartbeautyactivity;
    }

    @Override
    public void run() {
        activity.hidePreview();
        activity.showTip();
        // Clearing animating lets onClick, onSwipe and cancelEffect accept input again.
        activity.animating = false;
    }
}
