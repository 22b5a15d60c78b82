package com.renvozo.makeup.widget;

/**
 * @Title: ToggleListener.java
 * @Package com.renvozo.makeup.widget
 * @Description: 开关状态变化的监听器
 */
public interface ToggleListener
{
    /**
     * isOn carries the new state; PhotoPointUpdater only ever passes true.
     */
    public void onToggled(boolean isOn);
}
