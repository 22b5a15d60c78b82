/*
 * Receives child clicks; select is false when the selected child is clicked again.
 */
package com.renvozo.library.uxkit.widget.foldview;

/**
 * 监听FoldListView子选项选中或反选事件。
 *
 */

public interface OnItemChangeListener {


    void onItemChanged(ChildItem item, boolean select, boolean changeForAction);
}
