/*
 * Request with type code 1017 for a QQ zone share of images and a link through the QQ app. It
 * carries the image list, the target URL, a tip for a missing app and the choice between a toast
 * and a callback.
 */
package com.renvozo.libmtsns.Tencent;

import java.util.ArrayList;

/**
 * 通过手机QQ分享图文链接至QQ空间
 */
public class QzoneShareRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1017
	 */
	@Override
	protected int getType() {
		return 1017;
	}

	{
		// Sharing goes through the QQ app and needs no login here.
		needLogin = false;
	}

	/**
	 * 图片的URL或者本地路径，至少一张
	 */
	public ArrayList<String> imageUrls;

	/**
	 * 这条分享消息被好友点击后的跳转URL。
	 */
	public String targetUrl;

	/**
	 * 手机QQ未安装时的提示，为空时用默认提示
	 */
	public String uninstalledTip;

	/**
	 * 手机QQ未安装时弹出提示，否则把-1006回调给监听
	 */
	public boolean showToast = true;
}
