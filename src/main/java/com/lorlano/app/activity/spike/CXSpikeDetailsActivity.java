/*
 * Shows the details of one flash-sale item. It posts the item id from the launching Intent to
 * "/activity/miaosha/info", gets the reply back through onRefresh, parses it with Gson into
 * SpikeDetailsInfo and then fills the screen in initInfoData: the image banner or single image,
 * the web description, the prices, the share and buy actions, and a countdown. A Handler runnable
 * ticks once a second to update the countdown label. When a live countdown reaches zero, the
 * runnable requests the info again, which rebuilds the screen and starts a new tick chain.
 * Scrolling fades the header in over a distance measured after layout. onDestroy undoes the
 * UI-handler registration made in initViews and stops the tick.
 */
package com.lorlano.app.activity.spike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.bargain.SpikeDetailsInfo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUIRefresh so that server replies arrive in onRefresh, and the scroll-view listener
 * so that the header fades as the page scrolls.
 */
public class CXSpikeDetailsActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {
    // 本页面的全局变量
    private ViewPager mViewpager;
    private TextView mFanyeTv;
    private RelativeLayout mGoodViewPagerRll;
    private RelativeLayout mGoodDetailsRll;
    private ImageView avatarIconImage;
    private TextView mGoodDetailsName;
    private TextView mDetailsMemPricetv;
    private TextView mDetailsNumTv;
    private TextView originalPriceTv;
    private ImageView mHospitalAvatarTv;
    private TextView mHospitalNameTv;
    private TextView mHospitalTimerTv;
    private TextView mHospitalAddressTv;
    private WebView mHlWbv;
    /**
     * Id of the flash-sale item, read from the "spikeId" extra. It is 0 when the extra is absent,
     * and it is the only field sent in each info request.
     */
    private int cxBId;
    /**
     * Last parsed reply; initInfoData reads its data block again when setting the countdown
     * target.
     */
    SpikeDetailsInfo detailsInfo;
    private TextView mInPriceTv;
    private LinearLayout mMidLl;
    private LinearLayout mBuyLl;
    /**
     * Status value from the last reply: 0 means not started, 1 means in progress, and anything
     * else is treated as ended by the countdown runnable.
     */
    private int start;
    private TextView timerTv;
    private TextView mLookstore;
    private TextView mCommit;
    private ObservableScrollView mSvMainContent;
    private LinearLayout mLlHeaderContent;
    /**
     * Scroll distance over which the header goes from transparent to opaque. It stays 0 until a
     * global-layout callback in initInfoData measures it.
     */
    private int mHeight;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_spike_details);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        mSvMainContent = (ObservableScrollView) findViewById(R.id.sv_main_content);
        mGoodDetailsRll = (RelativeLayout) findViewById(R.id.good_details_rll);
        avatarIconImage = (ImageView) findViewById(R.id.good_details_icon);
        mGoodViewPagerRll = (RelativeLayout) findViewById(R.id.good_view_pager_rll);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // Makes the banner square, with both sides equal to the screen width in pixels, before any
        // images are loaded.
        int width = ScreenUtils.getScreenWidth(this);
        int height = width;
        ViewGroup.LayoutParams layoutParams = mViewpager.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        mViewpager.setLayoutParams(layoutParams);
        mFanyeTv = (TextView) findViewById(R.id.fanye_tv);
        mGoodDetailsName = (TextView) findViewById(R.id.good_details_name);
        mDetailsMemPricetv = (TextView) findViewById(R.id.details_mem_price_1);
        mDetailsNumTv = (TextView) findViewById(R.id.good_number_tv);
        originalPriceTv = (TextView) findViewById(R.id.details_original_pricetv);
        timerTv = (TextView) findViewById(R.id.auction_end_time_tv);
        mHospitalAvatarTv = (ImageView) findViewById(R.id.hospital_avatar_tv);
        mMidLl = (LinearLayout) findViewById(R.id.mid_ll);
        mHospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        mHospitalTimerTv = (TextView) findViewById(R.id.hospital_timer_tv);
        mHospitalAddressTv = (TextView) findViewById(R.id.hospital_address_tv);
        mHlWbv = (WebView) findViewById(R.id.hl_wbv);
        mLlHeaderContent = (LinearLayout) findViewById(R.id.ll_header_content);
        mBuyLl = (LinearLayout) findViewById(R.id.buy_ll);
        mInPriceTv = (TextView) findViewById(R.id.in_price_tv);
        mCommit = (TextView) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        // The key must match the one written by gotoActivity below.
        cxBId = getIntent().getIntExtra("spikeId", 0);
        getSpikeInfo();
    }

    @Override
    protected void initListeners() {

    }
    /**
     * 秒杀信息
     */
    private void getSpikeInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", cxBId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The path string sent here is the same one handleReturnObj compares apiName against to
        // recognise the reply.
        MyUtils.postToServer(CXSpikeDetailsActivity.this, jsObj, null, "/activity/miaosha/info");
    }
    @Override
    public void onRefresh(Object obj) {
        // Anything other than a Message is ignored, and so is any Message whose what is not 0.
        if(obj == null || !(obj instanceof Message)){
            return;
        }
        Message msg = (Message)obj;
        switch (msg.what) {
            case 0:
                // For what 0, obj is cast straight to a Bundle that carries the "apiName" and
                // "apiContent" strings.
                handleReturnObj((Bundle) msg.obj);
                break;
            default:
                break;
        }
    }
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only the info reply is handled; replies for other paths pass through unchanged.
        if (apiName.equals("/activity/miaosha/info")) {
            Gson gson = new Gson();
            detailsInfo = gson.fromJson(apiResult, SpikeDetailsInfo.class);
         // start is stored before initInfoData runs, because both the countdown target and the
         // runnable branch on it. A reply without a data block leaves the screen unchanged and
         // starts no tick.
         if (detailsInfo.getData()!=null){
             start = detailsInfo.getData().getStatus();
             initInfoData();
         }
        }
    }
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity. The
     * runnable therefore updates views on that thread.
     */
    Handler handler = new Handler();
    /**
     * One tick of the countdown. It relabels the title and the remaining time for the current
     * status, then either schedules the next tick or asks for fresh info.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String timerTitleStr = "";
            // The countdown drops by one second on every tick, starting from the value computed in
            // initInfoData. It is clamped at zero, so it never goes below zero.
            boolean running = coutTime > 0;
            // running is captured before the decrement. A countdown that is already zero when a
            // tick starts never triggers a reload; it just keeps showing zero.
            coutTime = Math.max(coutTime - 1000, 0);
            String longTimerA = "";
            // Not started: the title reads "not started" and the prefix reads "until start". In
            // progress: they read "in progress" and "until end".
            if (start == 0) {
                timerTitleStr = "未开始";
                longTimerA = "距开始";
            } else if (start == 1) {
                timerTitleStr = "正在进行";
                longTimerA = "距结束";
            } else {
                // For any other status the title view is hidden and the remaining time is forced
                // to zero, so the label shows the ended text with a zero time. The tick keeps
                // re-posting in this case because the reload condition requires status 0 or 1.
                findViewById(R.id.timer_start_tv).setVisibility(View.GONE);
                coutTime = 0;
                longTimerA = "已结束 ";
            }
            ((TextView) findViewById(R.id.timer_start_tv)).setText(timerTitleStr);
            timerTv.setText(longTimerA + " " + GetTimeFormat.formatMinuteTime(coutTime));
            // The runnable re-posts itself every second until onDestroy removes it; when a running
            // countdown reaches zero on this tick it stops and reloads the status, which restarts
            // the tick.
            if ((start == 0 || start == 1) && running && coutTime <= 0) {
                // Example: with status 1 and coutTime at 1000, running is true, coutTime becomes 0
                // and getSpikeInfo is called instead of re-posting. The tick then resumes only if
                // the new reply reaches handler.postDelayed in initInfoData.
                getSpikeInfo();
            } else {
                handler.postDelayed(this, 1000);
            }

        }
    };
    /**
     * Milliseconds left on the countdown. It is set in initInfoData and decreased by 1000 on each
     * tick.
     */
    private long coutTime;
    /**
     * Builds the whole page from detailsInfo. It chooses between the banner and the single image,
     * loads the web description, and, only when a profile is stored, fills the prices, starts the
     * countdown and wires every button.
     */
    private void initInfoData() {
         final SpikeDetailsInfo.DataBean dataBean = detailsInfo.getData();
        if (dataBean!=null) {
            if (dataBean.getImgurls() != null && dataBean.getImgurls().size() > 0) {
                if (dataBean.getImgurls() != null) {
                    final List<String> image = new ArrayList<>();
                    // The cover image is put at the front of the banner list, so the first page
                    // shows it and the "1/N" counter includes it. Example: two gallery URLs give a
                    // counter of "1/3".
                    image.add(dataBean.getImgindex());
                    dataBean.getImgurls().addAll(0, image);
                }
                // 布局完成后计算标题栏渐变的滚动距离
                ViewTreeObserver vto = mViewpager.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the measurement and
                        // the scroll-listener registration happen once for this layout pass.
                        mViewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Example: a 1080 px banner under a 150 px header gives mHeight 930.
                        // Scrolling 930 px makes the header fully opaque.
                        mHeight = (mViewpager.getHeight() - mLlHeaderContent.getHeight());
                        // The scroll listener is attached only after mHeight has been measured, so
                        // the fade never runs against the initial 0.
                        mSvMainContent.setOnObservableScrollViewListener(CXSpikeDetailsActivity.this);
                    }
                });
                mGoodDetailsRll.setVisibility(View.GONE);
                mGoodViewPagerRll.setVisibility(View.VISIBLE);
                mFanyeTv.setText("1/" + dataBean.getImgurls().size());
                BannerAdapter adapter = new BannerAdapter(this);
                adapter.update(dataBean.getImgurls());
                mViewpager.setAdapter(adapter);
                mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only the item of the selected page decides the volume.
                        int i = position % dataBean.getImgurls().size();
                        {
                            if (dataBean.getImgurls().get(i).contains(".mp4")) {
                                // For a video item, the counter is only rewritten
                                // while the selected page is not the last one; the modulo keeps
                                // the index within the list size (for example, position 4 over 3
                                // items shows "2/3").
                                if ((position % dataBean.getImgurls().size()) != (dataBean.getImgurls().size() - 1)) {
                                    mFanyeTv.setVisibility(View.VISIBLE);
                                    mFanyeTv.setText(position % dataBean.getImgurls().size() + 1 + "/" + dataBean.getImgurls().size());
                                }
                                // Selecting a page whose URL contains ".mp4" sets the shared
                                // player volume to full. Selecting any other page mutes it.
                                JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                            } else {
                                JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
                                mFanyeTv.setText(position % dataBean.getImgurls().size() + 1 + "/" + dataBean.getImgurls().size());
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // 布局完成后计算标题栏渐变的滚动距离
                ViewTreeObserver vto = avatarIconImage.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        avatarIconImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // In this layout the single cover image, not the banner, sets the fade
                        // distance.
                        mHeight = (avatarIconImage.getHeight() - mLlHeaderContent.getHeight());
                        mSvMainContent.setOnObservableScrollViewListener(CXSpikeDetailsActivity.this);
                    }
                });
                mGoodDetailsRll.setVisibility(View.VISIBLE);
                mGoodViewPagerRll.setVisibility(View.GONE);
                // Makes the single image square at screen width, matching the banner's size in the
                // other branch.
                int width = ScreenUtils.getScreenWidth(this);
                int height = width;
                ViewGroup.LayoutParams layoutParams = avatarIconImage.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                avatarIconImage.setLayoutParams(layoutParams);
                // The same drawable is shown while loading and when loading fails.
                // DiskCacheStrategy.SOURCE caches the downloaded source data rather than resized
                // copies.
                Glide.with(this).load(dataBean.getImgindex()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(avatarIconImage);
            }
            WebSettings settings = mHlWbv.getSettings();
            // Wide viewport together with overview mode shrinks a page wider than the screen to
            // fit its width. SINGLE_COLUMN lays the text out in one column.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            mHlWbv.loadUrl(dataBean.getDetailurl());
            mHlWbv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                    view.loadUrl(url);
                    return true;
                }
            });
            // With no stored profile, only the images and the web view are filled: no texts, no
            // countdown, and no click listeners on back, home, buy, share or commit.
            Profile mProfile = DataManager.getInstance().getProfile();
            if (mProfile != null) {
                mGoodDetailsName.setText(dataBean.getTitle());
                mDetailsNumTv.setText("秒杀数量：" + dataBean.getNumber());
                mDetailsMemPricetv.setText("¥" + dataBean.getPrice());
                originalPriceTv.setText("¥" + dataBean.getOriginalprice());
                // getPaint() is the view's own Paint, so this strikes through the shown original
                // price. setFlags replaces every other paint flag instead of adding one.
                originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中间横线
                mInPriceTv.setText("¥" + dataBean.getOriginalprice());
                // While the sale has not started, the countdown runs to the start time. While it
                // is running, it runs to the end time. For any other status it is zero.
                if (start == 0) {
                    coutTime = GetTimeFormat.countTotalTime1(detailsInfo.getData().getStarttime(), GetTimeFormat.getRandTimeStr1());
                } else if (start == 1) {
                    coutTime = GetTimeFormat.countTotalTime1(detailsInfo.getData().getEndtime(), GetTimeFormat.getRandTimeStr1());
                } else {
                    coutTime = 0;
                }
                // The first tick fires one second after the page is filled. Each reload from the
                // runnable comes back here and posts a new chain, after the old chain has stopped
                // re-posting.
                handler.postDelayed(runnable, 1000);
                findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
                findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CXSpikeDetailsActivity.this, MainActivity.class));
                    }
                });
                mBuyLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details button opens the linked product by productid, whereas the
                        // commit button below builds its order from the flash-sale record's own
                        // id.
                        GoodsDetailHActivity.gotoActivity(
                        CXSpikeDetailsActivity.this, dataBean.getProductid());
                    }
                });
                findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The profile is read again at click time, so the user id shared is the
                        // one stored when the button is pressed.
                        Profile mProfile = DataManager.getInstance().getProfile();
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setUserId(mProfile.getUid());
                        shareContentData.setSharePicUrl(dataBean.getImgindex());
                        // The share text falls back to the title when there is no share intro.
                        if (dataBean.getShareintro() != null) {
                            shareContentData.setShareContent(dataBean.getShareintro());
                        } else {
                            shareContentData.setShareContent(dataBean.getTitle());
                        }
                        shareContentData.setOriginalId(null);
                        shareContentData.setShareWechatUrl(null);
                        shareContentData.setShareUrl(dataBean.getShareurl());
                        LogUtil.log(shareContentData.getShareUrl());
                        shareContentData.setShareTitle(dataBean.getTitle());
                        shareContentData.setOriginalId(null);
                        shareContentData.setShareWechatUrl(null);
                        // The share screen receives the assembled data together with the mode
                        // value 2.
                        ShareFeedActivity.gotoActivity(CXSpikeDetailsActivity.this, shareContentData, 2);
                    }
                });
                // The commit button is set from the same reply's status. Status 1 makes it a buy
                // button. Status 0 and any other status only show a toast.
                if (dataBean.getStatus() == 1) {
                    mCommit.setText("立即抢购");
                    mCommit.setBackgroundResource(R.color.play);
                    mCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<GoodListData> datas = new ArrayList<>();
                            GoodListData goodListDataTemp = new GoodListData();
                            // Both the product id and the mpId of the single order line are set to
                            // the flash-sale record's id. The quantity comes from getTotal.
                            goodListDataTemp.setProductid(dataBean.getId());
                            goodListDataTemp.setMpId(dataBean.getId());
                            goodListDataTemp.setImgsmall(dataBean.getImgindex());
                            goodListDataTemp.setImgurl(dataBean.getImgindex());
                            goodListDataTemp.setPrice(dataBean.getPrice());
                            goodListDataTemp.setMarketprice(dataBean.getOriginalprice());
                            goodListDataTemp.setProduct(dataBean.getTitle());
                            goodListDataTemp.setCount(dataBean.getTotal());
                            datas.add(goodListDataTemp);
                            // Opens payment with a one-item list and the mode value 7.
                            GoodsPayActivity.gotoActivitys(CXSpikeDetailsActivity.this, datas, 7);
                        }
                    });
                }else if (dataBean.getStatus()==0){
                    mCommit.setText("未开始");
                    mCommit.setBackgroundResource(R.color.pet_gr);
                    mCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            T.showShort(CXSpikeDetailsActivity.this,"未开始");
                        }
                    });
                } else {
                    // Status 3 is labelled sold out, and every other non-0, non-1 status is
                    // labelled ended. Both share the same colour and the same "ended" toast.
                    if ((dataBean.getStatus()==3)) {
                        mCommit.setText("已售罄");
                    } else {
                        mCommit.setText("已结束");
                    }
                    mCommit.setBackgroundResource(R.color.seckill_bg);
                    mCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            T.showShort(CXSpikeDetailsActivity.this,"秒杀已结束");
                        }
                    });
                }
            }
        }

    }

    /**
     * Returns the hours, minutes and seconds left after removing whole days from currentTime minus
     * firstTime. The days themselves are not in the text. Example: a difference of 90061000 ms
     * gives 1 day, then "1小时1分1秒".
     */
    public static String getTime(Date currentTime, Date firstTime) {
        long diff = currentTime.getTime() - firstTime.getTime();
        Calendar nd = dataToCalendar(currentTime);
        Calendar sd = dataToCalendar(firstTime);
        int y = nd.get(Calendar.YEAR) - sd.get(Calendar.YEAR);
        int m = nd.get(Calendar.MONTH) - sd.get(Calendar.MONTH);
        int d = nd.get(Calendar.DAY_OF_MONTH) - sd.get(Calendar.DAY_OF_MONTH);
        // When the day-of-month difference is negative, one month is borrowed and the length of
        // the month before currentTime is added. A negative month difference is then wrapped into
        // 0..11 by borrowing a year.
        if (d < 0) {
            m--;
            nd.add(Calendar.MONTH, -1);
            d += nd.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (m < 0) {
            m = (m + 12) % 12;
            y--;
        }

        // Integer division truncates toward zero. If firstTime is later than currentTime, every
        // part comes out zero or negative.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                / (1000 * 60);
        long second = diff / 1000 - days * 24* 60 * 60 - hours * 60 * 60 - minutes * 60;
        String CountTime = hours + "小时" + minutes + "分" + second + "秒";
        return CountTime;
    }
    /**
     * Does the same breakdown as getTime but returns the raw difference in milliseconds, which is
     * negative when firstTime is later.
     */
    public static Long getTime1(Date currentTime, Date firstTime) {
        long diff = currentTime.getTime() - firstTime.getTime();
        Calendar nd = dataToCalendar(currentTime);
        Calendar sd = dataToCalendar(firstTime);
        int y = nd.get(Calendar.YEAR) - sd.get(Calendar.YEAR);
        int m = nd.get(Calendar.MONTH) - sd.get(Calendar.MONTH);
        int d = nd.get(Calendar.DAY_OF_MONTH) - sd.get(Calendar.DAY_OF_MONTH);
        if (d < 0) {
            m--;
            nd.add(Calendar.MONTH, -1);
            d += nd.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (m < 0) {
            m = (m + 12) % 12;
            y--;
        }

        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/ (1000 * 60);
        long second = diff / 1000- days * 24*60*60- hours * 60 *60 - minutes * 60;
        String CountTime = hours + "小时" + minutes + "分" + second + "秒";
        return diff;
    }
    /**
     * Uses the default time zone and locale, so the calendar fields above depend on device
     * settings.
     */
    public static Calendar dataToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    /**
     * Starts this screen for one item. The id is stored under the key that initData reads.
     */
    public static void gotoActivity(Activity con,int bId){
        Intent intent = new Intent(con,CXSpikeDetailsActivity.class);
        intent.putExtra("spikeId",bId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further onRefresh deliveries. Removing the runnable ends the current
        // tick chain, so no tick touches views or sends a request after destruction.
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
        handler.removeCallbacks(runnable);

    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // At or above the top, the header is fully transparent and its title is hidden.
        if (t <= 0) {
            // 设置标题的背景颜色
            mLlHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3f, 0x9f));
            findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (t > 0 && t < mHeight) {
            // 滚动时改变标题背景的透明度
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            mLlHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past mHeight, the header stays opaque white with its title shown.
            mLlHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }
}
