package com.renvozo.ad.mobile;

import android.os.Bundle;

import com.renvozo.meiyancamera.getuipush.BaseBean;

import java.util.ArrayList;

/**
 * Carries app details between components as a Bundle; the Bundle keys are the strings shown below.
 */
public class AppInfo extends BaseBean {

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
	 * Missing keys come back as null fields; sucaiZipUrl is never read from the Bundle.
	 */
	public static AppInfo fromBundle(Bundle paramBundle) {
		AppInfo localAppInfo = new AppInfo();
		localAppInfo.setAppid(paramBundle.getString("KEY_APP_ID_STRING"));
		localAppInfo.setTitle(paramBundle.getString("KEY_TITILE_STRING"));
		localAppInfo.setUrl(paramBundle.getString("KEY_URL_STRING"));
		localAppInfo.setAction(paramBundle.getString("KEY_ACTION_STRING"));
		localAppInfo.setContent(paramBundle.getStringArrayList("KEY_CONTENT_ARRAY"));
		localAppInfo.setAppPath(paramBundle.getString("KEY_APP_PATH"));
		return localAppInfo;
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

	/**
	 * Returns the stored list itself, so changes through it affect this object.
	 */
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

	public void setAction(String paramString) {
		this.action = paramString;
	}

	public void setAppPath(String paramString) {
		this.appPath = paramString;
	}

	public void setAppid(String paramString) {
		this.appid = paramString;
	}

	public void setContent(ArrayList<String> paramArrayList) {
		this.content = paramArrayList;
	}

	public void setSucaiZipUrl(String paramString) {
		this.sucaiZipUrl = paramString;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}

	public void setUrl(String paramString) {
		this.url = paramString;
	}

	/**
	 * sucaiZipUrl is not written, so it is lost in a round trip through a Bundle.
	 */
	public Bundle toBundle() {
		Bundle localBundle = new Bundle();
		localBundle.putString("KEY_APP_ID_STRING", this.appid);
		localBundle.putString("KEY_TITILE_STRING", this.title);
		localBundle.putString("KEY_URL_STRING", this.url);
		localBundle.putString("KEY_ACTION_STRING", this.action);
		localBundle.putStringArrayList("KEY_CONTENT_ARRAY", this.content);
		localBundle.putString("KEY_APP_PATH", this.appPath);
		return localBundle;
	}
}
