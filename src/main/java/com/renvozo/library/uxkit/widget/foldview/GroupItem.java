/*
 * Base for header rows whose children follow them in the list; expanded decides whether child rows
 * and their heights count.
 */
package com.renvozo.library.uxkit.widget.foldview;

import java.util.ArrayList;

/**
 * Group概念就是父视图。
 * <p/>
 * 父视图用于展示列表中其他的子选项。其中子选项的可见性由该父视图的折叠状态决定。
 *
 */
public abstract class GroupItem implements FoldItem {

    public boolean clickable = true;
    public boolean visible = true;
    public boolean animated = false;
    public boolean expanded = false;

    public ArrayList<? extends ChildItem> children = new ArrayList<>();
}
