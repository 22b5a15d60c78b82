/*
 * Request with type code 1009 for a music share: title, summary, image, click-through and music
 * URLs and app name, with scene 1, local image and toast on by default.
 */
package com.renvozo.libmtsns.Tencent;

public class MusicShareRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1009
	 */
	@Override
	protected int getType() {
		return 1009;
	}

	{
		// Runs after the ShareRequest constructor finishes, so any needLogin value it assigned is
		// overwritten with false.
		needLogin = false;
	}

	/**
	 * 分享的类型，默认1
	 */
	public int scene = 1;

	/**
	 * 是否分享本地图片
	 */
	public boolean withImage = true;

	/**
	 * 要分享的标题
	 */
	public String title;

	/**
	 * 要分享的摘要
	 */
	public String summary;

	/**
	 * 要分享图片的地址
	 */
	public String imageUrl;

	/**
	 * 这条分享消息被好友点击后的跳转URL。
	 */
	public String targetUrl;

	/**
	 * 所分享的音乐文件的远程URL地址。
	 */
	public String musicUrl;

	/**
	 * 显示在QQ里的应用名
	 */
	public String appName;

	/**
	 * 手机QQ未安装时的提示，为空时用默认提示
	 */
	public String uninstalledTip;

	/**
	 * 手机QQ未安装时弹出提示，否则把-1006回调给监听
	 */
	public boolean showToast = true;
}
