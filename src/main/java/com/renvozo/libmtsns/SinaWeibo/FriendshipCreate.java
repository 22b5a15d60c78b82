/*
 * Request with code 2006 whose uid WeiboApi.createFriendship sends with the stored access token.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.ShareRequest;

public class FriendshipCreate extends ShareRequest {

    public String uid;
    public boolean async = false;


    @Override
    protected int getType() {
        return 2006;
    }
}
