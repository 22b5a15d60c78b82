/*
 * Request with type code 1013 whose flags choose cache use, refresh after the cache and
 * synchronous execution; it holds no logic.
 */
package com.renvozo.libmtsns.Tencent;

/**
 * 获取QQ空间相册列表
 */
public class AlbumListRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1013
	 */
	@Override
	protected int getType() {
		return 1013;
	}

	/**
	 * 不读缓存，直接从网络获取
	 */
	public boolean forceRefresh = false;

	/**
	 * 返回缓存后，到了刷新间隔时再从网络获取最新数据
	 */
	public boolean checkLatest = true;

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
