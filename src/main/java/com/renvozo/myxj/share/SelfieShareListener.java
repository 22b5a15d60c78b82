/*
 * Navigation and close events that the selfie share page sends to its host activity, including
 * retake.
 */
package com.renvozo.myxj.share;

public interface SelfieShareListener {
    /**返回首页*/
    void onHomeSelected();

    /**点击进入美妆*/
    void onMakeupSelected();

    /**点击进入美化*/
    void onBeautySelected();

    /**点击重拍*/
    void onSelfieSelected();

    /**晒图界面关闭了*/
    void onShareClosed();
}
