/*
 * Fetches the ad configuration JSON once per loadAds call, from either the live or the test
 * endpoint. It sends the parsed AdData on to the startup ads, the two recommendation holders, the
 * response cache, one-shot listeners and a single static callback. The public requestFinished and
 * requestSuccess flags let other code poll the latest request, and loadAds resets both before it
 * starts. The callback and the endpoint are static, so each call replaces them for every caller.
 */
package com.renvozo.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.net.HttpEngine;
import com.renvozo.net.NetworkUtils;
import com.renvozo.net.callback.DownloadCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Only one callback is held at a time; setCallback or loadAds overwrites it, and every result
     * branch checks it for null.
     */
    static AdCallback callback;

    private static String apiUrl = "http://ads.example/ad/androidmyxj.json";

    private static AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public static void setCallback(AdCallback callback) {
        AdManager.callback = callback;
    }

    /**
     * Both flags are false from the start of loadAds until one of its branches finishes;
     * requestSuccess stays false when the device is offline.
     */
    public boolean requestFinished = false;

    public boolean requestSuccess = false;

    private ArrayList<AdListener> listeners = new ArrayList<AdListener>();

    private AdManager() {
    }

    /**
     * Any non-zero integer counts as on. A missing or non-integer key prints the stack trace and
     * yields false.
     */
    private static boolean getSwitch(JSONObject json, String name) {
        boolean bool = false;
        try {
            bool = json.getInt(name) != 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 提取页面启动控制开关
     */
    static void handleStartControl(JSONObject jsonObject) {
        if (jsonObject != null) {
            // If start_control holds something other than a JSON object, this cast throws, and the
            // response handler's outer catch marks the request as failed.
            JSONObject jsonStartControl = (JSONObject) jsonObject.opt("start_control");
            if (jsonStartControl != null) {
                boolean pocketSwitch = getSwitch(jsonStartControl, "pocket_switch");
                // The preference is written only while it is currently true, so pocket_switch can
                // turn it off but never back on. For example, true with switch 0 becomes false,
                // and from then on this branch is skipped.
                if (SettingPreferences.getInstance().isNeedInstallRecommendApk()) {
                    Debug.d("PullAdData", "setNeedInstallRecommendApk switcher = " + pocketSwitch);
                    SettingPreferences.getInstance().setIsNeedInstallRecommendApk(pocketSwitch);
                }
            }
        }
    }

    /**
     * Clears StartupAdManager.sLoading and both status flags, then stores the callback before
     * anything else so even the offline branch can report to it.
     */
    public void loadAds(Context context, boolean isTest, AdCallback callback) {
        StartupAdManager.sLoading = false;
        requestFinished = false;
        requestSuccess = false;
        AdManager.callback = callback;

        // With no network, no request is made: the callback gets -1 with null data, and only
        // requestFinished is set.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (AdManager.callback != null) {
                AdManager.callback.onAdResult(-1, null);
            }
            requestFinished = true;
            return;
        }
        if (isTest) {
            apiUrl = "http://ads-test.example/ad/androidmyxj_test.json";
        } else {
            apiUrl = "http://ads.example/ad/androidmyxj.json";
        }
        // The first override below handles every returned body and treats only code 200 as
        // success; the three-argument override reports a transport failure.
        HttpEngine.getInstance().request(apiUrl, null, null, new DownloadCallback<String>() {
            @Override
            public void onError(int code, String result) {
                // Starts as an empty AdData, so the callback gets a non-null object even when the
                // code is not 200 or Gson rejects the text.
                AdData adData = new AdData();
                try {
                    // A body that is not valid JSON throws here, so the callback is skipped,
                    // requestSuccess stays false and only requestFinished is set. Start-control
                    // handling runs before the status code is checked.
                    JSONObject jsonObject = new JSONObject(result);
                    // 页面启动控制
                    handleStartControl(jsonObject);

                    JSONObject jsLoreal = null;
                    // For any code other than 200 whose body parses, the callback receives 0 with
                    // the empty AdData, yet requestSuccess is still set to true below.
                    boolean isSucc = code == 200;

                    int success = isSucc ? 1 : 0;

                    if (isSucc) {

                        jsonObject = new JSONObject(result);

                        // The loreal object is removed before Gson maps the text, so AdData never
                        // sees it; it is kept as raw JSON in lorealJson instead.
                        if (jsonObject.has("loreal")) {
                            jsLoreal = jsonObject.optJSONObject("loreal");
                            jsonObject.remove("loreal");
                        }

                        String json = jsonObject.toString();

                        Gson gson = new Gson();
                        // If Gson throws, adData keeps the empty instance, and the raw text and
                        // loreal object are still attached to it.
                        try {
                            adData = gson.fromJson(json, AdData.class);
                        } catch (JsonSyntaxException ex) {
                            Debug.b(ex);
                        }
                        adData.responseText = result;
                        adData.lorealJson = jsLoreal;
                        Debug.a("mtAd", adData + "");
                        Debug.a("mtAd", " jjjj adData = " + adData.recommend + " // right = " + adData.recommend_right);

                        // Each consumer sits in its own try, so a failure in one, such as the
                        // startup ad refresh, does not stop the recommendation updates, the cache
                        // or the listeners.
                        try {
                            StartupAdManager.refreshStartupAds(adData, isTest);
                        } catch (Exception ex) {
                            Debug.b(ex);
                        }

                        try {
                            RecommendInfo.update(adData);
                        } catch (Exception ex) {
                            Debug.b(ex);
                        }

                        try {
                            RightRecommendInfo.update(adData);
                        } catch (Exception ex) {
                            Debug.b(ex);
                        }

                        try {
                            AdClient.cacheResponse(adData);
                        } catch (Exception ex) {
                            Debug.b(ex);
                        }
                        // Listeners are told only on code 200, after every consumer above has run.
                        notifyListeners(adData);
                    }

                    if (AdManager.callback != null) {
                        AdManager.callback.onAdResult(success, adData);
                    }
                    requestSuccess = true;
                } catch (Exception e) {
                    Debug.b(e);
                    requestSuccess = false;
                }
                requestFinished = true;
            }

            // Transport-level failure: after the base handling, the callback gets 0 with null data
            // and the request is marked finished and unsuccessful.
            @Override
            public void onError(int code, String result, String headers) {
                super.onError(code, result, headers);
                if (AdManager.callback != null) {
                    AdManager.callback.onAdResult(0, null);
                }
                requestFinished = true;
                requestSuccess = false;
            }
        });
    }

    /**
     * Null entries are skipped. The list is emptied after each notification, so a listener hears
     * about one load only and must be added again for the next.
     */
    public void notifyListeners(AdData adData) {
        for (AdListener listener : listeners) {
            if (listener != null) {
                listener.onAdLoaded(adData);
            }
        }
        clearListeners();
    }

    /**
     * Duplicates are not filtered; a listener added twice is called twice.
     */
    public void addListener(AdListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AdListener>();
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
}
