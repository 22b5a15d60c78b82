/*
 * Request with type code 1002 that carries a post's text, link, one image or an image list, target
 * album, coordinates, pass-through extra, and privacy, favorite, order and sync flags as public
 * fields. All four flags default to false.
 */
package com.renvozo.libmtsns.Tencent;

import java.util.ArrayList;

/**
 * 发表说说请求
 */
public class PublishRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1002
	 */
	@Override
	protected int getType() {
		return 1002;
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
	public String imageUrl;

    /**
     * 分享图片的URL或者本地路径,有多图参数
     */
    public ArrayList<String> imagePaths;

	/**
	 * 透传参数
	 */
	public String extra;

	public boolean isFavorite = false;

	/**
	 * 是否设置为保密
	 */
	public boolean isPrivate = false;

	/**
	 * 按imagePaths的倒序上传
	 */
	public boolean reverseOrder = false;

	/**
	 * 照片描述
	 */
	public String photoDesc;

	/**
	 * 上传到的相册，为空时上传到默认相册
	 */
	public String albumId;

	/**
	 * 拍摄地点的经纬度
	 */
	public String x;
	/**
	 * Paired with x as the coordinate pair, and both are kept as strings.
	 */
	public String y;

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
