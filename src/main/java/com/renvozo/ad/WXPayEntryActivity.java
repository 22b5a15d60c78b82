/*
 * Turns each WeChat pay response into an EventBus BoolHolder that is true only for ERR_OK, so
 * cancelled or failed payments post false. Requests coming from WeChat get no handling here.
 */
package com.renvozo.ad;

import com.renvozo.libmtsns.Weixin.WXBaseEntryActivity;
import com.renvozo.myxj.state.BoolHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * WeChat pay entry, opened by AdWebFragment for a "weixin://wap/pay" link. The pay answer goes to
 * the ad page through EventBus as a BoolHolder, enabled when the payment went through
 * (AdWebFragment.onEventMainThread).
 */
public class WXPayEntryActivity extends WXBaseEntryActivity {

	@Override
	protected void handleResponse(BaseResp baseResp) {
		EventBus.getDefault().post(new BoolHolder(baseResp.errCode == BaseResp.ErrCode.ERR_OK));
	}

	@Override
	protected void handleRequest(BaseReq baseReq) {
	}
}
