/*
 * Shows one group-buy order from the Chongxinbuy and OrdersBuy objects passed in the starting
 * Intent: status banner, group members, goods, address, redemption code and shipping. onCreate
 * must bind views first, then read the extras, then fill the screen, because almost every step
 * reads dataBuy and the bound fields. A one-second Timer posts ticks to a main-thread Handler,
 * which moves dataBuy's current time forward and redraws the group countdown. Server replies come
 * back two ways: as a Bundle inside a Message through onRefresh, or as an EventBus NetResult aimed
 * at this activity. Both paths handle the /product/express shipping reply, and the Bundle path
 * also handles delete, state change and red pack.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.GroupOrderDetailAdapter;
import com.lorlano.app.adapter.OrderDetailListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchLogisticResult;
import com.lorlano.app.bean.FetchRedPack;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.RedPackData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.entity.logistic.LoginsticInfo;
import com.lorlano.newapp.module.CheckLogisticsAct;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupOrderSDetailActivity extends Activity implements View.OnClickListener, OnUIRefresh {

    /**
     * Header-right "delete" label; initFindView shows it only for orders whose state is -1.
     */
    TextView imageViewDel;

    /**
     * 返回箭头
     */
    private View backView;
    OrdersBuy ordersBuy;
    /**
     * The order being shown. It is read from the Intent once, and the tick handler later
     * overwrites its current time each second.
     */
    Chongxinbuy dataBuy;

    OrderDetailListAdapter adapter;
    NoScrollListView noScrollListView;
    @InjectView(R.id.header_title)
    TextView titleTv;
    @InjectView(R.id.first_addr)
    TextView firstAddr;
    @InjectView(R.id.first_time)
    TextView firstTime;
    @InjectView(R.id.first_ll)
    RelativeLayout firstLl;
    @InjectView(R.id.order_sure)
    Button orderSure;
    @InjectView(R.id.order_cancer)
    Button orderCancer;
    @InjectView(R.id.order_gobuy)
    Button orderGobuy;
    @InjectView(R.id.order_check_posit)
    Button orderCheckPosit;
    /**
     * Assigned in initLocView alongside the address text views.
     */
    RelativeLayout location_layout;
    @InjectView(R.id.code_rl)
    RelativeLayout codeRl;
    @InjectView(R.id.code_num_tv)
    TextView codeTv;
    @InjectView(R.id.copy_code_tv)
    TextView copyCodeTv;
    @InjectView(R.id.group_rl)
    RelativeLayout groupRl;
    @InjectView(R.id.start_icon_iv)
    ImageView startIconIv;
    @InjectView(R.id.start_title_tv)
    TextView startTitleTv;
    @InjectView(R.id.start_msg_tv)
    TextView startMsgTv;
    @InjectView(R.id.store_name_tv)
    TextView nameTv;
    @InjectView(R.id.get_type_tv)
    TextView typeTv;
    GroupOrderDetailAdapter groupAdapter;
    NoScrollListView groupListView;
    ImageView getcoup;
    /**
     * The timer starts in onCreate and is cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it touches no views and only posts message 1 to the
     * handler, which runs on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            // what = 1 matches the only case the handler acts on and the id that onDestroy
            // removes.
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_orders_detail);
        ImmersionBar.with(this).statusBarDarkFont(true, (float) 0.2).init();
        // Must follow setContentView so the injector can find the views; every @InjectView field
        // is null before this line.
        ButterKnife.inject(this);
        // Registers this activity for onRefresh callbacks; onDestroy unregisters it.
        Utils.registerUIHandler(this);
        // Both extras are needed: dataBuy and ordersBuy are dereferenced below without null
        // checks.
        dataBuy = (Chongxinbuy) this.getIntent().getSerializableExtra("Chongxinbuy");
        ordersBuy = (OrdersBuy) getIntent().getSerializableExtra("OrdersBuy");
        titleTv.setText("订单详情");
        // initFindView looks up the two list views, so it has to run before their adapters are set
        // below; initLocView reads dataBuy's address, so it comes after the extras are read.
        initFindView();
        initLocView();
        if (dataBuy.getCompany() != null) {
            nameTv.setText("" + dataBuy.getCompany().getName());
            // Ship type 0 is labelled as store pickup; every other value is labelled as store
            // delivery.
            if (dataBuy.getShiptype() == 0) {
                typeTv.setText("门店自提");
            } else {
                typeTv.setText("门店配送");
            }
        }
        // gbuystate picks the banner: 0 means the group is still forming, 1 means the order won,
        // and 2 means it lost and was refunded. Any other value falls back to the payment state: 0
        // is unpaid, anything else is complete. Only gbuystate 1 shows the code row.
        if (dataBuy.getGbuystate() == 0) {
            startIconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_gp_work_success));
            startTitleTv.setText("正在拼团中");
            startMsgTv.setText("请耐心等待");
            codeRl.setVisibility(View.GONE);
        } else if (dataBuy.getGbuystate() == 1) {
            startIconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_gp_working));
            startTitleTv.setText("订单已拼中");
            startMsgTv.setText("运气棒棒的");
            codeRl.setVisibility(View.VISIBLE);
        } else if (dataBuy.getGbuystate() == 2) {
            startIconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_gp_nowork));
            startTitleTv.setText("订单未拼中");
            startMsgTv.setText("预付款已退回，补贴现金已到账");
            codeRl.setVisibility(View.GONE);
        } else {
            if (dataBuy.getState() == 0) {
                startIconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_gp_nopay));
                startTitleTv.setText("订单未支付");
                startMsgTv.setText("请尽快完成订单支付");
                codeRl.setVisibility(View.GONE);
            } else {
                startIconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_gp_work_success));
                startTitleTv.setText("订单完成");
                startMsgTv.setVisibility(View.GONE);
                codeRl.setVisibility(View.GONE);
            }
        }
        // The group list may be null here; only the visibility of the group section depends on
        // that check.
        groupAdapter = new GroupOrderDetailAdapter(this, dataBuy, dataBuy.getGroups());
        groupListView.setAdapter(groupAdapter);
        if (dataBuy.getGroups() != null) {
            groupRl.setVisibility(View.VISIBLE);
            // Adds an invite footer while seats remain. For example, 3 members with a total of 5
            // gives 3 < 5, so the footer is shown.
            if (dataBuy.getGroups().size() < dataBuy.getTotalNumber()) {
                View view = LayoutInflater.from(GroupOrderSDetailActivity.this).inflate(R.layout.item_group_order_de, null);
                view.findViewById(R.id.group_suc_ll).setVisibility(View.GONE);
                view.findViewById(R.id.group_fail).setVisibility(View.VISIBLE);
                view.findViewById(R.id.avatar).setBackgroundResource(R.drawable.feed_avatar_group);
                view.findViewById(R.id.group_share_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the first goods entry for the share image, so this button needs at
                        // least one buy info.
                        GoodListData goodListData = dataBuy.getBuyInfors().get(0);
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setShareTitle(dataBuy.getTitle() + " ");//分享标题
                        shareContentData.setShareContent(dataBuy.getShareIntro() + " ");//分享内容
                        shareContentData.setSharePicUrl(goodListData.getImgsmall());//分享图片
                        shareContentData.setShareUrl(dataBuy.getShareurl());//分享链接
                        ShareGBuyActivity.gotoActivity(GroupOrderSDetailActivity.this, shareContentData, 1);
                    }
                });
                groupListView.addFooterView(view);
            }
        } else {
            groupRl.setVisibility(View.GONE);
        }
        adapter = new OrderDetailListAdapter(getApplicationContext(), 0, this.dataBuy.getBuyInfors(), ordersBuy.getBuyInfors());
        noScrollListView.setAdapter(adapter);

        if (dataBuy.getIsCoupon() == 1) {
        }
        // The copy link is shown only when there is a code to copy.
        if (dataBuy.getCode() != null) {
            codeTv.setText("" + dataBuy.getCode());
            copyCodeTv.setVisibility(View.VISIBLE);
        } else {
            codeTv.setText("");
            copyCodeTv.setVisibility(View.GONE);
        }
        copyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the code on the system clipboard as plain text and confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", dataBuy.getCode());
                //将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                T.showShort(GroupOrderSDetailActivity.this, "已经复制到剪贴板");
            }
        });
        // Runs after the injected buttons exist, because it changes their visibility.
        initClickState();
        // Asks whether a red pack can be shared for this order; the reply turns on the red-pack
        // button in the /product/canRedpack branch.
        getOrderRed();
        // First tick one second after start, then every second.
        timer.schedule(task, 1000, 1000);
        // With members still missing, the label reads "still N short, remaining:" and
        // group_data_tv holds the countdown. Otherwise the group has succeeded and the countdown
        // is hidden.
        if (dataBuy.getLeftNumber() > 0) {
            (((TextView) findViewById(R.id.group_leftNumber_tv))).setText("还差" + dataBuy.getLeftNumber() + "人，剩余：");
        } else {
            (((TextView) findViewById(R.id.group_leftNumber_tv))).setText("团购成功");
            (findViewById(R.id.group_data_tv)).setVisibility(View.GONE);
        }
        findViewById(R.id.order_check_gbuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBuy.getBuyInfors().size() > 0) {
                    GoodListData goodListData = dataBuy.getBuyInfors().get(0);
                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setShareTitle("" + dataBuy.getTitle());//分享标题
                    shareContentData.setShareContent("" + dataBuy.getShareIntro());//分享内容
                    shareContentData.setSharePicUrl(goodListData.getImgsmall());//分享图片
                    shareContentData.setShareUrl(dataBuy.getShareurl());//分享链接
                    int state = 0;
                    // The detail page gets state 1 only when the order is paid (state 1) and the
                    // group is still forming (gbuystate 0); otherwise it gets 0.
                    if (dataBuy.getState() == 1 && dataBuy.getGbuystate() == 0) {  //已支付 拼团未拼中 在拼中
                        state = 1;
                    }
                    ShowGbDetailActivity.gotoActivity(GroupOrderSDetailActivity.this, dataBuy.getGdurl(), "拼团详情", shareContentData, state);
                } else {
                    T.showShort(GroupOrderSDetailActivity.this, "暂无拼团信息");
                }
            }
        });
    }

    /**
     * Shows action buttons by payment state: 0 shows cancel and pay, 2 shows confirm-receipt and
     * tracking, 3 shows tracking only. States 2 and 3 also show shipping details. Other states
     * leave the buttons as the layout set them.
     */
    private void initClickState() {
        switch (dataBuy.getState()) {
            case 0:
                orderCancer.setVisibility(View.VISIBLE);
                orderGobuy.setVisibility(View.VISIBLE);
                break;
            //已发货
            case 2:
                orderSure.setVisibility(View.VISIBLE);
                orderCheckPosit.setVisibility(View.VISIBLE);
                showOddVIew();
                break;
            //交易完成
            case 3:
                orderCheckPosit.setVisibility(View.VISIBLE);
                showOddVIew();
                break;
        }
    }

    private void initFindView() {
        getcoup = (ImageView) findViewById(R.id.getcoup);
        getcoup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl("http://images.example/dd3b30ad-13ae-48e4-8b40-8e755f6d22d1");
                shareContentData.setShareContent("亲爱的，送你一张现金优惠卷，快来领取吧！");
                String urlTmp = "http://server.example/coupon/share?id=" + mProfile.getUid() + "&bid=" + dataBuy.getBuyid();
                shareContentData.setShareUrl(urlTmp);
                shareContentData.setBuyId(dataBuy.getBuyid());
                // The share screen mode is 4 by default and 2 when the first goods entry has type
                // 2.
                int formw = 4;
                if (dataBuy.getBuyInfors() != null && dataBuy.getBuyInfors().size() > 0 && dataBuy.getBuyInfors().get(0).getType() == 2) {
                    formw = 2;
                }
                ShareOrderBuyActivity.gotoActivity(GroupOrderSDetailActivity.this, shareContentData, formw);
            }
        });
        backView = findViewById(R.id.header_left);
        noScrollListView = (NoScrollListView) findViewById(R.id.listview);
        groupListView = (NoScrollListView) findViewById(R.id.groupList);
        // The back arrow goes through onClick(View), which finishes the activity when the tapped
        // view is backView.
        backView.setOnClickListener(this);
        (((TextView) findViewById(R.id.moneySum_tv))).setText("￥" + dataBuy.getPaycount());
        (((TextView) findViewById(R.id.order_time))).setText("" + dataBuy.getBuytime());
        ((TextView) findViewById(R.id.order_num)).setText("" + dataBuy.getBuyid());
        imageViewDel = (TextView) findViewById(R.id.header_right);
        imageViewDel.setText("删除");
        if (dataBuy.getState() == -1) {
            imageViewDel.setVisibility(View.VISIBLE);
        } else {
            imageViewDel.setVisibility(View.GONE);
        }
        imageViewDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm();
            }
        });
    }

    /**
     * Fills the express company and tracking number, makes the first shipping row open the
     * tracking screen, then requests the latest shipping entries to fill that row.
     */
    void showOddVIew() {
        findViewById(R.id.post_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.first_ll).setVisibility(View.VISIBLE);
        (((TextView) findViewById(R.id.postcomp))).setText("快递公司：" + this.dataBuy.getExpress());
        (((TextView) findViewById(R.id.postid))).setText("快递单号：" + this.dataBuy.getOddNumbers());
        firstLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLogisticsAct.gotoActivity(GroupOrderSDetailActivity.this, GroupOrderSDetailActivity.this.dataBuy.getBuyid(), "" + GroupOrderSDetailActivity.this.dataBuy.getExpress(), "" + GroupOrderSDetailActivity.this.dataBuy.getOddNumbers());
            }
        });
        this.getLogistic();
    }

    /**
     * Sends the order id as a string under "bid".
     */
    private void getOrderRed() {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("bid", "" + dataBuy.getBuyid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/canRedpack");
    }

    /**
     * Marks the order deleted on the server; the /product/deletebuy reply is handled in
     * handleReturnObj(Bundle).
     */
    private void deletOrder() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", "" + dataBuy.getBuyid());
            jsObj.put("deleted", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/deletebuy");

    }

    /**
     * Unlike getOrderRed, it sends bid as the raw id value and passes this as the reply target.
     */
    private void getLogistic() {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("bid", dataBuy.getBuyid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postSpeSer(this, jsObj, "/product/express", this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so the check keeps onStart safe
        // when the activity is restarted; onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers each NetResult to every registered subscriber, so only events whose obj
     * equals this activity are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Handles only /product/express. It requires reply state 0 and a nested data list, and puts
     * the first entry's text and time into the first shipping row.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/doctor/beforeConsult")) {

        } else if (apiName.equals("/product/express")) {
            Gson gson = new Gson();
            FetchLogisticResult loginResultInfos = gson.fromJson(apiResult, FetchLogisticResult.class);
            if (loginResultInfos.getState() == 0) {
                if (loginResultInfos.getData() != null && loginResultInfos.getData().getData() != null) {
                    ArrayList<LoginsticInfo> logInfoList = loginResultInfos.getData().getData();
                    // One entry is enough to show the first one.
                    if (logInfoList.size() > 0) {
                        firstLl.setVisibility(View.VISIBLE);
                        firstAddr.setText(logInfoList.get(0).getContext());
                        firstTime.setText(logInfoList.get(0).getTime());
                    } else {
                        firstAddr.setText("暂无物流信息");
                    }
                }
            } else {
                firstAddr.setText("暂无物流信息");
            }
        }

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private TextView name1, tell1, site1;
    /**
     * Must match the request code checked in onActivityResult.
     */
    private static final int REQUEST_ADDR_CODE = 11;

    void initLocView() {
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        name1 = (TextView) findViewById(R.id.name);
        tell1 = (TextView) findViewById(R.id.phone);
        site1 = (TextView) findViewById(R.id.address);
        loadPerPro();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 11 is used; its "addr" extra replaces the shown
        // contact and hides the empty-address hint.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADDR_CODE) {
                AddressDto addressDtoTemp = (AddressDto) data.getExtras().getSerializable("addr");
                name1.setText("" + addressDtoTemp.getName());
                tell1.setText("" + addressDtoTemp.getTelephone());
                site1.setText(addressDtoTemp.getAddress());
                findViewById(R.id.address_hint).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Deletion is sent only after the user confirms; cancel just closes the dialog.
     */
    protected void dialogConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除记录么？");
        builder.setTitle("爪印");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the order's shipping address, or the hint view when the order has none.
     */
    public void loadPerPro() {
        if (dataBuy.getAddress() != null) {
            name1.setText(dataBuy.getAddress().getName());
            tell1.setText(dataBuy.getAddress().getTelephone());
            site1.setText(dataBuy.getAddress().getAddress());
        } else {
            findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        // Cancelling stops future ticks, and removing message 1 drops any tick already queued, so
        // the handler stops updating views after destroy.
        timer.cancel();
        handler.removeMessages(1);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void changeCount(boolean add) {
    }

    /**
     * Reads the API path from "apiName" and the raw reply from "apiContent". Each branch matches
     * one request this activity sends.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // After a delete, it tells the rest of the app through MainAction (message 0, apiName
        // "deleteBuy", buyid as content) and closes this screen.
        if (apiName.equals("/product/deletebuy")) {
            T.showShort(getApplicationContext(), "删除成功！");
            Bundle budleSend = new Bundle();
            budleSend.putString("apiName", "deleteBuy");
            budleSend.putString("apiContent", dataBuy.getBuyid());
            MainAction.getInstance().sendUIMessage(0, budleSend);
            finish();
        } else if (apiName.equals("/product/express")) {
            Gson gson = new Gson();
            FetchLogisticResult loginResultInfos = gson.fromJson(apiResult, FetchLogisticResult.class);
            // Unlike the EventBus path, this branch does not check the reply state, and it
            // re-wires the first row's click to the tracking screen.
            if (loginResultInfos.getData() != null && loginResultInfos.getData().getData() != null) {
                ArrayList<LoginsticInfo> logInfoList = loginResultInfos.getData().getData();
                if (logInfoList.size() > 0) {
                    firstLl.setVisibility(View.VISIBLE);
                    firstAddr.setText(logInfoList.get(0).getContext());
                    firstTime.setText(logInfoList.get(0).getTime());
                    firstLl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckLogisticsAct.gotoActivity(GroupOrderSDetailActivity.this, dataBuy.getBuyid(), dataBuy.getExpress(), dataBuy.getOddNumbers());
                        }
                    });
                } else {
                    firstAddr.setText("暂无物流信息");
                }
            }
        } else if (apiName.equals("/product/buystate")) {
            // clickState is set in cancleNetOrder before the request goes out, so the toast
            // matches the action taken: -1 is cancel, 3 is confirm receipt.
            switch (clickState) {
                case -1:
                    T.showShort(getApplicationContext(), "取消订单成功");
                    break;
                case 3:
                    T.showShort(getApplicationContext(), "确认收货成功");
                    break;
            }
        } else if (apiName.equals("/product/canRedpack")) {
            Gson gson = new Gson();
            FetchRedPack loginResultInfos = gson.fromJson(apiResult, FetchRedPack.class);
            // The red-pack button appears only when the reply carries data; its share content
            // comes from that data instead of fixed text.
            if (loginResultInfos.getData() != null) {
                RedPackData redPackData = loginResultInfos.getData();
                LogUtil.log("/product/canRedpack:" + apiResult);
                findViewById(R.id.redpack).setVisibility(View.VISIBLE);
                findViewById(R.id.redpack).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Profile mProfile = DataManager.getInstance().getProfile();
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setUserId(mProfile.getUid());
                        shareContentData.setSharePicUrl(redPackData.getIcon());//分享图片
                        shareContentData.setShareTitle(redPackData.getTitle());//分享标题
                        shareContentData.setShareContent(redPackData.getDesc());//分享内容
                        String urlTmp = redPackData.getUrl();
                        shareContentData.setShareUrl(urlTmp);//分享链接
                        shareContentData.setBuyId(dataBuy.getBuyid());
                        int formw = 4;
                        if (dataBuy.getBuyInfors() != null && dataBuy.getBuyInfors().size() > 0 && dataBuy.getBuyInfors().get(0).getType() == 2) {
                            formw = 2;
                        }
                        ShareOrderBuyActivity.gotoActivity(GroupOrderSDetailActivity.this, shareContentData, formw);
                    }
                });
            }

        }
    }

    /**
     * Starts this screen with the two extras under the keys onCreate reads.
     */
    public static void gotoActivity(Activity con, Chongxinbuy goodListData, OrdersBuy ordersBuy) {
        Intent it = new Intent(con, GroupOrderSDetailActivity.class);
        it.putExtra("Chongxinbuy", goodListData);
        it.putExtra("OrdersBuy", ordersBuy);
        con.startActivity(it);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 and a Bundle payload is used; anything else is ignored.
        if (obj != null) {
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                int what = msg.what;
                switch (what) {
                    case 0:
                        if (msg.obj instanceof Bundle) {
                            handleReturnObj((Bundle) msg.obj);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Posts a new order state: -1 cancels the order, 3 confirms receipt.
     */
    private void cancleNetOrder(int state) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", dataBuy.getBuyid());
            // Recorded before sending so the /product/buystate reply can tell which toast to show.
            clickState = state;
            jsObj.put("state", state);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/buystate");
    }

    int clickState = 0;

    @OnClick({R.id.order_sure, R.id.order_cancer, R.id.order_gobuy, R.id.order_check_posit})
    @Override
    public void onClick(View view) {
        // Cancel and confirm send a state change, tracking opens the logistics screen, and pay
        // builds a MallGoodsdata from the order's goods, id and amount for the payment screen.
        switch (view.getId()) {
            case R.id.order_cancer:
                cancleNetOrder(-1);
                break;
            case R.id.order_sure:
                cancleNetOrder(3);
                break;
            case R.id.order_check_posit:
                CheckLogisticsAct.gotoActivity(GroupOrderSDetailActivity.this, dataBuy.getBuyid(), dataBuy.getExpress(), dataBuy.getOddNumbers());
                break;
            case R.id.order_gobuy:

                MallGoodsdata dataTemp = new MallGoodsdata();
                dataTemp.setBuyInfors(dataBuy.getBuyInfors());
                dataTemp.setBuyid(dataBuy.getBuyid());
                dataTemp.setPaycount(dataBuy.getPaycount());
                GoodsPayOrderActivity.gotoActivity(GroupOrderSDetailActivity.this, dataTemp);
                break;
        }
        // The back arrow has no case in the switch, so it is matched by identity here.
        if (backView == view) {
            finish();
        }
    }

    @OnClick(R.id.code_rl)
    public void onClick() {
    }

    /**
     * Each tick moves dataBuy's current time forward by one second while at least 1000 ms remain,
     * then redraws the countdown. For example, with end 12:00:10 and current 12:00:00, the gap of
     * 10000 moves current to 12:00:01, and 9000 ms shows as "00:00:09".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Chongxinbuy goods = dataBuy;
                    // Without both timestamps the tick does nothing.
                    if (goods.getCurrenttime() != null && goods.getEndtime() != null) {
                        long time = countTotalTime(goods.getEndtime(), goods.getCurrenttime());
                        if (time >= 1000) {
                            String currenttime = timeOdd(goods.getCurrenttime());
                            goods.setCurrenttime(currenttime);
                        }
                        long coutTime = countTotalTime(dataBuy.getEndtime(), dataBuy.getCurrenttime());
                        // At 1000 ms or less left with members still missing, the label switches
                        // to refunding and the timer text is hidden. A parse failure also gives 0,
                        // which lands here.
                        if (coutTime > 1000) {
                            (((TextView) findViewById(R.id.group_data_tv))).setText(formatTime(coutTime));
                        } else if (dataBuy.getLeftNumber() > 0) {
                            (((TextView) findViewById(R.id.group_leftNumber_tv))).setText("退款中");
                            (findViewById(R.id.group_data_tv)).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time, adds 1000 ms and formats it back: "12:00:09" becomes
     * "12:00:10". A parse failure formats Date(0) instead.
     */
    String timeOdd(String dateNow) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d2 = df.parse(dateNow);
            diff = d2.getTime() + 1000;// 1秒=1000毫秒
        } catch (Exception e) {
        }
        Date dt = new Date(diff);
        String sDateTime = df.format(dt); // formatDate格式为String型
        return sDateTime;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, dropping the leftover
     * milliseconds. For example, 90061000 gives 1 day, 1 h, 1 min and 1 s, shown as "1天01:01:01".
     * The day part is shown only when above zero.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour >= 0) {
            sb.append(checkDateNum(hour) + ":");
        }
        if (minute >= 0) {
            sb.append(checkDateNum(minute) + ":");
        }
        if (second >= 0) {
            sb.append("" + checkDateNum(second));
        }
        if (milliSecond > 0) {
        }
        return sb.toString();
    }

    /**
     * Pads values below 10 to two digits: 7 becomes "07", while 12 stays "12".
     */
    String checkDateNum(long ss) {
        String ssd = "" + ss;
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }

    /**
     * Returns end minus now in milliseconds, which is negative once now passes the end. If either
     * string fails to parse, it returns 0.
     */
    long countTotalTime(String dateEnd, String dateNow) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = df.parse(dateEnd);
            Date d2 = df.parse(dateNow);
            diff = d1.getTime() - d2.getTime();// 差值单位为毫秒

        } catch (Exception e) {
        }
        return diff;

    }
}
