/* Stand-in for the WeChat open SDK, old com.tencent.mm.sdk package (not available here): reports WeChat as not installed. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * Only two codes here; the WeChat SDK defines more, such as ERR_COMM (-1).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
