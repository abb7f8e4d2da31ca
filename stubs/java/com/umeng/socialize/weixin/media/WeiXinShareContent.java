// Stand-in for Umeng's old social SDK WeiXinShareContent (com.umeng.socialize, not served by Maven
// Central): a share to a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
