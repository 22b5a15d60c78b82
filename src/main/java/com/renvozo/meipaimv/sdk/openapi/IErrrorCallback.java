package com.renvozo.meipaimv.sdk.openapi;

/**
 * 错误信息回调接口。
 */
public interface IErrrorCallback {
	public void errorCall(String msg);
}
