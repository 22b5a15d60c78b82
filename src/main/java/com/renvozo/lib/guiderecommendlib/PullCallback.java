/*
 * Handles the pull response. When switch is 1, it parses packages into entities, lets
 * pickRecommend choose one and saves it. Otherwise it falls back to the bundled entity through
 * saveLocalEntity. Errors clear all saved keys, and isPulling is reset so another pull can start.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;

import com.google.gson.Gson;
import com.renvozo.library.net.ResponseCallback;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PullCallback extends ResponseCallback<String> {

    final Context context;
    final String channel;
    final int appVersion;

    PullCallback(Context context, String channel, int appVersion) {
        this.context = context;
        this.channel = channel;
        this.appVersion = appVersion;
    }

    /**
     * A failed request wipes saved state, so downloadRecommend later finds no entity and does
     * nothing.
     */
    @Override
    public void onError(int requestCode, int errorCode, Exception exception) {
        super.onError(requestCode, errorCode, exception);
        GuideRecommendManager.isPulling = false;
        GuideRecommendManager.clearSaved(this.context);
    }

    @Override
    public void onSuccess(int requestCode, String result, String extra) {
        super.onSuccess(requestCode, result, extra);
        Debug.log("gwtest", "sPullStoped:" + GuideRecommendManager.pullStopped);
        // Once the guide page has called stopPull, the response is dropped, so the entity already
        // on screen stays stored.
        if (!GuideRecommendManager.pullStopped) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing switch or any value other than 1 saves nothing. pullRecommend already
                // removed the old entity, so none remains.
                if (1 == jsonObject.optInt("switch", 0)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("packages");
                    if ((jsonArray != null) && (jsonArray.length() > 0)) {
                        String json = jsonArray.toString();
                        Gson gson = new Gson();

                        // A raw List is used because the type token supplies the element type at
                        // runtime. pickRecommend then filters this list in place.
                        List entityList = gson
                                .fromJson(json, new RecommendListTypeToken(this).getType());
                        Debug.log("gwtest", "entity:" + (entityList != null ? entityList.size() : "null"));
                        GuideRecommendEntity recommendEntity = GuideRecommendManager.pickRecommend(context, entityList,
                                channel, appVersion);
                        if (recommendEntity != null) {
                            GuideRecommendManager.saveEntity(context, recommendEntity);
                        } else {
                            GuideRecommendManager
                                    .saveLocalEntity(this.context, jsonObject, this.channel);
                        }
                    } else {
                        GuideRecommendManager.saveLocalEntity(this.context, jsonObject, this.channel);
                    }
                }
            } catch (Exception e) {
                GuideRecommendManager.clearSaved(this.context);
                Debug.logException(e);
            } finally {
                GuideRecommendManager.isPulling = false;
            }
        }
    }
}
