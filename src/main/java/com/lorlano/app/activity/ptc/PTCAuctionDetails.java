/*
 * Shows one PTC exchange item. On creation it reads the item id passed by gotoActivity, requests
 * the item, its exchange records and a nearby store, and starts a one-second countdown tick; each
 * resume refreshes the records and the user's PTC balance. Replies are routed by API path: the
 * item, record, balance and store replies are handled from a Bundle message, and the
 * customer-service profile reply from a NetResult event. The item reply fills the image, web
 * detail and prices and builds the product card for chat, and the balance reply, once the item is
 * known, decides whether the commit button opens payment or only shows a shortage toast. The
 * header bar fades from transparent to white as the page scrolls past the square item image.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.PTCRecortAdapter;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.ptc.FectchPTCUserInfo;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.NearHospitalData;
import com.lorlano.app.data.PTCAuctionDetailsData;
import com.lorlano.app.data.PTCRecortListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Keeps the latest item, balance and store replies in fields, so click listeners, the countdown
 * and the chat intent read whatever has arrived so far.
 */
public class PTCAuctionDetails extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {

    private ImageView ptcIconIv;
    private TextView ptcTitleTv;
    private LinearLayout ptcAuctionListLl;
    private ListView recortListView;
    private PTCRecortAdapter adapter;
    private List<PTCRecortListData.DataBean> recortListData;
    /**
     * Item id from the launching intent, or 0 when the extra is absent; sent as "pid" in the item
     * and record requests and passed on to the record list screen.
     */
    private int pId;
    private TextView ptcPriceTv;
    private TextView ptcTimerTv;
    /**
     * Last parsed "/ptc/product" reply; it stays null until that reply arrives, and the share,
     * buy, countdown and balance code each check it before use.
     */
    private PTCAuctionDetailsData ptcAuctionData;
    private TextView ptcStartTv;
    private TextView ptcCappingTv;
    private WebView webView;
    private TextView ptcRangeTv;
    private TextView ptcNumberTv;
    private TextView ptcPrice1Tv;
    private TextView priceTv;
    private TextView commitTv;
    /**
     * User's PTC balance as text from the "/ptc/load" reply; it starts as "0" and is parsed to
     * float for the price comparison.
     */
    private String amount = "0";
    private TextView countTv;
    private ImageView hospitalAvatarIv;
    private TextView hospitalNameTv;
    private TextView hospitalAddressTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_auction_details);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        pId = getIntent().getIntExtra("pId",0);
        // Registers this screen for onRefresh callbacks; paired with unRegisterUIHandler in
        // onDestroy.
        Utils.registerUIHandler(this);
        ptcIconIv = (ImageView) findViewById(R.id.ptc_details_icon);
        ptcTitleTv = (TextView) findViewById(R.id.ptc_details_name);
        ptcPriceTv = (TextView) findViewById(R.id.details_mem_pricetv);
        ptcTimerTv = (TextView) findViewById(R.id.auction_end_time_tv);
        ptcStartTv = (TextView) findViewById(R.id.ptc_start_tv);
        ptcCappingTv = (TextView) findViewById(R.id.ptc_capping_tv);
        ptcRangeTv = (TextView) findViewById(R.id.ptc_range_tv);
        ptcNumberTv = (TextView) findViewById(R.id.ptc_auction_number_tv);
        webView = (WebView) findViewById(R.id.hl_wbv);
        ptcPrice1Tv = (TextView) findViewById(R.id.ptc_price_tv);
        priceTv = (TextView) findViewById(R.id.in_cart_tv);
        commitTv = (TextView) findViewById(R.id.commit);
        countTv = (TextView) findViewById(R.id.ptc_count_tv);
        ptcAuctionListLl = (LinearLayout) findViewById(R.id.auction_record_ll);
        recortListView = (ListView) findViewById(R.id.ptc_recort_listView);
        // The scroll view and header are looked up here, but the scroll listener is attached only
        // after the first layout pass in initData(PTCAuctionDetailsData), once real heights are
        // known.
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        mHeaderContent = (LinearLayout) findViewById(R.id.ptc_header_content);
        hospitalAvatarIv = (ImageView) findViewById(R.id.hospital_avatar_tv);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        hospitalAddressTv = (TextView) findViewById(R.id.hospital_address_tv);
        hospitalTimeTv = (TextView) findViewById(R.id.hospital_timer_tv);
    }

    @Override
    protected void onResume() {
        // On first show this runs after initData, so the record list is requested from both
        // places; later resumes refresh the records and the balance whenever the user comes back
        // to this screen.
        super.onResume();
        //获取拍卖记录
        getAuctionRecord();
        //请求ptc用户信息
        getPTCUserInfo();
    }

    @Override
    protected void initData() {
        // The adapter holds this same list instance, so later replies must clear and refill it
        // rather than assign a new list to the field.
        recortListData = new ArrayList<>();
        adapter = new PTCRecortAdapter(this,recortListData,0);
        recortListView.setAdapter(adapter);
        getAuctionGoods();
        getAuctionRecord();
        getNearHospital();
        // Starts the countdown tick; the runnable re-posts itself every second until onDestroy
        // removes it.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Last "/company/nearby" reply; the store button reads its uid and logo at tap time.
     */
    private NearHospitalData nearHospital;

    /**
     * Fills the page from an item reply whose data is non-null; it is called only from the
     * "/ptc/product" branch.
     */
    private void initData(PTCAuctionDetailsData detailsData) {
        final ViewTreeObserver viewTreeObserver = ptcIconIv.getViewTreeObserver();
        // Waits for layout so the image and header have real heights; the listener removes itself
        // on its first call, so mHeight is computed once, e.g. a 1080 px image under a 150 px
        // header gives 930.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ptcIconIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = ptcIconIv.getHeight() - mHeaderContent.getHeight();
                // Scroll events are delivered only from this point on, so the fade never runs
                // before mHeight is set.
                mObservableScrollView.setOnObservableScrollViewListener(PTCAuctionDetails.this);
            }
        });
        PTCAuctionDetailsData.DataBean ptcData = detailsData.getData();
        //显示网页详情
        WebSettings settings = webView.getSettings();
        // Single-column layout, wide viewport and overview mode fit the item's HTML detail to the
        // screen width, with JavaScript enabled for that content.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadDataWithBaseURL(null, ptcData.getDetail(), "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            // 重写 shouldOverrideUrlLoading 方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Makes the image square at full screen width, e.g. 1080 x 1080 on a screen 1080 px wide.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int height = screenWidth;
        ViewGroup.LayoutParams params = ptcIconIv.getLayoutParams();
        params.height = height;
        params.width = screenWidth;
        ptcIconIv.setLayoutParams(params);
        Glide.with(this)
                .load(ptcData.getImgindex())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.moic_f)
                .error(R.drawable.moic_f)
                .into(ptcIconIv);
        ptcTitleTv.setText(ptcData.getTitle());
        // Shows the current price when it is non-zero and otherwise the starting price; e.g.
        // current 0 with price 50 shows "50".
        if (ptcData.getCurrentprice() != 0f){
            ptcPriceTv.setText("" + ptcData.getCurrentprice());
        }else{
            ptcPriceTv.setText("" + ptcData.getPrice());
        }
        // Price, cap and step come from separate fields, while the starting label reuses the same
        // price field as the line above.
        ptcPrice1Tv.setText(ptcData.getPrice()+" ptc");
        ptcStartTv.setText(ptcData.getPrice()+"ptc");
        ptcCappingTv.setText(ptcData.getFixprice()+"ptc");
        ptcRangeTv.setText(ptcData.getPerprice()+"ptc");
        countTv.setText("销量：" + ptcData.getTotal());
    }

    @Override
    protected void initListeners() {

        mHeaderContent.findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ptcAuctionData == null || ptcAuctionData.getData() == null) {
                    return;
                }
                // The signed-in profile's uid is recorded as the sharer.
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                // A tap before the product reply arrives does nothing.
                shareContentData.setSharePicUrl(ptcAuctionData.getData().getImgsmall());
                // Uses the share intro when there is one and falls back to the item title.
                if (ptcAuctionData.getData().getShareintro() != null) {
                    shareContentData.setShareContent(ptcAuctionData.getData().getShareintro());
                } else {
                    shareContentData.setShareContent(ptcAuctionData.getData().getTitle());
                }
                // The shared link is built from the linked product id, not from the PTC item id.
                shareContentData.setShareUrl("http://shop.example/shop/detail_open?id=" + ptcAuctionData.getData().getProductid());
                LogUtil.log(shareContentData.getShareUrl());
                shareContentData.setShareTitle(ptcAuctionData.getData().getTitle());
                shareContentData.setOriginalId(null);
                shareContentData.setShareWechatUrl(null);
                ShareFeedActivity.gotoActivity(PTCAuctionDetails.this, shareContentData, 2);
            }
        });
        findViewById(R.id.record_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full record list for the same item id.
                PTCRecordListActivity.gotoActivity(PTCAuctionDetails.this,pId);
            }
        });
        findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PTCAuctionDetails.this, MainActivity.class));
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
                // Ignored until the item reply arrives; otherwise opens the regular goods detail
                // for the linked product id.
                if (ptcAuctionData == null || ptcAuctionData.getData() == null) {
                    return;
                }
                GoodsDetailHActivity.gotoActivity(PTCAuctionDetails.this, ptcAuctionData.getData().getProductid());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyUtils.dismissProgressDia(this);
        // onStart runs on every return to the foreground, so the isRegistered check keeps the
        // subscriber from being registered twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Requests the item by id; its reply is handled in the "/ptc/product" branch.
     */
    private void getAuctionGoods() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", pId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/product");
    }
    /**
     * Loads the profile of user id 1 through postNewServer with this screen as target, after
     * showing a wait dialog; the "/user/load" reply is handled through the NetResult path below.
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postNewServer(this, jsObj, "/user/load",this);
    }

    /**
     * Page number for the record request; it starts at 1 and is sent with a fixed page size of 10.
     */
    int pageIndex = 1;
    private void getAuctionRecord() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("pid",pId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/product/logs");
    }

    /**
     * Fetches the signed-in user's PTC data with no request body; only its amount is read.
     */
    private void getPTCUserInfo() {
        MyUtils.postToServer(this, null, null, "/ptc/load");
    }

    private void getNearHospital(){
        MyUtils.postToServer(this, null, null, "/company/nearby");
    }
    /**
     * NetResult events go to every subscriber, so only those whose obj is this screen are handled.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this))
            handleReturnObj(event.apiString,event.resultString);
    }
    void handleReturnObj(String apiName,String apiResult) {
        // Opens the chat only when the "/user/load" reply carries profile data; other API names
        // are ignored on this path.
        if (apiName.equals("/user/load")){
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if(listResult.getData() != null ){
                gotoChat(listResult.getData());
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled, and their obj is taken as a Bundle holding
        // apiName and apiContent.
        if (obj != null && obj instanceof Message){
            Message msg = (Message)obj;
            if (msg.what == 0)
                handleReturnObj((Bundle)msg.obj);
        }
    }

    /**
     * Dispatches on apiName; a name that matches no branch does nothing.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/ptc/product")) {
            Gson gson = new Gson();
            ptcAuctionData = gson.fromJson(apiResult, PTCAuctionDetailsData.class);
            if (ptcAuctionData.getData() != null){
                initData(ptcAuctionData);
                // Requesting the balance again after ptcAuctionData is stored makes sure a balance
                // reply arrives when the item is already known.
                getPTCUserInfo();
                //封装进入聊天界面的商品对象
                goodListData = new GoodListData();
                goodListData.setImgsmall(ptcAuctionData.getData().getImgsmall());
                goodListData.setPrice(ptcAuctionData.getData().getPrice());
                goodListData.setProduct(ptcAuctionData.getData().getTitle());
                goodListData.setProductid(ptcAuctionData.getData().getProductid());
                // Type 6 and the item id are sent again as ptcType and ptcId in the chat intent.
                goodListData.setPtcType(6);
                goodListData.setPtcId(ptcAuctionData.getData().getId());
            }
        }else if(apiName.equals("/ptc/product/logs")){
            Gson gson = new Gson();
            PTCRecortListData ptcRecortListData = gson.fromJson(apiResult, PTCRecortListData.class);
            if (ptcRecortListData.getData() != null){
                // Replaces instead of appending, so the list shows only the latest page, and the
                // count label shows that page's size.
                recortListData.clear();
                recortListData.addAll(ptcRecortListData.getData());
                adapter.notifyDataSetChanged();
                ptcNumberTv.setText(recortListData.size() + "条");
                // An empty page hides the whole record section.
                if (ptcRecortListData.getData().size()<1){
                    ptcAuctionListLl.setVisibility(View.GONE);
                }
            }
        }else if (apiName.equals("/ptc/load")){
            Gson gson = new Gson();
            FectchPTCUserInfo ptcUserInfo = gson.fromJson(apiResult, FectchPTCUserInfo.class);
            if (ptcUserInfo.getData() != null){
                amount = ptcUserInfo.getData().getAmount();
                // The balance is compared with the starting price; e.g. "30" against a price of 50
                // gives the shortage state, while a balance equal to the price allows the
                // exchange.
                float num = Float.parseFloat(amount);
                if (ptcAuctionData != null && ptcAuctionData.getData() != null){
                    // The button state depends on both the product reply and the user reply, but
                    // it is set only here. If "/ptc/load" answers before "/ptc/product", this
                    // block is skipped and the "/ptc/product" handling asks for it again.
                    if (num < ptcAuctionData.getData().getPrice()){
                        commitTv.setText("PTC不足");
                        commitTv.setBackgroundResource(R.color.app_bg2);
                        commitTv.setTextColor(getResources().getColor(R.color.pet_co));
                        // Each balance reply sets a new listener that replaces any earlier one; in
                        // the shortage state a tap only shows a toast.
                        commitTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                T.showShort(PTCAuctionDetails.this,"PTC不足");
                            }
                        });
                    }else{
                        commitTv.setText("立即兑换");
                        commitTv.setTextColor(getResources().getColor(R.color.white));
                        commitTv.setBackgroundResource(R.color.play);
                        commitTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds a one-item order from the stored item: the current price
                                // goes in as market price and the item's number as the count.
                                ArrayList<GoodListData> datas = new ArrayList<>();
                                GoodListData goodListDataTemp = new GoodListData();
                                PTCAuctionDetailsData.DataBean dataBean = ptcAuctionData.getData();
                                goodListDataTemp.setProductid(dataBean.getProductid());
                                goodListDataTemp.setImgsmall(dataBean.getImgsmall());
                                goodListDataTemp.setImgurl(dataBean.getImgsmall());
                                goodListDataTemp.setPrice(dataBean.getPrice());
                                goodListDataTemp.setMarketprice(dataBean.getCurrentprice());
                                goodListDataTemp.setProduct(dataBean.getTitle());
                                goodListDataTemp.setCount(dataBean.getNumber());
                                datas.add(goodListDataTemp);
                                GoodsPayActivity.gotoActivitys(PTCAuctionDetails.this,datas,17);
                            }
                        });
                    }
                }
            }
        }else if (apiName.equals("/company/nearby")){
            Gson gson = new Gson();
            nearHospital = gson.fromJson(apiResult, NearHospitalData.class);
            // A reply with no data is skipped.
            if (nearHospital != null && nearHospital.getData() != null){
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.petshop_ico)
                        .setLoadingDrawableId(R.drawable.petshop_ico).build();
                // Loads the store logo through xUtils, using the same drawable while loading and
                // on failure.
                x.image().bind(hospitalAvatarIv, nearHospital.getData().getLogo(),imageOptions);
                hospitalNameTv.setText(nearHospital.getData().getName());
                hospitalAddressTv.setText(nearHospital.getData().getAddress());
                hospitalTimeTv.setText("电话："+nearHospital.getData().getTelephone());
                findViewById(R.id.lookstore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads nearHospital at tap time, so a newer store reply changes which
                        // profile opens; the uid and logo come from that reply and role 3 is set
                        // before opening it.
                        User userTem = new User();
                        userTem.setUid(nearHospital.getData().getUid());
                        userTem.setAvatar(nearHospital.getData().getLogo());
                        userTem.setRole(3);
                        OtherPersonActivity.gotoActivity(PTCAuctionDetails.this,userTem);
                    }
                });
            }
        }
    }

    private GoodListData goodListData;

    /**
     * Opens chat with the given service profile and attaches goodListData as it stands at this
     * moment.
     */
    void gotoChat(Profile profileSer){

        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("isGoodsDetail", isGoodsDetail);
        intent.putExtra("product", true);
        intent.putExtra("goodListData", goodListData);
        intent.putExtra("ptcType", 6);
        // Before the product reply the chat opens without the product card.
        intent.putExtra("ptcId", goodListData == null ? 0 : goodListData.getPtcId());
        intent.putExtra("chatUserId", "" + profileSer.getUid());
        com.avoscloud.chat.contrib.entity.User userS = new com.avoscloud.chat.contrib.entity.User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        // The uid is cast to int for the chat user object, while chatUserId carries it as a
        // string.
        userS.setUid((int) profileSer.getUid());

        intent.putExtra("chatUserName", userS);
        // The chat screen also gets the stored token and the signed-in user's id as selfId.
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", "" + profile.getUid());
        startActivity(intent);
    }

    /**
     * Starts this screen for the given item id, stored under the "pId" extra that initViews reads.
     */
    public static void gotoActivity(Activity con, int ptcId) {
        Intent intent = new Intent(con, PTCAuctionDetails.class);
        intent.putExtra("pId",ptcId);
        con.startActivity(intent);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Before the item reply each tick only re-posts itself; after it arrives the label
            // shows the time left until the item's end, and a negative result is shown as all
            // zeros.
            if (ptcAuctionData != null){
                long coutTime = GetTimeFormat.countTotalTime(ptcAuctionData.getEnd(), GetTimeFormat.getRandTimeStr());
                if(coutTime < 0){
                    ptcTimerTv.setText("距结束 00时00分00秒");
                }else {
                    ptcTimerTv.setText("距结束 " + GetTimeFormat.formatTime(coutTime));
                }
            }
            // Posting again on every run keeps the tick going each second until removeCallbacks in
            // onDestroy stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the runnable from posting itself again after the screen is
        // gone.
        handler.removeCallbacks(runnable);
        Utils.unRegisterUIHandler(this);
        EventBus.getDefault().unregister(this);
    }
    private ObservableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent;
    /**
     * Scroll distance over which the header fades, set once after the first layout.
     */
    private int mHeight;
    private TextView hospitalTimeTv;
    private boolean isGoodsDetail;

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 0) {  //设置标题的背景颜色
            mHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3F, 0x9F));
            mHeaderContent.findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (t > 0 && t < mHeight) {  //滚动时改变透明度
            // Alpha grows in step with the scroll, e.g. mHeight 930 and t 465 give scale 0.5 and
            // alpha 127 after truncation.
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            mHeaderContent.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0xFF, 0xFF));
        } else {    //滑动到banner下面设置普通颜色
            // From mHeight onward the header is fully opaque white with the title shown; if
            // mHeight is zero or negative, every positive offset lands here.
            mHeaderContent.setBackgroundColor(Color.argb(255, 0xFF, 0xFF, 0xFF));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }
}
