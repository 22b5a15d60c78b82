/*
 * Connects a BasePlatform to the Weibo web API for posting statuses, following users, checking
 * follow state, searching @-mention candidates, loading the profile, logging in and logging out.
 * handleRequest picks a private handler by request type. Each handler checks its input, sends code
 * -1001 to the listener, and starts a call through WeiboApi or HttpFacade. It then turns the JSON
 * reply into a ShareResult passed to dispatchError, with server error codes mapped by
 * createResult. Login runs through an SsoHandler created in handleCallback, whose result must be
 * fed back via onActivityResult, and the token and uid it yields are kept in WeiboPrefs for later
 * calls; onError(int) cancels in-flight calls by their URL.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.SinaWeibo.model.WeiboUser;
import com.renvozo.libmtsns.SinaWeibo.storage.WeiboPrefs;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.Callback;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.net.http.HttpFacade;
import com.renvozo.libmtsns.net.callback.HttpCallback;
import com.renvozo.libmtsns.net.request.HttpRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSinaWeibo extends BasePlatform {

    /**
     * Created anew by each handleCallback run and kept so onActivityResult can hand the login
     * result back to it; it stays null until the first login attempt, and until then activity
     * results are only logged.
     */
    private SsoHandler ssoHandler;
    /**
     * Built once by getAuthInfo from the platform config and reused for every later SsoHandler, so
     * config values changed after the first login attempt are not picked up.
     */
    private AuthInfo authInfo;

    public PlatformSinaWeibo(Activity activity) {
        super(activity);
    }

    /**
     * Looks up @-mention candidates for search.keyword; a blank keyword yields -1004 and no
     * request. On reply, each element of the JSON array must carry a nickname, so
     * [{"nickname":"a"},{"nickname":"b"}] reaches the listener as the list [a, b] with code 0.
     */
    private void loadFriends(final AtUsersSearch search) {
        if (search == null || TextUtils.isEmpty(search.keyword)) {
            dispatchError(search.getType(), ShareResult.fromCode(getActivity(), -1004), search.listener);
            return;
        }
        // Code -1001 with an empty message goes to the listener before the call starts; the
        // follow-check, follow, posting and profile handlers open their requests the same way.
        dispatchError(search.getType(), new ShareResult(-1001, ""), search.listener);

        // The access token is read from WeiboPrefs at the moment of the call rather than held in
        // this object.
        WeiboApi.searchAtUsers(WeiboPrefs.readToken(getActivity()),
                search,
                new HttpCallback() {

                    // Returns true only when the whole array parsed; an inactive activity, a null
                    // body or a parse error all return false.
                    @Override
                    public boolean onSuccess(String url, long attachmentId, String s) {
                        // Every callback in this class checks isActivityAlive first and does
                        // nothing when it is false, so a reply that arrives late is dropped
                        // without reaching the listener.
                        if (isActivityAlive()) {
                            ArrayList<String> usernames = new ArrayList<String>();
                            try {
                                if (s != null) {
                                    JSONArray json = new JSONArray(s);
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject jsonObject = json.getJSONObject(i);
                                        // getString throws when an element lacks nickname; the
                                        // catch then leads to -1006, which still carries the names
                                        // gathered before that element, so the listener can
                                        // receive a partial list.
                                        String name = jsonObject.getString("nickname");
                                        usernames.add(name);
                                    }
                                    dispatchError(search.getType(), ShareResult.fromCode(getActivity(), 0), search.listener, usernames);
                                    return true;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //没有解析到@列表
                            dispatchError(search.getType(), ShareResult.fromCode(getActivity(), -1006), search.listener, usernames);
                        }
                        return false;
                    }

                    // Any transport failure maps to -1005, whatever the status code or exception.
                    @Override
                    public void onError(String url, long attachmentId, int statusCode, Exception e) {
                        if (isActivityAlive()) {
                            dispatchError(search.getType(), ShareResult.fromCode(getActivity(), -1005), search.listener);
                        }
                    }
                });
    }

    /**
     * Asks whether the user in show.sourceId is followed, reading the flag at source.followed_by
     * in the reply. A blank sourceId yields -1004 without a request.
     */
    private void checkFollowing(final FriendshipShow show) {
        if (show == null || TextUtils.isEmpty(show.sourceId)) {
            dispatchError(show.getType(), ShareResult.fromCode(getActivity(), -1004), show.listener);
            return;
        }
        dispatchError(show.getType(), new ShareResult(-1001, ""), show.listener);

        WeiboApi.getFriendshipShow(getActivity(), show,
                new HttpCallback() {

                    // The return value is the follow flag itself, so a reply saying false returns
                    // false just as a parse failure does.
                    @Override
                    public boolean onSuccess(String url, long attachmentId, String s) {
                        if (isActivityAlive()) {
                            try {
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.has("source")) {
                                        // optBoolean gives false when followed_by is absent, so a
                                        // source object without that key is reported as not
                                        // followed with code 0.
                                        Boolean followed = jsonObject.getJSONObject("source").optBoolean("followed_by");
                                        if (followed != null) {
                                            dispatchError(show.getType(), ShareResult.fromCode(getActivity(), 0), show.listener, followed);
                                            return followed;
                                        }
                                    }
                                    // When the reply has no source but has error_code, the mapped
                                    // error is sent, and control then still reaches the -1006
                                    // dispatch below, so the listener also receives -1006 with
                                    // false.
                                    if(jsonObject.has("error_code") ){
                                        int error = jsonObject.getInt("error_code");
                                        dispatchError(show.getType(), createResult(error), show.listener);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //没有解析到用户信息
                            dispatchError(show.getType(), ShareResult.fromCode(getActivity(), -1006), show.listener, false);
                        }
                        return false;
                    }

                    @Override
                    public void onError(String url, long attachmentId, int statusCode, Exception e) {
                        if (isActivityAlive()) {
                            dispatchError(show.getType(), ShareResult.fromCode(getActivity(), -1005), show.listener);
                        }

                    }
                });
    }

    /**
     * Follows the user in create.uid. A reply carrying id counts as success and sends true with
     * code 0. A reply with both error_code and error sends the mapped error with false. Anything
     * else, including a body with only one of those two keys, falls through to -1006.
     */
    private void followUser(final FriendshipCreate create) {
        if (create == null || TextUtils.isEmpty(create.uid)) {
            dispatchError(create.getType(), ShareResult.fromCode(getActivity(), -1004), create.listener);
            return;
        }
        dispatchError(create.getType(), new ShareResult(-1001, ""), create.listener);

        WeiboApi.createFriendship(getActivity(), create,
                new HttpCallback() {
                    @Override
                    public boolean onSuccess(String url, long attachmentId, String s) {
                        // The raw reply is logged before the activity check, so it is written even
                        // when the result is then dropped.
                        SNSLog.debug(" taskCallback: " + s);
                        if (isActivityAlive()) {
                            try {
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.has("id")) {
                                        dispatchError(create.getType(), ShareResult.fromCode(getActivity(), 0), create.listener, true);
                                        return true;
                                    } else if (jsonObject.has("error_code") && jsonObject.has("error")) {
                                        int error = jsonObject.optInt("error_code");
                                        dispatchError(create.getType(), createResult(error), create.listener, false);
                                        return false;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //没有解析到关注信息
                            dispatchError(create.getType(), ShareResult.fromCode(getActivity(), -1006), create.listener, false);
                        }
                        return false;
                    }

                    // statusCode and the exception are only logged; the listener always gets the
                    // same -1005.
                    @Override
                    public void onError(String url, long attachmentId, int statusCode, Exception e) {
                        if (isActivityAlive()) {
                            SNSLog.debug("onError:" + statusCode + " e:" + e);
                            dispatchError(create.getType(), ShareResult.fromCode(getActivity(), -1005), create.listener);
                        }
                    }
                });
    }

    /*
    * 发布状态
    * */
    private void setListener(final StatusUpload statusUpload) {
        // Entry point for posting a status. The description is always required, plus either a
        // title or at least one image path. For example, an empty title with two images and a
        // description passes, while a title with an empty description fails with -1004.
        if (((TextUtils.isEmpty(statusUpload.title) && (statusUpload.imagePaths == null || statusUpload.imagePaths.size() <= 0)) || TextUtils.isEmpty(statusUpload.description))) {
            dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), -1004), statusUpload.listener);
            return;
        }

        dispatchError(statusUpload.getType(), new ShareResult(-1001, ""), statusUpload.listener);

        // A non-empty title is taken as a local file path and posted in one request with the text,
        // and the image list is then ignored; without a title the images are uploaded first and
        // the status follows.
        if (!TextUtils.isEmpty(statusUpload.title)) {
            // 传入图片路径
            if (!(new File(statusUpload.title).exists())) {
                dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), -1004), statusUpload.listener);
                return;
            }

            uploadStatusWithFile(statusUpload);
        } else {
            uploadPicsThenShare(statusUpload);
        }

    }

    /**
     * Loads the signed-in user's profile. Unless autoClose is set, a cached user is sent at once
     * with code 0. With useSso false that ends the call; otherwise a fetch follows only when
     * WeiboPrefs says the configured interval has passed. With autoClose set, the cache and
     * interval are skipped and the profile is always fetched. If no user is cached and the
     * interval has not passed, the listener hears nothing.
     */
    private void updateUserInfo(final ShareConfig config) {
        if (!config.autoClose) {
            WeiboUser user = WeiboPrefs.loadUserInfo(getActivity());
            if (user != null) {
                dispatchError(config.getType(), ShareResult.fromCode(getActivity(), 0), config.listener, user);
                if (!config.useSso) {
                    SNSLog.info("You choose no check data lately");
                    return;
                }
            }

            // getConfig() must return a PlatformSinaWeiboConfig here, or the cast throws.
            if (!WeiboPrefs.shouldUpdateUserInfo(getActivity(), ((PlatformSinaWeiboConfig) getConfig()).getUserInterval())) {
                SNSLog.info("No need to update UserInfo");
                return;
            }
        }

        dispatchError(config.getType(), new ShareResult(-1001, ""), config.listener);

        // Token and uid are both read from WeiboPrefs, where a successful login in handleCallback
        // writes them; showDialog is passed to WeiboApi unchanged.
        WeiboApi.getUserInfo(WeiboPrefs.readToken(getActivity()),
                WeiboPrefs.readUid(getActivity()),
                config.showDialog,
                new HttpCallback() {

                    @Override
                    public boolean onSuccess(String url, long attachmentId, String s) {
                        if (isActivityAlive()) {
                            try {
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // screen_name marks a profile reply. It is parsed into a
                                    // WeiboUser and the raw JSON is stored, and success is
                                    // reported only if both steps work; otherwise the -1006 below
                                    // follows.
                                    if (jsonObject.has("screen_name")) {
                                        WeiboUser user = WeiboPrefs.parseUserInfo(s);
                                        if (user != null && WeiboPrefs.saveUserInfo(getActivity(), s)) {
                                            dispatchError(config.getType(), ShareResult.fromCode(getActivity(), 0), config.listener, user);
                                            return true;
                                        }
                                    } else {
                                        // optInt gives 0 when error_code is missing, and
                                        // createResult(0) falls to the unknown-error text with (0)
                                        // appended; the -1006 dispatch below is then sent as well.
                                        int error = jsonObject.optInt("error_code");
                                        dispatchError(config.getType(), createResult(error), config.listener);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //没有解析到用户信息
                            dispatchError(config.getType(), ShareResult.fromCode(getActivity(), -1006), config.listener);
                        }
                        return false;
                    }

                    @Override
                    public void onError(String url, long attachmentId, int statusCode, Exception e) {
                        if (isActivityAlive()) {
                            dispatchError(config.getType(), ShareResult.fromCode(getActivity(), -1005), config.listener);
                        }
                    }
                });
    }

    /**
     * Posts the status text, optionally with uploaded picture ids and a location. picIds is the
     * comma-joined list built in uploadPicsThenShare, e.g. "a,b"; a null or empty value leaves out
     * pic_id, so a text-only status is sent.
     */
    private void postStatusWithPic(String picIds, String token, final StatusUpload statusUpload) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        params.put("status", statusUpload.description);
        if (!TextUtils.isEmpty(picIds)) {
            params.put("pic_id", picIds);
        }
        // Location is sent only when both coordinates are present; one alone is dropped.
        if (statusUpload.latitude != null && statusUpload.longitude != null) {
            params.put("lat", statusUpload.latitude);
            params.put("long", statusUpload.longitude);
        }

        final HttpRequest request = new HttpRequest("https://api.weibo.com/2/statuses/upload_url_text.json", params);
        final HttpCallback callback = new HttpCallback() {

            // An id in the reply means the status was created. Without one, getInt throws if
            // error_code is also absent; the catch swallows it, the callback returns false and the
            // listener gets no result for that reply.
            @Override
            public boolean onSuccess(String url, long attachmentId, String s) {
                boolean isSuccess = false;
                if (isActivityAlive() && s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("id")) {
                            isSuccess = true;
                            dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), 0), statusUpload.listener);
                        } else {
                            int error = jsonObject.getInt("error_code");
                            ShareResult result = createResult(error);
                            dispatchError(statusUpload.getType(), result, statusUpload.listener);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return isSuccess;
            }

            @Override
            public void onError(String url, long attachmentId, int statusCode, Exception e) {
                if (isActivityAlive()) {
                    dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), -1005), statusUpload.listener);
                }
            }

            // Progress is forwarded only once it reaches 100, so intermediate steps of this
            // request are not reported.
            @Override
            public void onProgress(String url, long attachmentId, int progress) {
                if (isActivityAlive()) {
                    if (progress >= 100) {
                        dispatchResult(statusUpload.getType(), progress, statusUpload.listener);
                    }
                }
            }
        };

        // The same callback and request go to HttpFacade.execute when async is true and to
        // executeAsync otherwise.
        if (statusUpload.async) {
            HttpFacade.getInstance().execute(callback, request);
        } else {
            HttpFacade.getInstance().executeAsync(callback, request);
        }

    }

    /**
     * Posts the text together with the single file named by title through WeiboApi.uploadStatus.
     * Reply handling matches postStatusWithPic: id means success, otherwise error_code is mapped,
     * and a reply lacking both leaves the listener without a result.
     */
    private void uploadStatusWithFile(final StatusUpload statusUpload) {
        WeiboApi.uploadStatus(WeiboPrefs.readToken(getActivity()),
                statusUpload,
                new HttpCallback() {

                    @Override
                    public boolean onSuccess(String url, long attachmentId, String s) {
                        boolean isSuccess = false;
                        if (isActivityAlive() && s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("id")) {
                                    isSuccess = true;
                                    dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), 0), statusUpload.listener);
                                } else {
                                    int error = jsonObject.getInt("error_code");
                                    ShareResult result = createResult(error);
                                    dispatchError(statusUpload.getType(), result, statusUpload.listener);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        return isSuccess;
                    }

                    @Override
                    public void onError(String url, long attachmentId, int statusCode, Exception e) {
                        if (isActivityAlive()) {
                            dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), -1005), statusUpload.listener);
                        }
                    }

                    @Override
                    public void onProgress(String url, long attachmentId, int progress) {
                        if (isActivityAlive()) {
                            if (progress >= 100) {
                                dispatchResult(statusUpload.getType(), progress, statusUpload.listener);
                            }
                        }
                    }
                });
    }

    // 先上传图片，获得pic_id
    private void uploadPicsThenShare(final StatusUpload statusUpload) {
        // Uploads each listed image to get a pic_id, then posts the text with all ids. Paths are
        // copied into a local list first. Files that do not exist are skipped without error, so
        // picCount counts only files found. All picture requests share one callback, whose
        // onComplete hook starts the final post.
        List<String> tmpList = new ArrayList<String>();
        if (statusUpload.imagePaths != null && statusUpload.imagePaths.size() > 0) {
            tmpList.addAll(statusUpload.imagePaths);
        }

        final int length = tmpList.size();
        ArrayList<HttpRequest> reqList = new ArrayList<HttpRequest>();

        // 上传图片
        final String accessToken = WeiboPrefs.readToken(getActivity());
        for (int i = 0; i < length; i++) {
            File picFile = new File(tmpList.get(i));
            if (picFile.exists()) {

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", accessToken);
                params.put("pic", picFile);

                reqList.add(new HttpRequest("https://api.weibo.com/2/statuses/upload_pic.json", params));
            }
        }

        final int picCount = reqList.size();
        // Shared by every picture reply on this callback; ids are appended as each reply succeeds.
        final ArrayList<String> picIds = new ArrayList<String>();
        final HttpRequest[] taskArray = reqList.toArray(new HttpRequest[reqList.size()]);
        HttpCallback callback = new HttpCallback() {

            @Override
            public boolean onSuccess(String url, long attachmentId, String s) {
                if (isActivityAlive()) {
                    JSONObject jsonObject = null;
                    // Starts at -1006 so a null body or unparsable JSON ends with that code; a
                    // JSON reply without pic_id uses its error_code, or -1006 when that is missing
                    // too.
                    int error = -1006;
                    if (s != null) {
                        try {
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonObject != null) {
                            if (jsonObject.has("pic_id")) {
                                error = 0;
                                picIds.add(jsonObject.optString("pic_id"));
                            } else {
                                error = jsonObject.optInt("error_code", -1006);
                            }
                        }
                    }
                    // A successful picture sends nothing to the listener. Only failures are
                    // reported here, each through createResult, so a parse failure reaches the
                    // listener as the unknown-error text with (-1006) appended.
                    if (error == 0) {
                        return true;
                    }
                    ShareResult result = createResult(error);
                    dispatchError(statusUpload.getType(), result, statusUpload.listener);
                    return false;
                }
                return false;
            }

            @Override
            public void onError(String url, long attachmentId, int statusCode, Exception e) {
                if (isActivityAlive())
                    dispatchError(statusUpload.getType(), ShareResult.fromCode(getActivity(), -1005), statusUpload.listener);
            }

            @Override
            public void onProgress(String url, long attachmentId, int progress) {
                if (isActivityAlive()) {
                    // Scales progress so the picture uploads fill picCount/(picCount+1) of the
                    // range, leaving the rest for the status post. With 3 pictures, progress 100
                    // reports (int)(100*0.75)=75 and 40 reports 30; with 0 pictures every value
                    // becomes 0.
                    int result = (int) (progress * ((float) picCount / (picCount + 1)));
                    dispatchResult(statusUpload.getType(), result, statusUpload.listener);
                }
            }

            @Override
            public void onComplete() {
                // Builds the pic_id value from the collected ids, skipping nulls and dropping the
                // trailing comma: ids a and b give "a,b". When no id was collected, null is passed
                // and the status is posted as text only.
                if (isActivityAlive()) {
                    //发送图文分享
                    String idResult = null;
                    if (picIds.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (String picId : picIds) {
                            if (picId != null) {
                                builder.append(picId).append(",");
                            }
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        idResult = builder.toString();
                    }
                    // Reuses the token read before the uploads began instead of reading WeiboPrefs
                    // again.
                    postStatusWithPic(idResult, accessToken, statusUpload);
                }
            }
        };

        if (statusUpload.async) {
            HttpFacade.getInstance().execute(callback, taskArray);
        } else {
            HttpFacade.getInstance().executeAsync(callback, taskArray);
        }
    }

    /**
     * Creates the AuthInfo on first use from the config's app key, redirect URL and scope. When
     * the config's scope is empty it falls back to a fixed scope list. Later calls return the
     * cached instance.
     */
    private AuthInfo getAuthInfo() {
        if (authInfo == null) {
            PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) getConfig();
            String scope = config.getScope();
            if (TextUtils.isEmpty(scope)) {
                scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
            }
            authInfo = new AuthInfo(getActivity(), config.getAppKey(), config.getRediretUrl(), scope);
        }
        return authInfo;
    }

    // 返回结果处理
    @Override
    protected ShareResult createResult(int code) {
        // Maps an error_code from a reply to a message from string resources. Listed codes pick a
        // resource and keep the server code in the result. Codes 21314 to 21317, 21327, 21332 and
        // 21501 instead return ShareResult.fromCode(-1002), so the server code is not kept. Any
        // other code gets the generic unknown text with the code appended.
        int stringId;

        switch (code) {
            case 10001:
                stringId = R.string.sina_error_1;
                break;
            case 10002:
                stringId = R.string.sina_error_2;
                break;
            case 10003:
                stringId = R.string.sina_error_3;
                break;
            case 10004:
                stringId = R.string.sina_error_4;
                break;
            case 10005:
                stringId = R.string.sina_error_5;
                break;
            case 10006:
                stringId = R.string.sina_error_6;
                break;
            case 10007:
                stringId = R.string.sina_error_7;
                break;
            case 10008:
                stringId = R.string.sina_error_8;
                break;
            case 10009:
                stringId = R.string.sina_error_9;
                break;
            case 10010:
                stringId = R.string.sina_error_10;
                break;
            case 10011:
                stringId = R.string.sina_error_11;
                break;
            case 10012:
                stringId = R.string.sina_error_12;
                break;
            case 10013:
                stringId = R.string.sina_error_13;
                break;
            case 10014:
                stringId = R.string.sina_error_14;
                break;
            case 10016:
                stringId = R.string.sina_error_15;
                break;
            case 10017:
                stringId = R.string.sina_error_16;
                break;
            case 10018:
                stringId = R.string.sina_error_17;
                break;
            case 10020:
                stringId = R.string.sina_error_18;
                break;
            case 10021:
                stringId = R.string.sina_error_19;
                break;
            case 10022:
                stringId = R.string.sina_error_20;
                break;
            case 10023:
                stringId = R.string.sina_error_21;
                break;
            case 10024:
                stringId = R.string.sina_error_22;
                break;
            case 20001:
                stringId = R.string.sina_error_23;
                break;
            case 20002:
                stringId = R.string.sina_error_24;
                break;
            case 20003:
                stringId = R.string.sina_error_25;
                break;
            case 20005:
                stringId = R.string.sina_error_26;
                break;
            case 20006:
                stringId = R.string.sina_error_27;
                break;
            case 20007:
                stringId = R.string.sina_error_28;
                break;
            case 20008:
                stringId = R.string.sina_error_29;
                break;
            case 20009:
                stringId = R.string.sina_error_30;
                break;
            case 20012:
                stringId = R.string.sina_error_31;
                break;
            case 20013:
                stringId = R.string.sina_error_32;
                break;
            case 20014:
                stringId = R.string.sina_error_33;
                break;
            case 20015:
                stringId = R.string.sina_error_34;
                break;
            case 20016:
                stringId = R.string.sina_error_35;
                break;
            case 20017:
                stringId = R.string.sina_error_36;
                break;
            case 20018:
                stringId = R.string.sina_error_37;
                break;
            case 20019:
                stringId = R.string.sina_error_38;
                break;
            case 20020:
                stringId = R.string.sina_error_39;
                break;
            case 20021:
                stringId = R.string.sina_error_40;
                break;
            case 20022:
                stringId = R.string.sina_error_41;
                break;
            case 20031:
                stringId = R.string.sina_error_42;
                break;
            case 20032:
                stringId = R.string.sina_error_43;
                break;
            case 20046:
                stringId = R.string.sina_error_53;
                break;
            case 20101:
                stringId = R.string.sina_error_44;
                break;
            case 20102:
                stringId = R.string.sina_error_45;
                break;
            case 20103:
                stringId = R.string.sina_error_46;
                break;
            case 20104:
                stringId = R.string.sina_error_47;
                break;
            case 20109:
                stringId = R.string.sina_error_48;
                break;
            case 20111:
                stringId = R.string.sina_error_49;
                break;
            case 20201:
                stringId = R.string.sina_error_50;
                break;
            case 20203:
                stringId = R.string.sina_error_51;
                break;
            case 20204:
                stringId = R.string.sina_error_52;
                break;
            case 20506:
                stringId = R.string.sina_error_62;
                break;
            case 21311:
                stringId = R.string.sina_error_54;
                break;
            case 21312:
                stringId = R.string.sina_error_56;
                break;
            case 21313:
                stringId = R.string.sina_error_55;
                break;
            case 21314:
            case 21315:
            case 21316:
            case 21317:
                return ShareResult.fromCode(getActivity(), -1002);
            case 21318:
                stringId = R.string.sina_error_58;
                break;
            case 21319:
                stringId = R.string.sina_error_59;
                break;
            case 21320:
                stringId = R.string.sina_error_60;
                break;
            case 21321:
                stringId = R.string.sina_error_61;
                break;
            case 21327:
                return ShareResult.fromCode(getActivity(), -1002);
            case 21332:
                return ShareResult.fromCode(getActivity(), -1002);
            // The default label sits before case 21501, but switch matching does not depend on
            // order, so 21501 still returns -1002.
            default:
                stringId = R.string.share_error_unknow;
                break;

            case 21501:
                return ShareResult.fromCode(getActivity(), -1002);
        }

        String errorMessage = getActivity().getString(stringId);
        // Only the generic text gets the code appended: 99999 becomes the unknown message followed
        // by (99999). Mapped messages carry the code only in the result's code field.
        if (stringId == R.string.share_error_unknow) {
            errorMessage += "(" + code + ")";
        }

        return new ShareResult(code, errorMessage);
    }

    /**
     * Signs out locally: WebView cookies are cleared, the stored token is removed, and event 65538
     * is raised with code 0 and the logout text. No server call is made here; logout(RevokeAuth)
     * is the path that also revokes the token on the server.
     */
    @Override
    public void authorize() {
        if (isActivityAlive()) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie clears every WebView cookie of the app, not only those of this
            // service.
            cookieManager.removeAllCookie();

            WeiboPrefs.clearToken(getActivity());
            notifyError(65538, new ShareResult(0, getActivity().getString(R.string.logout_success)));
        }
    }

    /**
     * Starts an SSO login. Cookies are cleared first, ending any WebView session, then a fresh
     * SsoHandler is stored for onActivityResult. On success the token, refresh token, uid and,
     * when present, the user name are saved, event 65537 is raised with code 0, and the optional
     * callback runs.
     */
    @Override
    protected void handleCallback(final Callback callback) {
        if (isActivityAlive()) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

            ssoHandler = new SsoHandler(getActivity(), getAuthInfo());
            ssoHandler.authorize(new WeiboAuthListener() {

                @Override
                public void onComplete(Bundle values) {
                    SNSLog.debug("onComplete");
                    if (isActivityAlive()) {

                        // Values are read from the SDK result bundle; keys that are missing come
                        // back as null.
                        String token = values.getString("access_token");
                        String expiresIn = values.getString("expires_in");
                        String uid = values.getString("uid");
                        String userName = values.getString("userName");
                        String refreshToken = values.getString("refresh_token");

                        Oauth2AccessToken weiboToken = new Oauth2AccessToken(token, expiresIn);
                        weiboToken.setRefreshToken(refreshToken);
                        // Nothing is saved unless the token is valid. An invalid one only shows a
                        // toast, with any code from the bundle added, so no notify call is made
                        // and the callback does not run.
                        if (weiboToken.isSessionValid()) {
                            WeiboPrefs.saveToken(getActivity(), weiboToken, uid);

                            if (userName != null) {
                                WeiboPrefs.saveUserName(getActivity(), userName);
                            }
                            notifyError(65537, new ShareResult(0, getActivity().getString(R.string.login_success)));

                            // callback may be null, as clearCallback passes; only the completion
                            // step is skipped then.
                            if (callback != null) {
                                callback.onComplete();
                            }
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
                public void onCancel() {
                    SNSLog.debug("onCancel");
                    // A cancelled login raises status 65537 with no result object.
                    if (isActivityAlive()) notifyStatus(65537);
                }

                @Override
                public void onWeiboException(WeiboException error) {
                    SNSLog.debug("onWeiboException");
                    // SDK errors become -1006 carrying the exception message.
                    if (isActivityAlive())
                        notifyError(65537, new ShareResult(-1006, error.getMessage()));
                }
            });
        }
    }

    /**
     * Hands the SSO screen's activity result to the handler from the latest handleCallback;
     * without one the result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SNSLog.debug("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " mSsoHandler:" + ssoHandler);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Revokes the stored token on the server and clears it locally only when the reply's result
     * field reads true in any letter case, e.g. "True". Without a stored valid token no request is
     * made, and -1003 with the login-first text is sent under event 65538 instead of the request's
     * own type.
     */
    public void logout(final RevokeAuth revokeAuth) {
        Oauth2AccessToken token = WeiboPrefs.loadToken(getActivity());
        if (token != null && token.isSessionValid()) {
            WeiboApi.revokeAuth(token.getToken(), revokeAuth, new HttpCallback() {
                @Override
                public boolean onSuccess(String url, long attachmentId, String response) {
                    boolean result = false;
                    SNSLog.debug("taskCallback:" + response);
                    if (isActivityAlive()) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                String value = jsonObject.optString("result");
                                SNSLog.debug("value " + value);
                                if ("true".equalsIgnoreCase(value)) {
                                    WeiboPrefs.clearToken(getActivity());
                                    result = true;
                                    dispatchError(revokeAuth.getType(), new ShareResult(0, getActivity().getString(R.string.weibosdk_demo_logout_success)), revokeAuth.listener);
                                } else {
                                    // A reply without result=true has its error_code mapped (0
                                    // when absent), and because result stays false the -1006 below
                                    // is sent as well.
                                    int error = jsonObject.optInt("error_code");
                                    dispatchError(revokeAuth.getType(), createResult(error), revokeAuth.listener);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(!result) dispatchError(revokeAuth.getType(), ShareResult.fromCode(getActivity(), -1006), revokeAuth.listener);
                    }
                    return result;
                }

                @Override
                public void onError(String url, long attachmentId, int statusCode, Exception e) {
                    if (isActivityAlive())
                        dispatchError(revokeAuth.getType(), new ShareResult(-1003, getActivity().getString(R.string.weibosdk_demo_logout_failed)), revokeAuth.listener);
                }
            });
        } else {
            dispatchError(65538, new ShareResult(-1003, getActivity().getString(R.string.login_first)), revokeAuth.listener);
        }
    }

    /**
     * Routes by runtime type and the first match wins; a request of any other type is ignored, and
     * its listener gets no reply.
     */
    @Override
    protected void handleRequest(ShareRequest request) {
        if (request instanceof StatusUpload) {
            setListener((StatusUpload) request);
        } else if (request instanceof FriendshipShow) {
            checkFollowing((FriendshipShow) request);
        } else if (request instanceof FriendshipCreate) {
            followUser((FriendshipCreate) request);
        } else if (request instanceof AtUsersSearch) {
            loadFriends((AtUsersSearch) request);
        } else if (request instanceof ShareConfig) {
            updateUserInfo((ShareConfig) request);
        } else if (request instanceof RevokeAuth) {
            logout((RevokeAuth) request);
        }
    }

    /**
     * Cancels in-flight HTTP work by URL for the given event type. 65536 passes "ALL" to
     * HttpFacade, and 2002 and 65538 cancel the same revoke URL. Unlisted types do nothing, and no
     * type here names the upload_pic.json or upload_url_text.json URLs used by the multi-image
     * path.
     */
    @Override
    public void onError(int type) {
        switch (type) {
            case 2001:
                HttpFacade.getInstance().cancel("https://upload.api.weibo.com/2/statuses/upload.json");
                break;
            case 2002:
                HttpFacade.getInstance().cancel("https://api.weibo.com/oauth2/revokeoauth2");
                break;
            case 2003:
                HttpFacade.getInstance().cancel("https://api.weibo.com/2/search/suggestions/at_users.json");
                break;
            case 2004:
                HttpFacade.getInstance().cancel("https://api.weibo.com/2/users/show.json");
                break;
            case 2005:
                HttpFacade.getInstance().cancel("https://api.weibo.com/2/friendships/show.json");
                break;
            case 2006:
                HttpFacade.getInstance().cancel("https://api.weibo.com/2/friendships/create.json");
                break;
            case 65536:
                HttpFacade.getInstance().cancel("ALL");
                break;
            case 65538:
                HttpFacade.getInstance().cancel("https://api.weibo.com/oauth2/revokeoauth2");
                break;
        }
    }

    @Override
    public boolean isLoggedIn() {
        return WeiboPrefs.isLoggedIn(getActivity());
    }

    /**
     * Calls handleCallback with no callback, which clears cookies and starts a new SSO login. Its
     * success is still saved and raised as 65537, but no completion step runs.
     */
    @Override
    public void clearCallback() {
        handleCallback(null);
    }

}
