/*
 * Request for at-user suggestions by keyword, with code 2003 and an async flag that
 * WeiboApi.searchAtUsers reads.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class AtUsersSearch extends ShareRequest {
    public String keyword;

    public boolean async = false;

    @Override
    protected int getType() {
        return 2003;
    }
}
