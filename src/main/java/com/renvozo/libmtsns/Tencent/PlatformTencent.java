/*
 * Bridges this library's login and share framework to the Tencent Open SDK and to Tencent's Graph
 * REST endpoints for QQ and Qzone. Requests enter through handleRequest, which picks a private
 * handler by the request's runtime class. SDK-driven actions (login, shares, avatar) build a
 * Bundle plus a TencentUiListener, while data actions (profile, VIP, albums, uploads) build
 * HttpRequests that carry the stored access token and openid and run through HttpFacade. Outcomes
 * go out through the inherited dispatch and notify methods, and REST ret codes are mapped by
 * createResult. The tencent and uiListener fields are shared by all handlers, and TencentStore
 * holds the token, openid and cached profile data that login writes and every REST call reads.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.Tencent.listener.TencentUiListener;
import com.renvozo.libmtsns.Tencent.model.AlbumInfo;
import com.renvozo.libmtsns.Tencent.model.QqUserInfo;
import com.renvozo.libmtsns.Tencent.model.WeiboUserInfo;
import com.renvozo.libmtsns.Tencent.store.TencentStore;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.Callback;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.renvozo.libmtsns.net.http.HttpFacade;
import com.renvozo.libmtsns.net.callback.HttpCallback;
import com.renvozo.libmtsns.net.request.HttpRequest;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯开发平台
 */
public class PlatformTencent extends BasePlatform {
    /**腾讯的核心类*/
    Tencent tencent;

    /**
     * Listener for the SDK call in flight. login, the share methods and setAvatar each replace it,
     * and onActivityResult passes SDK results to whatever value it holds at that moment, so only
     * the most recent call's listener receives them.
     */
    private TencentUiListener uiListener;

    /**
     * Only hands the activity to BasePlatform; the SDK instance is created later by the methods
     * that need it.
     */
    public PlatformTencent(Activity activity) {
        super(activity);
    }

