// Stand-in for Umeng's old social SDK QQShareContent (com.umeng.socialize, not served by Maven Central):
// a share to a QQ friend.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
