/*
 * ShareBase request with code 2010 that adds a thumbnail bitmap.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

public class ImageShare extends ShareBase {

    public Bitmap thumbnail;

    @Override
    protected int getType() {
        return 2010;
    }
}
