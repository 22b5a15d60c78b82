/*
 * Logs in and out of Facebook through the SDK's LoginManager and reports outcomes to the
 * BasePlatform listeners. login registers a fresh CallbackManager on the shared LoginManager, then
 * starts a publish-permission login. The SDK answers through onActivityResult, which the host
 * activity must forward here so that it reaches the registered callback. On success the access
 * token goes to FacebookCache, and logout clears that cache.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.cache.FacebookCache;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.Callback;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.util.Arrays;

/**
 * Facebook login through the Facebook SDK. Login results are reported as action 65537, logout as
 * 65538.
 */
public class PlatformFacebook extends BasePlatform {
    /**
     * Null until the first login; set by login and read by onActivityResult.
     */
    private CallbackManager callbackManager;

    public PlatformFacebook(Activity activity) {
        super(activity);
    }

    /**
     * For Facebook, authorize starts the login.
     */
    @Override
    public void authorize() {
        login(null);
    }

    @Override
    protected void login(final Callback callback) {
        // With the activity gone nothing starts and no listener is told; callback runs only on
        // success, never on cancel or error, and authorize passes none.
        if (!isActivityAlive()) {
            return;
        }
        // A new manager per login, so onActivityResult reaches only the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                SNSLog.debug("Facebook login onSuccess");
                if (isActivityAlive()) {
                    // Only the token string is kept; isLoggedIn asks the SDK instead of this
                    // cache.
                    FacebookCache.saveAccessToken(getActivity(), result.getAccessToken().getToken());
                    notifyError(65537, new ShareResult(0, getActivity().getString(R.string.login_success)));
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onCancel() {
                SNSLog.debug("Facebook login onCancel");
                if (isActivityAlive()) {
                    // Cancel is reported as a status only, with no result object.
                    notifyStatus(65537);
                }
            }

            @Override
            public void onError(FacebookException error) {
                SNSLog.debug("Facebook login onError " + error);
                if (isActivityAlive()) {
                    notifyError(65537, new ShareResult(-1006, error.getMessage()));
                }
            }
        });
        // Must follow registerCallback so that the SDK's answer finds the callback.
        LoginManager.getInstance().logInWithPublishPermissions(getActivity(), Arrays.asList("publish_actions"));
    }

    @Override
    public void logout() {
        // The SDK logout runs even when the activity is gone; only the cache clearing and the
        // 65538 report need a live activity.
        LoginManager.getInstance().logOut();
        if (isActivityAlive()) {
            FacebookCache.clearPrefs(getActivity());
            notifyError(65538, new ShareResult(0, getActivity().getString(R.string.logout_success)));
        }
    }

    @Override
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any login are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * No requests are handled here; shares go through PlatformFacebookSSOShare.
     */
    @Override
    protected void handleRequest(ShareRequest request) {
    }

    @Override
    protected ShareResult createResult(int code) {
        // E.g. code -1006 gives the share_error_unknow text followed by "(-1006)".
        return new ShareResult(code, getActivity().getString(R.string.share_error_unknow) + "(" + code + ")");
    }
}
