/*
 * Data holder for a WeChat request: the caller fills the fields and passes it to
 * BasePlatform.submit, which runs it without a login.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Sends the picture at imagePath to WeChat, with description as its text. Its type code is 3002.
 */
public class WeixinLoginRequest extends ShareRequest {
    /**
     * Title of the message, used when withTitle is set.
     */
    public String url;
    public boolean withTitle;
    /**
     * Post to Moments (the timeline) instead of a chat.
     */
    public boolean forceText;

    {
        // WeChat needs no login of this app.
        needLogin = false;
    }

    @Override
    protected int getType() {
        // Action code that listeners receive for this request's results.
        return 3002;
    }
}
