/*
 * Declares the client surface for the app this SDK targets. Callers can check whether the app is
 * installed and supports the API, send it a request, hand its returned Intent to an event handler,
 * and register a callback that receives error messages.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

public interface IMeipaiAPI {
	/**
	 * 检查手机是否已经安装美拍。
	 * 
	 * @return true 表示已经安装；false 表示未安装。
	 */
	public boolean isMeipaiAppInstalled();

	/**
	 * 检查美拍是否支持sdkAPI接口。
	 */
	public boolean isMeipaiAppSupportAPI();

	/**
	 * 发送消息给美拍。
	 */
	public boolean sendRequest(Activity context, BaseRequest content);

	/**
	 * 处理美拍返回来的Intent。
	 */
	public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler eventHandler);

	/**
	 * 获取美拍app的下载地址。
	 */
	public String getMeipaiAppInstallUrl();

	/**
	 * 设置错误信息回调接口。
	 */
	public void setIErrorCallbackInterface(IErrrorCallback callback);
}
