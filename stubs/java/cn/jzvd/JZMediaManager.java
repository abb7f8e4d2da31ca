// Small replacement for JiaoZi video player's JZMediaManager (cn.jzvd); the served 6.2.12 lacks the app's forked members.
// The one media engine shared by all players.
package cn.jzvd;

public class JZMediaManager {

    private static JZMediaManager jzMediaManager;

    public JZMediaInterface jzMediaInterface = new JZMediaInterface();

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }
}
