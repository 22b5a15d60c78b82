/*
 * Service connection tied to AdWebFragment. Both callbacks are empty, so connecting or
 * disconnecting changes nothing in the fragment.
 */
package com.renvozo.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AdWebFragment$3 implements ServiceConnection {
    final AdWebFragment fragment;

    AdWebFragment$3(AdWebFragment adWebFragment) {
        this.fragment = adWebFragment;
    }

    @Override
    public void onServiceConnected(ComponentName cname, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName cname) {
    }
}
