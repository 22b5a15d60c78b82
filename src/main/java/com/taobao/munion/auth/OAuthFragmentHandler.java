/*
 * Handles the authorization callbacks for a flow hosted in a fragment. The auth and redirect URLs
 * come from MunionConfigManager, a redirect is recognized by its host alone, and the code is cut
 * from its query string. Every exit pops the top fragment from FragmentRouter. Success and
 * activity results first set a RESULT_OK result; cancel, back and failure go through finishAuth,
 * which also clears login data.
 */
package com.taobao.munion.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentResultListener;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.util.LoginManager;
import com.taobao.munion.util.Logger;
import com.taobao.munion.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class OAuthFragmentHandler implements AuthCallback {

    Context context;
    FragmentHost fragment;
    FragmentResultListener callback;

    public OAuthFragmentHandler(Context context, Fragment fragment, FragmentResultListener callback) {
        this.context = context;
        // The fragment must also implement FragmentHost, or this cast throws ClassCastException at
        // construction.
        this.fragment = (FragmentHost) fragment;
        this.callback = callback;
    }

    /**
     * 从接口地址得到code等数据
     */
    @Override
    public Bundle parseAuthCode(String url) {
        Bundle data = null;
        try {
            data = new Bundle();
            URL requestUrl = new URL(url);
            String qs = requestUrl.getQuery();
            if (StringUtils.isEmpty(qs)) {
                return null;
            }
            // Null comes back for a malformed URL, an empty query, or a query without code=. For
            // the query code=abc&state=1 the value runs from after code= to the next ampersand,
            // giving abc; with no ampersand after it, it runs to the end.
            int index = qs.indexOf("code=");
            if (index >= 0) {
                String code = null;
                int endIndex = qs.indexOf("&", index);
                if (endIndex > 0) {
                    code = qs.substring(index + "code=".length(), endIndex);
                } else {
                    code = qs.substring(index + "code=".length());
                }
                data.putString("code", code);
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            data = null;
        }
        return data;
    }

    /**
     * 获取url
     */
    @Override
    public String getAuthUrl() {
        // The authorize URL is appended to as is, so it must already end with the character that
        // opens the client_id parameter.
        return MunionConfigManager.getInstance().getAuthorizeUrl() + "client_id="
                        + MunionConfigManager.getInstance().getClientId() + "&redirect_uri="
                        + getTargetUrl();
    }

    /**
     * 取消验证
     */
    @Override
    public void onRequestCancelled(int requestCode) {
        finishAuth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the incoming Intent back as a RESULT_OK result whatever resultCode was, then
        // closes this fragment.
        fragment.setResult(Activity.RESULT_OK, data);
        FragmentRouter.getInstance().popFragment();
    }

    /**
     * 验证成功处理类
     * 
     * @param data 验证成后返回的数据
     */
    @Override
    public void onAuthSuccess(Bundle data) {
        Intent intent = new Intent();
        // The bundle passed in is not forwarded; the caller receives only verify_status set to
        // true.
        intent.putExtra("verify_status", true);
        fragment.setResult(Activity.RESULT_OK, intent);
        FragmentRouter.getInstance().popFragment();
    }

    /**
     * 返回按钮处理类
     */
    @Override
    public void onBackPressed() {
        finishAuth();
    }

    /**
     * 验证失败处理类
     * 
     * @param error 验证失败错误信息
     */
    @Override
    public void onAuthFailure(String error) {
        finishAuth();
    }

    public String getTargetUrl() {
        return MunionConfigManager.getInstance().getRedirectUrl();
    }

    /**
     * 验证回调url
     */
    @Override
    public boolean isTargetUrl(String url) {
        try {
            String targetHost = Uri.parse(getTargetUrl()).getHost();
            Logger.debug("targetHost = " + targetHost);
            Uri destUri = Uri.parse(url);
            Logger.debug("host = " + destUri.getHost());
            // A URL with no host makes getHost return null, and the resulting exception is caught
            // and gives false.
            return destUri.getHost().equals(targetHost);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void finishAuth() {
        LoginManager.clearLoginData();
        FragmentRouter.getInstance().popFragment();
    }

}
