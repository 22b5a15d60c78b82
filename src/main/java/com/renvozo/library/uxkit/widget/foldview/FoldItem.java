package com.renvozo.library.uxkit.widget.foldview;

/**
 * 折叠列表项目。
 *
 */
public interface FoldItem {

}
