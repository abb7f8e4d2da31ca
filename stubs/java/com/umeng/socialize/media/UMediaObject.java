// Stand-in for Umeng's old social SDK media type (com.umeng.socialize, not served by Maven Central): what
// UMSocialService.setShareMedia takes, a share content or a bare image.
package com.umeng.socialize.media;

public interface UMediaObject {
}
