package com.renvozo.myxj.widget;

/**
 * 实时滤镜拖动和点击交互事件监听
 */
public interface FilterTouchListener {

    /**
     * 滑动开始事件
     */
    public void onScrollStart();

    /**
     * 滑动结束事件
     */
    public void onScrollEnd();

    /**
     * 点击动作抬起事件
     */
    public void onTouchUp();

    /**
     * 点击动作按下事件
     */
    public void onTouchDown();
}
