/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** WeiboShareSDK under its obfuscated name: a(Context, appKey) = createWeiboAPI. The API it gives sees no Weibo app. */
public class m {
    public static g a(Context context, String appKey) {
        return new g() {
            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public int b() {
                return -1;
            }

            @Override
            public boolean a(Activity activity, i request) {
                return false;
            }

            @Override
            public boolean a(Intent intent, f handler) {
                return false;
            }
        };
    }
}
