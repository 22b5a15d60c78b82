/*
 * Request with type code 1003 carrying title, summary, a local-image flag, latitude and longitude
 * strings and a sync flag, all public.
 */
package com.renvozo.libmtsns.Tencent;

public class ImageTextRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1003
	 */
	@Override
	protected int getType() {
		return 1003;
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
	 * 是否分享本地图片
	 */
	public boolean withImage = false;

	/**
	 * 发表地点的经纬度
	 */
	public String latitude;
	public String longitude;

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
