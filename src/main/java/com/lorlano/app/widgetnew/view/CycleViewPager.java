/*
 * Builds a FrameLayout with a ViewPager filling it and a centred row of dot ImageViews pinned to
 * the bottom, all fed by setData. setData copies the list, decides cycle mode, makes one dot per
 * image, installs a new CycleAdapter and starts on the first real image. The adapter maps pager
 * positions to list indexes through realIndex. A main-thread Handler runs autoScroll, which steps
 * one page every delay milliseconds while the view is attached, and wrap moves the pager off a
 * copy page whenever scrolling stops or autoScroll fires. infos, cycle and the dot row are shared
 * by all of these, so setData must run before any of them matter.
 */
package com.lorlano.app.widgetnew.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorlano.app.bean.FetchLuboNewResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless carousel of banner images. With more than one image (cycle mode) the pager holds a
 * copy of the last image in front and of the first image at the end, and jumps over them, so
 * pager position p shows image p - 1. Clicks report the pager position.
 */
public class CycleViewPager extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(FetchLuboNewResult.DataBean info, int position, View imageView);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<FetchLuboNewResult.DataBean> infos = new ArrayList<FetchLuboNewResult.DataBean>();
    private ImageCycleViewListener listener;
    private int selectRes;
    private int unselectRes;
    /**
     * Milliseconds between automatic page turns, read at every post, so setDelay takes effect from
     * the turn after the one already pending.
     */
    private int delay = 3000;
    /**
     * True only when the last setData list held more than one image; it switches the adapter
     * count, realIndex and auto scrolling between cycle and plain mode.
     */
    private boolean cycle;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main looper and reposts itself while cycle holds; once cycle is false it returns
     * without reposting, which ends the chain.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (cycle) {
                // Moves off a copy page first, so the step always starts from a real page: with 3
                // images and the pager resting on copy page 4, it jumps to 1 and then scrolls to
                // 2.
                wrap();
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delay);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots follow list indexes, not pager positions: with 3 images, arriving at copy
                // page 4 lights dot 0.
                showIndicator(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Jumping only once the pager is idle lets the slide onto a copy page finish
                    // before the unanimated swap to the matching real page.
                    wrap();
                }
            }
        });
    }

    /**
     * These are drawable resource ids for the lit and unlit dots; they are applied only when
     * showIndicator next runs, so set them before setData.
     */
    public void setIndicators(int selectRes, int unselectRes) {
        this.selectRes = selectRes;
        this.unselectRes = unselectRes;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setData(List<FetchLuboNewResult.DataBean> list, ImageCycleViewListener listener) {
        this.listener = listener;
        infos.clear();
        infos.addAll(list);
        // One image or none leaves cycle off, which means no copy pages, no dots and no auto
        // scrolling.
        cycle = infos.size() > 1;
        indicatorLayout.removeAllViews();
        if (cycle) {
            for (int i = 0; i < infos.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicatorLayout.addView(dot, params);
            }
        }
        // A new adapter is installed because getCount depends on both the list size and cycle.
        viewPager.setAdapter(new CycleAdapter());
        // In cycle mode pager position 1 is the first real image; otherwise 0 is the first page.
        viewPager.setCurrentItem(cycle ? 1 : 0, false);
        showIndicator(0);
        // Cancels any pending turn before posting, so repeated setData calls never run two chains;
        // if the view isn't attached yet, onAttachedToWindow starts the chain instead.
        handler.removeCallbacks(autoScroll);
        if (cycle && ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed(autoScroll, delay);
        }
    }

    // leaves a copy page for the real page it copies
    private void wrap() {
        // With n images the copy pages are 0 and n + 1: position 0 copies image n - 1 (real page
        // n), and position n + 1 copies image 0 (real page 1). With 3 images, 0 goes to 3 and 4
        // goes to 1.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            viewPager.setCurrentItem(infos.size(), false);
        } else if (position == infos.size() + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private int realIndex(int position) {
        if (!cycle) {
            return position;
        }
        // Adding size before the modulo keeps position 0 from going negative: with 3 images, 0
        // gives (0 - 1 + 3) % 3 = 2 and 4 gives 6 % 3 = 0.
        return (position - 1 + infos.size()) % infos.size();
    }

    private void showIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == index ? selectRes : unselectRes);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to nearest: at density 1.5, dp(3) is 4.5 + 0.5 = 5
        // pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the turn chain after reattachment; removing first keeps it to a single chain.
        handler.removeCallbacks(autoScroll);
        if (cycle) {
            handler.postDelayed(autoScroll, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the chain on detach keeps the Handler from turning pages while the view is off
        // screen.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two extra pages hold the copies in cycle mode, so 3 images give 5 pages.
            return cycle ? infos.size() + 2 : infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // realIndex maps a copy page onto the image it copies, so pages 0 and n bind the same
            // item.
            final FetchLuboNewResult.DataBean info = infos.get(realIndex(position));
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(info.getImgurl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the pager position captured when the page was made, so in
                        // cycle mode the first image reports 1 from its real page and n + 1 from
                        // its copy.
                        listener.onImageClick(info, position, imageView);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, so it is removed
            // directly.
            container.removeView((View) object);
        }
    }
}
