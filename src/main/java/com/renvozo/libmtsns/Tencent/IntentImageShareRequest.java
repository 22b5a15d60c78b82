/*
 * Request with type code 1016 for an image share to the QQ app, with a tip for a missing app and
 * the choice between a toast and a callback.
 */
package com.renvozo.libmtsns.Tencent;

/**
 * 通过系统分享把本地图片(imagePath)发给手机QQ
 */
public class IntentImageShareRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1016
	 */
	@Override
	protected int getType() {
		return 1016;
	}

	{
		// Sharing goes through the QQ app and needs no login here.
		needLogin = false;
	}

	/**
	 * 手机QQ未安装时的提示，为空时用默认提示
	 */
	public String uninstalledTip;

	/**
	 * 手机QQ未安装时弹出提示，否则把-1006回调给监听
	 */
	public boolean showToast = true;
}
