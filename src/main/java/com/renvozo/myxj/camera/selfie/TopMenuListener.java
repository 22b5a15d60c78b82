package com.renvozo.myxj.camera.selfie;

/**
 * <p/>
 * 自拍-顶部菜单事件监听器 <br>
 * 1. 各种事件触发回调接口<br>
 * <p/>
 */
public interface TopMenuListener {

    /**
     * 是否需要修改 top 文本标签<br>
     * 具体 由调用者设置
     *
     * @param title 设置文本
     */
    void onTopMenuTextChanged(String title);

    /**
     * 是否需要 走正常流程
     */
    boolean canRunAction(boolean isCameraOption);

    /**
     * 点击切换摄像头按钮时回调
     */
    void onSwitchCamera();


    /**
     * 返回首页
     */
    void onGoHome();
}
