// Stand-in for Umeng's old social SDK SHARE_MEDIA (com.umeng.socialize, not served by Maven Central): the
// platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms, such as SINA.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
