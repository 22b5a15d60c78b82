package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * 美拍返回的结果的基类。errCode 为 0 表示成功。
 */
public abstract class BaseResponse {
	public int errCode;

	public String errStr;

	public String transaction;

	public void fromBundle(Bundle bundle) {
		this.errCode = bundle.getInt("mp_resp_errcode");
		this.errStr = bundle.getString("mp_resp_errstr");
		this.transaction = bundle.getString("mp_transaction");
	}
}
