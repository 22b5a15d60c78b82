// Stand-in for a third-party statistics SDK's start-up entry (com.thirdparty.stats.StatsBootstrap),
// which can't be had here. It only keeps the application context it is started with.
package com.thirdparty.stats;

import android.content.Context;

public class StatsBootstrap {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
