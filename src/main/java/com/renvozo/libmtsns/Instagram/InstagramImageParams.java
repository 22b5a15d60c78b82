/*
 * Request to share an image with Instagram, type code 5001, with optional hint text for a missing
 * app.
 */
package com.renvozo.libmtsns.Instagram;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class InstagramImageParams extends ShareRequest {
    /**
     * 分享目标未安装时的提示信息
     */
    public String hintText;
    public boolean showToast=true;

    @Override
    protected int getType() {
        return 5001;
    }
}
