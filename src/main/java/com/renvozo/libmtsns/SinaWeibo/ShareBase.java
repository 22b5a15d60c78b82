package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

/**
 * Common base for content shares. Login is off by default, so a share can run without a stored
 * session.
 */
class ShareBase extends ShareRequest {
    public boolean needAuth = true;
    public String content;
    /**
     * Text shown when the Weibo app is missing; the platform fills in a default when empty.
     */
    public String hintText;
    /**
     * When the Weibo app is missing: show hintText as a toast, or else report -1006 to the
     * listener.
     */
    public boolean showToast = true;

    public ShareBase() {
        this.needLogin = false;
    }

    @Override
    protected int getType() {
        return 0;
    }


}
