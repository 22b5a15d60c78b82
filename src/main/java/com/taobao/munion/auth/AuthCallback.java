/*
 * Declares the steps of a browser-style authorization flow: recognizing the redirect URL,
 * extracting the code from it, building the auth URL, and reporting success, failure, cancel, back
 * or an activity result.
 */
package com.taobao.munion.auth;

import android.content.Intent;
import android.os.Bundle;

public interface AuthCallback {

    boolean isTargetUrl(String url);

    /**
     * 从接口地址得到code等数据
     */
    Bundle parseAuthCode(String url);

    /**
     * 获取验证url
     */
    String getAuthUrl();

    /**
     * 取消验证
     */
    void onRequestCancelled(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 验证成功处理类
     * 
     * @param data 验证成后返回的数据
     */
    void onAuthSuccess(Bundle data);

    /**
     * 返回按钮处理类
     */
    void onBackPressed();

    /**
     * 验证失败处理类
     * 
     * @param error 验证失败错误信息
     */
    void onAuthFailure(String error);
}
