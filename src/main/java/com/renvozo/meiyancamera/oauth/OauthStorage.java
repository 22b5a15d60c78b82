/*
 * Rebuilds an OauthBean from the "oauth" SharedPreferences file, reading the access, bind and
 * login tokens and the expiry under fixed keys. No state is kept here: each call builds a new
 * bean.
 */
package com.renvozo.meiyancamera.oauth;

import android.content.Context;
import android.content.SharedPreferences;

public class OauthStorage {
    private static final String PREFERENCES_KEY_BIND_TOKEN = "PREFERENCES_KEY_BIND_TOKEN";
    private static final String PREFERENCES_KEY_EXPIRES = "PREFERENCES_KEY_EXPIRES";
    private static final String PREFERENCES_KEY_LOGIN_TOKEN = "PREFERENCES_KEY_LOGIN_TOKEN";
    private static final String PREFERENCES_KEY_TOKEN = "PREFERENCES_KEY_TOKEN";
    public static final String PREFERENCES_NAME="oauth";

    public static OauthBean loadOauthBean(Context mContext) {
        OauthBean oauthBean=new OauthBean();
        // With a null context the bean is returned with its field defaults: empty token strings
        // and expiry 0.
        if (mContext != null) {
            // Mode 4 is Context.MODE_MULTI_PROCESS, which makes the preferences reload from disk
            // when another process may have changed the file.
            SharedPreferences pre=mContext.getSharedPreferences(PREFERENCES_NAME, 4);
            oauthBean.setAccess_token(pre.getString(PREFERENCES_KEY_TOKEN, ""));
            oauthBean.setInitial_bind_token(pre.getString(PREFERENCES_KEY_BIND_TOKEN, ""));
            oauthBean.setInitial_login_token(pre.getString(PREFERENCES_KEY_LOGIN_TOKEN, ""));
            // Absent keys fall back to "" and 0L, so a never-saved file yields the same bean as a
            // null context.
            oauthBean.setExpires_at(pre.getLong(PREFERENCES_KEY_EXPIRES, 0L));
        }
        return oauthBean;
    }
}
