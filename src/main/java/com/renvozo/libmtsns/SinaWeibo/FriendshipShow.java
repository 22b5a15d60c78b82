/*
 * Request with code 2005 whose sourceId WeiboApi.getFriendshipShow sends as source_id, with the
 * stored uid as target_id.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class FriendshipShow extends ShareRequest {

    public String sourceId;
    public boolean async = false;

    @Override
    protected int getType() {
        return 2005;
    }
}
