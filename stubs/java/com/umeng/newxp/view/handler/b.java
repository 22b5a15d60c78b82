// Stand-in for the page opener of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.handler.b, an obfuscated
// name), which can't be had here. The one page the stand-in's promotions have is the shopping e-wall.
package com.umeng.newxp.view.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.munion.ewall2.Ewall2Activity;
import com.umeng.newxp.controller.ExchangeDataService;

public class b {

    /** Opens the promotion page of the service: the e-wall of its slot. */
    public static void a(Activity activity, ExchangeDataService service, Object extra) {
        activity.startActivity(new Intent(activity, Ewall2Activity.class).putExtra("slot_id", service.slot_id));
    }
}
