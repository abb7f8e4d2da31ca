/*
 * Shows the detail screen for a flash-sale product. It takes an activity id and a GoodListData
 * from the Intent and posts the id to "/activity/miaosha/product". When the reply reaches
 * onRefresh, it is parsed and handed to initData, which fills the header, loads the detail page
 * into the WebView and starts the countdown. onCommitStart picks the buy button's text and click
 * action from the item's status text and stock numbers. The customer-service button sends
 * "/user/load", whose reply comes back over EventBus as a NetResult and opens a chat. A bottom
 * dialog for choosing a model and a quantity shares the goodsDetailsData field with the buy and
 * add-to-cart handlers.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.ComListviewAdapter;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.SeckillDetailsReq;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.eventbus.ReFreshData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDetailsDialog;
import com.lorlano.app.widgetnew.countdown.OnTimeoutListener;
import com.lorlano.app.widgetnew.countdown.TimeViewComm;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the product-detail reply through onRefresh, which receives a Message whose Bundle carries
 * "apiName" and "apiContent". The activity is registered with Utils in onCreate and unregistered
 * in onDestroy.
 */
public class SeckillDetailHActivity extends Activity implements OnUIRefresh {
    private ImageView avatarIconImage;
    private TextView goodsNameTv;
    private TextView memPriceTv;
    private TextView originalPriceTv;
    private TextView exchangsNumTv;
    private TextView commitTv;
    private TextView discountPriceTv;
    private WebView webView;
    /**
     * Result of looking the product up in the cart. Only whether it is null is used, to pick the
     * cart icon, and it is refreshed in onStart and on each ReFreshData event.
     */
    private GoodListData resultData;
    /**
     * Read from the "goodsDetail" extra, false when absent, and only forwarded to the chat screen.
     * gotoActivity never sets that extra.
     */
    private boolean isGoodsDetail;
    private TextView seckillTv;
    private TimeViewComm timeViewComm;
    private String urlstring;
    private ComListviewAdapter comListviewAdapter;
    private CustomDetailsDialog dialog;
    private ImageView dialog_img;
    private TextView dialog_goods_name, dialog_goods_price, goods_type;
    private RelativeLayout tv_item_minus_comm_detail, tv_item_add_comm_detail;
    private TextView tv_item_number_comm_detail;
    /**
     * Working quantity for the dialog's minus and plus buttons. Each click reloads it from the
     * model's sumNum, and the stored value is kept between 1 and 99.
     */
    private int sumTemp = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_seckill_de_h);
        // Must stay paired with unRegisterUIHandler in onDestroy, so replies are not delivered to
        // a destroyed activity.
        Utils.registerUIHandler(this);
        commitTv = (TextView) findViewById(R.id.commit);
        webView = (WebView) findViewById(R.id.hl_wbv);

        Intent intent = getIntent();
        isGoodsDetail = intent.getBooleanExtra("goodsDetail", false);
        urlstring = intent.getStringExtra("urlString");
        // mpId falls back to 0 when the extra is missing. goodListData is read before any handler
        // needs it; onStart, sharing and onCommitStart dereference it, so callers must supply it,
        // as gotoActivity does.
        mpId = intent.getIntExtra("mpId", 0);
        goodListData = (GoodListData) intent.getSerializableExtra("goodListData");
        initViews();

        // The request runs asynchronously and initData only runs when the reply arrives. That is
        // why initViews is called first: the views it finds must exist before any reply is
        // handled.
        getProduct(mpId);
        // Items of type 1 lose both the cart shortcut and the add-to-cart button.
        if (goodListData != null && goodListData.getType() == 1) {
            findViewById(R.id.cart_iv).setVisibility(View.GONE);
            findViewById(R.id.in_cart_tv).setVisibility(View.GONE);
        }
        // Every clicked link is loaded back into this same WebView, and returning true stops the
        // system from handing the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //首页
        findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SeckillDetailHActivity.this, MainActivity.class));
            }
        });
        //客服
        findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithser();
            }
        });
        //购物车
        findViewById(R.id.cart_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SeckillDetailHActivity.this, MallCartActivity.class));
            }
        });
        //分享
        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                // The share card uses the logged-in user's uid. The share text falls back to the
                // product name when there is no share intro. The link is built from the product
                // id, and mode 2 is passed on to ShareFeedActivity.
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl(goodListData.getImgsmall());
                if (goodListData.getShareintro() != null) {
                    shareContentData.setShareContent(goodListData.getShareintro());
                } else {
                    shareContentData.setShareContent(goodListData.getProduct());
                }
                shareContentData.setShareUrl("http://app.example/shop/detail_open?id=" + goodListData.getProductid());
                LogUtil.log(shareContentData.getShareUrl());
                shareContentData.setShareTitle(goodListData.getProduct());
                ShareFeedActivity.gotoActivity(SeckillDetailHActivity.this, shareContentData, 2);
            }
        });
        findViewById(R.id.in_cart_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If model data is available, the quantity is reset to 1 and the picker opens in
                // cart mode (isPay false, catData set). Otherwise the item is marked checked and
                // saved directly. In both paths the cart icon only turns to the in-cart drawable
                // when saveCartData returns true.
                if (goodsDetailsData != null && goodsDetailsData.getData().getModels() != null) {
                    goodsDetailsData.getData().setSumNum(1);
                    Dialog(null, goodListData, false);

                } else {
                    goodListData.setCheck(true);
                    if (DataManager.getInstance().saveCartData(goodListData, null)) {
                        T.toastCart(SeckillDetailHActivity.this, "购物车", "购物车");
                        ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
                    }
                }


            }
        });
    }

    /**
     * Activity id sent to the server as "mpid". It comes from the "mpId" extra.
     */
    int mpId;//后台的活动id
    /**
     * Parsed product-detail reply. It is set only in handleReturnObj(Bundle), and initData reads
     * it.
     */
    SeckillDetailsReq goodsReq;
    private GoodListData goodListData;

    /**
     * 处理开始抢拍   未开始  立即开始
     */
    private void onCommitStart() {
        // The label over the timer comes from the status text. "抢购中" counts as running, "已结束" as
        // ended (and zeroes the timer), and any other text as upcoming.
        if (goodListData.getStartT().equals("抢购中")) {    //进行中
            seckillTv.setText("距秒杀结束还有");
        } else if (goodListData.getStartT().equals("已结束")) {   //已结束
            seckillTv.setText("秒杀已结束");
            timeViewComm.startTime(0,0,0);
        } else {
            seckillTv.setText("即将秒杀");   //未开始
        }

        // The button checks run in a fixed order: ended, not started, sold out, already bought,
        // then buyable. Because sold out comes before the status check, number1 10 with total 10
        // shows "已抢光" even when status is 1. Not started only matches the exact text "即将开始".
        if (goodListData.getStartT().equals("已结束")) {
            commitTv.setText("秒杀已结束");
            commitTv.setBackgroundColor(getResources().getColor(R.color.seckill_bg_no));
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(SeckillDetailHActivity.this, "秒杀已结束");
                }
            });
        } else if (goodListData.getStartT().equals("即将开始")) {
            commitTv.setText("即将秒杀");
            commitTv.setBackgroundColor(getResources().getColor(R.color.seckill_bg_1));
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(SeckillDetailHActivity.this, "秒杀即将开始");
                }
            });
            //已抢光
        } else if (goodListData.getNumber1() - goodListData.getTotal() == 0) {
            commitTv.setText("已抢光");
            commitTv.setBackgroundColor(getResources().getColor(R.color.seckill_bg_no));
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(SeckillDetailHActivity.this, "已抢光");
                }
            });
            //已经购买
        } else if (goodListData.getStatus() == 1) {
            commitTv.setText("已抢过");
            commitTv.setBackgroundColor(getResources().getColor(R.color.seckill_bg_no));
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(SeckillDetailHActivity.this, "已抢过");
                }
            });
            //可执行
        } else {
            commitTv.setText("立即秒杀");
            commitTv.setBackgroundColor(getResources().getColor(R.color.seckill_bg_1));
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying wraps the single item in a list. With model data it opens the picker
                    // in pay mode; otherwise it goes straight to the pay screen with the arguments
                    // 7 and 1.
                    ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                    datas.add(goodListData);

                    if (goodsDetailsData != null && goodsDetailsData.getData().getModels() != null) {
                        goodsDetailsData.getData().setSumNum(1);
                        Dialog(datas, null, true);

                    } else {
                        GoodsPayActivity.gotoActivitys(SeckillDetailHActivity.this, datas, 7, 1);

                    }

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The detail views are looked up whether or not a profile exists, so initData can always
     * write to them.
     */
    private void initViews() {
        Profile mProfile = DataManager.getInstance().getProfile();

        avatarIconImage = (ImageView) this.findViewById(R.id.good_details_icon);
        goodsNameTv = (TextView) this.findViewById(R.id.good_details_name);
        memPriceTv = (TextView) this.findViewById(R.id.details_mem_pricetv);
        originalPriceTv = (TextView) this.findViewById(R.id.details_original_pricetv);
        exchangsNumTv = (TextView) this.findViewById(R.id.good_details_exchangs_num);
        discountPriceTv = (TextView) this.findViewById(R.id.discount_save_priceTv);
        seckillTv = (TextView) this.findViewById(R.id.seckill_tv);
        timeViewComm = (TimeViewComm) this.findViewById(R.id.seckill_timer);
    }

    private void initData(SeckillDetailsReq goodsReq) {
        SeckillDetailsReq.DataBean detailsReq = goodsReq.getData();

        // Single-column layout, a wide viewport and overview mode make the detail page fit the
        // screen width, and JavaScript is on for the page's scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(detailsReq.getDetailurl());

        onCommitStart();
        // The time span is measured from the server's own "now" in the reply, not the device
        // clock, up to the item's end time. Because it is held in an int of milliseconds, it can
        // cover at most about 24.8 days.
        int times = GetTimeFormat.isSameDayWith(GetTimeFormat.strToDateHHMMSS(goodsReq.getNow()), GetTimeFormat.strToDateHHMMSS(goodListData.getEndData()));

        // times is a millisecond difference. Example: 90,061,000 ms gives day 1, hour 1, min 1, sec 1.
        int day = times / (1000 * 60 * 60 * 24);
        int hour = (times - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        int min = (times - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        int sec = (times - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;
        // Each unit subtracts the larger units already taken, so the four values together rebuild
        // the span without double counting.
        timeViewComm.startTime(day, hour, min, sec);
        // A time point at 0,0,0 makes onTimePoint fire when the countdown reaches zero, which
        // switches the label to ended and pins the timer at zero.
        timeViewComm.addTimeoutPoint(0,0,0);
        timeViewComm.setOnTimeoutListener(new OnTimeoutListener() {
            @Override
            public void onTimePoint(String hour, String minute, String second) {
                seckillTv.setText("秒杀已结束");
                timeViewComm.startTime(0,0,0);
            }

            @Override
            public void onTimeOut() {

            }
        });
        // The same drawable serves as placeholder and error image. DiskCacheStrategy.SOURCE caches
        // the downloaded original.
        Glide.with(this).load(detailsReq.getImgurl()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(avatarIconImage);
        goodsNameTv.setText(detailsReq.getTitle());
        exchangsNumTv.setText("已售：" + detailsReq.getTotal());
        memPriceTv.setText("" + detailsReq.getPrice());
        originalPriceTv.setText("" + detailsReq.getOriginalprice());
        // The saving is original price minus sale price; for example, original 100 and price 80
        // show 20 followed by 元.
        discountPriceTv.setText(detailsReq.getOriginalprice() - detailsReq.getPrice() + "元");

    }
    private void getProduct( int mpId) {
        JSONObject jsObj = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request is still sent, without
            // the id.
            jsObj.put("mpid", mpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/activity/miaosha/product");

    }


    /**
     * Repeats onStart's cart check whenever a ReFreshData event is posted, so the icon follows
     * cart changes made while this screen is registered.
     */
    @Subscribe
    public void onEventThread(ReFreshData event) {
        //刷新商品的购物车状态
        resultData = DataManager.getInstance().searchCartData(goodListData.getProductid());
        if (resultData != null) {
            ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
        } else {
            ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n);
        }
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static float sub(float v1, float v2) {
        // Double.valueOf widens the float, so each BigDecimal holds that float's exact binary
        // value, not its printed decimal. For example, sub(0.3f, 0.1f) is 0.3000000119 minus
        // 0.1000000015, which is 0.2000000104; that rounds half-up to 0.20 and returns 0.2f.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the icon reflects cart edits made on other
        // screens such as the cart page.
        resultData = DataManager.getInstance().searchCartData(goodListData.getProductid());
        if (resultData != null) {
            ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
        } else {
            ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n);
        }
        MyUtils.dismissProgressDia(this);
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate and onStart. Without this, replies and events
        // could still reach the finished activity.
        Utils.unRegisterUIHandler(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    void gotoChat(Profile profileSer) {
        // Hands the chat screen the product context plus the service account as a User object. The
        // User's uid is cast to int, and both uids are passed as strings. The token and selfId
        // come from the logged-in profile.
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("isGoodsDetail", isGoodsDetail);
        intent.putExtra("product", true);
        intent.putExtra("goodListData", goodListData);
        intent.putExtra("chatUserId", "" + profileSer.getUid());
        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", "" + profile.getUid());
        startActivity(intent);
    }

    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            // Asks for the profile of the fixed uid 1. Passing this as the last argument is what
            // lets onMessage recognise the reply.
            jsObj.put("uid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postNewServer(this, jsObj, "/user/load", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.yfeed_detail, menu);
        return true;
    }

    /**
     * 打开秒杀商品详情页
     *
     * @param con
     * @param mpId
     * @param urlString
     * @param goodListData
     */
    public static void gotoActivity(Activity con, int mpId, String urlString, GoodListData goodListData) {
        // Sets only the mpId, urlString and goodListData extras, so isGoodsDetail ends up false
        // for screens opened this way.
        Intent intent = new Intent(con, SeckillDetailHActivity.class);
        intent.putExtra("mpId", mpId);
        intent.putExtra("urlString", urlString);
        intent.putExtra("goodListData", goodListData);
        con.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Runs on the main thread. Only results whose obj is this activity are handled; any others
        // are ignored.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(final String apiName, final String apiResult) {

        // Only the "/user/load" reply is acted on. A reply without profile data opens nothing.
        if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }
        }
    }


    @Override
    public void onRefresh(Object object) {
        // The instanceof test already rejects null. A Message with what 0 carries a Bundle in obj,
        // and any other value is ignored.
        if (object != null && object instanceof Message) {
            Message msg = (Message) object;
            if (msg.what == 0) { //成功
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    /**
     * Overload for replies delivered through onRefresh, read from the Bundle keys "apiName" and
     * "apiContent". The parsed reply is stored in goodsReq before initData uses it.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/activity/miaosha/product")) {
            Gson gson = new Gson();
            goodsReq = gson.fromJson(apiResult, SeckillDetailsReq.class);
            if (goodsReq != null) {
                initData(goodsReq);
            }
        }
    }

    /**
     * Message code the dialog's Handler acts on when the model list reports a selection.
     */
    private final int SWITCH_PAGE = 0x123;
    /**
     * Model and price data for the picker dialog. Both the buy and add-to-cart handlers open the
     * dialog only when this and its model list are non-null.
     */
    GoodsDetailsData goodsDetailsData;
    ArrayList<GoodsDetailsData> listData;
    private String string = "";
    /**
     * Name of the selected model. It stays empty until the picker handler receives a selection,
     * and confirm refuses to proceed while it is empty.
     */
    String type_name = "";
    /**
     * Index of the selected model in getModels(). It is used to show its price and is passed to
     * the pay screen as "count".
     */
    int count = 0;

    /**
     * Pay mode (isPay true) uses the item list; cart mode uses catData. The goodListData parameter
     * shadows the field of the same name.
     */
    public void Dialog(final ArrayList<GoodListData> goodListData, final GoodListData catData, final boolean isPay) {
        dialog = new CustomDetailsDialog(this, R.style.Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);

        dialog.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度
        // The window is as wide as the screen and 70% as tall; for example, a display height of
        // 1920 gives 1344 pixels.
        lp.height = (int) (display.getHeight() * 0.7); //设置高度
        window.setAttributes(lp);
        ListView dialog_listView = (ListView) dialog.findViewById(R.id.dialog_listView);

        //*******确定
        LinearLayout dialog_confirm_ll = (LinearLayout) dialog.findViewById(R.id.dialog_confirm_ll);
        //*******取消
        RelativeLayout custom_dialog_close = (RelativeLayout) dialog.findViewById(R.id.custom_dialog_close);
        dialog_goods_name = (TextView) dialog.findViewById(R.id.dialog_goods_name);
        dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
        dialog_goods_price = (TextView) dialog.findViewById(R.id.dialog_goods_price);
        TextView goodsNmbTv = (TextView) dialog.findViewById(R.id.dialog_goods_nmb);
        //******减号按钮****
        tv_item_minus_comm_detail = (RelativeLayout) dialog.findViewById(R.id.tv_item_minus_comm_detail);
        //******输出数目****
        tv_item_number_comm_detail = (TextView) dialog.findViewById(R.id.tv_item_number_comm_detail);
        //*********加号按钮数******
        tv_item_add_comm_detail = (RelativeLayout) dialog.findViewById(R.id.tv_item_add_comm_detail);
        goods_type = (TextView) dialog.findViewById(R.id.goods_type);

        // Until a model is chosen, the first model's price and sales are shown. dialog_goods_name
        // holds the price and dialog_goods_price holds the sales count.
        dialog_goods_name.setText("￥" + goodsDetailsData.getData().getModels().get(0).getPrice());

        dialog_goods_price.setText("销量：" + goodsDetailsData.getData().getModels().get(0).getCount());
        //```````````````图片````````````````
        String img_url = goodsDetailsData.getData().getImgsmall();

        goods_type.setVisibility(View.VISIBLE);
        goods_type.setText("选择商品种类");
        string = "";
        Glide.with(getApplicationContext()).load(img_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.load_failed).placeholder(R.drawable.load_failed).into(dialog_img);

        // Created on the main thread, so the adapter's messages update the dialog views there.
        // count arrives as a string and is parsed into a model index, which must be numeric and
        // within getModels().
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SWITCH_PAGE:
                        //接收  数目 和  类型名称
                        count = Integer.parseInt(msg.getData().getString("count"));
                        type_name = msg.getData().getString("type_name");
                        goodsDetailsData.getData().setCountId(count);

                        //```````````````````     设置价格````````````````````
                        dialog_goods_name.setText("￥" + goodsDetailsData.getData().getModels().get(count).getPrice());
                        dialog_goods_price.setText("销量：" + goodsDetailsData.getData().getModels().get(count).getCount());
                        goods_type.setText("选择商品：" + type_name);
                        break;
                    default:
                        break;
                }
            }
        };
        listData = new ArrayList<>();
        listData.add(goodsDetailsData);
        // The adapter gets a one-element list wrapping goodsDetailsData. The same list is later
        // sent to the pay screen.
        comListviewAdapter = new ComListviewAdapter(listData, getApplicationContext(), mHandler);
        dialog_listView.setAdapter(comListviewAdapter);

        custom_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_item_minus_comm_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumTemp = goodsDetailsData.getData().getSumNum();

                // At sumNum 1 the decrement gives 0, so sumTemp goes back to 1, a toast is shown,
                // and neither the model nor the displayed number changes.
                sumTemp = sumTemp - 1;
                if (sumTemp < 1) {
                    sumTemp = 1;
                    T.showShort(getApplicationContext(), "您最少需要选择1个");
                } else {
                    goodsDetailsData.getData().setSumNum(sumTemp);
                    tv_item_number_comm_detail.setText(sumTemp + "");
                }
            }
        });
        tv_item_add_comm_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sumTemp = goodsDetailsData.getData().getSumNum();
                sumTemp = sumTemp + 1;

                // At sumNum 99 the increment gives 100, so the value is held at 99 with a toast,
                // and the model and label keep 99.
                if (sumTemp > 99) {
                    sumTemp = 99;
                    T.showShort(getApplicationContext(), "您一次最多只能购买99个");
                } else {
                    goodsDetailsData.getData().setSumNum(sumTemp);
                    tv_item_number_comm_detail.setText(sumTemp + "");
                }
            }
        });
//       确定
        dialog_confirm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tests pass only when type_name is empty, which means no model has been
                // picked yet.
                if (type_name.equals("") && TextUtils.isEmpty(type_name)) {
                    T.showShort(SeckillDetailHActivity.this, "请先选择一种商品规格");
                } else {
                    dialog.dismiss();
                    //直接购买
                    if (isPay) {
                        // Sends the chosen model index and the wrapped model list to the pay
                        // screen. The "goodListData" extra here is the dialog's list parameter,
                        // not the field.
                        Intent intent = new Intent(SeckillDetailHActivity.this, GoodsPayActivity.class);
                        intent.putExtra("goodListData", goodListData);
                        intent.putExtra("count", count);
                        intent.putExtra("listData", listData != null ? listData : null);
                        startActivity(intent);
                    } else {
                        //加入购物车
                        if (DataManager.getInstance().saveCartData(catData, goodsDetailsData)) {
                            T.toastCart(SeckillDetailHActivity.this, "购物车", "购物车");
                            ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
                        }
                    }
                }
            }
        });

    }
}
