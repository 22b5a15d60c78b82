package com.renvozo.library.uxkit.widget.foldview;

/**
 * 监听行为事件。
 *
 */
public interface OnActionListener {

    /**
     * 行为点击时调用。
     */
    void onAction();
}
