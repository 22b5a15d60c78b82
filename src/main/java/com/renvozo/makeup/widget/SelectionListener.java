package com.renvozo.makeup.widget;

/**
 * @Title: SelectionListener.java
 * @Package com.renvozo.makeup.widget
 * @Description: 选中某项的事件监听器
 */
public interface SelectionListener
{
    /**
     * 
     * @Description: 选中某项的回调函数
     * @param key 选中点的标记
     * @return void
     */
    public void onSelected(String key);
    
    /**
     * Called when the selected point is let go (the selection is cleared), without its key.
     */
    public void onSelectionCleared();
}
