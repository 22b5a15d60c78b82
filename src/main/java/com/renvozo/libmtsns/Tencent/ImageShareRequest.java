/*
 * Request with type code 1012 carrying title, summary, image, video path and QQ-not-installed
 * prompt settings as public fields, with scene 2 and withImage true by default.
 */
package com.renvozo.libmtsns.Tencent;

public class ImageShareRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1012
	 */
	@Override
	protected int getType() {
		return 1012;
	}

	{
		// Instance initializers run after the ShareRequest constructor, so this overwrites
		// whatever needLogin that constructor set.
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

	/**
	 * 要上传的视频的本地路径
	 */
	public String videoPath;

	/**
	 * 手机QQ未安装时的提示，为空时用默认提示
	 */
	public String uninstalledTip;

	/**
	 * 手机QQ未安装时弹出提示，否则把-1006回调给监听
	 */
	public boolean showToast = true;
}
