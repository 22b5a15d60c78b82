/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Picture of a Weibo message: b(Bitmap) = setImageObject. */
public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void b(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
