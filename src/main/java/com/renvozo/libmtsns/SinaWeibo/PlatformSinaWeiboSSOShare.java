/*
 * Prepares SinaWeiboShare requests for the Weibo SSO share of its parent class. It fills the
 * description and thumbnail from the message and the picture path when they are empty. Every
 * request, of any type, then goes on to the parent's handleRequest.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SNSLog;

/**
 * SSO share through the Weibo app that also takes SinaWeiboShare: its picture file is loaded as
 * the thumbnail and its message becomes the text, then it is shared like an ImageShare.
 */
public class PlatformSinaWeiboSSOShare extends PlatformWeiboSSOShare {
    /**
     * Longest side of the loaded picture, in pixels.
     */
    private static final int MAX_SIZE = 1024;

    public PlatformSinaWeiboSSOShare(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(ShareRequest params) {
        if (params instanceof SinaWeiboShare) {
            SinaWeiboShare share = (SinaWeiboShare) params;
            // The request object itself is changed, and only empty fields are filled, so a
            // description or thumbnail the caller set always wins.
            if (TextUtils.isEmpty(share.description)) {
                share.description = share.message;
            }
            if (share.thumbnail == null && !TextUtils.isEmpty(share.title)) {
                share.thumbnail = loadPicture(share.title);
            }
        }
        super.handleRequest(params);
    }

    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit in 1024: 3000x2000 needs 2 (1500x1000,
        // still too wide), then 4, decoding about 750x500. An unreadable file makes the second
        // decode return null, which is logged and returned as the thumbnail.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            SNSLog.error("cannot load picture " + path);
        }
        return bitmap;
    }
}
