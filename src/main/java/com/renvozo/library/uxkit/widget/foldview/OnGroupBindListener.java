/*
 * Callback pair for a group row that is bound to or unbound from a holder.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.support.v7.widget.RecyclerView;

/**
 * 监听折叠视图的绑定和解绑。
 *
 */
public interface OnGroupBindListener {

    void onGroupBind(RecyclerView.ViewHolder holder, GroupItem item);

    void onGroupUnbind(RecyclerView.ViewHolder holder, GroupItem item);
}
