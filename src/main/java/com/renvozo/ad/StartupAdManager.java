/*
 * Keeps the startup-screen ad list as JSON in the "setting" preferences and picks which ad to
 * show. refreshStartupAds takes server AdData and may put region ads, fetched from a second
 * endpoint, in front of it. filterStartupAds then sorts by weight, drops entries that fail the OS,
 * channel and app-version checks, picks a picture for the screen shape and prefetches it.
 * saveStartupInfos writes the result. getStartupInfo reads the list back and rotates through it
 * using the id stored under startup_last_showed. The remaining methods report displays and clicks
 * over HTTP and route ad clicks.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.renvozo.MyxjApplication;
import com.renvozo.ad.AdData.Startup;
import com.renvozo.ad.AdData.StartupInfo;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.util.DisplayUtil;
import com.renvozo.net.HttpEngine;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StartupAdManager {
    /**
     * Guards refreshStartupAds against overlapping runs: it is checked and set before any work is
     * done.
     */
    public static boolean sLoading;

    static {
        sLoading = false;
    }

    /**
     * Returns null when nothing is stored or the stored list is empty. Otherwise it picks the
     * entry after the one whose id equals startup_last_showed, wrapping to the first. For ids [5,
     * 7, 9], last shown 7 gives 9 and last shown 9 gives 5. A value of -1 or 0, or an id not in
     * the list, gives 5.
     */
    public static StartupInfo getStartupInfo(Context context) {
        StartupInfo info = null;
        String startInfoText = PreferenceUtils.getString("setting", "startup_info_list", "");
        int startci = PreferenceUtils.getInt("setting", "startup_last_showed", -1);
        if (!TextUtils.isEmpty(startInfoText)) {
            // The anonymous TypeToken supplies the full generic type, so Gson builds StartupInfo
            // objects instead of plain maps.
            List<StartupInfo> startupInfos = (List) new Gson().fromJson(startInfoText, new StartupAdManager$1().getType());
            if (startupInfos != null && startupInfos.size() > 0) {
                // Pick the entry after the last shown one; fall back to the first.
                int index = 0;
                // With only one entry there is nothing to rotate, so index stays 0.
                if (startupInfos.size() > 1 && startci > 0) {
                    int i = 0;
                    for (StartupInfo startupInfo : startupInfos) {
                        if (startupInfo.id == startci) {
                            // If the match is the last entry, index stays 0 and the choice wraps
                            // to the start.
                            if (i < startupInfos.size() - 1) {
                                index = i + 1;
                            }
                            break;
                        }
                        i++;
                    }
                }
                info = startupInfos.get(index);
            }
        }
        return info;
    }

    private static String appendDeviceParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url + "#mac=" + AdUtils.getMacAddress(MyxjApplication.getApplication()) + "&imei=" + AdUtils.getDeviceId2(MyxjApplication.getApplication());
        return url + "&version=" + ApplicationConfigure.getInstance().getVersionCode();
    }

    /**
     * Builds the region-ads request. debug true adds "&debug=1" and false adds "&debug=0",
     * followed by the app version code.
     */
    private static String buildAreaUrl(boolean debug) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.example/getarea_data.php?apptype=5&system=1");
        int version = ApplicationConfigure.getInstance().getVersionCode();
        url.append("&debug=" + (!debug ? 0 : 1) + "&version=" + version);
        Debug.d("StartupAd", "url:" + url.toString());
        return url.toString();
    }

    /**
     * Reports one display of the ad id in two ways: a GET to the click endpoint with no callback,
     * and an analytics event that carries the id as a string.
     */
    public static void notifyAdShown(Context context, int id) {
        String url = "http://api.example/click.php?id=" + id;
        Debug.d("StartupAd", "notifyShowAd2Service " + url);
        HttpFactory.getGetter().getString(context, url, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("广告ID展示量", id + "");
        AnalyticsAgent.logEvent("ad_startscreenappr", map);
    }

    /**
     * Does nothing for an empty url or for a type other than 2 or 3. Type 2 wraps the url in a
     * RECOMMEND-space Ad and opens AdWebviewActivity with it under "mtAd". Type 3 hands the url to
     * any app that can view it, except on the Google channel.
     */
    public static void handleAdClick(Context context, int type, String url) {
        if (!TextUtils.isEmpty(url)) {
            switch (type) {
                case 2:
                    Ad ad = new Ad();
                    ad.adSpace = Ad.AdSpace.RECOMMEND;
                    ad.linkUrl = url;
                    ad.title = " ";
                    if (ad.linkUrl != null && !ad.linkUrl.equalsIgnoreCase("")) {
                        int state = NetworkUtils.getNetworkType(context);
                        // For a network URL, any network type other than 1 or -5 shows a dialog
                        // instead of opening the page. This branch casts context to Activity, so
                        // callers must pass one.
                        if (state != 1 && state != -5 && URLUtil.isNetworkUrl(ad.linkUrl)) {
                            NetworkUtils.showNetworkDialog((Activity) context, state);
                            return;
                        }
                        Intent intent = new Intent(context, AdWebviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mtAd", ad);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        return;
                    }
                    return;
                case 3:
                    if (!ApplicationConfigure.isGoogleChannel()) {
                        Intent startIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(startIntent);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends a GET to the display-tracking URL with device parameters appended; empty input sends
     * nothing.
     */
    public static void notifyBlockShow(Context context, String blockShowUrl) {
        if (!TextUtils.isEmpty(blockShowUrl)) {
            blockShowUrl = appendDeviceParams(blockShowUrl);
            Debug.d("StartupAd", "notifyBlockShowIfNeed " + blockShowUrl);
            HttpFactory.getGetter().getString(context, blockShowUrl, null);
        }
    }

    /**
     * Clears the stored list when data.startup is missing, or when area is 0 and there is no info
     * list. With area 1, region ads are fetched and placed ahead of the server list before
     * filtering. Any other area uses the server list as is. A null info list starts from an empty
     * list, so region ads alone can fill it.
     */
    public static void refreshStartupAds(AdData data, boolean debug) {
        boolean hasInfo = true;
        if (sLoading) {
            return;
        }
        sLoading = true;
        if (data.startup == null) {
            saveStartupInfos(null);
            return;
        }
        if (data.startup.area == 0) {
            if (data.startup.info == null) {
                hasInfo = false;
            }
            if (!hasInfo) {
                Debug.d("StartupAd", "area==0  && adData.startup.info" + (data.startup.info == null) + " ---we clear");
                saveStartupInfos(null);
                return;
            }
        }
        ArrayList<StartupInfo> allInfos = data.startup.info;
        if (allInfos == null) {
            allInfos = new ArrayList<>();
        }
        if (data.startup.area == 1) {
            mergeAreaAds(allInfos, debug);
        }
        Debug.d("StartupAd", "all after: " + allInfos.size());
        // filterStartupAds can return null or an emptied list; either one stores the empty string.
        saveStartupInfos(filterStartupAds(allInfos));
    }

    /**
     * Waits for the region response before returning. Inserting at index i keeps region ads in
     * their own order at the front: region [A, B] and existing [X] give [A, B, X]. A null
     * response, an unparsable body or an empty info list leaves allInfos unchanged, and parse
     * errors are only logged.
     */
    private static void mergeAreaAds(ArrayList<StartupInfo> allInfos, boolean debug) {
        Debug.d("StartupAd", "get Area And adress ad:" + allInfos);
        String responseText = HttpEngine.getInstance().request(buildAreaUrl(debug), null, null);
        Debug.d("StartupAd", "responseText:" + responseText);
        if (responseText != null) {
            try {
                Startup areaAds = new Gson().fromJson(responseText, AdData.class).startup;
                if (!(areaAds == null || areaAds.info == null || areaAds.info.size() <= 0)) {
                    Debug.d("StartupAd", "before areaAds.info.size:" + areaAds.info.size() + " all before:" + allInfos.size());
                    for (int i = 0; i < areaAds.info.size(); i++) {
                        allInfos.add(i, areaAds.info.get(i));
                    }
                }
            } catch (Exception e) {
                Debug.e(e);
            }
        }
    }

    /**
     * The empty string stands for no ads, and getStartupInfo reads it back as null.
     */
    private static void saveStartupInfos(List<StartupInfo> startups) {
        if (startups == null || startups.size() <= 0) {
            PreferenceUtils.putString("setting", "startup_info_list", "");
        } else {
            PreferenceUtils.putString("setting", "startup_info_list", new Gson().toJson((Object) startups));
        }
    }

    /**
     * Both minversion and maxversion are required; if either is missing the ad is rejected. A
     * non-numeric value throws NumberFormatException out through filterStartupAds. The range
     * excludes both ends unless both bounds equal the current version. With 100 and 200, version
     * 150 passes and 100 or 200 fails. With 120 and 120, only version 120 passes.
     */
    private static boolean isVersionValid(StartupInfo info) {
        if (TextUtils.isEmpty(info.minversion) || TextUtils.isEmpty(info.maxversion)) {
            return false;
        }
        int minVercode = Integer.parseInt(info.minversion);
        int maxVercode = Integer.parseInt(info.maxversion);
        int curVersion = ApplicationConfigure.getInstance().getVersionCode();
        Debug.d("StartupAd", "minVercode:" + minVercode + "isBiggerMore" + maxVercode + "curVersion:" + curVersion);
        if (minVercode == maxVercode && minVercode == curVersion) {
            return true;
        }
        if (curVersion <= minVercode || curVersion >= maxVercode) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the same list, sorted and pruned
     * in place, which may end up empty.
     */
    private static List<StartupInfo> filterStartupAds(List<StartupInfo> adInfos) {
        List<StartupInfo> finalAds = null;
        if (!(adInfos == null || adInfos.size() <= 0 || adInfos.size() <= 1)) {
            // Exchange sort that puts higher weight first; equal weights are not swapped. It is
            // skipped for a single entry.
            for (int i = 0; i < adInfos.size() - 1; i++) {
                for (int j = i + 1; j < adInfos.size(); j++) {
                    if (adInfos.get(i).weight < adInfos.get(j).weight) {
                        StartupInfo temInfo = adInfos.get(i);
                        adInfos.set(i, adInfos.get(j));
                        adInfos.set(j, temInfo);
                    }
                }
            }
        }
        if (!(adInfos == null || adInfos.size() <= 0 || adInfos.size() * 1 <= 0)) {
            int windowHeight = DisplayUtil.getDisplayHeight();
            int windowWidth = DisplayUtil.getScreenWidth();
            Debug.d("gwtest", "startupAd windowHeight:" + windowHeight + ",windowWidth:" + windowWidth);
            // A width-to-height ratio of at least 0.6 selects pic_330, otherwise pic_330b.
            // 1080x1920 gives 0.5625 and picks pic_330b; 1200x1920 gives 0.625 and picks pic_330.
            // A non-positive dimension also picks pic_330b.
            boolean isShowCY330 = windowHeight > 0 && windowWidth > 0 && (((float) windowWidth) * 1.0f) / ((float) windowHeight) >= 0.6;
            // Entries are removed through the iterator so the list can shrink safely during the
            // loop.
            Iterator<StartupInfo> itr = adInfos.iterator();
            while (itr.hasNext()) {
                StartupInfo info = itr.next();
                if (isOsVersionMatch(info)) {
                    if (isChannelAllowed(info)) {
                        if (isVersionValid(info)) {
                            if (isShowCY330) {
                                info.showPic = info.pic_330;
                            } else {
                                info.showPic = info.pic_330b;
                            }
                            // An ad with no picture for this screen shape is dropped.
                            if (TextUtils.isEmpty(info.showPic)) {
                                itr.remove();
                            } else if (DiskCacheUtils.findInCache(info.showPic,
                                    ImageLoader.getInstance().getDiskCache()) == null) {
                                // The loader is started if needed before an uncached picture is
                                // requested. The request has no listener, so the ad stays in the
                                // list whether or not the download succeeds.
                                if (!ImageLoader.getInstance().isInited()) {
                                    com.nostra13.universalimageloader.b.b.a(MyxjApplication.getApplication(), true,
                                            ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources()));
                                }
                                ImageLoader.getInstance()
                                        .loadImage(info.showPic, com.nostra13.universalimageloader.b.b.a(0, 0, 0), null);
                            }
                        } else {
                            itr.remove();
                        }
                    } else {
                        itr.remove();
                    }
                } else {
                    itr.remove();
                }
            }
            finalAds = adInfos;
        }
        return finalAds;
    }

    /**
     * Works like notifyBlockShow, but for the click-tracking URL.
     */
    public static void notifyBlockClick(Context context, String blockClickUrl) {
        if (!TextUtils.isEmpty(blockClickUrl)) {
            blockClickUrl = appendDeviceParams(blockClickUrl);
            Debug.d("StartupAd", "notifyBlockClickIfNeed " + blockClickUrl);
            HttpFactory.getGetter().getString(context, blockClickUrl, null);
        }
    }

    /**
     * osversion 0 accepts every platform. A positive value is a minimum SDK level: 21 accepts SDK
     * 21 and up. A negative value accepts only levels below its absolute value: -21 accepts SDK 19
     * but rejects 21 and 23.
     */
    private static boolean isOsVersionMatch(StartupInfo info) {
        if (info.osversion == 0) {
            return true;
        }
        int startDemoVersion;
        if (info.osversion > 0) {
            startDemoVersion = info.osversion;
        } else {
            startDemoVersion = Math.abs(info.osversion);
        }
        int versionCode = Build.VERSION.SDK_INT;
        if (info.osversion > 0 && versionCode < startDemoVersion) {
            return false;
        }
        if (info.osversion >= 0 || versionCode < startDemoVersion) {
            return true;
        }
        return false;
    }

    /**
     * channeltype 0 accepts all channels. Otherwise the ad is allowed when channelopen contains
     * the channel id, or when channelforbidden is present and does not contain it. With neither
     * list present, the ad is rejected.
     */
    private static boolean isChannelAllowed(StartupInfo info) {
        if (info.channeltype == 0) {
            return true;
        }
        boolean isOk = true;
        String channelId = ApplicationConfigure.getChannelId();
        Debug.d("StartupAd", "channelId:" + channelId + " channelOpen:" + info.channelopen + " -channelFor:" + info.channelforbidden);
        if ((info.channelopen == null || !info.channelopen.contains(channelId)) && (info.channelforbidden == null || info.channelforbidden.contains(channelId))) {
            isOk = false;
        }
        return isOk;
    }
}
