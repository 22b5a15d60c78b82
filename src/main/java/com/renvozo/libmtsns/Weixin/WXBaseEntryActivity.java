/*
 * Passes each incoming intent to the WeChat SDK, which calls back onReq or onResp on this handler.
 * onReq goes to the subclass's handleRequest; onResp goes to handleResponse and is then
 * rebroadcast inside the app. Every path ends by finishing the activity, and api, set in onCreate,
 * must exist before onNewIntent runs.
 */
package com.renvozo.libmtsns.Weixin;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.SnsBaseActivity;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Base of the app's wxapi.WXEntryActivity, which WeChat starts with its answer. The answer goes to
 * handleResponse and is broadcast as "com.renvozo.libmtsns.Weixin.MessageFilter" (errCode, errMsg,
 * package) to PlatformWeixin; then the activity closes.
 */
public abstract class WXBaseEntryActivity extends SnsBaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the config shared by the Weixin package's platforms; it stays null
        // unless a config subclass sets it.
        api = WXAPIFactory.createWXAPI(this, PlatformManager.getConfig(this, PlatformWeixin.class).getAppKey());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        handleRequest(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SNSLog.info("WXBaseEntryActivity onResp errCode:" + resp.errCode);
        handleResponse(resp);
        Intent intent = new Intent("com.renvozo.libmtsns.Weixin.MessageFilter");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("errMsg", resp.errStr);
        intent.putExtra("package", SnsUtil.getAppPackageName(this));
        sendBroadcast(intent);
        finish();
    }

    protected abstract void handleResponse(BaseResp baseResp);

    protected abstract void handleRequest(BaseReq baseReq);
}
