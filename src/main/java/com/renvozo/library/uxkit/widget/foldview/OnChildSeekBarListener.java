package com.renvozo.library.uxkit.widget.foldview;

import android.widget.SeekBar;

/**
 * 监听子视图中SeekBar的滑动事件。
 *
 */
public interface OnChildSeekBarListener {

    /**
     * 左右滑动子选项中的SeekBar.
     */
    void onProgressChanged(ChildItem item, SeekBar seekBar, int progress, boolean fromUser);

    /**
     * 在SeekBar触摸开始调用。
     */
    void onStartTracking(ChildItem item, SeekBar seekBar);

    /**
     * 在SeekBar触摸结束调用。
     */
    void onStopTracking(ChildItem item, SeekBar seekBar);
}
