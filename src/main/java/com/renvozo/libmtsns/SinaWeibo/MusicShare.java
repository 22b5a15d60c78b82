/*
 * ShareBase request with code 2011 that carries a music URL, a thumbnail, a title and a
 * description.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

public class MusicShare extends ShareBase {
    public String url;
    public Bitmap thumbnail;
    public String musicTitle, musicDescription;

    @Override
    protected int getType() {
        return 2011;
    }
}
