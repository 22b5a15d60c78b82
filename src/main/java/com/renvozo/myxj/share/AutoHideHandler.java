/*
 * Runs the share fragment's top-panel hide when message 0 arrives, and reaches the fragment only
 * through a weak reference, so a pending delayed message does not keep it alive.
 */
package com.renvozo.myxj.share;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoHideHandler extends Handler
{

    private WeakReference<BaseSaveShareFragment> fragmentRef;
    public AutoHideHandler(BaseSaveShareFragment fragment)
    {
        fragmentRef = new WeakReference<BaseSaveShareFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        BaseSaveShareFragment fragment = fragmentRef.get();
        if (null != fragment && msg.what == 0)
        {
            fragment.startTopPanelHide();
        }
    }
}
