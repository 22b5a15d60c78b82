/*
 * Called by the adapter when the top row is clicked.
 */
package com.renvozo.library.uxkit.widget.foldview;

/**
 * 监听FoldListView头部视图条目的点击事件。
 *
 * @see TopItem
 */

public interface OnTopClickListener {

    void onTopClick();
}
