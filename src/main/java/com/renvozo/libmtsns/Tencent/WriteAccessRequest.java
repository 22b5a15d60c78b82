/*
 * Request with type code 1007 whose three flags share ReadAccessRequest's defaults: read on, write
 * and share off.
 */
package com.renvozo.libmtsns.Tencent;

public class WriteAccessRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1007
	 * 获取用户的写权限
	 */
	@Override
	protected int getType() {
		return 1007;
	}

	public boolean allowWrite = false;

	public boolean allowRead = true;

	public boolean allowShare = false;
}
