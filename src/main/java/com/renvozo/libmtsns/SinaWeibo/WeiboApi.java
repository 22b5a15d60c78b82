/*
 * Static helpers that build Weibo open API requests and hand them to HttpFacade with the caller's
 * HttpCallback. The friendship calls read the token, and for show also the uid, from WeiboPrefs.
 * Search, revoke, upload and user info take the token from the caller. Query-style endpoints put
 * every value in the URL and pass a null param map. The others pass a HashMap of params with a
 * bare URL. Each method branches on an async flag: true calls execute, false calls executeAsync.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Context;

import com.renvozo.libmtsns.SinaWeibo.storage.WeiboPrefs;
import com.renvozo.libmtsns.net.request.HttpRequest;
import com.renvozo.libmtsns.net.http.HttpFacade;
import com.renvozo.libmtsns.net.callback.HttpCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

class WeiboApi {
    protected static void getFriendshipShow(Context context, FriendshipShow friendshipShow, HttpCallback callback) {
        String token = WeiboPrefs.readToken(context);
        String uid = WeiboPrefs.readUid(context);
        // The token, sourceId and stored uid are concatenated into the URL as they are; source_id
        // comes from the request and target_id is the logged-in uid.
        String url = "https://api.weibo.com/2/friendships/show.json?access_token=" + token + "&source_id=" + friendshipShow.sourceId + "&target_id=" + uid;
        HttpRequest request = new HttpRequest(url, null);
        if (friendshipShow.async) {
            HttpFacade.getInstance().execute(callback, request);
        } else {
            HttpFacade.getInstance().executeAsync(callback, request);
        }
    }

    protected static void createFriendship(Context context, FriendshipCreate friendshipCreate, HttpCallback callback) {
        String token = WeiboPrefs.readToken(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        params.put("uid", friendshipCreate.uid);
        HttpRequest request = new HttpRequest("https://api.weibo.com/2/friendships/create.json", params);
        if (friendshipCreate.async) {
            HttpFacade.getInstance().execute(callback, request);
        } else {
            HttpFacade.getInstance().executeAsync(callback, request);
        }
    }


    protected static void searchAtUsers(String token, AtUsersSearch request, HttpCallback callback) {
        // Only the keyword is URL-encoded, through the single-argument URLEncoder.encode;
        // count=50, type=0 and range=2 are fixed query values.
        String url = "https://api.weibo.com/2/search/suggestions/at_users.json?access_token=" + token + "&q=" + URLEncoder.encode(request.keyword) + "&count=50&type=0&range=2";
        HttpRequest httpRequest = new HttpRequest(url, null);
        if (request.async) {
            HttpFacade.getInstance().execute(callback, httpRequest);
        } else {
            HttpFacade.getInstance().executeAsync(callback, httpRequest);
        }
    }

    /**
     * Sends the caller's token to the OAuth2 revoke endpoint; credentials stored in WeiboPrefs are
     * left as they are here.
     */
    protected static void revokeAuth(String token, RevokeAuth revokeAuth, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        HttpRequest request = new HttpRequest("https://api.weibo.com/oauth2/revokeoauth2", params);
        if (revokeAuth.async) {
            HttpFacade.getInstance().execute(callback, request);
        } else {
            HttpFacade.getInstance().executeAsync(callback, request);
        }
    }

    protected static void uploadStatus(String token, StatusUpload request, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        // The status text comes from the inherited description field, and the picture File is
        // built from the inherited title field, which is treated as a file path.
        params.put("status", request.description);
        params.put("pic", new File(request.title));
        // Coordinates go out only as a pair; if either is null, neither lat nor long is sent.
        if (request.latitude != null && request.longitude != null) {
            params.put("lat", request.latitude);
            params.put("long", request.longitude);
        }
        HttpRequest httpRequest = new HttpRequest("https://upload.api.weibo.com/2/statuses/upload.json",
                params);
        if (request.async) {
            HttpFacade.getInstance().execute(callback, httpRequest);
        } else {
            HttpFacade.getInstance().executeAsync(callback, httpRequest);
        }
    }

    /**
     * Looks up the profile of the given uid; unlike the other methods, async arrives as a plain
     * argument rather than on a request object.
     */
    protected static void getUserInfo(String token, String uid, boolean async, HttpCallback callback) {
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + token + "&uid=" + uid;
        HttpRequest request = new HttpRequest(url, null);
        if (async) {
            HttpFacade.getInstance().execute(callback, request);
        } else {
            HttpFacade.getInstance().executeAsync(callback, request);
        }
    }
}
