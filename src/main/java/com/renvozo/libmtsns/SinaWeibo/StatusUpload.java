/*
 * Request with code 2001 that carries image paths, optional coordinates and an async flag for
 * WeiboApi.uploadStatus.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

import java.util.ArrayList;

public class StatusUpload extends ShareRequest {

    public ArrayList<String> imagePaths;

    public String latitude;
    public String longitude;

    public boolean async = false;

    @Override
    protected int getType() {
        return 2001;
    }
}
