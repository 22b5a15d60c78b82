package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;

public class MeipaiAPIFactory {
	/**
	 * 创建美拍 API，不校验美拍的签名。
	 */
	public static MeipaiApiImpl createMeipaiApi(Context context, String appKey) {
		return new MeipaiApiImpl(context, appKey, false);
	}
}
