package com.renvozo.library.uxkit.widget.foldview;

/**
 * 折叠标记。
 *
 */
public interface FoldMarker {
}
