package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's shared message (WeChat can't be had here). */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
