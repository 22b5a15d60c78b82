/* Stand-in for the WeChat open SDK, old com.tencent.mm.sdk package (not available here): reports WeChat as not installed. */
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;

    /** Opens the profile of an official account, where the user can follow it. */
    public static class Req extends BaseReq {
        public String toUserName;
        public int profileType = JUMP_TO_NORMAL_BIZ_PROFILE;
    }
}
