package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's web page share object (WeChat can't be had here). */
public class WXWebpageObject {
    public String webpageUrl;
}
