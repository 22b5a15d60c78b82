/* Stand-in for the WeChat open SDK, old com.tencent.mm.sdk package (not available here): reports WeChat as not installed. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
