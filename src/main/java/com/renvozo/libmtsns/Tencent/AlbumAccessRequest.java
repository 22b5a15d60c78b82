/*
 * Request with type code 1011 whose single public flag, allowAlbum, starts out true.
 */
package com.renvozo.libmtsns.Tencent;

public class AlbumAccessRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1011
	 * 获取用户的相册权限
	 */
	@Override
	protected int getType() {
		return 1011;
	}

	/**
	 * 是否获取用户相册，默认true
	 */
	public boolean allowAlbum = true;
}
