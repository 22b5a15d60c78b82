/*
 * Runnable that plays sound 3 through the activity's SoundUtil; showPreview posts it when sound is
 * on.
 */
package com.mt.mtxx.beauty;

/**
 * 显示预览
 */
class SmartBeautyActivity$1 implements Runnable {

    final SmartBeautyActivity activity;

    SmartBeautyActivity$1(SmartBeautyActivity smartbeautyactivity) {
        activity = smartbeautyactivity;
    }

    @Override
    public void run() {
        activity.statistics.playSound(3);
    }
}
