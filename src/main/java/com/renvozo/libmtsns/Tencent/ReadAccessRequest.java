/*
 * Request with type code 1005 whose permission flags default to read only, with write and share
 * off.
 */
package com.renvozo.libmtsns.Tencent;

public class ReadAccessRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1005
	 * 获取用户的读权限
	 */
	@Override
	protected int getType() {
		return 1005;
	}

	public boolean allowWrite = false;

	public boolean allowRead = true;

	public boolean allowShare = false;
}
