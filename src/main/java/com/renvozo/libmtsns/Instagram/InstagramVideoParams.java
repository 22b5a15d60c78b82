/*
 * Request to share the video file at videoPath with Instagram, type code 5002, with optional
 * missing-app hint text.
 */
package com.renvozo.libmtsns.Instagram;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class InstagramVideoParams extends ShareRequest {
    /**
     * 视频地址
     */
    public String videoPath;

    /**
     * 分享目标未安装时的提示信息
     */
    public String hintText;
    public boolean showToast = true;

    @Override
    protected int getType() {
        return 5002;
    }
}
