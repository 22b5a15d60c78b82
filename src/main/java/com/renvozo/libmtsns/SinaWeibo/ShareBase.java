package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Common base for content shares. Login is off by default, so a share can run without a stored
 * session.
 */
class ShareBase extends ShareRequest {
    public boolean needAuth = true;
    public String content;

    public ShareBase() {
        this.needLogin = false;
    }

    @Override
    protected int getType() {
        return 0;
    }


}
