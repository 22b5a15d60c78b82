/*
 * Data holder filled by the caller and passed to BasePlatform.submit, which skips the login step
 * because needLogin is cleared.
 */
package com.renvozo.libmtsns.Weixin;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Sends a web page link (webpageUrl) to WeChat with a thumbnail and description as its text. Its
 * type code is 3003.
 */
public class WeixinShareImageRequest extends ShareRequest {
    public String webpageUrl;
    /**
     * Kept by reference; the request neither copies nor recycles it.
     */
    public Bitmap thumbnail;
    /**
     * Post to Moments (the timeline) instead of a chat.
     */
    public boolean compressed;
    /**
     * Set by every caller (to false); the platform does not read it.
     */
    public boolean sendEnabled;

    {
        // WeChat needs no login of this app.
        needLogin = false;
    }

    @Override
    protected int getType() {
        return 3003;
    }
}
