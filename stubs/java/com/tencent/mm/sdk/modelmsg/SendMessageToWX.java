/* Stand-in for the WeChat open SDK, old com.tencent.mm.sdk package (not available here): reports WeChat as not installed. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        /**
         * The WeChat SDK also has WXSceneFavorite (2).
         */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
