/* Stand-in for the Sina Weibo Android SDK (not available here): reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Media object of a Weibo message: c = identify, a = actionUrl, d_3 = title, e = description, a(Bitmap) = setThumbImage. */
public abstract class BaseMediaObject {
    public String c;
    public String a;
    public String d_3;
    public String e;
    public byte[] thumbData;

    public void a(Bitmap thumbnail) {
        if (thumbnail == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
