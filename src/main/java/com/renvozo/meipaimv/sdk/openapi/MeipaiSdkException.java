package com.renvozo.meipaimv.sdk.openapi;

/**
 * 美拍未安装、版本不支持或签名不符时抛出。
 */
public class MeipaiSdkException extends RuntimeException {
	public MeipaiSdkException(String message) {
		super(message);
	}
}
