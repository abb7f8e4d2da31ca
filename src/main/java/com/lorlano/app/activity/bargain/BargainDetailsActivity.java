/*
 * Shows one bargain product that arrives in the intent as a serializable dataBean and fills the
 * header fields from it. Each resume posts the product id to "/zero/mall/product"; the reply comes
 * back through onRefresh as a Bundle and is parsed into detailsData. That reply copies its record
 * into dataBean, loads the detail page into the WebView and wires the commit button. A
 * self-rescheduling runnable redraws the countdown from dataBean's record every second. The
 * customer button posts "/user/load", whose reply reaches onMessage and opens a chat, while
 * scrolling fades the header over mHeight pixels measured after the first layout.
 */
package com.lorlano.app.activity.bargain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.bargain.BargainDetailsData;
import com.lorlano.app.data.bargain.BargainListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainDetailsActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {

    /**
     * Comes from the intent; its record is replaced by each product reply, and both the countdown
     * and the commit button read that record.
     */
    private BargainListData.DataBean dataBean;
    /**
     * Stays null until the first product reply; it is reassigned on every later reply.
     */
    private BargainDetailsData detailsData;
    private TextView timerTv;
    private TextView originalPriceTv;
    private TextView priceTv;
    private TextView goodsNameTv;
    private ImageView avatarIconImage;
    private WebView webView;
    private ObservableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent;


    /**
     * Built without a Looper argument, so it posts to the thread that creates the activity; the
     * countdown runnable runs there and touches views.
     */
    Handler handler = new Handler();
    private TextView buyPriceTv;
    private TextView buyOriginlPriceTv;
    private TextView buyJSPriceTv;

    /**
     * Reschedules itself every second whatever the record holds, even after the end is reached,
     * until onDestroy removes it; with no record yet, it only reschedules.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (dataBean.getRecord() != null) {
                long coutTime = GetTimeFormat.countTotalTime(dataBean.getRecord().getEndtime(), GetTimeFormat.getRandTimeStr());
                // A negative remaining time shows the ended state; zero or more shows the running
                // label plus the formatted remaining time.
                if (coutTime < 0) {
                    ((TextView) findViewById(R.id.timer_start_tv)).setText("");
                    timerTv.setText("已结束");
                } else {
                    ((TextView) findViewById(R.id.timer_start_tv)).setText("正在进行");
                    timerTv.setText("距结束 " + GetTimeFormat.formatTime(coutTime));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_bargain_details);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        // Every later step dereferences this extra, so the activity must be started with it, as
        // gotoActivity does.
        dataBean = (BargainListData.DataBean) getIntent().getSerializableExtra("dataBean");

        avatarIconImage = (ImageView) findViewById(R.id.good_details_icon);
        goodsNameTv = (TextView) findViewById(R.id.good_details_name);
        priceTv = (TextView) findViewById(R.id.details_mem_pricetv);
        originalPriceTv = (TextView) findViewById(R.id.yuanJia_tv);
        timerTv = (TextView) findViewById(R.id.auction_end_time_tv);
        webView = (WebView) findViewById(R.id.hl_wbv);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        mHeaderContent = (LinearLayout) findViewById(R.id.ll_header_content);

        buyPriceTv = (TextView) findViewById(R.id.in_cart_tv);
        buyOriginlPriceTv = (TextView) findViewById(R.id.commit);
        buyJSPriceTv = (TextView) findViewById(R.id.commit_price_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume updates the record after the user returns from the buy
        // screen.
        getBarginInfo();
    }

    @Override
    protected void initData() {

        //取出拉伸的高度
        ViewTreeObserver vto = avatarIconImage.getViewTreeObserver();
        // Heights are zero until layout, so mHeight is read on the first global layout and the
        // listener removes itself to run once. The scroll listener is attached only afterwards, so
        // scroll callbacks never divide by the unmeasured zero. For example, a 600 px image under
        // a 120 px header gives mHeight 480.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                avatarIconImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = avatarIconImage.getHeight() - mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(BargainDetailsActivity.this);
            }
        });

        Glide.with(this).load(dataBean.getImgindex()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(avatarIconImage);
        goodsNameTv.setText(dataBean.getTitle());
        originalPriceTv.setText(dataBean.getOriginalprice() + "");
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceTv.setText(dataBean.getPrice() + "");
        // Starts the countdown one second after the static fields are filled; until the product
        // reply sets a record, ticks change nothing.
        handler.postDelayed(runnable, 1000);


        buyPriceTv.setText("￥" + dataBean.getOriginalprice());
        buyOriginlPriceTv.setText("￥" + dataBean.getPrice());
        // Going through BigDecimal rounds half-up to two decimals, so a difference carrying binary
        // rounding error, slightly off 40, shows as 40.0.
        float saved = new BigDecimal(dataBean.getOriginalprice() - dataBean.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        buyJSPriceTv.setText("砍价节省" + saved + "元");
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // detailsData is set only by the "/zero/mall/product" reply, so tapping share
                // before it arrives does nothing.
                if (detailsData == null || detailsData.getData() == null) {
                    return;
                }
                Profile mProfile = DataManager.getInstance().getProfile();

                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl(detailsData.getData().getImgsmall());
                shareContentData.setShareContent(detailsData.getData().getShareintro());
                shareContentData.setShareUrl(detailsData.getData().getShareurl());
                shareContentData.setShareTitle(detailsData.getData().getTitle());
                shareContentData.setOriginalId(detailsData.getData().getOpenShare().getOriginalid());
                shareContentData.setShareWechatUrl(detailsData.getData().getOpenShare().getPath());

                ShareGBuyActivity.gotoActivity(BargainDetailsActivity.this, shareContentData, 1);
            }
        });

        findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BargainDetailsActivity.this, MainActivity.class));
            }
        });

        findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chatWithser();
            }
        });

        findViewById(R.id.buy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the regular goods detail screen by product id, separate from the bargain
                // flow.
                GoodsDetailHActivity.gotoActivity(
                        BargainDetailsActivity.this,dataBean.getProductid());
            }
        });
    }

    /**
     * True only until the first commit tap made while dataBean has no record; that tap passes true
     * to BargainBuyActivity and later taps pass false.
     */
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Closes any progress dialog still showing. The isRegistered guard matters because onStart
        // runs again after every stop, and registering the same subscriber twice makes EventBus
        // throw.
        MyUtils.dismissProgressDia(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends {"id": product id}; a JSONException is only logged, and the request is still posted.
     */
    private void getBarginInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", dataBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/zero/mall/product");
    }

    /**
     * 发起聊天
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postNewServer(this, jsObj, "/user/load", this);
    }

    @Override
    public void onRefresh(Object obj) {

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Any other apiName arriving through this path is ignored.
        if (apiName.equals("/zero/mall/product")) {
            Gson gson = new Gson();
            detailsData = gson.fromJson(apiResult, BargainDetailsData.class);
            if (detailsData.getData() != null) {
                // Copying the record here is what starts the countdown text and decides which buy
                // flow the commit button opens.
                dataBean.setRecord(detailsData.getData().getRecord());
                WebSettings webSettings = webView.getSettings();
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setUseWideViewPort(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.loadUrl(detailsData.getData().getProduct().getDetailurl2());
                // Returning true after loading the URL in the same view keeps link taps inside
                // this WebView instead of handing them to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                // The commit button gets its listener only once details exist, and each later
                // reply replaces it.
                findViewById(R.id.commit_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no record, the first-time buy entry is used and isFirst is passed
                        // once; with a record, the plain entry is used.
                        if (dataBean.getRecord() == null) {
                            BargainBuyActivity.gotoActivity(BargainDetailsActivity.this,dataBean,isFirst);
                            isFirst=false;
                        }else {
                            BargainBuyActivity.gotoActivity(BargainDetailsActivity.this,dataBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread; the equality check drops NetResult events posted for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Only "/user/load" is handled, and a reply with null data opens no chat.
     */
    void handleReturnObj(String apiName, String apiResult) {

        if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }
        }
    }


    /**
     * Scroll distance in pixels over which the header goes from transparent to opaque; set once in
     * the layout listener.
     */
    private int mHeight;

    /**
     * At top 0 or above the header is transparent and the title hidden. Between 0 and mHeight,
     * alpha is 255 * top / mHeight, so top 120 with mHeight 480 gives 63.75, truncated to 63. Past
     * mHeight, the header is opaque white.
     */
    @Override
    public void onObservableScrollViewListener(int l, int top, int oldl, int oldt) {

        if (top <= 0) {
            //获取工具栏颜色，并动态设置透明色从0到
            mHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3f, 0x9f));
            findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (top > 0 && top < mHeight) {
            float scale = (float) top / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the chat partner's uid as a string plus a User built from the profile, with the uid
     * cast to int. It also passes the stored token and this user's own uid.
     */
    void gotoChat(Profile profileSer) {

        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("chatUserId", profileSer.getUid() + "");

        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());

        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", profile.getUid() + "");
        startActivity(intent);
    }


    /**
     * The entry point that supplies the required "dataBean" extra.
     */
    public static void gotoActivity(Activity con, BargainListData.DataBean dataBean) {
        Intent intent = new Intent(con, BargainDetailsActivity.class);
        intent.putExtra("dataBean", dataBean);
        con.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the once-a-second reschedule that would otherwise keep
        // touching this screen's views after destroy.
        handler.removeCallbacks(runnable);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Utils.unRegisterUIHandler(this);
    }
}
