/*
 * Request data for a Facebook link share, handled by PlatformFacebookSSOShare.shareLink, which
 * requires link and attaches picture only when that file exists.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Shares a link, with its name, description and the path of a picture, through the Facebook app.
 * Its type code is 6011.
 */
public class FacebookLinkShareParams extends ShareRequest {
    /**
     * Required: an empty link is reported as -1004 before the app check.
     */
    public String link;
    public String name;
    /**
     * Path of a picture to send with the link.
     */
    public String picture;
    /**
     * When the Facebook app is missing: show a toast, or else report -1006 to the listener.
     */
    public boolean showToast = true;

    {
        // The share goes through the Facebook app.
        needLogin = false;
    }

    @Override
    protected int getType() {
        return 6011;
    }
}
