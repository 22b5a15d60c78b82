/*
 * Callbacks from CameraZoomSeekBar: a start on touch down, progress on move and up, then a stop on
 * up.
 */
package com.renvozo.myxj.camera.widget;

// 缩放进度条变化监听
public interface CameraZoomSeekBarListener {
    void onTouchStart(CameraZoomSeekBar seekBar);// 开始触摸进度条

    void onProgressChanged(CameraZoomSeekBar seekBar, int progress);// 进度变化中

    void onTouchStop(CameraZoomSeekBar seekBar);// 停止触摸进度条
}
