package com.renvozo.library.uxkit.widget.foldview;

import android.support.v7.widget.RecyclerView;

/**
 * 监听折叠事件。
 *
 */
public interface OnGroupAnimationListener {

    /**
     * 当折叠项动画执行完成时调用。
     *
     * @param holder 折叠项的{@link RecyclerView.ViewHolder}实例。
     * @param item   折叠项。
     */
    void onGroupAnimationEnd(RecyclerView.ViewHolder holder, GroupItem item);
}
