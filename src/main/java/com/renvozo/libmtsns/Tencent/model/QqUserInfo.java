/*
 * Plain data holder for a QQ user profile, its avatar URLs and yellow VIP flags, plus the raw
 * JSON.
 */
package com.renvozo.libmtsns.Tencent.model;

/**
 * QQ用户信息 (get_user_info)
 */
public class QqUserInfo {
	public String nickname;
	public String gender;
	public String figureurl;
	public String figureurl_1;
	public String figureurl_2;
	public String figureurl_qq_1;
	public String figureurl_qq_2;
	public boolean isYellowVip;
	public int yellowVipLevel;
	public boolean isYellowYearVip;
	/**
	 * 原始json
	 */
	public String rawJson;
}
