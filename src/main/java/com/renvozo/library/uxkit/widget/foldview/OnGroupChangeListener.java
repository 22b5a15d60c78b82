package com.renvozo.library.uxkit.widget.foldview;

/**
 * 监听列表折叠状态的变化。
 *
 */
public interface OnGroupChangeListener {

    /**
     * 选项折叠状态发生变换时调用。
     *
     * @param item     发生折叠状态变换的选项。
     * @param position 该选项在列表中可视项目中的索引值。
     */
    void onGroupChanged(GroupItem item, int position);
}
