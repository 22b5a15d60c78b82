/*
 * Request with type code 1008 carrying share text, link, image list and source, plus flags for
 * auto-sharing, refreshing after a cached answer, VIP info and synchronous execution.
 */
package com.renvozo.libmtsns.Tencent;

import java.util.ArrayList;

public class UserInfoRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1008
	 */
	@Override
	protected int getType() {
		return 1008;
	}

	{
		// Overrides the needLogin value left by the ShareRequest constructor.
		needLogin = false;
	}

	/**
	 * 分享的标题
	 */
	public String title;

	/**
	 * 分享的摘要
	 */
	public String summary;

	/**
	 * 这条分享消息被好友点击后的跳转URL。
	 */
	public String targetUrl;

	/**
	 * 分享图片的URL或者本地路径
	 */
	public ArrayList<String> imagePaths;

	public String source;

	public boolean autoShare = true;

	/**
	 * 返回缓存后，到了刷新间隔时再从网络获取最新数据
	 */
	public boolean checkLatest = true;

	/**
	 * 同时获取QQ会员信息
	 */
	public boolean withVipInfo = false;

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
