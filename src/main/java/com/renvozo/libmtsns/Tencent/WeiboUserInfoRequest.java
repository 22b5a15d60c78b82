/*
 * Request with type code 1015 whose flags choose refresh after the cache and synchronous
 * execution; it holds no logic.
 */
package com.renvozo.libmtsns.Tencent;

/**
 * 获取腾讯微博的用户信息
 */
public class WeiboUserInfoRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1015
	 */
	@Override
	protected int getType() {
		return 1015;
	}

	/**
	 * 返回缓存后，到了刷新间隔时再从网络获取最新数据
	 */
	public boolean checkLatest = true;

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
