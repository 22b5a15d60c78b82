/*
 * Called by the adapter when the bottom row is clicked.
 */
package com.renvozo.library.uxkit.widget.foldview;

/**
 * 监听FoldListView尾部视图条目的点击事件。
 *
 */

public interface OnBottomClickListener {

    void onBottomClick();
}
