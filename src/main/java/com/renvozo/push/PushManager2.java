/*
 * Runs a throttled remote check that fetches one JSON config and picks the first push the device
 * has not yet seen whose app version, OS, model and channel all match. It reports that push and
 * any newer app update through a static PushListener. The same response also writes share texts,
 * audit and on/off switches and a device list into preferences, and refreshConfig reapplies those
 * without push handling. All state lives in static fields: getUpdateUrl must set updateUrl before
 * any fetch, fetchPushJson fills updateJson before the update step reads it, and reset() clears
 * everything once a dialog is shown.
 */
package com.renvozo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.MyxjApplication;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.setting.UpdateController;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.myxj.util.AppVersionUtil;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.renvozo.net.HttpEngine;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager2 {
	/**
	 * Kept between fetches: an empty response returns the array from the previous fetch until
	 * reset() nulls it.
	 */
	private static JSONArray pushArray = null;
	/**
	 * Filled as a side effect of fetchPushJson and read afterwards by the startPushCheck thread.
	 */
	static JSONObject updateJson = null;
	private static ArrayList<PushData> pushList = null;
	static PushData pushData;
	static PushData updateData;
	static PushListener listener;
	static String TAG = "push";
	/**
	 * Overwritten by getUpdateUrl; both the push fetch and refreshConfig request whatever value it
	 * holds.
	 */
	static String updateUrl = "http://api.example/app/update/android.json";
	
	private static String prefsName = "push";
	private static String lastPushTimeKey = "push_last_time_key";
	/**
	 * Stored as concatenated bracketed ids, e.g. "[3][17]", appended by recordPush and searched by
	 * hasPushed.
	 */
	private static String pushedDataIdKey = "pushed_dataid_key";

	public static long getLastPushTime(Context context){
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(lastPushTimeKey, 0L);
	}
	
	public static PushData getPushData(){
		return pushData;
	}
	/**
	 * Chooses one of three endpoints by the language code (1, 2, or anything else) and a test or
	 * production variant, and stores it in updateUrl as well as returning it.
	 */
	public static String getUpdateUrl(Context context, boolean forTest) {
		int appLanguage = ApplicationConfigure.getInstance().getAppLanguage(context,true);
		switch (appLanguage) {
			case 1 : updateUrl = forTest ? "http://api.test.example/app/update/android_test.json":"http://api.example/app/update/android.json"; break;
			case 2 : updateUrl = forTest ? "http://api.test.example/app/update/android_tw_test.json":"http://api.example/app/update/android_tw.json"; break;
			default : updateUrl = forTest ? "http://api.test.example/app/update/android_en_test.json":"http://api.example/app/update/android_en.json"; break;
		}
		
		return updateUrl;
	}

	public static void startPushCheck(final Context context, final PushListener pushlistener,
			final boolean forTest) {
		if(context == null){
			Debug.logError("push failed:param context is empty!");
			return;
		}
		// While throttled, the flag is set back to false and neither a fetch nor any listener
		// callback happens.
		if(!needPush(context,forTest)) {
			RecommendUtil.dialogShown = false;
			return;
		}
		
		RecommendUtil.dialogShown = true;
		// The timestamp is saved before the fetch, so a failed or empty fetch still starts a new
		// throttle window.
		saveLastPushTime(context);
		
		getUpdateUrl(context,forTest);
		
		listener = pushlistener;
		new Thread(){
			public void run() {
				boolean shouldGotoMainActiviy = false;
				// Fetches over the network on this thread; the fetch also fills updateJson, which
				// the update step below needs.
				PushData data = findEligiblePush(context);
				Debug.logDebug(TAG, "push data:" + data);
				if (data != null) {
					pushData = data;
					if (listener != null) {
						listener.onPushData(data);
						shouldGotoMainActiviy = true;
					}
				}
				// Must come after findEligiblePush, since updateJson is only set by the fetch it
				// triggers.
				data = UpdateController.parseUpdateData(updateJson);
				if (data != null) {
					int netVersion = Integer.parseInt(data.version);
					int currentVersion = PushUtils.getVersionCode(context);
					int maxVersionCode = UpdateController.getMaxVersionCode(context);
					Debug.logDebug(TAG, "updateData.version=" + data.version
							+ " localVersionCode=" + currentVersion
							+ " maxVersionCode=" + maxVersionCode + " updateData.updateType="
							+ data.updateType);
					// An update is offered when the server version is above the installed one and
					// above the stored maximum, or above the installed one in a beta build. E.g.
					// net 120, local 110, max 120 gives no offer; max 115 gives an offer.
					if(((netVersion > currentVersion) && (netVersion > maxVersionCode)) || ((netVersion > currentVersion) && ApplicationConfigure.isBeta())) {
						// 有新版本可以更新
						if (listener != null) {
							listener.onUpdateAvailable(data);
							// updateType 1 adds a forced-update callback and keeps the data in
							// updateData; other types get only onUpdateAvailable.
							if (data.updateType == 1) {
								updateData = data;
								listener.onForceUpdate(data);
								shouldGotoMainActiviy = true;
							}
						}
					}
					
				}
				// Reached when no listener took a push and no forced update was sent; an optional
				// update alone still ends here.
				if (shouldGotoMainActiviy == false) {
					// 没有检查到PUSH和UPDATE
					RecommendUtil.dialogShown = false;
					
					if (listener != null) {
						listener.onPushNone();
					}
				}
				// Runs its own blocking request on this background thread after all listener
				// callbacks.
				checkBeautyUpdate();
			};
		}.start();
	}
	
	public static void recordPush(Context context, PushData data) {
		// Ids of 0 or less are never stored, so hasPushed can never match them.
		if (context != null && data != null && data.pushId > 0) {
			SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			String pushedId = sp.getString(pushedDataIdKey, "");
			// E.g. stored "[3]" plus id 17 becomes "[3][17]"; repeated shows append the id again.
			pushedId += "[" + data.pushId +"]";
			sp.edit().putString(pushedDataIdKey, pushedId).apply();
			Debug.logDebug(TAG, "recordThisPush [" + data.pushId +"]");
		}
		
	}
	
	public static void showPushDialog(Context context, PushData pushData, PushDialogListener pushDialogListener) {
		PushDialog pushDialog = PushDialog.create(context, pushData, pushDialogListener);
		if(pushDialog != null) {
			pushDialog.show();
			// A push id of 0 or less means the dialog came from update data. Its version becomes
			// the stored maximum, so the same version fails the netVersion > maxVersionCode test
			// next time, outside beta builds.
			if (pushData.pushId <= 0) {
				// 暂时只记录更新的最高版本号
				try {
					UpdateController.setMaxVersionCode(context, Integer.parseInt(pushData.version));
				} catch (NumberFormatException e) {
					Debug.logException(e);
				}
			}

			// Clears the listener and cached data, so later callbacks need a new listener from
			// setListener or startPushCheck.
			reset();
		}else {
			Debug.logError("on showPushDialog dialog is empty~!");
		}
	}
	
	public static void setListener(PushListener mListener) {
		listener = mListener;
	}

	/**
	 * The listener sees the raw object first, even when it is null.
	 */
	public static void saveShareData(JSONObject shareJson) {
		Debug.logDebug(TAG,"shareData="+shareJson);
		if (listener != null) {
			listener.onShareData(shareJson);
		}

		/**
		 * { "sharedata": { "renren": "", "tengxunweibo": "腾讯", "sina": "新浪文字",
		 * "facebook": "facebook", "renre": "人人网文字", "qzone": "腾讯" } }
		 */

		if (shareJson != null && shareJson.length() > 0) {
			// Only the keys present in the object are overwritten; a missing key keeps its earlier
			// stored text.
			if (shareJson.has("sina")) {
				String sinaMsg = shareJson.optString("sina");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_sina_default_text", sinaMsg).apply();
			}

			if (shareJson.has("qzone")) {
				String qzoneMsg = shareJson.optString("qzone");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_qzone_default_text", qzoneMsg).apply();
			}

			if (shareJson.has("tengxunweibo")) {
				String qqMsg = shareJson.optString("tengxunweibo");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_tencent_default_text", qqMsg).apply();
			}

			if (shareJson.has("renren")) {
				String renenMsg = shareJson.optString("renren");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_renen_default_text", renenMsg).apply();
			}

			if (shareJson.has("facebook")) {
				String facebookMsg = shareJson.optString("facebook");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_facebook_default_text", facebookMsg).apply();
			}
			
			if (shareJson.has("instagram")) {
				String instagramMsg = shareJson.optString("instagram");
				BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_instagram_default_text", instagramMsg).apply();
			}

		} else {
			// A null or empty object clears all six stored share texts to "".
			BaseApplication.getApplication().getSharedPreferences("share", 0).edit().putString("spkey_sina_default_text", "").apply();
			BaseApplication.getApplication().getSharedPreferences("share", 0)
			.edit().putString("spkey_qzone_default_text", "").apply();
			BaseApplication.getApplication().getSharedPreferences("share", 0)
			.edit().putString("spkey_tencent_default_text", "").apply();
			BaseApplication.getApplication().getSharedPreferences("share", 0)
			.edit().putString("spkey_renen_default_text", "").apply();
			BaseApplication.getApplication().getSharedPreferences("share", 0)
			.edit().putString("spkey_facebook_default_text", "").apply();
			BaseApplication.getApplication().getSharedPreferences("share", 0)
			.edit().putString("spkey_instagram_default_text", "").apply();
		}
	}
	
	public static PushData getUpdateData(){
		return updateData;
	}

	public static void saveLastPushTime(Context context) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.edit().putLong(lastPushTimeKey, new Date().getTime()).apply();
	}
	
	/**解析高分辨率机型
	 * 格式为[机型1] [机型2].每一项用[]包裹.两项之间没有空格
	 * @param array
	 */
	private static void saveHigherModes(JSONArray array){
		if(array==null||array.length()<=0){
			return;
		}
		// Entries that fail to read or are empty are skipped, e.g. ["a", "", "b"] gives "[a][b]";
		// if nothing remains, the stored models are left as they were.
		String highModels="";
		for (int i = 0; i < array.length(); i++) {
			String devices ="";
			try {
				devices=array.getString(i);
			} catch (JSONException e) {
				Debug.logInfo(TAG, ">>>readHigerMode error");
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(devices)){
				highModels+="["+devices+"]";
			}
			
		}
		Debug.logInfo(TAG, ">>>readHigerMode = "+highModels);
		
		if(!TextUtils.isEmpty(highModels)){
			PictureSizeUtil.setHigherModels(highModels);
		}
		
		
	}

	private static boolean hasPushed(Context context, PushData data) {
		if (context == null || data == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The brackets keep the match exact: id 1 searches for "[1]", which "[12]" does not
		// contain.
		String pushedId = sp.getString(pushedDataIdKey, null);
		Debug.logDebug(TAG, "has pushed data:" + pushedId);
		if (!TextUtils.isEmpty(pushedId)
				&& pushedId.contains("[" + data.pushId +"]")) {
			return true;
		}
		return false;
	}

	/**
	 * @param forTest if forTest then detect push more frequently.
	 */
	public static boolean needPush(Context context, boolean forTest) {
		// Beta builds skip the throttle and check on every call.
		if(ApplicationConfigure.isBeta()) {
			return true;
		}
		
		int timeDistance = ApplicationConfigure.getPushTimeDistance();
		// Outside test mode the interval is raised to at least 60 minutes; test mode uses the
		// configured value as is.
		if (!forTest && timeDistance < 60) {
			timeDistance = 60;
		}
		long curTime = (new Date()).getTime();
		// Whole minutes since the last check, e.g. 90 minutes ago with an interval of 60 means a
		// check is due; with no saved time the reference is 0, so it is always due.
		int mins = (int) (((curTime) - getLastPushTime(context))/1000/(60));
		Debug.logDebug(TAG,"needPush:mins="+mins+" time_distance="+timeDistance);

		return mins >= timeDistance;
	}
	/**
	 * Walks the parsed list in server order and returns the first entry that passes every filter:
	 * not yet shown, app version, OS version, device model and channel. Null entries from
	 * non-object items are skipped.
	 */
	private static PushData findEligiblePush(Context context) {
		ArrayList<PushData> pushdatas = parsePushList();
		if (pushdatas != null && pushdatas.size() > 0) {
			for (int i = 0; i < pushdatas.size(); i++) {
				PushData pushData = pushdatas.get(i);
				if (pushData == null) continue;
				if (hasPushed(context, pushData)) {
					// 已经推送过
					continue;
				}
				if (!PushUtils.isAppVersionMatch(context,
						pushData.versionType, pushData.version)) {
					Debug.logDebug(TAG, "app version illegal! data.vertype="
							+ pushData.versionType + " version="
							+ pushData.version);
					continue;
				}
				if (!PushUtils
						.isOsVersionMatch(pushData.osType, pushData.osVersion)) {
					Debug.logDebug(TAG, "system version illegal! osType="
							+ pushData.osType + " osversion="
							+ pushData.osVersion);
					continue;
				}

				if (!PushUtils.isDeviceModelMatch(pushData.deviceType,
						pushData.deviceList)) {
					Debug.logDebug(TAG, "device illegal! deviceType="
							+ pushData.deviceType + " "
							+ pushData.getDeviceListText());
					continue;
				}
				
				if (!PushUtils.isChannelAllowed(pushData.channelOpen,
						pushData.channelForbidden)) {
					Debug.logDebug(TAG, "channel illegal! channelopen="
							+ pushData.channelOpen + " channelforbidden="
							+ pushData.channelForbidden);
					continue;
				}
				return pushData;
			}
		}
		return null;
	}
	public static void clearUpdateData() {
		updateData = null;
	}

	/**
	 * Fetches the same config on a background thread and applies only the audit, on/off and device
	 * sections; push and update data are not touched and no listener is called.
	 */
	public static void refreshConfig(final Context context, boolean debug) {
		getUpdateUrl(context,debug);
		new Thread() {
			public void run() {
			
				String result = HttpEngine.getInstance().request(updateUrl,null, null);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);

						applyAudit(json.optJSONObject("audit"));
						applyOnOff(json.optJSONObject("onoff"));
						saveHigherModes(json.optJSONArray("device"));
							
					} catch (JSONException e) {
						Debug.logException(e);
					}

				}
				checkBeautyUpdate();
			};
		}.start();

		
	}

	/**
	 * Returns every static to its first state, including the listener, so no callback reaches an
	 * earlier caller.
	 */
	public static void reset(){
		pushData = null;
		listener = null;
		pushArray = null;
		pushList = null;
		clearUpdateData();
		
	}

	private static void applyAudit(JSONObject audit) {
		try {
			if (audit != null) {
				Gson gson = new Gson();
				// Any failure in parsing or applying is only logged, leaving the stored audit flag
				// as it was.
				OnOffBean.SwitchWithVersion bean = gson.fromJson(audit.toString(), OnOffBean.SwitchWithVersion.class);

				if (bean != null) {
					// Audit is on when open is 1; otherwise it is on only when the running version
					// code differs from bean.version. E.g. open 0 and version 120 on a build with
					// version code 120 gives false, and on 121 gives true.
					boolean isAudit = bean.open == 1 ? true : (AppVersionUtil.getVersionCode() != bean.version);
					SettingPreferences.getInstance().setAuditOnOff(isAudit);
				}
			}
		} catch (Exception e) {
			Debug.warnException(e);
		}

	}

	/**
	 * Blocking request for a timestamp, run on the callers' background threads. A missing or
	 * non-numeric response, or one of 0 or less, changes nothing.
	 */
	public static void checkBeautyUpdate(){
		boolean forTest = ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources());
		String url = "http://www.video.example/bianmei/lastUpdateTimestamp";
		String response = HttpEngine.getInstance().request(url, null, null);
		Debug.logInfo(TAG, ">>>checkBeautyUpdate response="+response);
		if(response==null||TextUtils.isEmpty(response)){
			return ;
		}
		int time = -1;
		try{
			time = Integer.parseInt(response);
		}catch(Exception e){
			Debug.logInfo(TAG, "checkBeautyUpdate error");
			e.printStackTrace();
		}

		if (time > 0) {
			int oldTime = SettingPreferences.getInstance().getBeautifierUpdate();
			// Once the has-update flag is set, it stays set here; this method only ever sets it,
			// never clears it.
			if(SettingPreferences.getInstance().isBeautifierHasUpdate()){
			//已经更新
			}else{
				// A timestamp newer than the stored one, or none stored yet (-1), marks an update.
				// E.g. stored 100 and received 150 sets the flag, while a received 100 clears it.
				if (oldTime != -1 && time <= oldTime) {
					// 没有更新
					SettingPreferences.getInstance().setBeautifierHasUpdate(false);
				}else{
					SettingPreferences.getInstance().setBeautifierHasUpdate(true);
				}
			}
			// The received timestamp is stored every time, whether or not the flag changed.
			SettingPreferences.getInstance().setBeautifierUpdate(time);
		}

	}
	/**
	 * Each switch is written only when its section is present, so a section that is left out keeps
	 * its last stored value.
	 */
	static void applyOnOff(JSONObject onoff) {
		if (onoff != null) {
			Gson gson = new Gson();
			OnOffBean beanOnoff = gson.fromJson(onoff.toString(), OnOffBean.class);

			if((beanOnoff.camera != null)) {
				SettingPreferences.getInstance().setPermissionCamera(beanOnoff.camera.isOpen());
			}
			
			if((beanOnoff.luyin != null)) {
				SettingPreferences.getInstance().setPermissionAudio(beanOnoff.luyin.isOpen());
			}

			if (beanOnoff.real_preview != null) {
				//控制是否开启线上的效果预览
				SettingPreferences.getInstance().setOnlineRealPreview(beanOnoff.real_preview.isOpen());
			}
			
			if (beanOnoff.ad_sdk != null) {
				SettingPreferences.getInstance().setFacebookAd(beanOnoff.ad_sdk.isOpen());
			}
			
			if (beanOnoff.remote_control != null) {
				SettingPreferences.getInstance().setRemoteControlOnOff(beanOnoff.remote_control.isOpen());
			}

			if (beanOnoff.tianxz != null) {
				SettingPreferences.getInstance().setTianxzOnOff(beanOnoff.tianxz.isOpen());
			}
			
			if (beanOnoff.weixin != null) {
				SettingPreferences.getInstance().setOpenWeixinAttention(beanOnoff.weixin.isOpen());
			}

			if (beanOnoff.commentdata != null) {
				SettingPreferences.getInstance().setOpenPraiseDialog(beanOnoff.commentdata.isOpen());
			}

			// 推荐框
			if (beanOnoff.tjbox != null) {
				SettingPreferences.getInstance().setOpenRecommendBox(beanOnoff.tjbox.isOpen());
			}

			if (beanOnoff.hbgc != null) {
				SettingPreferences.getInstance().setJumpToHbgc(beanOnoff.hbgc.isOpen());
			}

			if (beanOnoff.meipai != null) {
				SettingPreferences.getInstance().setJumpToMeipai(beanOnoff.meipai.isOpen());
			}

		}
	}

	private static PushData parsePushData(JSONObject json) {
		if(json == null) return null;
		
		PushData pushData = new PushData();
		// A missing id gives 0, which recordPush never stores; the type fields default to -1 when
		// absent.
		pushData.pushId = json.optInt("id");
		pushData.title = json.optString("title");
		// An absent subtitle becomes "" rather than null, so PushDialog shows an empty subtitle
		// instead of hiding it.
		pushData.subtitle = json.has("subtitle")?json.optString("subtitle"):"";
		pushData.version = json.optString("version");
		pushData.osVersion = json.optString("osversion");
		pushData.content = json.optString("content");
		pushData.url = json.optString("url");
		pushData.versionType = json.optInt("vertype", -1);
		pushData.osType = json.optInt("ostype", -1);
		pushData.deviceType = json.optInt("devicetype", -1);
		pushData.openType = json.optInt("open_type", -1);
		pushData.deviceList = PushUtils.parseStringArray(json
				.optJSONArray("device"));
		pushData.buttonTexts = PushUtils.parseStringArray(json
				.optJSONArray("button"));
		pushData.channelOpen = json.has("channelopen")?json.optString("channelopen"):"";
		pushData.channelForbidden = json.has("channelforbidden")?json.optString("channelforbidden"):"";
		return pushData;
	}

	/**
	 * Non-object items become null entries in the list. If the array is null or empty, whatever
	 * pushList last held is returned, which is null after reset().
	 */
	private static ArrayList<PushData> parsePushList(){
		pushArray = fetchPushJson();

		if(pushArray != null){
			final int pushNum = pushArray.length();
			if (pushNum > 0) {
				pushList = new ArrayList<PushData>(pushNum);
				for (int i = 0; i < pushNum; i++) {
					JSONObject json = pushArray.optJSONObject(i);
					pushList.add( parsePushData(json));
				}
			}else {
				Debug.logError("push data is empty:pushNum <= 0");
			}
		}else{
			Debug.logError("push data is empty:mDataJSONArr == null");
		}
		
		return pushList;
	}

	/**
	 * The listener always gets the raw response, even an empty one. A parsed response also
	 * refreshes updateJson and applies the share, audit, on/off and device sections before the
	 * push array is returned, while a parse failure leaves the cached fields as they were.
	 */
	private static JSONArray fetchPushJson() {
		String result = HttpEngine.getInstance().request(updateUrl,null, null);
		if(listener != null) {
			listener.onPushResponse(result);
		}
		if(TextUtils.isEmpty(result)) {
			return pushArray;
		}
		try {
			JSONObject json = new JSONObject(result);
			pushArray = json.optJSONArray("pushdata");
			updateJson = json.optJSONObject("updatedata");
			PushManager2.saveShareData(json.optJSONObject("sharedata"));
			
			applyAudit(json.optJSONObject("audit"));
			applyOnOff(json.optJSONObject("onoff"));
			saveHigherModes(json.optJSONArray("device"));
			
		} catch (JSONException e) {
			Debug.logException(e);
		}
		
		return pushArray;
	}
}
