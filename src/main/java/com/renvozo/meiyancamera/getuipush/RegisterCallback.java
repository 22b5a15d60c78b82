/*
 * Records a successful token registration by saving the version info string it was built with and
 * the current time. PushBroadcastReceive later checks these through PushPrefs to decide whether to
 * register again. A null bean or a false result saves nothing, so the stored values stay as they
 * were.
 */
package com.renvozo.meiyancamera.getuipush;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.api.ApiCallback;
import com.renvozo.meiyancamera.bean.CommonBean;

final class RegisterCallback extends ApiCallback<CommonBean> {
    final String clientId;

    RegisterCallback(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void onResult(int code, CommonBean bean) {
        Debug.d("MyxjPush", "push clientId register success=" + (bean == null ? false : bean.isResult()));
        if (bean != null && bean.isResult()) {
            PushPrefs.setAddTokenInfo(clientId);
            PushPrefs.saveTokenLastAddTime();
        }
    }
}
