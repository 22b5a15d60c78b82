package com.renvozo.library.uxkit.widget.foldview;

/**
 * {@link FoldListView}底部显示的视图条目。
 *
 */

public class BottomItem implements FoldItem {
}
