// Stand-in for Umeng's old social SDK CircleShareContent (com.umeng.socialize, not served by Maven
// Central): a share to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
