/*
 * Callback for a tap on a list-dialog item, receiving the tapped item's position.
 */
package com.renvozo.widget.dialog;

/**
 * 列表弹框上的item点击监听
 */

public interface ItemClickListener {
    void onItemClick(int position);
}
