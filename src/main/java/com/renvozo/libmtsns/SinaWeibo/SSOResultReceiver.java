/*
 * Broadcast receiver that turns a Weibo SSO share result into callbacks on its owning
 * PlatformWeiboSSOShare, each made for the owner's currentAction. It acts only while the owner's
 * activity is alive. It handles only intents whose "package" extra equals this app's package name,
 * then maps errCode to notifyStatus or notifyError.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

class SSOResultReceiver extends BroadcastReceiver {
    SSOResultReceiver(PlatformWeiboSSOShare owner) {
        this.owner = owner;
    }

    final PlatformWeiboSSOShare owner;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.isActivityAlive()) {
            String recvPackage = intent.getStringExtra("package");
            String currentPackage = SnsUtil.getAppPackageName(context);
            SNSLog.debug("Weibo receiver:" + recvPackage + " curPack:" + currentPackage);
            // A missing or empty package extra is ignored, so results addressed to other apps
            // never reach this owner.
            if (!TextUtils.isEmpty(recvPackage) && recvPackage.equals(currentPackage)) {
                int errCode = intent.getIntExtra("errCode", -1);
                String errMsg = intent.getStringExtra("errMsg");
                SNSLog.info("Weibo Receiver running errCode:" + errCode + " errMsg:" + errMsg);
                // Code 0 goes to notifyError with ShareResult.fromCode(context, 0); 1 calls
                // notifyStatus; 2 reports -1011 with the share_fail text; any other value reports
                // -1006, including the default of -1 when errCode is absent.
                switch (errCode) {
                    case 0:
                        owner.notifyError(owner.currentAction, ShareResult.fromCode(context, 0));
                        break;
                    case 1:
                        owner.notifyStatus(owner.currentAction);
                        break;
                    case 2:
                        owner.notifyError(owner.currentAction, new ShareResult(-1011, context.getString(R.string.share_fail)));
                        break;
                    default:
                        owner.notifyError(owner.currentAction, ShareResult.fromCode(context, -1006));
                        break;
                }
            }
        }
    }
}
