/*
 * Data holder passed to BasePlatform.submit; needLogin is cleared, so submit runs it at once
 * whatever the login state.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Opens the WeChat profile of the official account whose id is in description, where the user can
 * follow it. Its type code is 3001.
 */
public class WeixinShareTextRequest extends ShareRequest {
    /**
     * Set by every caller (to false); the platform does not read it.
     */
    public boolean sendWhenReady;

    {
        // WeChat needs no login of this app.
        needLogin = false;
    }

    @Override
    protected int getType() {
        // Action code listeners receive for this request's results.
        return 3001;
    }
}
