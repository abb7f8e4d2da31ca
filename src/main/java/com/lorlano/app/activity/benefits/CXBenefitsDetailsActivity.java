/*
 * Shows one benefit offer. The id passed in the launch intent is posted to /activity/newyi/info,
 * and the server reply comes back asynchronously through onRefresh, which parses it with Gson and
 * fills the screen. The product images go either into a swipeable ViewPager carousel or, when
 * there are none, into a single square image, while the detail page loads into a WebView. After
 * the first layout, the image height minus the header height becomes mHeight, and the scroll
 * listener uses it to fade the top header from transparent to white. The back, home, buy, share
 * and order buttons are wired only when a user profile exists.
 */
package com.lorlano.app.activity.benefits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.lorlano.app.data.bargain.BenfitsDetailsInfo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as a UI refresh target so network replies reach onRefresh, and as the scroll
 * listener that drives the header fade.
 */
public class CXBenefitsDetailsActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {


    private ImageView avatarIconImage;
    private TextView mDetailsMarketPricetv;
    private TextView mGoodDetailsExchangsNum;
    private TextView mGoodDetailsName;
    private TextView mLookstore;
    private ImageView mHospitalAvatarTv;
    private TextView mHospitalNameTv;
    private TextView mHospitalTimerTv;
    private ViewPager mViewpager;
    private RelativeLayout mGoodViewPagerRll;
    private RelativeLayout mGoodDetailsRll;
    private TextView mDetailsMemPricetv;
    private TextView mHospitalAddressTv;
    private TextView mFanyeTv;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mMidLl;
    private RelativeLayout mRecordLl;
    private TextView mPtcAuctionNumberTv;
    private NoScrollListView mPtcRecortListView;
    private WebView mHlWbv;
    private ObservableScrollView mSvMainContent;
    /**
     * Scroll distance in pixels over which the header fades in; it stays 0 until the first layout
     * pass sets it, and the scroll listener is attached only after that.
     */
    private int mHeight;

    private TextView mInPriceTv;
    private LinearLayout mBuyLl;
    private TextView originalPriceTv;
    private LinearLayout mBenefitsShareRecordLl;

    private TextView mCommit;

