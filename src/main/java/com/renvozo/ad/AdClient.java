/*
 * Picks one ad for the configured ad space, makes sure its image is on disk, and hands it to an ad
 * view on the handler's thread. The constructor wraps a ViewGroup in an AdController2 and takes
 * the view, image cache directory and context from it. startExecute runs getNextAd on a new
 * thread. getAdsList2 fills allAdsList once through getAllAdsJson, getAreaAdsArray, addAds and
 * parseAd; pickWeightedAd draws one ad, weighting it against clickedAdsList, and loadAdImage
 * resolves its file. The outcome goes as a message code to handler, which updates adView and calls
 * the listener. The lists and cached JSON persist across calls and can be saved in and restored
 * from a Bundle.
 */
package com.renvozo.ad;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad.AdSpace;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.net.HttpEngine;
import com.renvozo.net.NetworkClient;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdClient {
    /**
     * Base query for the area endpoint; buildAreaUrl appends the debug and version parameters to
     * it.
     */
    private static String areaUrl = "http://area.example/getarea_data.php?apptype=5&system=1";
    /**
     * Static, so every instance shares it. cacheResponse sets it and getAllAdsJson reads it; an
     * instance that has already parsed allAdsJson does not see later updates.
     */
    private static String responseText;
    /**
     * These four prefixes get adSpace.toString() appended by the private key getters, and the
     * saved list entries also get an index appended, e.g. adFromViewKey + adSpace + "0" for the
     * first ad held by the view.
     */
    public static String currentIndexKey = "currentIndex";
    public static String adFromViewKey = "adFromView";
    public static String adAllKey = "adAll";
    public static String adClickedKey = "adClicked";
    /**
     * Set to true when a background load starts; showNextAd consumes it to decide whether to
     * advance the view right away.
     */
    boolean doneExecute;
    /**
     * The "info" array from the area endpoint, fetched at most once successfully per instance; it
     * stays null after a failed request, so the next call tries again.
     */
    private JSONArray areaAdsArray = null;

    /**
     * Candidate ads for this space. getAdsList2 fills it only while it is empty, and restoreState
     * appends saved entries to it.
     */
    ArrayList<Ad> allAdsList = new ArrayList<>();
    /**
     * Ads the user clicked. For these, pickWeightedAd uses getWeight(true) instead of the base
     * weight, and the list is cleared when those weights sum to zero.
     */
    ArrayList<Ad> clickedAdsList = new ArrayList<>();
    AdSpace adSpace = AdSpace.SECOND;
    String imgDir;
    String logTag = "ad";
    private Random random = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AdClient, so every
     * case below, including the view changes, runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted by showAd: adds the given ad as the initial view.
            case 100:
                try {
                    Ad initAd = (Ad) msg.obj;
                    Debug.log("mtAd", "AdConstants.MSG_WHAT_INITAD initAd = " + initAd.adSpace);
                    adView.addInitAdView(initAd, true);
                } catch (Exception e5) {
                    Debug.error(e5);
                }
                break;
            // Result of a successful background load. If the view already holds the ad, or already
            // has one child more than allAdsList (e.g. 3 candidates and 4 children), it just
            // switches to that ad. Otherwise it adds the ad and advances when the load asked for
            // it (arg2 == 1) or showNextAd left a pending request.
            case 102:
                try {
                    Ad nextAd = (Ad) msg.obj;
                    if (adView.containsAd(nextAd) || adView.getChildCount() == allAdsList.size() + 1) {
                        adView.showAd(nextAd);
                    } else {
                        Debug.log("mtAd", "AdConstants.MSG_WHAT_GETNEXT ad = " + nextAd.adSpace);
                        adView.addAdView(nextAd, true);
                        if (msg.arg2 == 1 || showNextPending) {
                            adView.showNext();
                            showNextPending = false;
                        }
                    }
                    if (listener != null) {
                        listener.onAdReceived(nextAd);
                    }
                    break;
                } catch (Exception e3) {
                    // Any failure while updating the view is re-posted as code 106 with no object,
                    // so listener.onError then receives null.
                    Debug.error(e3);
                    sendEmptyMessage(106);
                    break;
                }
            // Codes 103 to 106 come from startExecute's catch blocks: JSON errors, no pickable ad,
            // image load failure, and network or other errors. Code 107 (NullDataException)
            // reaches the default case and is not reported.
            case 103:
                if (listener != null) {
                    listener.onError((Exception) msg.obj);
                    break;
                }
                break;
            case 104:
                if (listener != null) {
                    listener.onNoNewAd();
                    break;
                }
                break;
            case 105:
                if (listener != null) {
                    listener.onFailed();
                    break;
                }
                break;
            case 106:
                if (listener != null) {
                    listener.onError((Exception) msg.obj);
                    break;
                }
                break;
            default:
                break;
            }
        }
    };
    AdReceiveListener listener = null;
    /**
     * Set by showNextAd and consumed by the next code-102 message, so an advance requested before
     * the load finished still happens once the ad arrives.
     */
    boolean showNextPending = false;
    /**
     * The section of responseText for this ad space; parsed once and reused after that.
     */
    private JSONObject allAdsJson;
    private AdController2 adHelper;
    AdView adView;

    Context context;

    /**
     * Weighted random draw. Each ad's effective weight is getWeight(clicked), and the base weight
     * is getWeight(false). Example: A has weight 5, is clicked and has weightClicked 0, and B has
     * weight 3, so the effective total is 3 and only B can be drawn. If the effective total is 0,
     * the clicks are forgotten and the base weights are used. A base total of 0 makes nextInt
     * throw IllegalArgumentException, which startExecute reports as code 106.
     */
    private Ad pickWeightedAd(ArrayList<Ad> adsList) throws AdResponseException {
        if (adsList == null || adsList.size() < 1) {
            throw new AdResponseException(this, "adsList == null || adsList.size() < 1");
        }
        int[] currentWeight = new int[adsList.size()];
        int[] totalWeights = new int[adsList.size()];
        int totalWeight = 0;
        int totalWeightAfterShow = 0;
        for (int i = 0; i < adsList.size(); i++) {
            Ad ad = adsList.get(i);
            boolean isClickedAd = clickedAdsList.contains(ad);
            totalWeightAfterShow += ad.getWeight(isClickedAd);
            totalWeight += ad.getWeight(false);
            currentWeight[i] = ad.getWeight(isClickedAd);
            totalWeights[i] = ad.getWeight(false);
            Debug.log("mtAd", "ad " + ad.id + " " + "getWeight(" + isClickedAd + ")" + "=" + ad.getWeight(isClickedAd) + " weight=" + ad.weight + " weightAfterShow=" + ad.weightClicked);
        }
        // No weight left after clicks: reset the clicked list and use the base weights.
        if (totalWeightAfterShow > 0) {
            totalWeights = currentWeight;
            totalWeight = totalWeightAfterShow;
        } else {
            clickedAdsList.clear();
        }
        // Created lazily on the first draw and reused for later ones.
        if (random == null) {
            random = new Random();
        }
        int randomNum = random.nextInt(totalWeight);
        int listSize = adsList.size();
        Debug.log("mtAd", "randomNum=" + randomNum + " totalWeight=" + totalWeight + " adsList.size()=" + adsList.size());
        // The variable is reused as a running sum, so the first ad whose cumulative weight exceeds
        // the draw is returned. Example: weights [2,5,3] and draw 6 give sums 2 and 7, so the
        // second ad is chosen.
        totalWeightAfterShow = 0;
        for (int i = 0; i < listSize; i++) {
            totalWeightAfterShow += totalWeights[i];
            if (randomNum < totalWeightAfterShow) {
                return adsList.get(i);
            }
        }
        return null;
    }

    /**
     * A null response or empty text is ignored, so the previously cached response stays in effect.
     */
    public static void cacheResponse(AdData data) {
        if (data != null && !TextUtils.isEmpty(data.responseText)) {
            responseText = data.responseText;
        }
    }

    /**
     * With a null adViewGroup nothing is set up, and adHelper and adView stay null. The group's
     * visible size is measured; if it is not measurable yet (zero width or height), the controller
     * gets match-parent RelativeLayout params plus layoutRule, with -1 meaning no rule. Otherwise
     * it gets a fixed size, e.g. a visible rect from (0,100) to (720,220) gives 720x120.
     */
    public AdClient(ViewGroup adViewGroup, int layoutRule, boolean isLoadAdEnable, Ad bottonAd) {
        if (adViewGroup != null) {
            Rect rect = new Rect();
            int width = 0;
            int height = 0;
            if (adViewGroup.getGlobalVisibleRect(rect)) {
                width = rect.right - rect.left;
                height = rect.bottom - rect.top;
            }
            Debug.log("mtAd", "width=" + width + " height=" + height);
            adViewGroup.setBackgroundDrawable(null);
            if (width <= 0 || height <= 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                if (layoutRule != -1) {
                    params.addRule(layoutRule);
                }
                adHelper = new AdController2(adViewGroup.getContext(), adViewGroup, 5, params, false);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                adHelper = new AdController2(adViewGroup.getContext(), adViewGroup, 5, params, false);
            }
            adHelper.setEnabled(isLoadAdEnable);
            adHelper.setTestMode(ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources()));
            Debug.log("mtAd " + adSpace, "getCanLoadOnLineAd=" + adHelper.isEnabled() + " getForTest=" + adHelper.isTestMode());
            imgDir = adHelper.getCachePath();
            adView = adHelper.getAdView();
            context = adHelper.getContext();
            // A switch reported by the view is treated as a click. It is forwarded to the listener
            // and recorded once in clickedAdsList, which lowers that ad's weight in later draws.
            adView.setAdViewListener(new AdActionListener() {
                @Override
                public void onFirstClick(Ad ad) {
                }

                @Override
                public void onAdSlided(Ad ad, Ad ad1, int index) {
                    if (listener != null) {
                        listener.onSlideAd(index);
                    }
                }

                @Override
                public void onAdSwitched(int state, Ad ad) {
                    Debug.log("mtAd", "adView AdViewListener onClick time=" + state + " ad=" + ad);
                    if (listener != null) {
                        listener.onAdClicked(ad);
                    }
                    if (!clickedAdsList.contains(ad)) {
                        clickedAdsList.add(ad);
                    }
                }
            });
            // The initial ad is posted as code 100 rather than added directly, so it is shown from
            // the handler's queue.
            if (bottonAd != null) {
                showAd(bottonAd);
            }
        }
    }

    /**
     * The local file name is the name guessed from the URL, cut at its first dot, e.g.
     * ".../banner.jpg" becomes imgDir + "banner". An existing file is used only if it decodes to a
     * bitmap; the bitmap is recycled at once because only the path is kept. Otherwise the image is
     * downloaded, and only the result "success" from fetch counts.
     */
    private Ad loadAdImage(Ad nextAd) throws AdRequestException {
        String fileUrl = nextAd.imgUrl;
        String fileName = URLUtil.guessFileName(fileUrl, null, null);
        if (!TextUtils.isEmpty(fileName)) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        String imgPath = imgDir + fileName;
        Debug.log("mtAd", "MTAdClient getNextAd loadAdImg " + imgPath);
        File imgFile = new File(imgPath);
        if (!(imgFile == null || !imgFile.exists())) {
            try {
                Bitmap img = BitmapFactory.decodeStream(new FileInputStream(imgPath));
                if (img != null) {
                    nextAd.savePath = imgPath;
                    BitmapUtil.recycle(img);
                    return nextAd;
                }
            } catch (FileNotFoundException e) {
                Debug.error(e);
            }
        }
        // Reached when there is no cached file or it failed to decode.
        if (TextUtils.isEmpty(fileUrl)) {
            throw new AdRequestException(this, "fileUrl is empty");
        } else if ("success".equals(NetworkClient.getInstance().fetch(fileUrl, imgDir + fileName))) {
            nextAd.savePath = imgPath;
            return nextAd;
        } else {
            throw new AdRequestException(this, "load img failed");
        }
    }

    /**
     * getInt and getString make id, type, title, version, imgurl, linkurl, weight and
     * aftershowweight required, so a missing key throws JSONException. Other keys are optional.
     * Any action value is stored unchanged. The function, share text and material lists are read
     * only for type 2.
     */
    private Ad parseAd(JSONObject adJson) throws JSONException {
        if (adJson == null) {
            return null;
        }
        Ad ad = new Ad();
        ad.adSpace = adSpace;
        ad.id = adJson.getInt("id");
        ad.type = adJson.getInt("type");
        ad.title = adJson.getString("title");
        ad.version = adJson.getString("version");
        if (adJson.has("action")) {
            int i = adJson.getInt("action");
            if (i == 1) {
                ad.action = 1;
            } else if (i == 2) {
                ad.action = 2;
            } else if (i == 3) {
                ad.action = 3;
            } else if (i == 4) {
                ad.action = 4;
            } else {
                ad.action = i;
            }
        }
        ad.imgUrl = adJson.getString("imgurl");
        ad.linkUrl = adJson.getString("linkurl");
        ad.weight = adJson.getInt("weight");
        ad.weightClicked = adJson.getInt("aftershowweight");
        ad.block_show = adJson.optString("block_show");
        ad.block_click = adJson.optString("block_click");
        ad.ad_click = adJson.optString("ad_click");
        if (adJson.has("versioncode")) {
            ad.versionCode = adJson.getInt("versioncode");
        }
        ad.weixinId = adJson.optString("weixinid");
        if (ad.type != 2) {
            return ad;
        }
        if (adJson.has("function")) {
            JSONArray functoinArray = adJson.getJSONArray("function");
            if (functoinArray != null) {
                ad.functionList = new ArrayList();
                for (int j = 0; j < functoinArray.length(); j++) {
                    JSONObject functionJson = functoinArray.getJSONObject(j);
                    if (functionJson != null) {
                        Function function = new Function(functionJson.getInt("type"), functionJson.getString("text"));
                        ad.functionList.add(function);
                    }
                }
            }
        }
        if (adJson.has("sharetext")) {
            JSONObject shareTextJson = adJson.getJSONObject("sharetext");
            if (shareTextJson != null) {
                ad.shareText = new AdShareInfo(ad);
                if (shareTextJson.has("sina")) {
                    ad.shareText.sina = shareTextJson.getString("sina");
                }
                if (shareTextJson.has("tencent")) {
                    ad.shareText.tencent = shareTextJson.getString("tencent");
                }
                if (shareTextJson.has("qzone")) {
                    ad.shareText.qzone = shareTextJson.getString("qzone");
                }
                if (shareTextJson.has("renren")) {
                    ad.shareText.renren = shareTextJson.getString("renren");
                }
            }
        }
        // Without a material array the type-2 ad is returned with only its function and share
        // data.
        if (!adJson.has("material")) {
            return ad;
        }
        JSONArray materialArray = adJson.getJSONArray("material");
        if (materialArray != null) {
            ad.materialInfoList = new ArrayList();
            for (int j = 0; j < materialArray.length(); j++) {
                JSONObject materialJsonObj = materialArray.getJSONObject(j);
                if (materialJsonObj != null) {
                    AdLabel materialInfo = new AdLabel(ad, materialJsonObj.getString("id"), materialJsonObj.getString("zipurl"));
                    ad.materialInfoList.add(materialInfo);
                }
            }
        }
        return ad;
    }

    /**
     * Adds debug=1 in test mode (else 0) and the app's version code, so the server can tailor its
     * area data.
     */
    private static String buildAreaUrl(boolean forTest) {
        StringBuilder url = new StringBuilder(areaUrl);
        url.append("&debug=").append(forTest ? 1 : 0);
        int verCode = ApplicationConfigure.getInstance().getVersionCode();
        url.append("&version=").append(verCode);
        Debug.log(">>>area ad url=" + url.toString());
        return url.toString();
    }

    /**
     * True only when "area" is present and is a positive integer; a value that cannot be read as
     * an int is logged and counts as false.
     */
    private boolean hasArea(JSONObject adJson) {
        boolean z = false;
        Debug.log("mtAd", "adJson.has(\"area\")" + "+" + adJson.has("area"));
        if (!adJson.has("area")) {
            return false;
        }
        int area = 0;
        try {
            area = adJson.getInt("area");
        } catch (JSONException e) {
            Debug.error(e);
        }
        if (area > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Keys are per ad space, so clients for different spaces can save into the same Bundle without
     * overwriting each other.
     */
    private String getCurrentIndexKey() {
        return currentIndexKey + adSpace.toString();
    }

    private String getAdFromViewKey() {
        return adFromViewKey + adSpace.toString();
    }

    private String getAdAllKey() {
        return adAllKey + adSpace.toString();
    }

    private String getAdClickedKey() {
        return adClickedKey + adSpace.toString();
    }

    /**
     * Synchronized because each startExecute call runs this on its own thread. A null pick throws
     * NullPointerException, which startExecute's generic catch turns into code 106.
     */
    final synchronized Ad getNextAd() throws NetworkErrorException, NullDataException, AdRequestException, AdResponseException, JSONException {
        ArrayList<Ad> adsList = getAdsList2();
        Debug.log("mtAd", "getAdsList() adsList.size() = " + adsList.size());
        Ad nextAd = pickWeightedAd(adsList);
        Debug.log("mtAd", "randomAnAd get ad = " + nextAd);
        if (nextAd != null) {
            return loadAdImage(nextAd);
        }
        throw new NullPointerException("random an empty ad");
    }

    /**
     * If no response is cached yet and AdManager is not in the middle of a request, it asks
     * AdManager to load ads when the network is up. Its listener calls startExecute(true) after
     * loading, but this call still throws. With a cached response it picks the JSON section that
     * matches adSpace. A missing section also ends in NetworkErrorException, reported as code 106.
     */
    private JSONObject getAllAdsJson() throws NetworkErrorException {
        if (allAdsJson == null) {
            if (TextUtils.isEmpty(responseText)) {
                if (AdManager.getInstance().requestFinished) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        AdManager.getInstance().addListener(new AdListener() {
                            @Override
                            public void onAdLoaded(AdData adData) {
                                startExecute(true);
                            }
                        });
                        AdManager.getInstance().loadAds(context, adHelper.isTestMode(), null);
                    }
                }
            } else {
                try {
                    JSONObject jsonAll = new JSONObject(responseText);
                    if (adSpace.isThird()) {
                        allAdsJson = jsonAll.optJSONObject("index");
                    } else if (adSpace.isRecommend()) {
                        allAdsJson = jsonAll.optJSONObject("geili");
                    } else if (adSpace.isLeftBottom()) {
                        allAdsJson = jsonAll.optJSONObject("leftbottom");
                    } else if (adSpace.isMiji()) {
                        allAdsJson = jsonAll.optJSONObject("miji");
                    } else if (adSpace.isSecond()) {
                        allAdsJson = jsonAll.optJSONObject("second");
                    } else if (adSpace.isSaveAd()) {
                        allAdsJson = jsonAll.optJSONObject("save");
                    }
                } catch (JSONException e) {
                    Debug.error(e);
                }
            }
        }
        if (allAdsJson != null) {

            return allAdsJson;

        }
        throw new NetworkErrorException("mAllAdsJson == null");
    }

    /**
     * Makes a blocking HTTP request on the calling thread, which under getNextAd is the worker
     * thread. It returns null if the request or parsing fails, and addAds treats a null array as
     * empty.
     */
    private JSONArray getAreaAdsArray() {
        if (areaAdsArray == null) {
            JSONObject adAreaJson = null;
            String response = HttpEngine.getInstance().request(buildAreaUrl(adHelper.isTestMode()), null, null);
            if (response != null) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (adSpace == AdSpace.THIRD) {
                        adAreaJson = responseJson.optJSONObject("index");
                    } else if (adSpace == AdSpace.RECOMMEND) {
                        adAreaJson = responseJson.optJSONObject("geili");
                    } else if (adSpace == AdSpace.LEFTBOTTOM) {
                        adAreaJson = responseJson.optJSONObject("leftbottom");
                    } else if (adSpace == AdSpace.MIJI) {
                        adAreaJson = responseJson.optJSONObject("miji");
                    } else if (adSpace == AdSpace.SECOND) {
                        adAreaJson = responseJson.optJSONObject("second");
                    } else if (adSpace == AdSpace.SAVEAD) {
                        adAreaJson = responseJson.optJSONObject("save");
                    }
                    if (adAreaJson != null && adAreaJson.has("info")) {
                        areaAdsArray = adAreaJson.getJSONArray("info");
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        }
        return areaAdsArray;
    }

    // Skips entries whose app version, OS version or channel do not match; version mismatches are also nulled in the array.
    public int addAds(ArrayList<Ad> adList, JSONArray array, boolean isArea) throws JSONException {
        // Version rule: a positive value is the minimum app version, and a negative value requires
        // the app version to be below its absolute value. E.g. -300 skips the entry on version
        // 300. osversion applies the same rule to SDK_INT. The osversion and channel checks run
        // only for entries that have a "version" key.
        int subWeight = 0;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject adJsonObj = null;
                try {
                    adJsonObj = array.getJSONObject(i);
                } catch (JSONException e) {
                }
                if (adJsonObj != null) {
                    if (adJsonObj.has("version")) {
                        int value = adJsonObj.getInt("version");
                        if (value != 0) {
                            int curVersionCode = AdUtils.getVersionCode(context);
                            if (value > 0 && curVersionCode < value) {
                                try {
                                    array.put(i, null);
                                } catch (JSONException e2) {
                                    Debug.error(e2);
                                }
                                continue;
                            }
                            if (value < 0 && curVersionCode >= Math.abs(value)) {
                                try {
                                    array.put(i, null);
                                } catch (JSONException e22) {
                                    Debug.error(e22);
                                }
                                continue;
                            }
                        }
                        try {
                            if (adJsonObj.has("osversion")) {
                                int osVersion = adJsonObj.getInt("osversion");
                                int nowOsVersion = Build.VERSION.SDK_INT;
                                if (osVersion != 0) {
                                    if (osVersion > 0 && nowOsVersion < osVersion) {
                                        Debug.error(logTag, ">>>osVersion higer");
                                        try {
                                            array.put(i, null);
                                        } catch (JSONException e2) {
                                            Debug.error(e2);
                                        }
                                        continue;
                                    }
                                    if (osVersion < 0 && nowOsVersion >= Math.abs(osVersion)) {
                                        Debug.error(logTag, ">>>osVersion lower");
                                        try {
                                            array.put(i, null);
                                        } catch (JSONException e2) {
                                            Debug.error(e2);
                                        }
                                        continue;
                                    }
                                }
                            }
                        } catch (Exception e222) {
                            Debug.error(logTag, e222);
                        }
                        // A non-empty "channels" list acts as an allow-list that must contain the
                        // current channel. Otherwise "disablechannels" acts as a deny-list. A
                        // channel mismatch skips the entry without nulling it in the array.
                        boolean flag = true;
                        try {
                            String currentChannel = AdUtils.getAppChannel(context);
                            if (adJsonObj.has("channels")) {
                                JSONArray channelJsonArray = adJsonObj.getJSONArray("channels");
                                if (!(channelJsonArray == null || channelJsonArray.length() <= 0)) {
                                    flag = false;
                                    for (int channelIndex = 0; channelIndex < channelJsonArray.length(); channelIndex++) {
                                        if (channelJsonArray.getString(channelIndex).equals(currentChannel)) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                            } else if (adJsonObj.has("disablechannels")) {
                                JSONArray disableChannelJsonArray = adJsonObj.getJSONArray("disablechannels");
                                if (!(disableChannelJsonArray == null || disableChannelJsonArray.length() <= 0)) {
                                    flag = true;
                                }
                                for (int channelIndex = 0; disableChannelJsonArray != null && channelIndex < disableChannelJsonArray.length(); channelIndex++) {
                                    if (disableChannelJsonArray.getString(channelIndex).equals(currentChannel)) {
                                        flag = false;
                                        break;
                                    }
                                }
                            }
                            if (!flag) {
                                continue;
                            }
                        } catch (JSONException e2222) {
                            Debug.error(e2222);
                        }
                    }
                    // The ad is kept if it has no package name, has action 4, or its package is
                    // installed at a lower version code than versionCode. It is added only if no
                    // equal ad is already listed, and its base weight is summed into the return
                    // value.
                    Ad ad = parseAd(adJsonObj);
                    ad.isArea = isArea;
                    if (TextUtils.isEmpty(ad.packageName) || ad.action == 4 || AdUtils.getPackageVersionCode(context, ad.packageName) < ad.versionCode) {
                        boolean isAdInList = false;
                        Iterator it = adList.iterator();
                        while (it.hasNext()) {
                            if (((Ad) it.next()).equals(ad)) {
                                isAdInList = true;
                                break;
                            }
                        }
                        if (!isAdInList) {
                            adList.add(ad);
                            subWeight = ad.weight + subWeight;
                        }
                    }
                }
            }
        }
        return subWeight;
    }

    /**
     * The list is built only while it is empty, so after the first successful fill the JSON and
     * area data are not read again by this path. Area ads are appended only when hasArea allows
     * it.
     */
    public ArrayList<Ad> getAdsList2() throws NetworkErrorException, NullDataException, JSONException {
        if (allAdsList == null) {
            throw new NullDataException("mAllAdsList is null");
        }
        if (allAdsList.size() < 1) {
            JSONObject adsJson = getAllAdsJson();
            JSONArray infoArray = getInfoArray(adsJson);
            addAds(allAdsList, infoArray, false);
            if (hasArea(adsJson)) {
                JSONArray adAreaArray = getAreaAdsArray();
                addAds(allAdsList, adAreaArray, true);
            }
        }
        return allAdsList;
    }

    /**
     * Returns null when the section or its "info" array is missing or unreadable; addAds accepts
     * that.
     */
    public JSONArray getInfoArray(JSONObject adSpaceJson) {
        if (!(adSpaceJson == null || !adSpaceJson.has("info"))) {
            try {
                return adSpaceJson.getJSONArray("info");
            } catch (JSONException e) {
                Debug.error(e);
            }
        }
        return null;
    }

    public void setAdSpace(AdSpace adSpace) {
        this.adSpace = adSpace;
    }

    /**
     * Only posts code 100, so it can be called from any thread; the view change happens on the
     * handler's thread.
     */
    public void showAd(Ad ad) {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = ad;
        handler.sendMessage(msg);
    }

    public void setListener(AdReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts a new thread, and getNextAd's lock serializes them. doneExecute is set at
     * the start of the load, not at its end. The finally block posts exactly one message per run.
     * The outcome sets its code; a Throwable that is not an Exception leaves code 0, which the
     * handler ignores.
     */
    public void startExecute(final boolean isNeedShowNext) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                doneExecute = true;
                showNextPending = false;
                Message msg = new Message();
                try {
                    Ad nextAd = getNextAd();
                    Debug.log("mtAd", "execute result = " + nextAd.adSpace);
                    msg.what = 102;
                    AdManager.getInstance().requestSuccess = true;
                    if (isNeedShowNext) {
                        msg.arg2 = 1;
                    } else {
                        msg.arg2 = 0;
                    }
                    msg.obj = nextAd;
                } catch (JSONException e) {
                    Debug.error(e);
                    msg.what = 103;
                    msg.obj = e;
                } catch (AdResponseException e2) {
                    Debug.error(e2);
                    msg.what = 104;
                    msg.obj = e2;
                } catch (AdRequestException e3) {
                    Debug.error(e3);
                    msg.what = 105;
                    msg.obj = e3;
                } catch (NetworkErrorException e4) {
                    Debug.error(e4);
                    msg.what = 106;
                    msg.obj = e4;
                } catch (NullDataException e5) {
                    Log.e(logTag, e5.toString());
                    msg.what = 107;
                    msg.obj = e5;
                } catch (Exception e){
                    Debug.error(e);
                    msg.what = 106;
                    msg.obj = e;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Requires the current index and at least the first saved view ad; without them restoreState
     * would restore an empty view.
     */
    public boolean hasSavedState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.containsKey(getCurrentIndexKey()) && savedInstanceState.containsKey(getAdFromViewKey() + "0");
    }

    /**
     * Starts AdManager's shared load ahead of time; its result reaches this client through
     * cacheResponse.
     */
    public void preload() {
        AdManager.getInstance().loadAds(context, adHelper.isTestMode(), null);
    }

    /**
     * Reads each indexed list until the first missing index. Saved entries are appended to
     * allAdsList and clickedAdsList rather than replacing them. Any failure clears the view and
     * both lists and posts code 106. The finally block runs even after the early return, so a
     * fresh load always follows a restore.
     */
    public void restoreState(Bundle savedInstanceState) {
        Debug.log(logTag, "executeFromSavedState");
        try {
            adView.setCurrentIndex(savedInstanceState.getInt(getCurrentIndexKey()));
            ArrayList<Ad> adListFromView = new ArrayList<>();
            for (int i = 0; savedInstanceState.containsKey(getAdFromViewKey() + i); i++) {
                adListFromView.add((Ad) savedInstanceState.getSerializable(getAdFromViewKey() + i));
            }
            Debug.log("ad", "executeFromSavedState adListFromView.size()=" + adListFromView.size());
            adView.setAdList(adListFromView);
            for (int i = 0; savedInstanceState.containsKey(getAdAllKey() + i); i++) {
                allAdsList.add((Ad) savedInstanceState.getSerializable(getAdAllKey() + i));
            }
            Debug.log("ad", "executeFromSavedState mAllAdsList.size()=" + allAdsList.size());
            for (int i = 0; savedInstanceState.containsKey(getAdClickedKey() + i); i++) {
                clickedAdsList.add((Ad) savedInstanceState.getSerializable(getAdClickedKey() + i));
            }
            Debug.log("ad", "executeFromSavedState mClickedAdsList.size()=" + clickedAdsList.size());
            adView.restoreViews();
            adView.setDisplayedChild(savedInstanceState.getInt(getCurrentIndexKey()));
            return;
        } catch (Exception e) {
            Debug.log(logTag, "executeFromSavedState exception!");
            Debug.error(e);
            adView.clearAds();
            allAdsList.clear();
            clickedAdsList.clear();
            Message msg = new Message();
            msg.what = 106;
            msg.obj = e;
            handler.sendMessage(msg);
        } finally {
            startExecute(true);
        }
    }

    /**
     * If a load has started since the last call, the view advances now and the flag is consumed.
     * The pending flag is set either way, so the next delivered ad also triggers an advance.
     */
    public void showNextAd() {
        Debug.log("mtAd", "showNextAd doneExecute = " + doneExecute);
        if (doneExecute) {
            adView.showNextAd();
            doneExecute = false;
        }
        showNextPending = true;
    }

    /**
     * The detailMessage argument is not passed to super, so getMessage() returns null.
     * startExecute logs toString(), which shows only the class name.
     */
    public class NullDataException extends Exception {

        public NullDataException(String detailMessage) {
            super();
        }
    }

}
