package com.renvozo.libmtsns.Tencent;

public class ImageTextRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1003
	 */
	@Override
	protected int getType() {
		// Request type code that identifies this request to the framework.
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
}
