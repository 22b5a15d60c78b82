/*
 * Shares text, images, webpages and music to Weibo through the SDK handle obtained from
 * com.sina.weibo.sdk.api.share.m.a with the configured app key, and runs SSO login in onExecute.
 * handleRequest records currentAction and routes to one of three share methods. Each one validates
 * its input, checks isSsoSupported, reports -1001, then builds and sends the message. setActivity
 * registers SSOResultReceiver for the "com.renvozo.libmtsns.Weibo.MessageFilter" broadcast that
 * WeiboBaseActivity sends with the share response; authorize unregisters it. Login tokens go to
 * WeiboPrefs, which isLoggedIn reads.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.SinaWeibo.media.ShareObjectFactory;
import com.renvozo.libmtsns.SinaWeibo.storage.WeiboPrefs;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.Callback;
import com.renvozo.libmtsns.framwork.i.DefaultFlagProvider;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 以SSO的方式分享，不检测token有效期
 */
public class PlatformWeiboSSOShare extends BasePlatform {

    /**
     * Created once in setActivity and then moved from activity to activity. It is set to null only
     * after authorize unregisters it successfully.
     */
    private SSOResultReceiver receiver;
    /**
     * Built on first use by getAuthInfo and reused after that, so config changes made later are
     * not picked up.
     */
    private com.sina.weibo.sdk.a.a_2 weiboAuth;
    /**
     * Replaced on each onExecute that passes the support check; onActivityResult forwards to the
     * latest one.
     */
    private com.sina.weibo.sdk.a.a.a authHandler;
    /**
     * Set by handleRequest to the request type; it is only read for the debug log in sendMessage.
     */
    int currentAction;

    public PlatformWeiboSSOShare(Activity activity) {
        super(activity);
    }

    @Override
    protected ShareResult createResult(int code) {
        return null;
    }

