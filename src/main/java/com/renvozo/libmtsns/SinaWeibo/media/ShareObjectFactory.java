/*
 * Static builders that wrap text, a bitmap, music or a webpage into Weibo SDK media objects for
 * sharing. Each method creates a fresh SDK object, copies its arguments into the object's fields
 * and returns it, so nothing is shared between calls. The music and webpage builders also set a
 * value from k.a() and the thumbnail before the other fields.
 */
package com.renvozo.libmtsns.SinaWeibo.media;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.b.k;

public class ShareObjectFactory {
    public static TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.g = text;
        return textObject;
    }

    public static ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.b(bitmap);
        return imageObject;
    }

    /**
     * The length is stored as given.
     */
    public static MusicObject createMusicObject(String musicUrl, String musicDataUrl, int length, Bitmap thumbnail, String description, String defaultText) {
        MusicObject musicObject = new MusicObject();
        musicObject.c = k.a();
        musicObject.a(thumbnail);
        musicObject.a = musicUrl;
        musicObject.i = musicDataUrl;
        // musicDataUrl is stored in two fields.
        musicObject.j = musicDataUrl;
        musicObject.k = length;
        // A null description or defaultText becomes an empty string.
        musicObject.d_3 = description != null ? description : "";
        musicObject.e = defaultText != null ? defaultText : "";
        return musicObject;
    }

    public static WebpageObject createWebpageObject(String title, String description, String url, Bitmap thumbnail) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.c = k.a();
        webpageObject.a(thumbnail);
        webpageObject.a = url;
        // A null title or description becomes an empty string; url and thumbnail are set as given.
        webpageObject.d_3 = title != null ? title : "";
        webpageObject.e = description != null ? description : "";
        return webpageObject;
    }
}
