// Small replacement for JiaoZi video player's JZMediaInterface (cn.jzvd); the served 6.2.12 lacks the app's forked members.
// The media engine as the player sees it: there is no decoding here, it keeps the volume it was given.
package cn.jzvd;

public class JZMediaInterface {

    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }
}
