// Small replacement for JiaoZi video player's JZVideoPlayer (cn.jzvd); the served 6.2.12 lacks the fork's
// setUp(Context, String, int, int, String) and field postionVolume. A FrameLayout with a start button built in
// code; it keeps the url and the play state (no real decoding). Only one player plays at a time.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JZVideoPlayer extends FrameLayout {

    /**
     * These numbers differ from JiaoZi's own, where playing is 3, pause 5 and error 7, so a state
     * value compared or kept as a raw number means something else here.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 1;
    public static final int CURRENT_STATE_PAUSE = 2;
    public static final int CURRENT_STATE_ERROR = 3;

    /** How the thumbnail fills the player, shared by all players as in the original. */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    private static JZVideoPlayer currentPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public int positionInList = -1;
    /** Volume (0 muted, 1 full) this player starts with. */
    public int postionVolume = 1;
    public ImageView startButton;
    protected String url;
    protected String title;
    protected int currentScreen;

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    setState(CURRENT_STATE_PAUSE);
                } else {
                    startVideo();
                }
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(Context context, String url, int screen, int type, String title) {
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        this.url = url;
        this.currentScreen = screen;
        this.title = title;
        setState(CURRENT_STATE_NORMAL);
    }

    public void startVideo() {
        if (url == null || url.isEmpty()) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.setState(CURRENT_STATE_NORMAL);
        }
        currentPlayer = this;
        JZMediaManager.instance().jzMediaInterface.setVolume(postionVolume, postionVolume);
        setState(CURRENT_STATE_PLAYING);
    }

    protected void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.setState(CURRENT_STATE_NORMAL);
            currentPlayer = null;
        }
    }

    /** Releases the playing list video once its row has scrolled out of the visible rows. */
    public static void onScrollReleaseAllVideos(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // JiaoZi keeps a full-screen player when its row scrolls away; this stub releases the
        // player whatever its screen mode.
        if (currentPlayer == null || currentPlayer.positionInList < 0) {
            return;
        }
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (currentPlayer.positionInList < firstVisibleItem || currentPlayer.positionInList >= lastVisibleItem) {
            releaseAllVideos();
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }
}
