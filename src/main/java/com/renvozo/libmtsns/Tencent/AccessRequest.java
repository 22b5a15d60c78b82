/*
 * Request with type code 1006 holding two public flags: withImage off and allowRead on by default.
 */
package com.renvozo.libmtsns.Tencent;

public class AccessRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
    /**
     * 1006
     */
    @Override
    protected int getType() {
        return 1006;
    }

    public boolean withImage = false;

    public boolean allowRead = true;
}
