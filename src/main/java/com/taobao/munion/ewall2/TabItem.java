/*
 * A mutable holder for one tab: its tag, slot position, label, icon and the view inflated for it.
 * withLabelAndIcon returns the same instance so it can be chained onto the constructor.
 * BottomTabView.addTab sets the view, and refreshTab reads it back.
 */
package com.taobao.munion.ewall2;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TabItem {
    private String tag;
    private int position;
    private CharSequence label;
    private Drawable icon;
    private View view;

    public TabItem(String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public TabItem withLabelAndIcon(CharSequence label, Drawable icon) {
        this.label = label;
        this.icon = icon;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setView(View tabView) {
        this.view = tabView;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

}
