/*
 * Activity that receives the Weibo SDK's share response. onCreate loads the Weibo config from
 * PlatformManager, gets the SDK handle with that app key, and passes the launching intent to
 * weiboApi.a with this activity as handler. onNewIntent does the same for later intents. The
 * response method a(c) calls onShareResponse, broadcasts errCode, adds errMsg when the code is 2,
 * includes the app package, then finishes.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.SnsBaseActivity;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.sina.weibo.sdk.api.share.c;

public class WeiboBaseActivity extends SnsBaseActivity implements com.sina.weibo.sdk.api.share.f {
    private com.sina.weibo.sdk.api.share.g weiboApi = null;

    @Override
    public void a(c baseResp) {
        SNSLog.info("WeiboBaseActivity onResp");
        onShareResponse(baseResp);
        Intent intent = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
        // Limits delivery to this app, where PlatformWeiboSSOShare registers its receiver for this
        // action.
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", baseResp.b);
        if (baseResp.b == 2) {
            intent.putExtra("errMsg", baseResp.c);
        }
        intent.putExtra("package", SnsUtil.getAppPackageName(this));
        sendBroadcast(intent);
        finish();
    }

    /**
     * Empty hook for subclasses; it runs before the broadcast is sent and the activity finishes.
     */
    public void onShareResponse(c baseResp) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SNSLog.info("WeiboBaseActivity onCreate");
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) PlatformManager.getConfig((Context) this, PlatformSinaWeibo.class);
        weiboApi = com.sina.weibo.sdk.api.share.m.a(this, config.getAppKey());
        weiboApi.c();

        weiboApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Guards against a new intent arriving before onCreate has set weiboApi.
        if (weiboApi != null) {
            weiboApi.a(intent, this);
        }
    }
}
