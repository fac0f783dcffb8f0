// Stand-in for the WeChat SDK's WXMediaMessage: a message to share to WeChat (title, description,
// thumbnail, and the shared object such as a web page).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The object a message shares. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
