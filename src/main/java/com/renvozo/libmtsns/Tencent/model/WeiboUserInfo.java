/*
 * Plain data holder for a Tencent Weibo profile, with the birth date split into three ints and the
 * raw JSON kept.
 */
package com.renvozo.libmtsns.Tencent.model;

/**
 * 腾讯微博用户信息 (get_info)
 */
public class WeiboUserInfo {
	public int birthDay;
	public int birthMonth;
	public int birthYear;
	public String head;
	public String introduction;
	public int isVip;
	public String location;
	public String name;
	public String nick;
	public int sex;
	/**
	 * 原始json
	 */
	public String rawJson;
}
