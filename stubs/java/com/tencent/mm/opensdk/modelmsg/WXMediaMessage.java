// Stand-in for the WeChat opensdk's WXMediaMessage (com.tencent.mm.opensdk, not served by Maven Central):
// the shared message and its media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    /**
     * The real class also offers setThumbImage to fill this from a Bitmap.
     */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
