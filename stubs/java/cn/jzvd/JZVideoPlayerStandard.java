// Small replacement for JiaoZi video player's JZVideoPlayerStandard (cn.jzvd); the served 6.2.12 lacks the fork's members.
// The player with a thumbnail under its start button; the display type picks how the thumbnail fills it.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public ImageView thumbImageView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
    }

    @Override
    protected void setState(int state) {
        // Here the display type sets the thumbnail's scale type, while JiaoZi applies it to the
        // size of the video surface.
        super.setState(state);
        // 1 stretches, 2 crops to fill, 3 keeps the original size, anything else fits inside.
        if (VIDEO_IMAGE_DISPLAY_TYPE == 1) {
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (VIDEO_IMAGE_DISPLAY_TYPE == 2) {
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (VIDEO_IMAGE_DISPLAY_TYPE == 3) {
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
