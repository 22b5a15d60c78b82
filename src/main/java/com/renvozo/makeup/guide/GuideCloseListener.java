package com.renvozo.makeup.guide;

/**
 * 手动定位引导关闭的监听器，由承载 GuideFragment 的 Activity 实现
 */
public interface GuideCloseListener {
    /**
     * 引导最后一页被点击后回调，由 Activity 移除引导
     */
    void onGuideClosed();
}
