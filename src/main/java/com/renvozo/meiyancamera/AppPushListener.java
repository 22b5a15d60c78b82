package com.renvozo.meiyancamera;

import com.renvozo.MyxjApplication;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.push.PushData;
import com.renvozo.push.PushListener;
import com.renvozo.push.PushManager2;

import org.json.JSONObject;

/**
 * Only an available update and a forced update do any work. The other push callbacks are ignored.
 */
final class AppPushListener implements PushListener {
    @Override
    public void onShareData(JSONObject shareData) {
    }

    @Override
    public void onPushResponse(String deviceId) {
    }

    @Override
    public void onPushNone() {
    }

    @Override
    public void onUpdateAvailable(PushData pushData) {
        // An available update marks that a new version exists.
        SettingPreferences.getInstance().setHasNewVersion(Boolean.TRUE.booleanValue());
    }

    @Override
    public void onForceUpdate(PushData pushData) {
        // A forced update records the time of the last push.
        PushManager2.saveLastPushTime(MyxjApplication.getApplication());
    }

    @Override
    public void onPushData(PushData pushData) {
    }
 }