    /**
     * Logs out of a freshly created SDK instance and calls TencentStore.clearAll before reporting
     * under code 65538 with the logout_success text. When the activity is no longer alive, nothing
     * at all happens and no result is reported.
     */
    @Override
    public void logout() {
        if (isActivityAlive()) {
            tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());

            if (tencent != null)
                tencent.logout(getActivity());
            TencentStore.clearAll(getActivity());

            notifyError(65538, new ShareResult(0, getActivity().getString(R.string.logout_success)));
        }
    }

    /**
     * Hands activity results to the SDK together with the current uiListener, which is null until
     * login, a share method or setAvatar has set it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    /**
     * Creates a new SDK instance, installs a login listener as uiListener and starts SDK login;
     * the result arrives later through onActivityResult. Cancel reports status 65537, and an SDK
     * error is passed on under 65537 with the SDK's own code and message.
     */
    @Override
    protected void login(final Callback callback) {
        if (isActivityAlive()) {
            tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());
            uiListener = new TencentUiListener() {

                @Override
                public void handleJson(JSONObject response) {
                    if (isActivityAlive()) {
                        if (null != response) {
                            String accessToken = response.optString("access_token");
                            long expiresIn = response.optLong("expires_in");
                            String openId = response.optString("openid");
                            // optString and optLong give an empty string or 0 for missing keys
                            // instead of throwing, so a partial response is still saved.
                            TencentStore.saveToken(getActivity(), accessToken, expiresIn, openId, true);
                        }

                        // Success is reported and callback runs only after the save, so callback
                        // code can already read the new token and openid from TencentStore. A null
                        // response skips the save but still reports login_success.
                        notifyError(65537, new ShareResult(0, getActivity().getString(R.string.login_success)));
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    if (isActivityAlive()) {
                        notifyStatus(65537);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (isActivityAlive()) {
                        notifyError(65537, new ShareResult(error.errorCode, error.errorMessage));
                    }
                }
            };
            // Scope list requested at login; it covers the profile, album, upload, Weibo-post,
            // avatar and get_info APIs that the other methods here call.
            tencent.login(getActivity(), "get_simple_userinfo,list_album,upload_pic,add_pic_t,set_user_face,get_info", uiListener);
        }
    }

    /**
     * 请求一个或者多个网络，并依据所有网络的返回结果进行处理
     * @param dataRequestType 请求类型
     * @param listener 执行结果的监听
     * @param writable 为true时调用execute，否则调用executeAsync
     * @param requests 网络请求
     */
    private void executeRequests(final int dataRequestType, final PlatformListener listener, final boolean writable, HttpRequest... requests) {
        // Shared runner for uploadPictures and publishImageText. An empty array, for example when
        // uploadPictures found none of its files, is reported as -1004 and nothing is sent.
        if (requests.length <= 0) {
            dispatchError(dataRequestType, ShareResult.fromCode(getActivity(), -1004), listener);
        } else {
            // -1001 is dispatched before any request is handed to HttpFacade.
            dispatchError(dataRequestType, new ShareResult(-1001, ""), listener);

            HttpCallback callback = new HttpCallback() {

                @Override
                public void onComplete() {
                    // Reports 0 when HttpFacade calls onComplete, without looking at whether
                    // earlier requests in the batch were reported as failures.
                    if (isActivityAlive()) {
                        dispatchError(dataRequestType, ShareResult.fromCode(getActivity(), 0), listener);
                    }
                }

                @Override
                public void onProgress(String url, long time, int statusCode) {
                    if (isActivityAlive()) {
                        // The HTTP status code of each request is forwarded as the result value
                        // through dispatchResult.
                        dispatchResult(dataRequestType, statusCode, listener);
                    }
                }

                @Override
                public void onError(String url, long time, int errorCode, Exception e) {
                    if (isActivityAlive()) {
                        dispatchError(dataRequestType, ShareResult.fromCode(getActivity(), -1005), listener);
                    }
                }

                @Override
                public boolean onSuccess(String url, long time, String response) {
                    // Returns true only when the body parses as JSON with ret equal to 0.
                    // Examples: {"ret":0} gives true and no dispatch; {"ret":100014} gives false
                    // and createResult collapses it to fromCode(-1002); a body that is not JSON
                    // throws JSONException, ret stays -1006, and createResult(-1006) falls through
                    // to the unknown-error text ending in "(-1006)".
                    boolean success = false;
                    if (isActivityAlive()) {
                        // 非法的json或缺少ret字段时按-1006处理
                        int errorCode = -1006;
                        JSONObject result = null;
                        if (null != response)
                            try {
                                result = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = null;
                            }
                        if (null != result)
                            errorCode = result.optInt("ret", -1006);
                        if (errorCode == 0)
                            success = true;
                        else
                            dispatchError(dataRequestType, createResult(errorCode), listener);
                    }

                    return success;
                }
            };

            // writable is the caller's request.sync flag: true selects execute, false selects
            // executeAsync.
            if (writable)
                HttpFacade.getInstance().execute(callback, requests);
            else
                HttpFacade.getInstance().executeAsync(callback, requests);
        }
    }

    /**
     * With forceRefresh false, a cached list is dispatched with 0 first, and when checkLatest is
     * false the method stops there. Otherwise list_album is called only when TencentStore reports
     * the cache older than the configured album interval. With forceRefresh true, both the cache
     * and the staleness check are skipped. A listener can thus receive two 0 results, the cached
     * list and then the fresh one.
     */
    private void requestAlbumList(final AlbumListRequest request) {
        if (!request.forceRefresh) {
            List<AlbumInfo> content = TencentStore.readAlbumInfo(getActivity());
            if (null != content) {
                dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, content);
                if (!request.checkLatest) {
                    SNSLog.info("You choose no check data lately");
                    return;
                }
            }

            // The cast requires getConfig() to return a PlatformTencentConfig, otherwise it throws
            // ClassCastException. With no cached list and a not-stale answer, the method returns
            // without dispatching anything.
            if (!TencentStore.isAlbumInfoStale(getActivity(), ((PlatformTencentConfig) getConfig()).getAlbumInterval())) {
                SNSLog.info("No need to update AlbumInfo");
                return;
            }
        }

        // Same three OAuth parameters as every REST call in this class: stored token, app key from
        // the config, stored openid.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", TencentStore.readToken(getActivity()));
        params.put("oauth_consumer_key", getConfig().getAppKey());
        params.put("openid", TencentStore.readOpenId(getActivity()));

        // No cached data is touched from here on; the fresh list only reaches the listener through
        // onSuccess below.
        HttpRequest requestAlbums = new HttpRequest("https://graph.qq.com/photo/list_album", params);

        // -1001 is dispatched only on the network path; cache-only exits above never send it.
        dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onError(String url, long time, int errorCode, Exception e) {
                if (isActivityAlive()) {
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1005), request.listener);
                }
            }

            @Override
            public boolean onSuccess(String url, long time, String response) {
                boolean success = false;
                if (isActivityAlive()) {
                    int errorCode = -1006;
                    JSONObject result = null;
                    if (null != response)
                        try {
                            result = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                    if (null != result)
                        errorCode = result.optInt("ret", -1006);
                    if (errorCode == 0) {
                        // The raw response string, not the parsed list, is what gets saved. A
                        // parse that yields null or a failed save is reported as -1006, and the
                        // fresh list is not delivered.
                        List<AlbumInfo> albumInfos = TencentStore.parseAlbumList(response);
                        if (null == albumInfos || !TencentStore.saveAlbumInfo(getActivity(), response)) {
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1006), request.listener);
                        } else {
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, albumInfos);
                            success = true;
                        }
                    } else {
                        dispatchError(request.getType(), createResult(errorCode), request.listener);
                    }
                }

                return success;
            }
        };

        // request.sync selects execute, otherwise executeAsync, the same switch the other request
        // methods use.
        if (request.sync)
            HttpFacade.getInstance().execute(callback, requestAlbums);
        else
            HttpFacade.getInstance().executeAsync(callback, requestAlbums);
    }

    /**
     * Same cache-then-network flow as requestAlbumList, except there is no forceRefresh. The
     * stored profile is always read and, when present, dispatched first with 0.
     */
    private void requestUserInfo(final UserInfoRequest request) {
        QqUserInfo qqUserInfo = TencentStore.readUserInfo(getActivity());
        if (null != qqUserInfo) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, qqUserInfo);
            if (!request.checkLatest) {
                SNSLog.info("You choose no check data lately");
                return;
            }
        }

        // Staleness uses getUserInterval from the config, so the same cast requirement applies as
        // in requestAlbumList.
        if (!TencentStore.isUserInfoStale(getActivity(), ((PlatformTencentConfig) getConfig()).getUserInterval())) {
            SNSLog.info("No need to update UserInfo");
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", TencentStore.readToken(getActivity()));
        params.put("oauth_consumer_key", getConfig().getAppKey());
        params.put("openid", TencentStore.readOpenId(getActivity()));

        // get_user_info takes the same token, app key and openid parameters as the album call.
        HttpRequest requestAlbums = new HttpRequest("https://graph.qq.com/user/get_user_info", params);

        dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onError(String url, long time, int errorCode, Exception e) {
                if (isActivityAlive()) {
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1005), request.listener);
                }
            }

            @Override
            public boolean onSuccess(String url, long time, String response) {
                boolean success = false;
                if (isActivityAlive()) {
                    int errorCode = -1006;
                    JSONObject result = null;
                    if (null != response)
                        try {
                            result = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                    if (null != result)
                        errorCode = result.optInt("ret", -1006);
                    if (errorCode == 0) {
                        // Success requires both a non-null parse and a successful save of the raw
                        // response; either failing is reported as -1006.
                        QqUserInfo userInfo = TencentStore.parseUserInfo(response);
                        if (null == userInfo || !TencentStore.saveUserInfo(getActivity(), response)) {
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1006), request.listener);
                        } else {
                            // With withVipInfo, the VIP lookup runs with a null request, so it
                            // only updates TencentStore and dispatches nothing. It starts before
                            // the nickname is saved and before this listener receives the profile.
                            if (request.withVipInfo)
                                requestVipInfo(null);
                            // The nickname is stored on its own in addition to the raw profile
                            // saved above.
                            TencentStore.saveUserName(getActivity(), userInfo.nickname);

                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, userInfo);
                            success = true;
                        }
                    } else {
                        dispatchError(request.getType(), createResult(errorCode), request.listener);
                    }
                }

                return success;
            }
        };

        if (request.sync)
            HttpFacade.getInstance().execute(callback, requestAlbums);
        else
            HttpFacade.getInstance().executeAsync(callback, requestAlbums);
    }

    /**
     * Fetches get_vip_info and saves three fields to TencentStore. request may be null, as when
     * requestUserInfo asks for it; then no -1001, success or error is dispatched, and the call
     * always goes through execute rather than executeAsync.
     */
    private void requestVipInfo(final VipInfoRequest request) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", TencentStore.readToken(getActivity()));
        params.put("oauth_consumer_key", getConfig().getAppKey());
        params.put("openid", TencentStore.readOpenId(getActivity()));
        // This call alone adds format=json to the usual three parameters.
        params.put("format", "json");

        HttpRequest requestAlbums = new HttpRequest("https://graph.qq.com/user/get_vip_info", params);

        if (null != request)
            dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onError(String url, long time, int errorCode, Exception e) {
                if (isActivityAlive() && null != request)
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1005), request.listener);
            }

            @Override
            public boolean onSuccess(String url, long time, String response) {
                boolean success = false;
                if (isActivityAlive()) {
                    int errorCode = -1006;
                    JSONObject result = null;
                    if (null != response)
                        try {
                            result = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                    if (null != result)
                        errorCode = result.optInt("ret", -1006);
                    // result is non-null here, because errorCode can only become 0 after a JSON
                    // object was parsed.
                    if (errorCode == 0) {
                        // Any positive flag counts as true. Example: is_qq_vip 1, qq_vip_level 5
                        // and is_qq_year_vip 0 save (true, 5, false). Missing keys read as 0,
                        // giving false and level 0.
                        boolean isVip = result.optInt("is_qq_vip") > 0;
                        int vipLevel = result.optInt("qq_vip_level");
                        boolean isYearVip = result.optInt("is_qq_year_vip") > 0;
                        TencentStore.saveVipInfo(getActivity(), isVip, vipLevel, isYearVip);
                        if (null != request)
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener);

                        success = true;
                    } else if (null != request) {
                        dispatchError(request.getType(), createResult(errorCode), request.listener);
                    }
                }
                return success;
            }
        };

        if (null == request || request.sync)
            HttpFacade.getInstance().execute(callback, requestAlbums);
        else
            HttpFacade.getInstance().executeAsync(callback, requestAlbums);
    }

    /**
     * Same cache-then-network flow as requestUserInfo, against the get_info endpoint and the Weibo
     * profile in TencentStore. It reuses the user interval from the config for its staleness
     * check.
     */
    private void requestWeiboUserInfo(final WeiboUserInfoRequest request) {
        WeiboUserInfo qqUserInfo = TencentStore.readWeiboUserInfo(getActivity());
        if (null != qqUserInfo) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, qqUserInfo);
            if (!request.checkLatest) {
                SNSLog.info("You choose no check data lately");
                return;
            }
        }

        if (!TencentStore.isWeiboUserInfoStale(getActivity(), ((PlatformTencentConfig) getConfig()).getUserInterval())) {
            SNSLog.info("No need to update Weibo UserInfo");
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", TencentStore.readToken(getActivity()));
        params.put("oauth_consumer_key", getConfig().getAppKey());
        params.put("openid", TencentStore.readOpenId(getActivity()));

        HttpRequest requestAlbums = new HttpRequest("https://graph.qq.com/user/get_info", params);

        dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onError(String url, long time, int errorCode, Exception e) {
                if (isActivityAlive()) {
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1005), request.listener);
                }
            }

            @Override
            public boolean onSuccess(String url, long time, String response) {
                boolean success = false;
                if (isActivityAlive()) {
                    int errorCode = -1006;
                    JSONObject result = null;
                    if (null != response)
                        try {
                            result = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                    if (null != result)
                        errorCode = result.optInt("ret", -1006);
                    if (errorCode == 0) {
                        // As with the QQ profile, the raw response is saved and the parsed
                        // WeiboUserInfo is what the listener receives.
                        WeiboUserInfo userInfo = TencentStore.parseWeiboUserInfo(response);
                        if (null == userInfo || !TencentStore.saveWeiboUserInfo(getActivity(), response)) {
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1006), request.listener);
                        } else {
                            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, userInfo);
                            success = true;
                        }
                    } else {
                        dispatchError(request.getType(), createResult(errorCode), request.listener);
                    }
                }

                return success;
            }
        };

        if (request.sync)
            HttpFacade.getInstance().execute(callback, requestAlbums);
        else
            HttpFacade.getInstance().executeAsync(callback, requestAlbums);
    }

    /**
     * Routes by runtime class in a fixed order, and the first matching instanceof wins. If one
     * request class extends another, the earlier check takes it. A request that matches none, or
     * any request while the activity is not alive, is dropped without a callback.
     */
    @Override
    protected void handleRequest(ShareRequest request) {
        if (isActivityAlive()) {
            if (request instanceof IntentImageShareRequest)
                shareImageToQq((IntentImageShareRequest) request);
            else if (request instanceof MusicShareRequest)
                shareLinkToQq((MusicShareRequest) request);
            else if (request instanceof PublishRequest)
                uploadPictures((PublishRequest) request);
            else if (request instanceof ImageTextRequest)
                publishImageText((ImageTextRequest) request);
            else if (request instanceof ImageUriRequest)
                setAvatar((ImageUriRequest) request);
            else if (request instanceof UserInfoRequest)
                requestUserInfo((UserInfoRequest) request);
            else if (request instanceof WeiboUserInfoRequest)
                requestWeiboUserInfo((WeiboUserInfoRequest) request);
            else if (request instanceof AlbumListRequest)
                requestAlbumList((AlbumListRequest) request);
            else if (request instanceof QzoneShareRequest)
                shareToQzone((QzoneShareRequest) request);
            else if (request instanceof TextImageRequest)
                shareTextImageToQq((TextImageRequest) request);
            else if (request instanceof VipInfoRequest)
                requestVipInfo((VipInfoRequest) request);
            else if(request instanceof ImageShareRequest)
                publishVideoToQzone((ImageShareRequest) request);
        }
    }

    /**
     * 上传视频至QQ空间
     */
    private void publishVideoToQzone(final ImageShareRequest request) {
        // Uploads a video to Qzone through the SDK. QQ support is checked before the path, so with
        // QQ missing or too old an empty videoPath still yields the uninstalled tip rather than
        // -1004. The tip falls back to share_uninstalled_qq and is written back into the request.
        // With showToast set, only the toast appears and the listener hears nothing; otherwise the
        // tip is dispatched under -1006.
        if (!isMobileQqSupported(getActivity())) {
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getActivity().getString(R.string.share_uninstalled_qq);
            }

            if (request.showToast) {
                Toast.makeText(getActivity(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(request.getType(), new ShareResult(-1006, request.uninstalledTip), request.listener);
            }
        } else if (TextUtils.isEmpty(request.videoPath)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        } else {
            // Reuses an existing SDK instance, for example one left by isLoggedIn, and only
            // creates one when none exists yet.
            if (tencent == null)
                tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());

            // request.scene travels with the -1001 here and with the final result or error from
            // the listener.
            dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener, request.scene);
            //bundle存放需要分享的结构化信息
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 4);
            bundle.putString("summary", request.summary);
            bundle.putString("videoPath", request.videoPath);
            uiListener = new TencentUiListener() {

                @Override
                public void onCancel() {
                    if (isActivityAlive()) {
                        dispatchStatus(request.getType(), request.listener);
                    }
                }

                @Override
                public void onComplete(Object response) {
                    if (isActivityAlive()) {
                        dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, request.scene);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (isActivityAlive() && error != null) {
                        dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener, request.scene);
                    }
                }
            };
            tencent.publishToQzone(getActivity(), bundle, uiListener);
        }

    }

    /**
     * 上传图片和文本至QQ空间
     */
    private void publishTextImageToQzone(final TextImageRequest request) {
        // Reached only from shareTextImageToQq with scene 2, after that method has ensured tencent
        // exists. The single imagePath becomes a one-element imageUrl list for publishToQzone.
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", request.summary);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(request.imagePath);
        params.putStringArrayList("imageUrl", imageUrls);

        uiListener = new TencentUiListener() {

            @Override
            public void onCancel() {
                if (isActivityAlive()) {
                    dispatchStatus(request.getType(), request.listener);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (isActivityAlive()) {
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, request.scene);
                }
            }

            @Override
            public void onError(UiError error) {
                if (isActivityAlive() && error != null) {
                    dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener, request.scene);
                }
            }
        };
        tencent.publishToQzone(getActivity(), params, uiListener);
    }



    /**
     * 链接分享至QQ或QQ空间
     */
    private void shareLinkToQq(final MusicShareRequest request) {
        // Shares a link to QQ, or to Qzone for scene 2. Only a null targetUrl is rejected here; an
        // empty string passes on to the SDK.
        if (request.targetUrl == null) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener, request.scene);
        } else if (!isMobileQqSupported(getActivity())) {
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getActivity().getString(R.string.share_uninstalled_qq);
            }

            if (request.showToast) {
                Toast.makeText(getActivity(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(request.getType(), new ShareResult(-1006, request.uninstalledTip), request.listener, request.scene);
            }

        } else {
            if (tencent == null) {
                tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());
            }

            Bundle params = new Bundle();
            // scene 1 sets cflag 2 and continues as a QQ share. scene 2 diverts to
            // publishLinkToQzone, which builds its own bundle and listener. Any other scene value
            // is shared to QQ with no cflag.
            if (request.scene == 1) {
                params.putInt("cflag", 2);
            } else if (request.scene == 2) {
                params.putInt("cflag", 1);
                publishLinkToQzone(request);
                return;
            }

            params.putInt("req_type", 1);
            params.putString("targetUrl", request.targetUrl);
            // Optional fields are put only when non-empty; targetUrl and req_type are always sent.
            if (!TextUtils.isEmpty(request.title)) {
                params.putString("title", request.title);
            }
            if (!TextUtils.isEmpty(request.imagePath)) {
                params.putString("imageUrl", request.imagePath);
            }
            if (!TextUtils.isEmpty(request.summary)) {
                params.putString("summary", request.summary);
            }
            if (!TextUtils.isEmpty(request.appName)) {
                params.putString("appName", request.appName);
            }
            uiListener = new TencentUiListener() {

                @Override
                public void onCancel() {
                    dispatchStatus(request.getType(), request.listener);
                }

                @Override
                public void onComplete(Object response) {
                    if (isActivityAlive()) {
                        dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, request.scene);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (error != null) {
                        dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener, request.scene);
                    }
                }
            };
            // No -1001 is dispatched on this route; the listener's first callback comes from
            // uiListener.
            tencent.shareToQQ(getActivity(), params, uiListener);
        }
    }

    /**
     * 链接和图片发布至QQ空间
     */
    private void publishLinkToQzone(final MusicShareRequest request) {
        // Reached only from shareLinkToQq with scene 2, after tencent has been ensured. Title and
        // link are joined with no separator. Example: title "Song" and targetUrl "abc" give the
        // summary "Songabc". imagePath becomes the single entry of the imageUrl list.
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", request.title + request.targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(request.imagePath);
        params.putStringArrayList("imageUrl", imageUrls);

        uiListener = new TencentUiListener() {

            @Override
            public void onCancel() {
                dispatchStatus(request.getType(), request.listener);
            }

            @Override
            public void onComplete(Object response) {
                if (isActivityAlive()) {
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, request.scene);
                }
            }

            @Override
            public void onError(UiError error) {
                if (error != null) {
                    dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener, request.scene);
                }
            }
        };
        tencent.publishToQzone(getActivity(), params, uiListener);
    }


    /**
     * 分享本地图片至QQ
     */

    private void shareTextImageToQq(final TextImageRequest request) {
        // Shares a local image to QQ, or to Qzone for scene 2. Only QQ support is checked, and
        // imagePath goes to the SDK as imageLocalUrl exactly as given.
        if (!isMobileQqSupported(getActivity())) {
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getActivity().getString(R.string.share_uninstalled_qq);
            }

            if (request.showToast) {
                Toast.makeText(getActivity(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(request.getType(), new ShareResult(-1006, request.uninstalledTip), request.listener);
            }
        } else {
            if (tencent == null)
                tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());

            // -1001 is dispatched before the scene branch, so the Qzone route through
            // publishTextImageToQzone also receives it first.
            dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener, request.scene);
            //bundle存放需要分享的结构化信息
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", request.imagePath);
            // Same scene mapping as shareLinkToQq: scene 1 sets cflag 2, scene 2 hands off to
            // publishTextImageToQzone and returns, and other values send no cflag.
            if(request.scene == 1){
                bundle.putInt("cflag", 2);
            }else if(request.scene == 2){
                bundle.putInt("cflag", 1);
                publishTextImageToQzone(request);
                return;
            }
            // appName is added only when non-empty.
            if (!TextUtils.isEmpty(request.appName)) {
                bundle.putString("appName", request.appName);
            }
            uiListener = new TencentUiListener() {

                @Override
                public void onCancel() {
                    dispatchStatus(request.getType(), request.listener);
                }

                @Override
                public void onComplete(Object response) {
                    if (isActivityAlive()) {
                        dispatchError(request.getType(), ShareResult.fromCode(getActivity(), 0), request.listener, request.scene);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (error != null) {
                        dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener, request.scene);
                    }
                }
            };
            tencent.shareToQQ(getActivity(), bundle, uiListener);
        }
    }

    /**
     * Share Image to QQ
     */
    private void shareImageToQq(final IntentImageShareRequest request) {
        // Shares without the SDK. After checking the path, that the QQ package is installed and
        // that the file exists, it sends an ACTION_SEND image intent addressed to the QQ package.
        // An empty path is reported as -1004 before installation is even looked at.
        if (TextUtils.isEmpty(request.imagePath)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        } else if (SnsUtil.isPackageInstalled(getActivity(), "com.tencent.mobileqq") != 1) {
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getActivity().getString(R.string.share_uninstalled_qq);
            }

            if (request.showToast) {
                Toast.makeText(getActivity(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(request.getType(), new ShareResult(-1006, request.uninstalledTip), request.listener);
            }
        } else {
            File imageFile = new File(request.imagePath);
            // A path that is non-empty but names no existing file is also reported as -1004.
            if (!imageFile.exists()) {
                dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
            } else {
                dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // setPackage limits the intent to the QQ app, so startActivity throws
                    // ActivityNotFoundException if no QQ activity accepts it, and the catch below
                    // reports that as -1006.
                    share.setPackage("com.tencent.mobileqq");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    // Only starting the QQ activity is reported; there is no completion callback
                    // for this route, and a failure to start is reported as -1006.
                    getActivity().startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1006), request.listener);
                }
            }
        }
    }



    /**
     * 上传图片至QQ空间相册
     */
    private void uploadPictures(final PublishRequest request) {
        // Uploads photos to a Qzone album. At least one of imagePath or a non-empty imagePaths is
        // required; with neither, -1004 is reported and nothing is sent.
        if (TextUtils.isEmpty(request.imagePath) && (request.imagePaths == null || request.imagePaths.size() <= 0)) {
            // 不允许全部都为空
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        } else {
            // imagePath, if set, comes first, followed by imagePaths in their order.
            List<String> allPaths = new ArrayList<String>();
            if (!TextUtils.isEmpty(request.imagePath))
                allPaths.add(request.imagePath);
            if (null != request.imagePaths && request.imagePaths.size() > 0)
                allPaths.addAll(request.imagePaths);
            int pathSize = allPaths.size();

            List<HttpRequest> uploadRequests = new ArrayList<HttpRequest>();
            for (int i = 0; i < pathSize; ++i) {
                // reverseOrder walks the combined list backwards. Example with three paths:
                // indices 2, 1, 0 are used, while successnum, which is the loop counter, still
                // goes "0", "1", "2".
                int index = request.reverseOrder ? pathSize - i - 1 : i;
                File picture = new File(allPaths.get(index));
                // Missing files are skipped, but picnum still counts them and successnum still
                // advances. Example: three paths with the middle file missing give two requests,
                // with successnum 0 and 2 and picnum 3.
                if (picture.exists()) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The File object itself goes into the parameter map next to the string
                    // fields.
                    params.put("picture", picture);
                    params.put("access_token", TencentStore.readToken(getActivity()));
                    params.put("oauth_consumer_key", getConfig().getAppKey());
                    params.put("openid", TencentStore.readOpenId(getActivity()));
                    params.put("photodesc", request.photoDesc);
                    params.put("albumid", request.albumId);
                    params.put("mobile", "1");
                    params.put("x", request.x);
                    params.put("y", request.y);
                    params.put("successnum", "" + i);
                    params.put("picnum", "" + pathSize);
                    params.put("title", request.title);
                    HttpRequest uploadRequest = new HttpRequest("https://graph.qq.com/photo/upload_pic", params);
                    uploadRequests.add(uploadRequest);
                }
            }

            // HttpFacade只接收数组作为参数
            HttpRequest[] httpRequests = uploadRequests.toArray(new HttpRequest[uploadRequests.size()]);
            executeRequests(request.getType(), request.listener, request.sync, httpRequests);
        }
    }

    /**
     * 发表带图片的内容
     */
    private void publishImageText(final ImageTextRequest request) {
        // Posts an image with text through add_pic_t. All three must hold: a non-empty path, a
        // non-empty description and an existing file. Otherwise -1004 is reported and no request
        // is made.
        if (TextUtils.isEmpty(request.imagePath) || TextUtils.isEmpty(request.description) || !new File(request.imagePath).exists()) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pic", new File(request.imagePath));
            params.put("content", request.description);
            params.put("access_token", TencentStore.readToken(getActivity()));
            params.put("oauth_consumer_key", getConfig().getAppKey());
            params.put("openid", TencentStore.readOpenId(getActivity()));
            // latitude and longitude are passed as the request holds them, without any check.
            params.put("latitude", request.latitude);
            params.put("longitude", request.longitude);

            HttpRequest uploadRequest = new HttpRequest("https://graph.qq.com/t/add_pic_t", params);
            executeRequests(request.getType(), request.listener, request.sync, uploadRequest);
        }
    }

    /**
     * 设置QQ头像
     */
    private void setAvatar(final ImageUriRequest request) {
        // Sets the QQ avatar through the SDK's QQAvatar. A null imageUri is reported as -1004.
        if (null == request.imageUri)
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        else {
            if (tencent == null) {
                tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());
            }

            // QQAvatar is built from the token that tencent currently holds.
            QQAvatar avatarAPI = new QQAvatar(tencent.getQQToken());
            uiListener = new TencentUiListener() {

                @Override
                public void onCancel() {
                    if (isActivityAlive()) {
                        // Cancel is reported with the fixed type 1001, not request.getType().
                        dispatchStatus(1001, request.listener);
                    }
                }

                @Override
                public void onComplete(Object response) {
                    // Success requires tencent to still be set, in addition to the activity being
                    // alive, and carries an empty message.
                    if (isActivityAlive() && tencent != null) {
                        dispatchError(request.getType(), new ShareResult(0, ""), request.listener);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (isActivityAlive()) {
                        dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener);
                    }
                }
            };
            avatarAPI.setAvatar(getActivity(), request.imageUri, uiListener, android.R.anim.fade_out);
        }
    }

    /**
     * Creates a new SDK instance on every call and returns the result of
     * TencentStore.restoreSession, which loads the stored session into it. It returns false when
     * the activity is gone or the instance is null. tencent is replaced as a side effect, so later
     * shares reuse this restored instance.
     */
    @Override
    public boolean isLoggedIn() {
        boolean isLoggedIn = false;
        if (isActivityAlive()) {
            tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());
            if (tencent != null)
                isLoggedIn = TencentStore.restoreSession(getActivity(), tencent);
        }

        return isLoggedIn;
    }

    /**
     * 手机QQ版本不低于4.6时返回true
     */
    public static boolean isMobileQqSupported(Context context) {
        // True only when the QQ package is installed with a version of at least 4.6. It is static,
        // so it can be called without a platform instance.
        boolean isSupport = false;
        PackageInfo info = null;
        try {
            // NameNotFoundException means QQ is not installed; info stays null and false is
            // returned.
            info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored
        }

        if (null != info) {
            String version = info.versionName;
            try {
                SNSLog.debug("MobileQQ verson"+version);
                // Only the first two dot-separated parts are compared. "4.6.2" gives 4 and 6, so
                // true; "4.5.9" gives false; "5.0" gives true. "4" fails on items[1], "4.6beta"
                // fails in parseInt, and a null versionName throws on split; every such failure
                // lands in the catch and yields false.
                String[] items = version.split("\\.");
                int big = Integer.parseInt(items[0]);
                int small = Integer.parseInt(items[1]);
                if (big > 4 || (big == 4 && small >= 6)) {
                    isSupport = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSupport;
    }

    /**
     * 分享图文至QQ空间
     */
    private void shareToQzone(final QzoneShareRequest request) {
        // Shares a link with images to Qzone through shareToQzone. It requires a non-empty
        // imageUrls list and a non-empty targetUrl, otherwise it reports -1004.
        if (request.imageUrls == null || request.imageUrls.size() <= 0 || TextUtils.isEmpty(request.targetUrl)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
        } else if (!isMobileQqSupported(getActivity())) {
            if (TextUtils.isEmpty(request.uninstalledTip)) {
                request.uninstalledTip = getActivity().getString(R.string.share_uninstalled_qq);
            }

            if (request.showToast) {
                Toast.makeText(getActivity(), request.uninstalledTip, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(request.getType(), new ShareResult(-1006, request.uninstalledTip), request.listener);
            }
        } else {
            if (tencent == null) {
                tencent = Tencent.createInstance(getConfig().getAppKey(), getActivity());
            }

            dispatchError(request.getType(), new ShareResult(-1001, ""), request.listener);

            Bundle params = new Bundle();
            // Fixed req_type 1 with cflag 1 on this route, regardless of any scene value.
            params.putInt("req_type", 1);
            params.putInt("cflag", 1);
            String title = request.title;
            // An empty or null title is replaced by a single space, so the title key is always
            // sent.
            if (TextUtils.isEmpty(title)) {
                title = " ";
            }
            params.putString("title", title);
            if (!TextUtils.isEmpty(request.summary)) {
                params.putString("summary", request.summary);
            }
            params.putString("targetUrl", request.targetUrl);
            // The request's own imageUrls list is put into the bundle as it stands.
            params.putStringArrayList("imageUrl", request.imageUrls);

            uiListener = new TencentUiListener() {

                @Override
                public void onCancel() {
                    if (isActivityAlive()) {
                        dispatchStatus(request.getType(), request.listener);
                    }
                }

                @Override
                public void onComplete(Object response) {
                    if (isActivityAlive()) {
                        // Success is reported with an empty message, not a fromCode text.
                        dispatchError(request.getType(), new ShareResult(0, ""), request.listener);
                    }
                }

                @Override
                public void onError(UiError error) {
                    if (isActivityAlive() && error != null) {
                        // SDK errors are also logged with their detail text before being passed to
                        // the listener.
                        SNSLog.warning(error.errorDetail+" message:"+error.errorMessage+" errorCode:"+error.errorCode);
                        dispatchError(request.getType(), new ShareResult(error.errorCode, error.errorMessage), request.listener);
                    }
                }
            };
            tencent.shareToQzone(getActivity(), params, uiListener);
        }
    }

    /**
     * Maps an action code to what HttpFacade.cancel receives: 1002 gives the upload_pic address
     * used by uploadPictures, 1003 gives the add_pic_t address used by publishImageText, and 65536
     * gives the literal "ALL". Any other code does nothing.
     */
    @Override
    public void cancel(int action) {
        switch (action) {
            case 1002:
                HttpFacade.getInstance().cancel("https://graph.qq.com/photo/upload_pic");
                break;
            case 1003:
                HttpFacade.getInstance().cancel("https://graph.qq.com/t/add_pic_t");
                break;
            case 65536:
                HttpFacade.getInstance().cancel("ALL");
                break;
            default:
                break;
        }
    }

    /**
     * Turns an SDK or REST ret code into a ShareResult. One group of codes collapses to
     * ShareResult.fromCode(-1002), dropping the original code. Listed codes get a tencent_error
     * text but keep their own code. Anything else gets share_error_unknow with the code appended.
     * Examples: 100011 gives (100011, tencent_error_3 text); 42 gives (42, unknown text plus
     * "(42)").
     */
    @Override
    protected ShareResult createResult(int errorCode) {
        int id = 0;
        switch (errorCode) {
            case 100013:
            case 100014:
            case 100015:
            case 100016:
            case 100030:
            case 1002:
            case -1:
            case -64:
            case -23:
            case -22:
            case -21:
                // This group returns early, so the message lookup below is skipped and the code
                // becomes -1002.
                return ShareResult.fromCode(getActivity(), -1002);
            case 100000:
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
            case 100008:
            case 100009:
                id = R.string.tencent_error_1;
                break;
            case 100010:
                id = R.string.tencent_error_2;
                break;
            case 100011:
                id = R.string.tencent_error_3;
                break;
            case 100012:
                id = R.string.tencent_error_4;
                break;
            case 100017:
                id = R.string.tencent_error_5;
                break;
            case 100018:
                id = R.string.tencent_error_6;
                break;
            case 100019:
                id = R.string.tencent_error_7;
                break;
            case 100020:
                id = R.string.tencent_error_8;
                break;
            case 100021:
                id = R.string.tencent_error_9;
                break;
            case 100022:
                id = R.string.tencent_error_10;
                break;
            case 100023:
                id = R.string.tencent_error_11;
                break;
            case 100024:
                id = R.string.tencent_error_12;
                break;
            case 100025:
                id = R.string.tencent_error_13;
                break;
            case 100026:
                id = R.string.tencent_error_14;
                break;
            case 100027:
                id = R.string.tencent_error_15;
                break;
            case 100028:
                id = R.string.tencent_error_16;
                break;
            case 100029:
                id = R.string.tencent_error_17;
                break;
            case 100031:
                id = R.string.tencent_error_18;
                break;
            case 3801:
                id = R.string.tencent_error_19;
                break;
            case 1:
                id = R.string.tencent_error_20;
                break;
            case 2:
                id = R.string.tencent_error_21;
                break;
            case 3:
                id = R.string.tencent_error_22;
                break;
            case 4:
                id = R.string.tencent_error_23;
                break;
            case 5:
                id = R.string.tencent_error_24;
                break;
            case 6:
                id = R.string.tencent_error_25;
                break;
            case 7:
                id = R.string.tencent_error_26;
                break;
            default:
                id = R.string.share_error_unknow;
                break;
        }

        // Requires an activity, since the text comes from its resources; the callers shown here
        // call it only after checking isActivityAlive.
        String message = getActivity().getString(id);
        // Only the fallback message gets the numeric code appended; mapped messages are used as
        // they are.
        if (id == R.string.share_error_unknow)
            message += "(" + errorCode + ")";
        return new ShareResult(errorCode, message);
    }
}
