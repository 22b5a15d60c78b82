/*
 * Holds the data for an in-app ad page and converts it to and from an Android Bundle so it can
 * travel in intents or fragment arguments. fromBundle and toBundle use the same six string keys,
 * so a value written by one is read back by the other. sucaiZipUrl is neither written nor read by
 * either, and is set only through its setter.
 */
package com.renvozo.ad.mobile;

import android.os.Bundle;

import com.renvozo.meiyancamera.getuipush.BaseBean;

import java.util.ArrayList;

public class AppInfo extends BaseBean {

	/**
	 * Each key string equals its constant's name, matching the literals used in fromBundle and
	 * toBundle.
	 */
	private static final String KEY_ACTION_STRING = "KEY_ACTION_STRING";
	private static final String KEY_APP_ID_STRING = "KEY_APP_ID_STRING";
	private static final String KEY_APP_PATH = "KEY_APP_PATH";
	private static final String KEY_CONTENT_ARRAY = "KEY_CONTENT_ARRAY";
	private static final String KEY_TITILE_STRING = "KEY_TITILE_STRING";
	private static final String KEY_URL_STRING = "KEY_URL_STRING";

	private String action;
	private String appPath;
	private String appid;
	private ArrayList<String> content;
	private String sucaiZipUrl;
	private String title;
	private String url;

	/**
	 * Builds a fresh instance from the bundle; a key missing from the bundle leaves that field
	 * null.
	 */
	public static AppInfo fromBundle(Bundle bundle) {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppid(bundle.getString("KEY_APP_ID_STRING"));
		appInfo.setTitle(bundle.getString("KEY_TITILE_STRING"));
		appInfo.setUrl(bundle.getString("KEY_URL_STRING"));
		appInfo.setAction(bundle.getString("KEY_ACTION_STRING"));
		appInfo.setContent(bundle.getStringArrayList("KEY_CONTENT_ARRAY"));
		appInfo.setAppPath(bundle.getString("KEY_APP_PATH"));
		return appInfo;
	}

	public String getAction() {
		return this.action;
	}

	public String getAppPath() {
		return this.appPath;
	}

	public String getAppid() {
		return this.appid;
	}

	public ArrayList<String> getContent() {
		return this.content;
	}

	public String getSucaiZipUrl() {
		return this.sucaiZipUrl;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setContent(ArrayList<String> content) {
		this.content = content;
	}

	public void setSucaiZipUrl(String sucaiZipUrl) {
		this.sucaiZipUrl = sucaiZipUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Writes the same keys that fromBundle reads; null fields are stored as null values, so a
	 * round trip gives null back for them.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_APP_ID_STRING", this.appid);
		bundle.putString("KEY_TITILE_STRING", this.title);
		bundle.putString("KEY_URL_STRING", this.url);
		bundle.putString("KEY_ACTION_STRING", this.action);
		bundle.putStringArrayList("KEY_CONTENT_ARRAY", this.content);
		bundle.putString("KEY_APP_PATH", this.appPath);
		return bundle;
	}
}
