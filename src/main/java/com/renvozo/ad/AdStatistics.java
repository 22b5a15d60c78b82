/*
 * Static helpers that report ad events to two analytics agents and request ad tracking URLs. Show,
 * enter and popularize events go to both MobclickAgent and AnalyticsAgent under the same event
 * name, keyed by the ad id. The generic and function events go only to MobclickAgent. The send
 * methods instead request a URL carried on the Ad itself and do nothing when that URL is empty.
 */
package com.renvozo.ad;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.net.HttpEngine;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The event names are public non-final statics, so any caller can reassign one and change what
 * every later track call reports.
 */
public class AdStatistics {
	// 广告-展示
	public static String showEvent = "ad_show";

	// 广告-点击
	public static String enterEvent = "ad_enter";

	// 广告-推广
	public static String popularizeEvent = "ad_popularize";

	// 标题广告
	public static String titleAdEvent = "ad_titlead";

	// 活动
	public static String activityEvent = "ad_activity";

	// 自拍
	public static String zipaiFunctionEvent = "ad_function_zipai";

	// 美颜
	public static String meiyanFunctionEvent = "ad_function_meiyan";

	// qq分享
	public static String qqzoneShareEvent = "ad_share_qqzone";
	
	// 人人分享
	public static String renrenShareEvent = "ad_share_renren";
	
	// 微博分享
	public static String sinaShareEvent = "ad_share_sina";
	
	// 腾讯微博
	public static String tencentShareEvent = "ad_share_tencent";
	
	// qq 空间分享成功
	public static String qqzoneShareSuccessEvent = "ad_share_success_qqzone";

	// 人人分享成功
	public static String renrenShareSuccessEvent = "ad_share_success_renren";

	// 新浪分享成功
	public static String sinaShareSuccessEvent = "ad_share_success_sina";

	// 腾讯微博分享成功
	public static String tencentShareSuccessEvent = "ad_share_success_tencent";
	

	/**
	 * 统计广告展示
	 *
	 * @param context
	 * @param ad
	 */
	public static void trackShow(Context context, Ad ad) {
		// Unlike trackFunction and the send methods, this dereferences ad without a null check, so
		// callers must pass a non-null ad.
		MobclickAgent.onEvent(context, showEvent, "" + ad.id);
		HashMap<String, String> statsParam = new HashMap<String, String>();
		// AnalyticsAgent gets the id as the value of a single entry whose key labels it as the
		// show count per ad id.
		statsParam.put("广告ID展示量", "" + ad.id);
		AnalyticsAgent.onEvent(showEvent , statsParam);
	}

	/**
	 * 统计功能点击
	 *
	 * @param context
	 * @param ad
	 * @param function
	 */
	public static void trackFunction(Context context, Ad ad, Function function) {
		if (ad == null || function == null) {
			return;
		}
		// Only function types 1 and 3 are tracked, as the zipai and meiyan events; other types are
		// ignored.
		switch (function.type) {
		case 1:
			trackEvent(context, zipaiFunctionEvent, ad);
			break;
		case 3:
			trackEvent(context, meiyanFunctionEvent, ad);
			break;
		default:
			break;
		}
	}

	/**
	 * 统计推广
	 *
	 * @param context
	 * @param ad
	 */
	public static void trackPopularize(final Context context, final Ad ad, String pkg) {
		HashMap<String, String> params = new HashMap<String, String>();
		// MobclickAgent receives a map with the ad id and the package string. AnalyticsAgent gets
		// only the id, under the same click-count key that trackEnter uses.
		params.put("mtad_id", ad.id + "");
		params.put("url", pkg);
		MobclickAgent.onEvent(context, popularizeEvent,
				params);
		HashMap<String, String> statsParam = new HashMap<String, String>();
		statsParam.put("广告ID点击量", "" + ad.id);
		AnalyticsAgent.onEvent(popularizeEvent, statsParam);
	}

	/**
	 * 统计事件点击
	 *
	 * @param context
	 * @param event
	 * @param ad
	 */
	public static void trackEvent(Context context, String event, Ad ad) {
		MobclickAgent.onEvent(context, event, "" + ad.id);
	}

	/**
	 * 统计广告点击
	 *
	 * @param context
	 * @param ad
	 */
	public static void trackEnter(Context context, Ad ad) {
		MobclickAgent.onEvent(context, enterEvent, "" + ad.id);
		HashMap<String, String> statsParam = new HashMap<String, String>();
		statsParam.put("广告ID点击量", "" + ad.id);
		AnalyticsAgent.onEvent(enterEvent, statsParam);
	}

	public static void sendAdClick(Context context, Ad ad, String action) {
		if (ad == null) {
			return;
		}

		// Requests the ad's ad_click URL with all other request arguments null, and only when that
		// URL is set.
		if (!TextUtils.isEmpty(ad.ad_click)) {
			HttpEngine.getInstance(context).request(
					ad.ad_click, null, null, null);
		}
	}

	/**
	 * 统计标题广告
	 * 
	 * @param context
	 * @param ad
	 */
	public static void trackTitleAd(Context context, Ad ad){
		MobclickAgent.onEvent(context, titleAdEvent, "" + ad.id);
		// AnalyticsAgent receives this event with no parameters, unlike the other tracking
		// methods.
		AnalyticsAgent.onEvent(titleAdEvent);
	}

	public static void sendBlockShow(Context context, Ad ad) {
		// Requests the ad's block_show URL, skipping null ads and empty URLs.
		if (ad != null && !TextUtils.isEmpty(ad.block_show)) {
			HttpEngine.getInstance(context).request(
					ad.block_show, null, null, null);
		}
	}

	public static void sendBlockClick(Context context, Ad ad) {
		// Requests the ad's block_click URL, skipping null ads and empty URLs.
		if (ad != null && !TextUtils.isEmpty(ad.block_click)) {
			HttpEngine.getInstance(context).request(
					ad.block_click, null, null, null);
		}
	}
}
