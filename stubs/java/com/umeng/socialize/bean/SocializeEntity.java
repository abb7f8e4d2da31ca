// Stand-in for Umeng's old social SDK SocializeEntity (com.umeng.socialize, not served by Maven Central):
// handed to SnsPostListener.onComplete; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
