/*
 * Activity that receives WeChat SDK callbacks. Both handlers have empty bodies, so every request
 * and response delivered here is ignored.
 */
package com.renvozo.meiyancamera.wxapi;

import com.renvozo.libmtsns.Weixin.WXBaseEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WXBaseEntryActivity implements IWXAPIEventHandler {
	@Override
	protected void handleResponse(BaseResp baseResp) {

	}

	@Override
	protected void handleRequest(BaseReq baseReq) {
	}
}
