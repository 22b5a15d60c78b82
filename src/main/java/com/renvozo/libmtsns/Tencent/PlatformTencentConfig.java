/*
 * Tencent-specific platform configuration holding constants for the Graph API endpoints used for
 * user, VIP, weibo, album and upload calls, and the mobile QQ package name. It also holds two
 * refresh intervals whose setters enforce a lower bound of 10.
 */
package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * 腾讯平台的配置
 */
public class PlatformTencentConfig extends PlatformConfig {
	public static final String URL_TENCENT_GET_USERINFO = "https://graph.qq.com/user/get_user_info";
	public static final String URL_TENCENT_GET_VIPINFO = "https://graph.qq.com/user/get_vip_info";
	public static final String URL_TENCENT_GET_WEIBO_USERINFO = "https://graph.qq.com/user/get_info";
	public static final String URL_TENCENT_GET_ALBUMINFO = "https://graph.qq.com/photo/list_album";
	public static final String URL_TENCENT_QZONE_UPLOAD = "https://graph.qq.com/photo/upload_pic";
	public static final String URL_TENCENT_WEIBO_UPLOAD = "https://graph.qq.com/t/add_pic_t";

    @Deprecated
    public static final String QQ_SHARE_CLASS = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * Both floors are 10, and each setter uses one of them as the lower bound.
	 */
	private static final long DEFAULT_USER_INTERVAL = 10;//热更新用户信息间隔
	private static final long DEFAULT_ALBUM_INTERVAL = 10;//热更新相册信息间隔

	/**
	 * Neither interval has an initializer, so both read 0 until their setter is called.
	 */
	private long AlbumInterval;
	private long UserInterval;
	public long getAlbumInterval() {
		return AlbumInterval;
	}

	public long getUserInterval() {
		return UserInterval;
	}

	public void setAlbumInterval(long albumInterval) {
		// Math.max raises small values to the floor: setAlbumInterval(3) stores 10,
		// setAlbumInterval(60) stores 60, and a negative value also becomes 10.
		AlbumInterval = Math.max(albumInterval, DEFAULT_USER_INTERVAL);
	}

	public void setUserInterval(long userInterval) {
		// Same floor for user info, so setUserInterval(0) stores 10.
		UserInterval = Math.max(userInterval, DEFAULT_ALBUM_INTERVAL);
	}
}
