/*
 * Base for rows shown under a group; flags gate click handling and selection.
 */
package com.renvozo.library.uxkit.widget.foldview;

/**
 * Child概念表示子选项视图。
 * <p/>
 * 每个子选项有可能是可选的或者可被点击的，其中可点击意味着可执行点击事件而不论其选择状态如何，而可选意味着该子选项将具有唯一的选择状态。
 *
 */
public abstract class ChildItem implements FoldItem {

    public boolean clickable = true;
    public boolean selectable = true;
}
