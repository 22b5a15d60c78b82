/*
 * Handles push broadcasts by the integer "action" extra. A local wake-up push goes straight to
 * Notifier. Action 10001 hands the payload text to Notifier.handlePushData. Action 10002 delivers
 * a client id, which is saved and then either sent as a token update or registered through
 * TokenApi. RegisterCallback records a successful registration in PushPrefs, and those values,
 * together with the old token saved at the end of the 10002 branch, decide on the next broadcast
 * whether another request is needed.
 */
package com.renvozo.meiyancamera.getuipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.api.TokenApi;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.util.app.ApplicationConfigure;

public class PushBroadcastReceive extends BroadcastReceiver {

    private static final String TAG = "MyxjPush";
    /**
     * Shared by all receiver instances and read and written only inside the synchronized
     * isRecentReceive.
     */
    private static long lastReceiveTime = 0;

    /**
     * @param cid token
     */
    public static void registerPush(String cid, final String clientId) {
        // The literal text "null" is rejected as well as null or empty text.
        if (TextUtils.isEmpty(cid) || "null".equals(cid)) {
            Debug.e(TAG, "registerPush cid is empty or =" + cid);
            return;
        }
        TokenApi tokenApi = new TokenApi(new OauthBean());
        // The second argument is the version info string, which RegisterCallback stores on success
        // so later broadcasts can tell whether language, version or channel changed.
        tokenApi.requestTokenAdd(cid, new RegisterCallback(clientId));
    }

    /**
     * Says whether the previous call came less than the span ago, and always updates the
     * timestamp, so each call counts as a receive. With a 2000 ms span, calls at t=0 and t=1500
     * give false then true, and a call at t=3000 gives false because only the 1500 ms since the
     * last call counts.
     */
    public static synchronized boolean isRecentReceive(long ignoreReceiveTimeSpan) {
        long now = System.currentTimeMillis();
        boolean result = now - lastReceiveTime < ignoreReceiveTimeSpan;
        lastReceiveTime = System.currentTimeMillis();
        return result;
    }

    public static void uploadClientId(final String oldClientId, final String clientId) {
        if (TextUtils.isEmpty(clientId) || "null".equals(clientId)) {
            Debug.e(TAG, "registerPush cid is empty or =" + clientId);
            return;
        }

        TokenApi tokenApi = new TokenApi(new OauthBean());
        // No callback is given, so unlike registerPush a successful update does not refresh the
        // stored add-token info or add time.
        tokenApi.requestTokenUpdate(oldClientId, clientId, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean localPush = intent.getBooleanExtra("EXTR_LOCAL_PUSH", false);
        // Local pushes return here and never reach the bundle and action handling.
        if (localPush) {
            Debug.d(TAG, "EXTR_LOCAL_PUSH:true ");
            Notifier.getInstance().showWakeupNotification(intent);
            Notifier.setLocalPush(context);
            return;
        }

        Bundle bundle = intent.getExtras();
        Debug.d(TAG, "-Push onReceive! bundle=" + bundle);
        if (bundle == null) {
            Debug.w(TAG, "-Push bundle == null");
            return;
        }
        int action = bundle.getInt("action");
        switch (action) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null && payload.length > 0) {
                    String data = new String(payload);
                    Debug.d(TAG, "MyxjPush-Got Payload:" + data);
                    Notifier.getInstance().handlePushData(data);
                }

                break;
            case 10002:
                // Drops a client id broadcast that arrives within 2 seconds of the previous one.
                if (isRecentReceive(2 * 1000)) {
                    break;
                }
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Debug.d(TAG, "-cid:" + cid);
                try {
                    // Creates a marker file named after the client id in external storage; any
                    // failure is ignored so the token steps below still run.
                    String path = Environment.getExternalStorageDirectory().getPath() + "/myxj_" + cid;
                    FileUtils.createNewFile(path);
                } catch (Exception e) {

                }
                PushPrefs.saveDeviceToken(context, cid);

                String oldToken = PushPrefs.getOldToken(context);
                String language = LanguageUtil.getLanguageCode();
                int versionCode = ApplicationConfigure.getInstance().getVersionCode();
                String versionInfo = language + "_" + versionCode + "_" + ApplicationConfigure.getInstance().getChannelId();

                // A changed client id is sent as an update from the old one. Otherwise
                // registration is repeated in three cases: when there is no old token, when the
                // stored info differs from the current language_version_channel string, or when
                // needPushToken reports that enough time has passed.
                if (!TextUtils.isEmpty(oldToken) && !oldToken.equals(cid)) {
                    uploadClientId(oldToken, cid);
                } else {
                    if (TextUtils.isEmpty(oldToken) || (!versionInfo.equals(PushPrefs.getAddTokenInfo()) || PushPrefs.needPushToken())) {
                        registerPush(cid, versionInfo);
                    }
                }
                // Saved on every accepted broadcast, so the next one compares against this id even
                // if the request above fails.
                PushPrefs.saveOldToken(context, cid);

                break;
            case 10006:
                Debug.d(TAG, "appid:" + bundle.getString("appid") + " taskid:" + bundle.getString("taskid")
                        + " actionid:" + bundle.getString("actionid") + " result:" + bundle.getString("result")
                        + " timestamp:" + bundle.getLong("timestamp"));
                break;
            default:
                break;
        }
    }
}
