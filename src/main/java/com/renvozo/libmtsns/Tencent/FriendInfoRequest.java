/*
 * Request with type code 1004 naming one user by openId, with needLogin cleared for every
 * instance.
 */
package com.renvozo.libmtsns.Tencent;

public class FriendInfoRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1004
	 */
	@Override
	protected int getType() {
		return 1004;
	}

	{
		needLogin = false;
	}

	/**
	 * 要查找的用户openId
	 */
	public String openId;

	public boolean allowRead = true;
}
