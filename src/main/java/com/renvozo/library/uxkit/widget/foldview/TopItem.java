package com.renvozo.library.uxkit.widget.foldview;

/**
 * FoldListView顶部的视图条目。
 *
 */

public class TopItem implements FoldItem {
}
