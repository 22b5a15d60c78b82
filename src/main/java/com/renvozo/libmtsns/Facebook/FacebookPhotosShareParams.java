/*
 * Request data for a Facebook photo share, handled by PlatformFacebookSSOShare.sharePhoto, which
 * writes photo to a JPEG cache file before starting the app.
 */
package com.renvozo.libmtsns.Facebook;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Shares a photo, with description as its text, through the Facebook app. Its type code is 6010.
 */
public class FacebookPhotosShareParams extends ShareRequest {
    /**
     * Must pass isBitmapAlive; otherwise -1004 is reported before the install and login checks.
     */
    public Bitmap photo;
    /**
     * Share only while logged in to Facebook; otherwise -1003 is reported.
     */
    public boolean needAuth = true;
    /**
     * When the Facebook app is missing: show a toast, or else report -1006 to the listener.
     */
    public boolean showToast = true;

    {
        // The share goes through the Facebook app; needAuth decides about the login.
        needLogin = false;
    }

    @Override
    protected int getType() {
        return 6010;
    }
}
