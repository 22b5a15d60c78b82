/*
 * Callbacks for when a push message is received, clicked or dismissed, plus a notice when an index
 * changes.
 */
package com.renvozo.meiyancamera.setting;

import com.renvozo.push.PushData;

/**
 * push事件回调
 *
 */
public interface PushActionListener {

    public void onPushReceived(PushData data);

    public void onPushClicked(PushData data);

    public void onPushDismissed(PushData data);

    public void onIndexChanged(int idx);

}
