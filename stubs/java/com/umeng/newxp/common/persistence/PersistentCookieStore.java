// Stand-in for the cookie store of the Umeng exchange (newxp) SDK (com.umeng.newxp.common.persistence.PersistentCookieStore),
// which can't be had here. The cookies are kept for the life of the process only, shared by every instance.
package com.umeng.newxp.common.persistence;

import android.content.Context;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.util.Date;
import java.util.List;

public class PersistentCookieStore implements CookieStore {
    private static final BasicCookieStore cookies = new BasicCookieStore();

    public PersistentCookieStore(Context context) {
    }

    @Override
    public void addCookie(Cookie cookie) {
        cookies.addCookie(cookie);
    }

    @Override
    public List<Cookie> getCookies() {
        return cookies.getCookies();
    }

    @Override
    public boolean clearExpired(Date date) {
        return cookies.clearExpired(date);
    }

    @Override
    public void clear() {
        cookies.clear();
    }
}
