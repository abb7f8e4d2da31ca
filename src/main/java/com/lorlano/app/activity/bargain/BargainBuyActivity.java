/*
 * Shows one price-cut task for a product and lets the user buy it or share it. When started with
 * isFirst, it posts the product id to /zero/kanrecord; that reply opens a result dialog and
 * requests the task detail (drawn by loadBargain) and its helper list. Otherwise it draws from the
 * intent bean with loadToBargain and requests only the helpers. The /zero replies arrive through
 * onRefresh, while the group-buy and price-cut recommendation lists requested in initData arrive
 * as EventBus events between onStart and onStop. Sharing either opens ShareGBuyActivity or loads a
 * cover image and sends a WeChat mini-program message.
 */
package com.lorlano.app.activity.bargain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BargainBuyAdapter;
import com.lorlano.app.adapter.BargainUsersAdapter;
import com.lorlano.app.adapter.GroupRlvAdapter;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.bargain.BargainDetailsData;
import com.lorlano.app.data.bargain.BargainDetailsInfoReslut;
import com.lorlano.app.data.bargain.BargainKanData;
import com.lorlano.app.data.bargain.BargainListData;
import com.lorlano.app.data.bargain.BargainUsersReslut;
import com.lorlano.app.data.bargain.LaunchBargainResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainBuyActivity extends BaseActivity implements OnUIRefresh {

    /**
     * Read from the "isFirst" extra and false when it is absent; true starts a new task on the
     * server, false shows the record already in the intent bean.
     */
    private boolean isFirst;
    //差价Tv
    private TextView ykPriceTv;
    //剩余差价Tv
    private TextView syPriceTv;
    //底部价格Tv
    private TextView buyPriceTv;
    //底部原有价格Tv
    private TextView buyOriginlPriceTv;
    //底部减少Tv
    private TextView buyJSPriceTv;
    private TextView dPriceTv;
    //原有价格Tv
    private TextView yPriceTv;
    /**
     * Null when the activity was started without a "dataBean" extra; both loading paths and the
     * buy and share buttons check it before reading its record.
     */
    private BargainListData.DataBean dataBean;
    private ImageView productIconIv;
    private TextView productTitleTv;
    private ProgressBar progressBar;
    private GridView bargainGrid;
    private RecyclerView groupbuyRL;
    /**
     * Counts down the time left before the task ends; set from the detail or from the bean record,
     * never both in one visit.
     */
    private TimeViewComm1 mTimer;
    private TextView loadMore;
    /**
     * Backing list for rlvAdapter, refilled in place when /groupbuy/mall replies.
     */
    private List<GBuyListData> gbList;
    private GroupRlvAdapter rlvAdapter;
    private ListView contentView;
    private BargainUsersAdapter bargainUsersAdapter;
    /**
     * Shared by reference with bargainUsersAdapter, so the reply handler clears and refills it
     * instead of replacing it.
     */
    private List<BargainUsersReslut.DataBean> bargainUserList;
    /**
     * True while the helper list is collapsed and the button offers more; flipped on each tap of
     * loadMore.
     */
    private boolean isShowMore = true;
    /**
     * Backing list for bargainAdapter, refilled in place when /index/kan/list replies.
     */
    private List<BargainKanData.DataBean> bragainList;
    private BargainBuyAdapter bargainAdapter;
    /**
     * The bean id, sent as pid to the server; stays 0 when there is no bean.
     */
    private int _kId;
    /**
     * Server detail of the task, set only by the /zero/record reply and null until then; the share
     * and buy paths prefer it when it holds data.
     */
    private BargainDetailsInfoReslut bargainResult;


    /**
     * Product id from the bean, opened by the buy_ll button; 0 without a bean.
     */
    private int productId;
    /**
     * The share fields are filled by initShareContent(ShareContentData, int) before the cover
     * image loads and are read later by openSmallProgram and handleShare.
     */
    private String shareUrl = "";
    private String shareContent = "";
    private String sharePicUrl = "";
    private String shareTitle = "";
    private String shareOriginalId = "";
    private String shareWechatUrl = "";
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_baragin_buy);
    }



    @Override
    protected void initViews() {
        // Lets onRefresh receive the /zero replies; undone in onDestroy.
        Utils.registerUIHandler(this);
        isFirst = getIntent().getBooleanExtra("isFirst",false);



        // The cast yields null when the extra is absent, which the later null checks rely on.
        dataBean=(BargainListData.DataBean)getIntent().getSerializableExtra("dataBean");
        productIconIv = (ImageView) findViewById(R.id.product_icon_iv);
        productTitleTv = (TextView) findViewById(R.id.bargain_title_tv);
        mTimer = (TimeViewComm1) findViewById(R.id.bargain_timer);
        dPriceTv = (TextView) findViewById(R.id.d_bargain_price_tv);
        yPriceTv = (TextView) findViewById(R.id.bargain_price_tv);
        ykPriceTv = (TextView) findViewById(R.id.y_bargain_price_tv);
        syPriceTv = (TextView) findViewById(R.id.h_bargain_price_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        buyPriceTv = (TextView) findViewById(R.id.in_cart_tv);
        buyOriginlPriceTv = (TextView) findViewById(R.id.commit);
        buyJSPriceTv = (TextView) findViewById(R.id.commit_price_tv);
        contentView = (ListView) findViewById(R.id.bargain_record_list);
        loadMore = (TextView) findViewById(R.id.loadMore);
        groupbuyRL = (RecyclerView) findViewById(R.id.groupbuy_RL);
        bargainGrid = (GridView) findViewById(R.id.bargain_grid);

        //加载砍价详情列表
        bargainUserList=new ArrayList<>();
        // The adapter keeps the same list object, so later clear and addAll calls followed by
        // notifyDataSetChanged update what it shows.
        bargainUsersAdapter = new BargainUsersAdapter(this,bargainUserList);
        contentView.setAdapter(bargainUsersAdapter);


        // Without a bean both ids stay 0, and the list requests in initData then fall back to
        // dataBean's record.
        if (dataBean!=null){
            _kId = dataBean.getId();
            productId=dataBean.getProductid();
        }

       // In the first-visit path nothing is drawn here; every view waits on the server replies
       // that handleReturnObj chains.
       if (isFirst){ //第一次进来，获取砍价信息
           getBarginInfo();
        }else {
          // loadToBargain reads the record throughout, so a bean without a record leaves the views
          // empty in this path.
          if (dataBean != null && dataBean.getRecord() != null){
                loadToBargain();//加载砍价结果
                getBarginRecord(dataBean.getRecord().getId());//获取砍价好友
            }
        }
    }


    @Override
    protected void initData() {
        loadMore.setText("查看更多");
        //拼 团购买
        gbList = new ArrayList<>();
        // Three columns laid out vertically; setOrientation only repeats what the constructor
        // already set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        groupbuyRL.setLayoutManager(gridLayoutManager);
        groupbuyRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are raw pixels, 10 on the left, right and bottom of each cell, not
                // scaled by density.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });
        // The adapter is built on this second list instance, and it is the one the /groupbuy/mall
        // reply clears and refills.
        gbList = new ArrayList<>();
        rlvAdapter = new GroupRlvAdapter(this, gbList);
        groupbuyRL.setAdapter(rlvAdapter);
        rlvAdapter.setOnItemClickLitener(new GroupRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Taking the position modulo the list size keeps the index in range, for example
                // position 7 with 5 items reads item 2.
                String detailurl = gbList.get(postion % gbList.size()).getDetailurl();
                GBuyListData goodListDataTemp=gbList.get(postion % gbList.size()) ;
                GbuyDetailHActivity.gotoActivity(BargainBuyActivity.this,goodListDataTemp.getGpid());
            }
        });
        bragainList=new ArrayList<>();
        bargainAdapter = new BargainBuyAdapter(this,bragainList);
        bargainGrid.setAdapter(bargainAdapter);

        //获取砍价商品列表
        getBargainList();

        //获取拼团商品列表
        getgbList();
    }

    //加载砍价
    private void loadBargain() {
        // Requires bargainResult with non-null data, which the /zero/record handler checks before
        // calling.
        Glide.with(this).load(bargainResult.getData().getImgsmall()).into(productIconIv);
        productTitleTv.setText(bargainResult.getData().getTitle());
        dPriceTv.setText("￥"+bargainResult.getData().getBaseprice());
        yPriceTv.setText("￥" + bargainResult.getData().getOriginalprice());
        //倒计时
        int times = GetTimeFormat.isSameDayWith(bargainResult.getNow(), bargainResult.getData().getEndtime());
        //此处修改获取的小时数、分钟数、秒数
        int d = times / 86400000;
        int h = (times - d * 86400000) / 3600000;
        int m = (times - d * 86400000 - h * 3600000) / 60000;
        int s = (times - d * 86400000 - h * 3600000 - m * 60000) / 1000;
        // A zero or negative remainder starts the timer at all zeros, so an ended task never shows
        // negative digits.
        if (times <= 0){
            mTimer.startTime(0, 0, 0, 0);
            mTimer.addTimeoutPoint(0,0,0);
        }else {
            mTimer.startTime( d, h, m, s);
            mTimer.addTimeoutPoint(0,0,0);
        }
        // Amount already cut, the original price minus the current one, rounded half-up to two
        // decimals through BigDecimal so float noise such as 19.549999 shows as 19.55.
        float yk = bargainResult.getData().getOriginalprice() - bargainResult.getData().getPrice();
        yk = new BigDecimal(yk).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        ykPriceTv.setText(""+yk);

        // sh is derived from the current price minus the base price.
        float sh = bargainResult.getData().getPrice() - bargainResult.getData().getBaseprice();
        // Rounded the same way, for example a price of 80.35 and a base of 0 show 80.35 still to
        // cut.
        sh = new BigDecimal(sh).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        syPriceTv.setText(""+sh);
        // The bar runs from 0 to number and is filled to total, so number 10 and total 4 fill four
        // tenths.
        progressBar.setMax(bargainResult.getData().getNumber());
        progressBar.setProgress(bargainResult.getData().getTotal());

        //底部
        buyPriceTv.setText("￥"+bargainResult.getData().getOriginalprice());
        buyOriginlPriceTv.setText("￥"+bargainResult.getData().getPrice());
        float jsPrice = bargainResult.getData().getOriginalprice() - bargainResult.getData().getPrice();
        jsPrice = new BigDecimal(jsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        buyJSPriceTv.setText("砍价节省" + jsPrice + "元");

    }

    //加载砍价结果
    private void loadToBargain() {
        Glide.with(this).load(dataBean.getImgindex()).into(productIconIv);
        productTitleTv.setText(dataBean.getTitle());
        dPriceTv.setText("￥"+dataBean.getRecord().getBaseprice());
        yPriceTv.setText("￥" + dataBean.getOriginalprice());

        //倒计时
        int times = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getRecord().getEndtime()));
        //此处修改获取的小时数、分钟数、秒数
        int d = times / 86400000;
        int h = (times - d * 86400000) / 3600000;
        int m = (times - d * 86400000 - h * 3600000) / 60000;
        int s = (times - d * 86400000 - h * 3600000 - m * 60000) / 1000;
        if (times <= 0){
            mTimer.startTime(0, 0, 0, 0);
            mTimer.addTimeoutPoint(0,0,0);
        }else {
            mTimer.startTime( d, h, m, s);
            mTimer.addTimeoutPoint(0,0,0);
        }
        // Original price comes from the bean while current and base prices come from its record.
        float yk = dataBean.getOriginalprice() - dataBean.getRecord().getPrice();
        yk = new BigDecimal(yk).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        ykPriceTv.setText(""+yk);

        float sh = dataBean.getRecord().getPrice() - dataBean.getRecord().getBaseprice();
        sh = new BigDecimal(sh).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        syPriceTv.setText(""+sh);
        progressBar.setMax(dataBean.getRecord().getNumber());
        progressBar.setProgress(dataBean.getRecord().getTotal());

        //底部
        buyPriceTv.setText("￥"+dataBean.getOriginalprice());
        buyOriginlPriceTv.setText("￥"+dataBean.getRecord().getPrice());
        float jsPrice = dataBean.getOriginalprice() - dataBean.getRecord().getPrice();
        jsPrice = new BigDecimal(jsPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        buyJSPriceTv.setText("砍价节省" + jsPrice + "元");

    }


    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing while the helper list is empty.
                if (bargainUserList.size()>0) {
                    if (!isShowMore) {
                        loadMore.setText("查看更多");
                        // The flag is passed before it flips, so the tap that expands passes true
                        // and the tap that collapses passes false.
                        bargainUsersAdapter.addItemNum(isShowMore);
                        isShowMore = true;
                    } else {
                        loadMore.setText("点击收起");
                        bargainUsersAdapter.addItemNum(isShowMore);
                        isShowMore = false;
                    }
                    bargainUsersAdapter.notifyDataSetChanged();
                }
            }
        });
        //砍价规则
        findViewById(R.id.bargain_rule_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        //分享
        findViewById(R.id.share_bargain_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareContent();
            }
        });
        findViewById(R.id.layout_bargain_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full price-cut list, while layout_more opens the full group-buy list.
                BargainListActivity.gotoActivity(BargainBuyActivity.this);
            }
        });
        findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              startActivity(new Intent(BargainBuyActivity.this, GroupBuyListActivity.class));
            }
        });
        findViewById(R.id.buy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Opens the ordinary product page with productId, which is 0 when no bean was given.
             GoodsDetailHActivity.gotoActivity(
                        BargainBuyActivity.this,productId);

            }
        });
        findViewById(R.id.commit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a one-item order list and opens payment with type 9, filling the item
                // from the bean when present and otherwise from the server detail.
                ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                GoodListData goodListDataTemp = new GoodListData();
                if (dataBean != null) {
                    // A bean without a record cannot be bought here; a toast is shown and payment
                    // is not opened.
                    if (dataBean.getRecord() == null) {
                        T.showShort(BargainBuyActivity.this, "助力不能购买");
                        return;
                    }
                    // The product id field carries the record id on this path, while the detail
                    // path uses the detail's own id.
                    goodListDataTemp.setProductid(dataBean.getRecord().getId());
                    goodListDataTemp.setImgsmall(dataBean.getImgindex());
                    goodListDataTemp.setPrice(dataBean.getPrice());
                    goodListDataTemp.setMarketprice(dataBean.getOriginalprice());
                    goodListDataTemp.setProduct(dataBean.getTitle());
                }else if (bargainResult!=null){
                    goodListDataTemp.setProductid(bargainResult.getData().getId());
                    goodListDataTemp.setImgsmall(bargainResult.getData().getImgsmall());
                    goodListDataTemp.setPrice(bargainResult.getData().getPrice());
                    goodListDataTemp.setMarketprice(bargainResult.getData().getOriginalprice());
                    goodListDataTemp.setProduct(bargainResult.getData().getTitle());
                }
                datas.add(goodListDataTemp);
                GoodsPayActivity.gotoActivitys(BargainBuyActivity.this, datas, 9);
            }
        });
        bargainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BargainKanData.DataBean bragainD = bragainList.get(position % bragainList.size());
                // Copies the tapped recommendation into a BargainListData bean, the type
                // BargainDetailsActivity takes.
                BargainListData.DataBean kanBean=new BargainListData.DataBean();
                kanBean.setId(bragainD.getId());
                kanBean.setProductid(bragainD.getProductid());
                kanBean.setTitle(bragainD.getTitle());
                kanBean.setImgindex(bragainD.getImgsmall());
                kanBean.setNumber(bragainD.getNumber());
                kanBean.setPrice(bragainD.getPrice());
                kanBean.setOriginalprice(bragainD.getOriginalprice());
                kanBean.setTotal(bragainD.getTotal());
                kanBean.setIntro(bragainD.getIntro());
                kanBean.setShareintro(bragainD.getShareintro());
                kanBean.setShareurl(bragainD.getShareurl());
                BargainDetailsActivity.gotoActivity(BargainBuyActivity.this,kanBean);
            }
        });
    }

    private void initShareContent() {
        // Prefers the server detail, once loaded, over the bean from the intent. The bean path
        // reads its record, so it is taken only when the bean has one.
        if (bargainResult!=null&&bargainResult.getData()!=null) {
            ShareContentData shareContentData = new ShareContentData();
            // A space is appended to the title and the intro before they are handed on, in both
            // branches.
            shareContentData.setShareTitle(bargainResult.getData().getSharetile() + " ");
            shareContentData.setShareContent(bargainResult.getData().getShareintro() + " ");
            shareContentData.setSharePicUrl(bargainResult.getData().getImgsmall());
            shareContentData.setShareUrl(bargainResult.getData().getShareurl());
            shareContentData.setOriginalId("YOUR_MINIPROGRAM_ORIGINAL_ID");
            shareContentData.setShareWechatUrl(bargainResult.getData().getOpenShare().getPath());
            // Mode 1 is passed to ShareGBuyActivity from both branches.
            ShareGBuyActivity.gotoActivity(this, shareContentData,1);
        }else if (dataBean!=null && dataBean.getRecord()!=null){
            ShareContentData shareContentData = new ShareContentData();
            shareContentData.setShareTitle(dataBean.getTitle() + " ");
            shareContentData.setShareContent(dataBean.getShareintro() + " ");
            shareContentData.setSharePicUrl(dataBean.getImgindex());
            shareContentData.setShareUrl(dataBean.getRecord().getShareurl());
            shareContentData.setOriginalId("YOUR_MINIPROGRAM_ORIGINAL_ID");
            shareContentData.setShareWechatUrl(dataBean.getRecord().getOpenShare().getPath());
            ShareGBuyActivity.gotoActivity(this, shareContentData,1);
        }
    }
    //获取砍价任务
    private void getBarginInfo() {
        // The reply is handled under "/zero/kanrecord" in handleReturnObj(Bundle), which chains
        // the detail and helper requests.
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("pid",_kId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/zero/kanrecord");
    }
    //获取砍价信息
    private void getBarginByRecordId(int _recordId) {
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("id",_recordId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Its reply sets bargainResult, draws the page and saves the detail through DataManager.
        MyUtils.postToServer(this, jsObj, null, "/zero/record");
    }
    //获取砍价好友
    private void getBarginRecord(int _recordId) {
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("id",_recordId);
            jsObj.put("page", 1);
            jsObj.put("size",20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/zero/record/users");
    }
    //获取拼团商品列表
    private void getgbList(){
        JSONObject jsObj=new JSONObject();
        try {
            // A zero _kId falls back to the record id of the bean, so a missing bean or record
            // here throws.
            if (_kId == 0){
                jsObj.put("pid", dataBean.getRecord().getId());
            } else {
                jsObj.put("pid", _kId);
            }
            jsObj.put("type",1);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Passing this as the callback target lets onMessage pick out replies meant for this
        // activity.
        MyUtils.postNewServer(this, jsObj, "/groupbuy/mall", this);
    }

    //获取砍价商品列表
    private void getBargainList() {
        JSONObject jsObj=new JSONObject();
        try {
            if (_kId == 0){
                jsObj.put("pid", dataBean.getRecord().getId());
            } else {
                jsObj.put("pid", _kId);
            }
            jsObj.put("type",1);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/index/kan/list", this);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 carrying a Bundle is handled; anything else is ignored.
        Message msg = null;
        if (obj != null && obj instanceof Message) {
            msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }
    /**
     * Routes by the "apiName" string of the Bundle; names that match no branch are ignored.
     */
    void handleReturnObj(Bundle bundleTemp){
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/zero/kanrecord")){
            Gson gson = new Gson();
            // This local shadows the field; only the /zero/record branch sets the field.
            LaunchBargainResult bargainResult = gson.fromJson(apiResult, LaunchBargainResult.class);
            if (bargainResult.getData()!=null){
                // The dialog opens before the detail arrives, and both follow-up requests use the
                // record id from this reply.
                dialog2(bargainResult.getData());
                getBarginByRecordId(bargainResult.getData().getRecordid());
                getBarginRecord(bargainResult.getData().getRecordid());
                }
        }else if (apiName.equals("/zero/record")){
            Gson gson = new Gson();
            // The field is replaced even when the reply has no data; the page is drawn and saved
            // only when it does.
            bargainResult = gson.fromJson(apiResult, BargainDetailsInfoReslut.class);
            if (bargainResult.getData()!=null){
                loadBargain();
                DataManager.getInstance().saveBargainMsg(bargainResult);
            }
        }else if (apiName.equals("/zero/record/users")){
            Gson gson = new Gson();
            BargainUsersReslut bargainUsersReslut= gson.fromJson(apiResult, BargainUsersReslut.class);
            if (bargainUsersReslut.getData()!=null){
                // Clearing and refilling keeps the adapter's list object; the reverse flips the
                // server order before display.
                bargainUserList.clear();
                bargainUserList.addAll(bargainUsersReslut.getData());
                Collections.reverse(bargainUserList);
                bargainUsersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the main thread and acts only on events whose obj is this instance; events posted
     * while the activity is stopped do not reach it because it is unregistered then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }
    void handleReturnObj(String apiName, String apiResult) {

        // Routes by endpoint name; replies with null data leave the current lists untouched.
        if (apiName.equals("/groupbuy/mall")) {
            Gson gson = new Gson();
            FetchGBListResult listResult = gson.fromJson(apiResult, FetchGBListResult.class);
            if (listResult.getData() != null) {
                gbList.clear();
                gbList.addAll(listResult.getData());
                rlvAdapter.notifyDataSetChanged();
            }
        }else if (apiName.equals("/index/kan/list")) {
            Gson gson = new Gson();
            BargainKanData kanData = gson.fromJson(apiResult, BargainKanData.class);
            if (kanData.getData() != null) {
                bragainList.clear();
                bragainList.addAll(kanData.getData());
                int size = bragainList.size() + 1;
                bargainAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Sizes a grid to fit size columns side by side, each 110dp wide within 113dp per column; at
     * density 2 with 4 columns the grid is 904px wide and each column 220px.
     */
    private void initGridWeight(int size,GridView gridView) {
        int length = 110;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 113 * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(13);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        // A ColorDrawable of color 0 is fully transparent, which hides the pressed highlight on
        // items.
        gridView.setSelector(new ColorDrawable(0));

    }

    void dialog(){
        // The rule sheet fills the screen and tapping anywhere on it dismisses the popup.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dia_bargain_rule_nor,null);
        final PopupWindow popWin = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        popWin.showAsDropDown(inflate);
    }

    /**
     * Shows the result of starting a task, a coupon message when the reply has one and otherwise
     * the cut amount as the title, with two share buttons.
     */
    void dialog2(final LaunchBargainResult.DataBean _result){
        View inflate = LayoutInflater.from(this).inflate(R.layout.dia_bargain_nor,null);
        inflate.findViewById(R.id.sure_rll).setBackgroundResource(R.drawable.bargain_pop_bg);
        inflate.findViewById(R.id.title_ll).setVisibility(View.VISIBLE);
        final TextView msgTv = (TextView) inflate.findViewById(R.id.content_tv);
        msgTv.setVisibility(View.VISIBLE);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        if (_result.getCoupon()!=null){
            builder.setTitle("获得优惠券一张");
            inflate.findViewById(R.id.ti_tv).setVisibility(View.GONE);
            msgTv.setText("恭喜你获得" + _result.getCoupon().getUsetype() + _result.getCoupon().getTarget() + "元一张");
        }else {
            inflate.findViewById(R.id.ti_tv).setVisibility(View.VISIBLE);
            builder.setTitle(_result.getPrice()+"元");
        }

        // The chat button passes 0 and the moments button 1; both share only once bargainResult
        // holds data, which comes from /zero/record requested after this dialog opens, so an early
        // tap just closes the dialog.
        builder.setNegativeButton("微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bargainResult != null && bargainResult.getData() != null) {
                    initShareContent(0);
                }
            }
        });
        builder.setPositiveButton("朋友圈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bargainResult != null && bargainResult.getData() != null) {
                    initShareContent(1);
                }
            }
        });
        // The empty listener makes the content view clickable so its taps are consumed there.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.setDismissShow(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.createView(inflate).show();
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // The guard avoids the exception EventBus throws when an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop()
    {
        // Unregistering here means list replies that arrive after onStop are not handled by this
        // instance.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    /**
     * Opens the page with an explicit isFirst; the two-argument form leaves isFirst false, so it
     * shows the record in the bean.
     */
    public static void gotoActivity(Activity con, BargainListData.DataBean dataBean,boolean isFirst){
        Intent intent = new Intent(con,BargainBuyActivity.class);
        intent.putExtra("dataBean",dataBean);
        intent.putExtra("isFirst",isFirst);
        con.startActivity(intent);
    }
    public static void gotoActivity(Activity con, BargainListData.DataBean dataBean){
        Intent intent = new Intent(con,BargainBuyActivity.class);
        intent.putExtra("dataBean",dataBean);
        con.startActivity(intent);
    }
    public static void gotoActivity(Activity con, BargainDetailsData.DataBean dataBean){
        Intent intent = new Intent(con,BargainBuyActivity.class);
        intent.putExtra("detailBean",dataBean);
        con.startActivity(intent);
    }
    /**
     * Requires bargainResult with non-null data, which both dialog buttons check before calling.
     */
    private void initShareContent(int from) {
        ShareContentData shareContentData = new ShareContentData();
        shareContentData.setShareTitle(bargainResult.getData().getSharetile() + " ");
        shareContentData.setShareContent(bargainResult.getData().getShareintro() + " ");
        shareContentData.setSharePicUrl(bargainResult.getData().getImgsmall());
        shareContentData.setShareUrl(bargainResult.getData().getShareurl());
        shareContentData.setOriginalId("YOUR_MINIPROGRAM_ORIGINAL_ID");
        shareContentData.setShareWechatUrl(bargainResult.getData().getOpenShare().getPath());
        initShareContent(shareContentData,from);
    }
    /**
     * The fields are set before the image load because the load finishes later and
     * openSmallProgram reads them then.
     */
    private void initShareContent(ShareContentData shareData, final int from) {
        shareContent = shareData.getShareContent();
        shareUrl = shareData.getShareUrl();
        sharePicUrl = shareData.getSharePicUrl();
        shareTitle = shareData.getShareTitle();
        shareWechatUrl = shareData.getShareWechatUrl();
        shareOriginalId = shareData.getOriginalId();
        // Loads the cover as a bitmap with disk caching off, then compresses it for the message
        // thumbnail; an empty byte array shows a failure toast and nothing is sent.
        Glide.with(this).load(sharePicUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                T.showShort(BargainBuyActivity.this, "正在压缩图片...");
                byte[] bytes = ImageUtils.compressImage2(resource);
                if (bytes.length > 0) {
                    openSmallProgram(bytes);
                }else {
                    T.showShort(BargainBuyActivity.this,"获取分享图片失败");
                }
            }
        });
    }


    /**
     * Shares through the Umeng controller: 0 sets chat content and 1 registers a moments handler
     * and sets moments content; any other value leaves the target null.
     */
    void handleShare(int fromW) {
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");


        String appID = Consts.APP_ID;
        String appSecret = Consts.APP_SECRET;

        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        SHARE_MEDIA tempPar = null;
        switch (fromW) {
            case 0:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareUrl);
                if (sharePicUrl != "")
                    weixinContent.setShareImage(new UMImage(this, sharePicUrl));
                mController.setShareMedia(weixinContent);
                tempPar = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                UMWXHandler wxCircleHandler = new UMWXHandler(this, appID,
                        appSecret);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(shareContent);
                circleMedia.setTitle(shareTitle);
                if (sharePicUrl != "")
                    circleMedia.setShareImage(new UMImage(
                            getApplicationContext(), sharePicUrl));
                circleMedia.setTargetUrl(shareUrl);
                mController.setShareMedia(circleMedia);
                tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                break;
        }

        mController.postShare(this, tempPar, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(BargainBuyActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });

    }
    /**
     * Builds a WeChat mini-program message from the share fields with the compressed cover as
     * thumbnail and sends it through the SDK.
     */
    private void openSmallProgram(byte[] bytes) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = shareOriginalId;     // 小程序原始id
        // The page path is set only when non-null, so without one the SDK's default is kept.
        if (shareWechatUrl!=null) {
            miniProgramObj.path = shareWechatUrl;
        }            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareTitle;                    // 小程序消息title
        msg.description = shareContent;               // 小程序消息desc
        msg.thumbData = bytes;                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());  // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Scene 0 is the chat session scene in the WeChat SDK.
        req.scene = 0;
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so no later reply reaches onRefresh.
        Utils.unRegisterUIHandler(this);
    }
}
