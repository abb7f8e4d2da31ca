/*
 * Pages through a list of media URLs in a ViewPager. Each page is shown either as an image loaded
 * with Glide or, when the URL contains ".mp4", as a JZVideo player with a mute toggle.
 * instantiateItem builds and adds each page, setPrimaryItem starts the video of the page that
 * becomes current, and destroyItem stops playback before a page is removed. The playerStandard
 * field carries the current page's player between these calls, and isVolume is one flag shared by
 * the volume buttons of all pages. Image taps go to the optional OnItemClickListener with the page
 * position.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> imgUrls;
    private OnItemClickListener itemClickListener;
    /**
     * One flag for all pages; it starts false, so the first tap on any volume button sets the
     * volume to full.
     */
    private boolean isVolume = false;
    /**
     * The player of the page now shown; setPrimaryItem starts it when the page is a video.
     */
    private JZVideoPlayerStandard playerStandard;

    public BannerAdapter(Context context) {
        mContext = context;

    }

    /**
     * Empties the old list in place, then keeps the caller's list by reference. With a null
     * argument the old list stays but is empty, so getCount becomes 0. Call notifyDataSetChanged
     * afterwards so the pager rebuilds.
     */
    public void update(List<String> resIds) {
        if (imgUrls != null) {
            imgUrls.clear();
        }
        if (resIds != null) {
            imgUrls = resIds;
        }
    }

    @Override
    public int getCount() {
        if (imgUrls == null) {
            return 0;
        }
        return imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by their own root view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        JZVideoPlayer pagePlayer = ((View) object).findViewById(R.id.videoplayer);
        // Only a page whose player is playing or paused triggers the release; releaseAllVideos is
        // static and stops playback globally, not just on this page.
        if (pagePlayer != null && (pagePlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING
                || pagePlayer.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE)) {
            JZVideoPlayer.releaseAllVideos();
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Every page inflates the same layout, which holds both an image and a video player;
        // visibility alone decides which one shows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.glide_image_loader, container, false);
        final ImageView topImage = view.findViewById(R.id.glid_image_iv);
        RelativeLayout videoRll = view.findViewById(R.id.video_rll);
        // This local player shadows the field; the field is set only in setPrimaryItem.
        JZVideoPlayerStandard playerStandard = view.findViewById(R.id.videoplayer);
        final ImageView volumeIv = view.findViewById(R.id.volume_iv);

        String url = imgUrls.get(position).toString();
        if (url.contains(".mp4")) {//如果是视频，设置视频路径
            videoRll.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.GONE);
            // The pager also builds the pages next to the one shown, so the video starts only
            // when its page is shown (setPrimaryItem).
            playerStandard.setUp(mContext, url, 1, 0, "");
            JZVideoPlayer.setVideoImageDisplayType(2);
            playerStandard.postionVolume = 1;//设置播放视频的音量
            Glide.with(mContext).load(url).into(playerStandard.thumbImageView);//Glide加载网络视频图片

            volumeIv.setOnClickListener(new View.OnClickListener() {//声音的关闭和开启
                @Override
                public void onClick(View view) {
                    if (isVolume) {
                        isVolume = false;
                        volumeIv.setImageResource(R.drawable.goods_close_volume);
                        // The volume goes to the shared media manager, so the toggle acts on
                        // whatever video is playing at that moment.
                        JZMediaManager.instance().jzMediaInterface.setVolume(0, 0); //音量调为0
                    } else {
                        isVolume = true;
                        volumeIv.setImageResource(R.drawable.goods_open_volume);
                        JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);//音量打开
                    }
                }
            });
        } else {
            videoRll.setVisibility(View.GONE);
            topImage.setVisibility(View.VISIBLE);

            topImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(url).into(topImage);//Glide加载普通图片
            // Only image pages report taps; the final position captured here is the page's index
            // in imgUrls.
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        JZVideoPlayerStandard pagePlayer = ((View) object).findViewById(R.id.videoplayer);
        // The pager calls this repeatedly for the same page, so the identity check starts a video
        // once per change of current page rather than on every call.
        if (pagePlayer != playerStandard) {
            playerStandard = pagePlayer;
            // The field is updated even for image pages, so swiping back to a video page counts as
            // a change and starts that video again.
            if (imgUrls.get(position).contains(".mp4")) {
                playerStandard.startVideo();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }
}
