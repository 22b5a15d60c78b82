/*
 * Group with a title and optional colours for the separator drawing; a zero line colour falls back
 * to the view's default.
 */
package com.renvozo.library.uxkit.widget.foldview;

/**
 * GroupItem with text as title.
 *
 */

public abstract class TextGroupItem extends GroupItem {
    public int lineColor = 0; // unspecified
    public int textColor = 0;
    public String title;
    public boolean fullWidth = false;

    public String getTitle() {
        return title;
    }

}