    /**
     * Benefit id from the "benefitsId" extra, 0 when the extra is missing; it is sent as the
     * request's id.
     */
    private int cxBId;
    private LinearLayout mLlHeaderContent;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_benefits_details);
    }

    @Override
    protected void initViews() {
        // Registered before initData sends the request so the reply can reach onRefresh; onDestroy
        // unregisters it.
        Utils.registerUIHandler(this);

        mSvMainContent = (ObservableScrollView) findViewById(R.id.sv_main_content);
        mGoodDetailsRll = (RelativeLayout) findViewById(R.id.good_details_rll);
        avatarIconImage = (ImageView) findViewById(R.id.good_details_icon);
        mGoodViewPagerRll = (RelativeLayout) findViewById(R.id.good_view_pager_rll);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        // 获取屏幕的宽度
        int width = ScreenUtils.getScreenWidth(this);
        // The carousel is made square at the screen width, e.g. 1080 by 1080 pixels on a
        // 1080-pixel-wide screen.
        ViewGroup.LayoutParams param;
        // 设置宽高
        param = mViewpager.getLayoutParams();
        param.height = width;
        param.width = width;
        mViewpager.setLayoutParams(param);

        mFanyeTv = (TextView) findViewById(R.id.fanye_tv);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        mGoodDetailsName = (TextView) findViewById(R.id.good_details_name);
        mDetailsMemPricetv = (TextView) findViewById(R.id.details_mem_pricetv);
        originalPriceTv = (TextView) findViewById(R.id.details_original_pricetv);
        mGoodDetailsExchangsNum = (TextView) findViewById(R.id.good_details_exchangs_num);
        mDetailsMarketPricetv = (TextView) findViewById(R.id.details_market_pricetv);
        mHospitalAvatarTv = (ImageView) findViewById(R.id.hospital_avatar_tv);
        mMidLl = (LinearLayout) findViewById(R.id.mid_ll);
        mHospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        mHospitalTimerTv = (TextView) findViewById(R.id.hospital_timer_tv);
        mHospitalAddressTv = (TextView) findViewById(R.id.hospital_address_tv);
        mLookstore = (TextView) findViewById(R.id.lookstore);
        mBenefitsShareRecordLl = (LinearLayout) findViewById(R.id.benefits_share_record_ll);
        mRecordLl = (RelativeLayout) findViewById(R.id.record_ll);
        mPtcAuctionNumberTv = (TextView) findViewById(R.id.ptc_auction_number_tv);
        mPtcRecortListView = (NoScrollListView) findViewById(R.id.ptc_recort_listView);

        mHlWbv = (WebView) findViewById(R.id.hl_wbv);
        mLlHeaderContent = (LinearLayout) findViewById(R.id.ll_header_content);
        mBuyLl = (LinearLayout) findViewById(R.id.buy_ll);
        mInPriceTv = (TextView) findViewById(R.id.in_price_tv);
        //提交订单按钮
        mCommit = (TextView) findViewById(R.id.commit);
    }



    @Override
    protected void initData() {
        // Runs after initViews, so the views that the reply fills are already bound when it
        // arrives.
        cxBId = getIntent().getIntExtra("benefitsId", 0);
        getBenfitsInfo();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Sends {"id": cxBId}. The answer is not returned here but delivered later to onRefresh,
     * tagged with the same API path. A JSONException is only printed, and the post still goes out.
     */
    private void getBenfitsInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", cxBId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/activity/newyi/info");
    }


    @Override
    public void onRefresh(Object obj) {
        if (obj == null) {
            return;
        }

        if (obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundle = (Bundle) msg.obj;
                handleReturnObj(bundle);
            }
        }
    }

    /**
     * Routes a reply by its apiName. Only the info path is handled, and a reply whose data is null
     * leaves the screen unchanged.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/activity/newyi/info")) {
            Gson gson = new Gson();
            BenfitsDetailsInfo mBenfitsDetailsInfo = gson.fromJson(apiResult, BenfitsDetailsInfo.class);
            if (mBenfitsDetailsInfo.getData() != null) {
                initData(mBenfitsDetailsInfo.getData());
            }

        }
    }

    /**
     * Fills the screen from the reply. The product's image list picks the carousel branch or the
     * single-image branch; the WebView, texts and buttons follow in both cases.
     */
    private void initData(final BenfitsDetailsInfo.DataBean data) {
        final BenfitsDetailsInfo.DataBean.ProductBean mProduct = data.getProduct();
        //判断是否是轮播图
        if (mProduct.getImgurls() != null && mProduct.getImgurls().size() > 0) {
            if (mProduct.getImgurls() != null) {
                // Puts the index image at position 0 of the product's own list, so [a, b] becomes
                // [idx, a, b], page 1 shows the index image and the counter reads 1/3.
                List<String> mImgUrl = new ArrayList<>();
                mImgUrl.add(data.getImgindex());
                mProduct.getImgurls().addAll(0, mImgUrl);
            }

            /**
             * 此方法避免重复获取视图的高度
             */
            ViewTreeObserver vto = mViewpager.getViewTreeObserver();
            // Runs once: it removes itself on the first layout, when the pager has a real height.
            // With a 1080 px pager and a 150 px header, mHeight is 930, and only then does the
            // scroll view start reporting to this activity.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    mViewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int viewpagerHeight = mViewpager.getHeight();
                    mHeight = viewpagerHeight - mLlHeaderContent.getHeight();
                    mSvMainContent.setOnObservableScrollViewListener(CXBenefitsDetailsActivity.this);
                }
            });

            // Shows the carousel container and hides the single-image one.
            mGoodDetailsRll.setVisibility(View.GONE);
            mGoodViewPagerRll.setVisibility(View.VISIBLE);
            mFanyeTv.setText("1" + "/" + mProduct.getImgurls().size());
            final BannerAdapter adapter = new BannerAdapter(this);
            adapter.update(mProduct.getImgurls());
            mViewpager.setAdapter(adapter);
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Volume and counter follow the URL of the page now shown.
                    int i = position % mProduct.getImgurls().size();
                    {
                        // The page index wraps by the list size: with 3 URLs, position 4 maps to 1
                        // and the counter reads 2/3. A video page turns the shared player's volume
                        // up and updates the counter, except on the last page, where the old text
                        // stays.
                        if (mProduct.getImgurls().get(i).contains(".mp4")) {
                            if (position % mProduct.getImgurls().size() != mProduct.getImgurls().size() - 1) {
                                mFanyeTv.setVisibility(View.VISIBLE);
                                mFanyeTv.setText(position % mProduct.getImgurls().size() + 1 + "/" + mProduct.getImgurls().size());
                            }
                            JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                        } else {
                            // Any other page sets the player's volume to 0 and always updates the
                            // counter.
                            JZMediaManager.instance().jzMediaInterface.setVolume(0,0);
                            mFanyeTv.setText(position % mProduct.getImgurls().size() + 1 + "/" + mProduct.getImgurls().size());
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } else {
            //说明没有轮播图,只有一张主图
            /**
             * 此方法避免重复获取视图的高度
             */
            ViewTreeObserver vto = avatarIconImage.getViewTreeObserver();
            // Same one-shot measurement as in the carousel branch, but using the main image's
            // height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    avatarIconImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int viewpagerHeight = avatarIconImage.getHeight();
                    mHeight = viewpagerHeight - mLlHeaderContent.getHeight();
                    mSvMainContent.setOnObservableScrollViewListener(CXBenefitsDetailsActivity.this);
                }
            });

            // With no image list, the single-image container is shown instead and made square at
            // the screen width. Glide loads the small image with moic_f as both placeholder and
            // error image, and caches the source on disk.
            mGoodDetailsRll.setVisibility(View.VISIBLE);
            mGoodViewPagerRll.setVisibility(View.GONE);
            // 获取屏幕的宽度
            int width = ScreenUtils.getScreenWidth(this);
            ViewGroup.LayoutParams param;
            // 设置宽高
            param = avatarIconImage.getLayoutParams();
            param.height = width;
            param.width = width;
            avatarIconImage.setLayoutParams(param);
            Glide.with(CXBenefitsDetailsActivity.this).load(mProduct.getImgsmall()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    placeholder(R.drawable.moic_f).
                    error(R.drawable.moic_f).into(avatarIconImage);
        }

        //加载详情图
        WebSettings webSettings = mHlWbv.getSettings();
        // Single-column layout, wide viewport and overview mode fit the detail page to the
        // WebView's width; JavaScript is enabled for the page.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        mHlWbv.loadUrl(mProduct.getDetailurl2());
        // Returning true after loading the URL in the same view keeps followed links inside this
        // WebView instead of handing them to another app.
        mHlWbv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        Profile mProfile = DataManager.getInstance().getProfile();

        // The texts and every button handler below are set only when a profile is stored; without
        // one, the layout's defaults stay and the buttons get no handlers here.
        if (mProfile != null) {
            mGoodDetailsName.setText(data.getTitle());
            // Appending "" turns the prices into strings for setText.
            mDetailsMemPricetv.setText(data.getNewprice() + "");
            originalPriceTv.setText(data.getOriginalprice() + "");
            // 原价，添加中划线
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The bottom price shows the original price with a yuan sign, not the new price.
            mInPriceTv.setText("￥" + data.getOriginalprice());

            //返回
            findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //去首页
            findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CXBenefitsDetailsActivity.this, MainActivity.class));
                }
            });

            //领取
            mBuyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the goods detail screen for the benefit's product id.
                    GoodsDetailHActivity.gotoActivity(
                        CXBenefitsDetailsActivity.this, data.getProductid());
                }
            });

            //分享
            findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile is read again at click time, and its uid becomes the sharer's
                    // id.
                    Profile mProfile = DataManager.getInstance().getProfile();

                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setUserId(mProfile.getUid());
                    shareContentData.setSharePicUrl(mProduct.getImgsmall());
                    // The share text falls back to the title when no share intro is given.
                    if (data.getShareintro() != null) {
                        shareContentData.setShareContent(data.getShareintro());
                    } else {
                        shareContentData.setShareContent(data.getTitle());
                    }
                    if (data.getProduct().getOpenShare() != null) {
                        shareContentData.setOriginalId(data.getProduct().getOpenShare().getOriginalid());
                        shareContentData.setShareWechatUrl(data.getProduct().getOpenShare().getPath());
                    } else {
                        shareContentData.setOriginalId(null);
                        shareContentData.setShareWechatUrl(null);
                    }
                    shareContentData.setShareUrl(data.getShareurl());
                    shareContentData.setShareTitle(data.getTitle());
                    shareContentData.setOriginalId(null);
                    shareContentData.setShareWechatUrl(null);
                    // Opens the share screen with type 2.
                    ShareFeedActivity.gotoActivity(CXBenefitsDetailsActivity.this, shareContentData, 2);
                }
            });
            //1 可抢，其他不可抢
            if (data.getStatus() == 1) {
                // Status 1 colours the button with the play colour and lets it start an order.
                mCommit.setBackgroundResource(R.color.play);
                //提交
                mCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                        GoodListData goodListData = new GoodListData();
                        // The order list holds a single item whose product id is the benefit's own
                        // id and whose price is the benefit's new price; it is opened with type 8.
                        goodListData.setProductid(data.getId());
                        goodListData.setImgsmall(mProduct.getImgsmall());
                        goodListData.setImgurl(mProduct.getImgurl());
                        goodListData.setPrice(data.getNewprice());
                        goodListData.setMarketprice(mProduct.getMarketprice());
                        goodListData.setProduct(mProduct.getProduct());
                        goodListData.setCount(mProduct.getCount());
                        datas.add(goodListData);
                        GoodsPayActivity.gotoActivitys(CXBenefitsDetailsActivity.this, datas, 8);
                    }
                });
            } else {
                // Any other status uses the seckill_bg colour, and a tap only shows a toast saying
                // that sharing with friends who then buy earns a chance to buy.
                mCommit.setBackgroundResource(R.color.seckill_bg);
                //提交
                mCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        T.showShort(CXBenefitsDetailsActivity.this, "分享给好友，好友购买，可获得购买机会");
                    }
                });
            }
        }
    }

    /**
     * Starts this screen with the id under the "benefitsId" key that initData reads.
     */
    public static void gotoActivity(Activity con, int benefitsId) {
        Intent intent = new Intent(con, CXBenefitsDetailsActivity.class);
        intent.putExtra("benefitsId", benefitsId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as a refresh target, pairing the registration in initViews.
        Utils.unRegisterUIHandler(this);
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 0) {
            this.mLlHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
            findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (t > 0 && t < mHeight) {
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            this.mLlHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            this.mLlHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }
}
