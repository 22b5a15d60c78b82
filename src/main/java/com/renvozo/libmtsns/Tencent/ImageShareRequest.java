package com.renvozo.libmtsns.Tencent;

public class ImageShareRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1012
	 */
	@Override
	protected int getType() {
		// Request type code that identifies this request to the framework.
		return 1012;
	}

	{
		// This request does not require the user to be logged in first.
		needLogin = false;
	}

	/**
	 * 要分享的标题
	 */
	public String title;

	/**
	 * 要分享的摘要
	 */
	public String summary;

	/**
	 * 分享的类型，默认2
	 */
	public int scene = 2;

	/**
	 * 是否是分享本地图片
	 */
	public boolean withImage = true;

	/**
	 * 要分享图片的URL或者本地路径
	 */
	public String imageUrl;
}
