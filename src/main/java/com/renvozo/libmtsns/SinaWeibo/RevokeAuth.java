/*
 * Request with code 2002 whose own async flag picks the HttpFacade call in WeiboApi.revokeAuth.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class RevokeAuth extends ShareRequest {

    public boolean async = false;

    @Override
    protected int getType() {
        return 2002;
    }
}
