// Stand-in for Umeng's old social SDK QZoneShareContent (com.umeng.socialize, not served by Maven Central):
// a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
