/*
 * ShareBase request with code 2012 that carries a page URL, a thumbnail, a title, a description,
 * default text and an int type.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

public class WebpageShare extends ShareBase {
    public String url;
    public Bitmap thumbnail;
    public String pageTitle, pageDescription, defaultText;
    public int type;

    @Override
    protected int getType() {
        return 2012;
    }
}
