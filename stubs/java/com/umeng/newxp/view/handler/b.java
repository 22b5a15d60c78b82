// Stand-in for the page opener of the Umeng exchange (newxp) SDK (com.umeng.newxp.view.handler.b, an obfuscated
// name), which can't be had here. The stand-in has no promotions, so there is no page to open.
package com.umeng.newxp.view.handler;

import android.app.Activity;

import com.umeng.newxp.controller.ExchangeDataService;

public class b {

    /** Opens the promotion page that the service's layout type and landing type name. */
    public static void a(Activity activity, ExchangeDataService service, Object extra) {
    }
}
