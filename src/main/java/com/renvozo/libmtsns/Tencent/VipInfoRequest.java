/*
 * Request with type code 1014 and a flag to run synchronously; it carries no other data.
 */
package com.renvozo.libmtsns.Tencent;

/**
 * 获取QQ会员信息，结果保存在TencentStore
 */
public class VipInfoRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1014
	 */
	@Override
	protected int getType() {
		return 1014;
	}

	/**
	 * 在调用线程上同步请求
	 */
	public boolean sync = false;
}
