/*
 * Request to share an image with LINE, type code 4001, with optional missing-app hint text.
 */
package com.renvozo.libmtsns.Line;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class LineImageParams  extends ShareRequest {
    /**
     * 分享目标未安装时的提示信息
     */
    public String hintText;
    public boolean showToast=true;

    @Override
    protected int getType() {
        return 4001;
    }
}
