package com.renvozo.meipaimv.sdk.openapi;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * 接收美拍返回结果的接口，见 IMeipaiAPI.handleIntent。
 */
public interface IMeipaiAPIEventHandler {
	public void onResponse(BaseResponse response);
}
