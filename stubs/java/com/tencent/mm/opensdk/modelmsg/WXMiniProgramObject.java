// Stand-in for the WeChat opensdk's WXMiniProgramObject (com.tencent.mm.opensdk, not served by Maven
// Central): a mini program share; both spellings of the release constant are used by the app.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {

    public static final int MINIPROGRAM_TYPE_RELEASE = 0;
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

    public String webpageUrl;
    public String userName;
    public String path;
    /**
     * The real class also defines test and preview types.
     */
    public int miniprogramType;
}
