/*
 * Request with code 2004 that holds three flags, defaulting to showDialog false, useSso true and
 * autoClose false.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class ShareConfig extends ShareRequest {
    public boolean showDialog = false;
    public boolean useSso = true;
    public boolean autoClose = false;

    @Override
    protected int getType() {
        return 2004;
    }
}
