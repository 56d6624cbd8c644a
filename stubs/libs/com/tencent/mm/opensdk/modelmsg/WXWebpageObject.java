// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), not rebuilt here: a shared web link.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