    private void shareTextImage(ImageShare params) {
        // Rejects the request only when both are missing; a description alone or a live thumbnail
        // alone is enough.
        if (TextUtils.isEmpty(params.description) && !SnsUtil.isBitmapAlive(params.thumbnail)) {
            SNSLog.error("params error" + params.description + " imagBitmap:" + SnsUtil.isBitmapAlive(params.thumbnail));
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }
        com.sina.weibo.sdk.api.share.g api = com.sina.weibo.sdk.api.share.m.a(getActivity(), getConfig().getAppKey());
        api.c();

        if (!isSsoSupported(api)) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_sina);
            }
            if (params.showToast) {
                Toast.makeText(getActivity(), params.hintText, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(params.getType(), new ShareResult(-1006, params.hintText), params.listener, new Object[0]);
            }
            return;
        }
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);
        com.sina.weibo.sdk.api.a message = new com.sina.weibo.sdk.api.a();

        // Each message field is filled only for content that is present, so a text-only share
        // leaves message.b unset.
        if (!TextUtils.isEmpty(params.description))
            message.a = ShareObjectFactory.createTextObject(params.description);

        if (SnsUtil.isBitmapAlive(params.thumbnail)) {
            message.b = ShareObjectFactory.createImageObject(params.thumbnail);
        }

        sendMessage(api, message);
    }

    private void shareWebpage(WebpageShare params) {
        // Needs both a url and a live thumbnail; either one missing gives -1004.
        if (TextUtils.isEmpty(params.url) || !SnsUtil.isBitmapAlive(params.thumbnail)) {
            SNSLog.error("params error" + params.url + " thumbImg:" + SnsUtil.isBitmapAlive(params.thumbnail));
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }
        com.sina.weibo.sdk.api.share.g api = com.sina.weibo.sdk.api.share.m.a(getActivity(), getConfig().getAppKey());
        api.c();

        if (!isSsoSupported(api)) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_sina);
            }
            if (params.showToast) {
                Toast.makeText(getActivity(), params.hintText, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(params.getType(), new ShareResult(-1006, params.hintText), params.listener, new Object[0]);
            }
            return;
        }
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);
        com.sina.weibo.sdk.api.a message = new com.sina.weibo.sdk.api.a();

        if (!TextUtils.isEmpty(params.description))
            message.a = ShareObjectFactory.createTextObject(params.description);

        // Fills message.c through createWebpageObject with the url, as shareMedia does.
        message.c = ShareObjectFactory.createWebpageObject(params.title, params.summary, params.url, params.thumbnail);

        sendMessage(api, message);
    }


    /**
     * Builds the same message as shareWebpage, using the MusicShare's title, summary, url and
     * thumbnail.
     */
    private void shareMedia(MusicShare params) {
        if (TextUtils.isEmpty(params.url) || !SnsUtil.isBitmapAlive(params.thumbnail)) {
            SNSLog.error("params error" + params.url + " thumbImg:" + SnsUtil.isBitmapAlive(params.thumbnail));
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }

        com.sina.weibo.sdk.api.share.g api = com.sina.weibo.sdk.api.share.m.a(getActivity(), getConfig().getAppKey());
        api.c();

        if (!isSsoSupported(api)) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_sina);
            }
            if (params.showToast) {
                Toast.makeText(getActivity(), params.hintText, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(params.getType(), new ShareResult(-1006, params.hintText), params.listener, new Object[0]);
            }
            return;
        }
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);
        com.sina.weibo.sdk.api.a message = new com.sina.weibo.sdk.api.a();

        if (!TextUtils.isEmpty(params.description))
            message.a = ShareObjectFactory.createTextObject(params.description);

        message.c = ShareObjectFactory.createWebpageObject(params.title, params.summary, params.url, params.thumbnail);

        sendMessage(api, message);
    }

    private static boolean isSsoSupported(com.sina.weibo.sdk.api.share.g api) {
        // Needs api.a() true and api.b() at least 10351. A value of 10350 fails, and 10351 passes.
        return api.a() && api.b() >= 10351;
    }

    private boolean sendMessage(com.sina.weibo.sdk.api.share.g api, com.sina.weibo.sdk.api.a message) {
        com.sina.weibo.sdk.api.share.i request = new com.sina.weibo.sdk.api.share.i();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = message;
        // The share methods ignore this boolean, so a failed send produces no listener result
        // beyond the -1001 already sent.
        boolean result = api.a(getActivity(), request);
        SNSLog.debug("sendMessage:" + result + " currentAction:" + currentAction);
        return result;
    }

    /**
     * 根据配置创建授权信息，创建后复用
     */
    private com.sina.weibo.sdk.a.a_2 getAuthInfo() {
        // The scope falls back to DEFAULT_SCOPE when the config's scope is null or empty.
        if (weiboAuth == null) {
            PlatformSinaWeiboConfig weiboConfig = (PlatformSinaWeiboConfig) getConfig();
            String scope = weiboConfig.getScope();
            if (TextUtils.isEmpty(scope)) {
                scope = PlatformSinaWeiboConfig.DEFAULT_SCOPE;
            }

            weiboAuth = new com.sina.weibo.sdk.a.a_2(getActivity(), weiboConfig.getAppKey(), weiboConfig.getRediretUrl(), scope);
        }
        return weiboAuth;
    }

    @Override
    public void authorize() {
        // Only unregisters the broadcast receiver. If unregistering throws, receiver stays
        // non-null. After a successful call, the next setActivity creates a new receiver.
        Context activity = getActivity();
        if (activity != null && receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until onExecute has created a handler.
        if (authHandler != null) {
            authHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Unregisters from the previous activity first, so the receiver is not left registered
        // there once it moves to the new one.
        Context previous = getActivity();
        if (previous != null && receiver != null) {
            try {
                previous.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setActivity(activity);
        IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weibo.MessageFilter");
        if (null == receiver) {
            receiver = new SSOResultReceiver(this);
        }
        // The new activity must not be null, since the receiver is registered on it
        // unconditionally.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    protected void onExecute(DefaultFlagProvider request, final Callback callback) {
        // Requests that are not WeiboParams, or that arrive after the activity is gone, are
        // ignored without notice.
        if (this.isActivityAlive() && request instanceof WeiboParams) {
            WeiboParams params = ((WeiboParams) request);
            com.sina.weibo.sdk.api.share.g api = com.sina.weibo.sdk.api.share.m.a(getActivity(), getConfig().getAppKey());
            api.c();

            if (!isSsoSupported(api)) {
                // Here params.userName serves as the hint text and params.valid chooses the toast
                // over the error, like hintText and showToast in the share methods.
                if (TextUtils.isEmpty(params.userName)) {
                    params.userName = getActivity().getString(R.string.share_uninstalled_sina);
                }
                if (params.valid)
                    Toast.makeText(getActivity(), params.userName, Toast.LENGTH_SHORT).show();
                else
                    notifyError(params.getType(), new ShareResult(-1006, params.userName));
                return;
            }
            // A fresh handler is built for each login, reusing the cached auth info from
            // getAuthInfo.
            authHandler = new com.sina.weibo.sdk.a.a.a(getActivity(), getAuthInfo());
            authHandler.a(new com.sina.weibo.sdk.a.c() {
                @Override
                public void a(Bundle values) {
                    SNSLog.debug("onComplete");
                    if (isActivityAlive()) {
                        String token = values.getString("access_token");
                        String expires_in = values.getString("expires_in");
                        String uid = values.getString("uid");
                        String userName = values.getString("userName");
                        String refresh_token = values.getString("refresh_token");

                        com.sina.weibo.sdk.a.b accessToken = new com.sina.weibo.sdk.a.b(token, expires_in);
                        accessToken.c(refresh_token);
                        // When accessToken.a() is true, the token, uid and any user name are
                        // saved, 65537 is reported with code 0, and the callback runs. Otherwise
                        // only a long toast appears, with "code" appended when present, and
                        // neither the listener nor the callback hears of it.
                        if (accessToken.a()) {
                            WeiboPrefs.saveToken(getActivity(), accessToken, uid);
                            if (userName != null)
                                WeiboPrefs.saveUserName(getActivity(), userName);
                            notifyError(65537, new ShareResult(0, getActivity().getString(R.string.login_success)));
                            if (callback != null)
                                callback.onComplete();
                        } else {
                            String code = values.getString("code");
                            String message = getActivity().getString(R.string.weibosdk_demo_toast_auth_failed);
                            if (!TextUtils.isEmpty(code)) {
                                message = message + "\nObtained the code: " + code;
                            }
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void a() {
                    SNSLog.debug("onCancel");
                    if (isActivityAlive()) {
                        // A cancelled login is reported through notifyStatus with the same 65537
                        // type used for success and failure.
                        notifyStatus(65537);
                    }
                }

                @Override
                public void a(WeiboException e) {
                    SNSLog.debug("onWeiboException");
                    if (isActivityAlive()) {
                        // The SDK exception's message becomes the text of a -1006 result.
                        notifyError(65537, new ShareResult(-1006, e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    protected void handleCallback(Callback callback) {

    }

    @Override
    protected void handleRequest(ShareRequest params) {
        // Any other request type leaves currentAction unchanged and sends nothing.
        if (params instanceof ImageShare) {
            currentAction = ((ImageShare) params).getType();
            shareTextImage((ImageShare) params);
        } else if (params instanceof MusicShare) {
            currentAction = ((MusicShare) params).getType();
            shareMedia((MusicShare) params);
        } else if (params instanceof WebpageShare) {
            currentAction = ((WebpageShare) params).getType();
            shareWebpage((WebpageShare) params);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Reads WeiboPrefs only, so a saved token counts as logged in whatever its age.
        return WeiboPrefs.isLoggedIn(getActivity());
    }

    @Override
    public void onError(int code) {

    }
}
