/*
 * Shows one store order to the seller and lets them act on it. The order id and buyer id come from
 * the launching intent. The order is loaded from /company/buy/load and the buyer profile from
 * /user/load. Order responses arrive through onRefresh as a Message carrying a Bundle; profile
 * responses arrive as an EventBus NetResult. The order payload fills the progress steps, address,
 * goods, price and payment rows, the copy/share dialog data and, for group buys, a member list
 * with a one-second countdown driven by a Timer and the main-thread handler. Edit, deliver and
 * remark screens report back through onActivityResult. Confirming completion posts state 5 and
 * finishes the screen when that request returns.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.StoreGroupOrderDetailAdapter;
import com.lorlano.app.adapter.StoreOrderDetailAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.StoreOrderDetailsResult;
import com.lorlano.app.bean.StoreOrderInfoData;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.AuditProgressView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家应用订单详情页面界面
 */
public class StoreAppOrderDetailsActivity extends BaseActivity implements OnUIRefresh{

    /**
     * Order id read from the "buyId" extra and sent as "buyid" to the load request; it stays null
     * if the intent lacks it.
     */
    private String buyId;
    private StoreOrderDetailAdapter adapter;
    /**
     * Buyer user id from the "uId" extra, 0 when absent; used only for the /user/load request.
     */
    private int Uid;

    private TextView storeStartTv;
    private AuditProgressView commitView;
    private AuditProgressView paymentView;
    private AuditProgressView shippingView;
    private AuditProgressView closureView;
    /**
     * Number of steps passed to every progress view; four views are drawn as one four-step bar.
     */
    private static final int count = 4;

    private LinearLayout expressLL;
    private TextView expressNameTv;
    private TextView expressNumTv;
    private TextView expressUpdataTv;
    private TextView expressMsgTv;

    private TextView userNameTv;
    private TextView userTellTv;
    private TextView userAddressTv;
    private View updataLine;
    private TextView copyTv;
    private TextView updataTv;

    private View _msgLine;
    private RelativeLayout msgRll;
    private TextView msgTv;
    private View _remarksLine;
    private RelativeLayout remarksRll;
    private TextView remarksTv;
    private Button remarksBtn;

    private Button lookBtn;
    private NoScrollListView noScrollListView;
    private Button deliverBtn;

    private TextView priveTv;//商品总金额
    private TextView freightTv;//运费
    private RelativeLayout clbDiscountLL;
    private TextView clbDiscountTv;//宠乐包优惠
    private TextView totalIncomeTv;//实际总收入

    private LinearLayout storeTypeLL;
    private TextView storeTypeTv;//配送方式
    private TextView orderNumTv;//订单编号
    private TextView payTypeTv;//支付方式
    private TextView payTimerTv;//付款时间

    private String name;
    private String tell;
    private String address;

    /**
     * Backs the goods adapter, so it is cleared and refilled in place rather than replaced; the
     * group share button reads its first item.
     */
    private List<StoreOrderDetailsResult.DataBean.BuyInforsBean> goodsList;
    private  List<StoreOrderDetailsResult.DataBean.GroupsBean> groupsList;
    private AddressDto addressDto;
    private StoreOrderInfoData orderInfo;
    /**
     * Built in dialog() from the rendered dialog text and read later by the copy and share
     * listeners of that same dialog.
     */
    private String copyInfo;
    private String copyOrder;
    private Button copyBtn;
    private Button sureBtn;

    private int creatUser;
    private Button contactBtn;
    /**
     * Buyer profile for the chat and profile buttons; null until /user/load returns.
     */
    private User feedInfo;
    /**
     * Latest order payload; the countdown handler reads its end time and advances its current time
     * by one second on each tick.
     */
    private StoreOrderDetailsResult.DataBean dataResult;
    /**
     * Expected group size; compared with the number of returned group entries to decide whether to
     * add the invite footer.
     */
    private int totalNumber = 0;//总参团人数
    /**
     * Set only by the confirm button, so a /company/buy/state response finishes the screen only
     * after the user confirmed.
     */
    private boolean isSure = false;//确认完成

    private LinearLayout storeGroupLL;
    private NoScrollListView groupListView;
    private StoreGroupOrderDetailAdapter groupAdapter;
    /**
     * Remaining members needed, taken from each load; the group adapter received this int by value
     * at construction, so later loads change only this field.
     */
    private int leftNumber;
    /**
     * At most one live timer: each load with groups cancels the old one before scheduling a new
     * one, and onDestroy cancels the last.
     */
    private Timer timer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_order_details);
    }

    @Override
    protected void initViews() {

        // Extras are read only when an intent exists; otherwise buyId stays null and Uid stays 0.
        Intent intent = getIntent();
        if (intent != null){
            buyId = getIntent().getStringExtra("buyId");
            Uid = getIntent().getIntExtra("uId",0);
        }
        // Paired with unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);

        storeStartTv = (TextView) findViewById(R.id.store_start_tv);
        commitView = (AuditProgressView) findViewById(R.id.commit_view);
        paymentView = (AuditProgressView) findViewById(R.id.payment_view);
        shippingView = (AuditProgressView) findViewById(R.id.shipping_view);
        closureView = (AuditProgressView) findViewById(R.id.closure_view);

        expressLL = (LinearLayout) findViewById(R.id.store_express_ll);
        expressNameTv = (TextView) findViewById(R.id.express_name_tv);
        expressNumTv = (TextView) findViewById(R.id.express_number_tv);
        expressUpdataTv = (TextView) findViewById(R.id.express_updata_tv);
        expressMsgTv = (TextView) findViewById(R.id.express_msg_tv);

        userNameTv = (TextView) findViewById(R.id.name_tv);
        userTellTv = (TextView) findViewById(R.id.dianhua_tv);
        userAddressTv = (TextView) findViewById(R.id.address_tv);

        updataLine = findViewById(R.id.ar_updata_line);
        copyTv = (TextView) findViewById(R.id.copy_tv);
        updataTv = (TextView) findViewById(R.id.ar_updata_tv);

        _msgLine = findViewById(R.id._msg_line);
        msgRll = (RelativeLayout) findViewById(R.id._msg_ll);
        msgTv = (TextView) findViewById(R.id._msg_tv);

        _remarksLine = findViewById(R.id._remarks_line);
        remarksRll = (RelativeLayout) findViewById(R.id._remarks_ll);
        remarksTv = (TextView) findViewById(R.id._remarks_tv);

        remarksBtn = (Button) findViewById(R.id._remarks_btn);
        lookBtn = (Button) findViewById(R.id._look_btn);
        contactBtn = (Button) findViewById(R.id._contact_btn);
        noScrollListView = (NoScrollListView) findViewById(R.id.listview);
        priveTv = (TextView) findViewById(R.id.goods_price_tv_1);
        freightTv = (TextView) findViewById(R.id.freight_tv);
        clbDiscountLL = (RelativeLayout) findViewById(R.id.clb_discount_ll);
        clbDiscountTv = (TextView) findViewById(R.id.clb_discount_tv);
        totalIncomeTv = (TextView) findViewById(R.id.total_income_tv);
        storeTypeLL = (LinearLayout) findViewById(R.id.store_type_ll);
        storeTypeTv = (TextView) findViewById(R.id.store_type_tv);
        orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
        payTimerTv = (TextView) findViewById(R.id.pay_time_tv);

        storeGroupLL = (LinearLayout) findViewById(R.id.store_group_ll);
        groupListView = (NoScrollListView) findViewById(R.id.group_List);

        copyBtn = (Button) findViewById(R.id.copy_btn);
        deliverBtn = (Button) findViewById(R.id.deliver_btn);
        sureBtn = (Button) findViewById(R.id.sure_btn);

        // Both requests go out as soon as views are bound; until their responses arrive,
        // orderInfo, addressDto and feedInfo stay null.
        getOrdersDetails();
        getUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the activity has paused, later order loads skip adding the group invite footer, so
        // a reload after returning from another screen (such as request 10 in onActivityResult)
        // does not add a second one.
        isLoading = true;
    }

    @Override
    protected void initData() {
        // Only the last step uses the end-style icons.
        closureView.setDrawIconGray(R.drawable.audit_uncomplete_end);
        closureView.setDrawIconBright(R.drawable.audit_complete_end);

        // Both lists and adapters must exist before a load response arrives, because
        // handleReturnObj clears and refills these lists.
        goodsList = new ArrayList<>();
        adapter = new StoreOrderDetailAdapter(getApplicationContext(), goodsList);
        noScrollListView.setAdapter(adapter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list has no header, so the clicked position indexes goodsList directly.
                GoodsDetailHActivity.gotoActivity(StoreAppOrderDetailsActivity.this,goodsList.get(position).getProductid());
            }
        });

        groupsList = new ArrayList<>();
        // Gets leftNumber as it stands now, which is 0 unless a load has already been handled.
        groupAdapter = new StoreGroupOrderDetailAdapter(this, groupsList, leftNumber);
        groupListView.setAdapter(groupAdapter);


    }

    /**
     * 进度条设置
     *
     *  0:待付款
     *  1:待发货
     *  2:已发货/待收货
     *  3:已收货/完成
     * @param start
     */
    private void progressStart(int start){
        // States above 2 all fall into the last branch, including 4 and 6, which show every step
        // complete; handleReturnObj then overwrites the caption for 4 and 6 with the refunded
        // label.
        if (start == 0){//待付款

            storeStartTv.setText("待付款");
            // Only the commit step is marked first and only the closure step last; the two
            // complete flags are both set for steps already reached and both cleared for the rest.
            createView(commitView, count, true, true,true, false, "提交订单");
            createView(paymentView, count, false, false, false, false, "买家付款");
            createView(shippingView, count, false, false, false, false, "商家配送");
            createView(closureView, count, false, false, false, true, "确认完成");
        }else if (start == 1){//待发货

            storeStartTv.setText("待发货");
            createView(commitView, count, true, true,true, false, "提交订单");
            createView(paymentView, count, true, true, false, false, "买家付款");
            createView(shippingView, count, false, false, false, false, "商家配送");
            createView(closureView, count, false, false, false, true, "确认完成");
        }else if (start == 2){//已发货

            storeStartTv.setText("已发货");
            createView(commitView, count, true, true,true, false, "提交订单");
            createView(paymentView, count, true, true, false, false, "买家付款");
            createView(shippingView, count, true, true, false, false, "商家配送");
            createView(closureView, count, false, false, false, true, "确认完成");
        }else {//已完成

            storeStartTv.setText("已完成");
            createView(commitView, count, true, true,true, false, "提交订单");
            createView(paymentView, count, true, true, false, false, "买家付款");
            createView(shippingView, count, true, true, false, false, "商家配送");
            createView(closureView, count, true, true, false, true, "确认完成");
        }
    }
    /**
     * Applies the seven step settings to the given view and returns that same view; callers here
     * ignore the return value.
     */
    public AuditProgressView createView(AuditProgressView view, int stepCount, boolean isCurrentComplete, boolean isNextComplete,boolean isFirstStep, boolean isLastStep, String text) {
        view.setStepCount(stepCount);
        view.setIsCurrentComplete(isCurrentComplete);
        view.setIsNextComplete(isNextComplete);
        view.setIsFirstStep(isFirstStep);
        view.setIsLastStep(isLastStep);
        view.setText(text);
        return view;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //修改发货信息
        findViewById(R.id.express_updata_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 opens the deliver screen for editing shipping info, while the deliver
                // button uses mode 1; addressDto is null until the order load has returned.
                StoreDeliverActivity.gotoActivity(StoreAppOrderDetailsActivity.this,0, addressDto);
            }
        });

        //copy原地址信息
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Type 1 copies or shares only the receiver's name, phone and address.
               dialog(1);
            }
        });

        updataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreAddressEditorActivity.gotoActivity(StoreAppOrderDetailsActivity.this, addressDto);
            }
        });

        //添加 备注
        remarksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreRemarksActivity.gotoActivity(StoreAppOrderDetailsActivity.this, buyId);
            }
        });

        //跳到查看用户信息页面
        lookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherPersonActivity.gotoActivity(StoreAppOrderDetailsActivity.this, feedInfo);
            }
        });

        //聊天
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreAppOrderDetailsActivity.this, NewChatActivity.class);
                // feedInfo is filled only when /user/load returns; tapping chat before that does
                // nothing.
                if (feedInfo == null) {
                    return;
                }
                // The chat screen needs its own user entity, so the loaded profile fields are
                // copied into it.
                User userTemp = feedInfo;
                com.avoscloud.chat.contrib.entity.User userS = new com.avoscloud.chat.contrib.entity.User();
                userS.setAvatar(userTemp.getAvatar());
                userS.setNickname(userTemp.getNickname());
                userS.setUid(userTemp.getUid());
                userS.setRole(userTemp.getRole());
                // Ids are passed as strings by concatenating with "".
                intent.putExtra("chatUserId", "" + userTemp.getUid());
                intent.putExtra("chatUserName", userS);
                intent.putExtra("userToken", DataManager.getInstance().getToken());
                Profile profile = DataManager.getInstance().getProfile();
                // The signed-in user's own id comes from the stored profile, not from this order.
                intent.putExtra("selfId", "" + profile.getUid());
                startActivity(intent);
            }
        });

        //发货
        deliverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreDeliverActivity.gotoActivity(StoreAppOrderDetailsActivity.this,1, addressDto);

            }
        });

        //copy订单信息
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 copies or shares the full order summary, which includes the address
                // block.
                dialog(2);
            }
        });

        //确认完成
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the request, because the state response checks it to
                // decide whether to close.
                isSure = true;
                updataDeliverInfo();
            }
        });

    }

    /**
     * type == 1 复制收货信息
     *
     *type == 2 复制订单信息
     */
    void dialog(final int type){
        View inflate = LayoutInflater.from(this).inflate(R.layout.dia_store_copy_nor, null);
        // Type 1 shows only the address section; any other type shows the address and the order
        // sections.
        if (type == 1){
            inflate.findViewById(R.id.address_ll).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.order_ll).setVisibility(View.GONE);
        }else {
            inflate.findViewById(R.id.address_ll).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.order_ll).setVisibility(View.VISIBLE);
        }

        TextView copyNameTv = (TextView) inflate.findViewById(R.id.copy_name_tv);
        TextView copyAddressTv = (TextView) inflate.findViewById(R.id.copy_address_tv);
        TextView copyNumTv = (TextView) inflate.findViewById(R.id.copy_order_num_tv);
        TextView copyTimerTv = (TextView) inflate.findViewById(R.id.copy_order_time_tv);
        TextView copyProductTv = (TextView) inflate.findViewById(R.id.copy_order_product_tv);
        TextView copyGoodsPriceTv = (TextView) inflate.findViewById(R.id.copy_goods_price_tv);
        TextView copyFreightTv = (TextView) inflate.findViewById(R.id.copy_freight_price_tv);
        TextView copyPriceTv = (TextView) inflate.findViewById(R.id.copy_price_tv);
        LinearLayout copyLL = (LinearLayout) inflate.findViewById(R.id.wechat);
        LinearLayout friendLL = (LinearLayout) inflate.findViewById(R.id.friend);

        // orderInfo is set only in setInfoData after the order load returns; opening this dialog
        // before that response arrives shows nothing.
        if (orderInfo == null) {
            return;
        }
        // Name and phone are joined by two spaces, and copyInfo reuses the rendered text: name
        // "Li" and phone "123" give "Li  123" followed by a newline and the address.
        copyNameTv.setText(orderInfo.getName() + "  " +orderInfo.getTelephone());
        copyAddressTv.setText(orderInfo.getAddress());
        copyNumTv.setText("订单编号：" + orderInfo.getBuyid());
        copyTimerTv.setText("下单时间：" + orderInfo.getOrderTime());
        copyProductTv.setText("商品信息：" + orderInfo.getProduct());
        copyGoodsPriceTv.setText("商品金额：￥" + orderInfo.getGoodsprice());
        copyFreightTv.setText("运费：￥" + orderInfo.getFreight());
        copyPriceTv.setText("订单金额：￥" + orderInfo.getPrice());
        copyInfo = copyNameTv.getText().toString() + "\n" + copyAddressTv.getText().toString();
        // copyOrder starts with a newline, embeds copyInfo and adds one line each for order
        // number, time, product, goods price, freight and total.
        copyOrder = "\n"+copyInfo+"\n" + copyNumTv.getText().toString() +"\n" + copyTimerTv.getText().toString()
                +"\n" +copyProductTv.getText().toString() +"\n" +copyGoodsPriceTv.getText().toString() +"\n" +copyFreightTv.getText().toString()
                +"\n" +copyPriceTv.getText().toString();
        copyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData;
                // type is final so the listener sees the value dialog() was called with.
                if (type == 1){
                    clipData = ClipData.newPlainText("Label", copyInfo);
                }else {
                    clipData = ClipData.newPlainText("Label", copyOrder);
                }
                // Set the clipboard's primary clip.
                cmb.setPrimaryClip(clipData);
                T.showShort(StoreAppOrderDetailsActivity.this,"已经复制到剪贴板");
            }
        });

        friendLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1){
                    handleShare(copyInfo);
                }else {
                    handleShare(copyOrder);
                }
            }
        });

        // The popup fills the screen; tapping anywhere on its root view dismisses it, while taps
        // on the copy and share rows run their own listeners.
        final PopupWindow popWin = new PopupWindow(inflate, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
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

    private void getOrdersDetails(){
        // The only checked failure is JSONException from put; it is printed and the request is
        // still sent.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", buyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response comes back to onRefresh with apiName "/company/buy/load" and the JSON body
        // in "apiContent".
        MyUtils.postToServer(StoreAppOrderDetailsActivity.this, jsObj, null, "/company/buy/load");
    }

    private void getUserInfo(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", Uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This response is matched in onMessage by event.obj equal to this activity, then parsed
        // in handleReturnObj(String, String).
        MyUtils.postNewServer(StoreAppOrderDetailsActivity.this, jsObj, "/user/load", this);
    }

    /**
     * Needs addressDto from a finished order load, since the order id is taken from it rather than
     * from buyId.
     */
    private void updataDeliverInfo(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", addressDto.getBuyid());
            // State 5 marks the order finished.
            jsObj.put("state", 5);//5:已完成
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(StoreAppOrderDetailsActivity.this, jsObj, null, "/company/buy/state");
    }


    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 is handled; its obj must be a Bundle holding "apiName" and
        // "apiContent".
        if ((obj != null) && (obj instanceof Message)) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    Bundle bundleTemp = (Bundle) msg.obj;
                    handleReturnObj(bundleTemp);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/company/buy/load")){

            com.google.gson.Gson gson = new com.google.gson.Gson();
            StoreOrderDetailsResult result = gson.fromJson(apiResult, StoreOrderDetailsResult.class);
            // A response without data changes nothing on screen.
            if (result.getData() != null) {
                dataResult = result.getData();
                // Progress is drawn before setInfoData so the caption set here can be overwritten
                // below for refunded states.
                progressStart(dataResult.getState());
                creatUser = dataResult.getCreatUser();
                totalNumber = dataResult.getTotalNumber();
                leftNumber = dataResult.getLeftNumber();
                setInfoData(dataResult);

                // Before shipping (states 0 and 1) the express block and delivery type are hidden,
                // and address editing and the deliver button are shown.
                if (dataResult.getState() == 0 || dataResult.getState() == 1){//待付款、待发货
                    expressLL.setVisibility(View.GONE);
                    storeTypeLL.setVisibility(View.GONE);

                    updataLine.setVisibility(View.VISIBLE);
                    updataTv.setVisibility(View.VISIBLE);

                    deliverBtn.setVisibility(View.VISIBLE);
                }else {
                    // States 2 and above show copy, hide editing and deliver, and show the express
                    // block unless the order is self-pickup.
                    copyTv.setVisibility(View.VISIBLE);
                    if (dataResult.getState() == 2){//已发货
                        sureBtn.setVisibility(View.VISIBLE);
                    }else {
                        sureBtn.setVisibility(View.GONE);
                    }

                    // State 3 hides the express note and edit link; states 4 and 6 keep the note
                    // but relabel the order as refunded.
                    if (dataResult.getState() == 3){
                        expressMsgTv.setVisibility(View.GONE);
                        expressUpdataTv.setVisibility(View.GONE);
                    }else if (dataResult.getState() == 6 || dataResult.getState() == 4){
                        storeStartTv.setText("已退款");
                        expressUpdataTv.setVisibility(View.GONE);
                    }

                    expressLL.setVisibility(View.VISIBLE);
                    deliverBtn.setVisibility(View.GONE);
                    updataLine.setVisibility(View.GONE);
                    updataTv.setVisibility(View.GONE);

                    // This check runs after the express block was made visible, so self-pickup
                    // (shiptype 0) ends with it hidden.
                    if (dataResult.getShiptype() == 0){//0自提 1发货
                        expressLL.setVisibility(View.GONE);
                        storeTypeTv.setText("自提");
                        deliverBtn.setVisibility(View.GONE);
                    }else {

                        // A tracking number shows carrier and number; without one the carrier text
                        // reads as plain delivery and the number and note rows are hidden.
                        if (dataResult.getOddNumbers() != null){
                            expressNameTv.setText("" + dataResult.getExpress());
                            expressNumTv.setText("" + dataResult.getOddNumbers());
                            storeTypeTv.setText(""+dataResult.getExpress());
                            expressMsgTv.setVisibility(View.VISIBLE);
                            // Among the states reaching this branch, only 3 and 6 set the
                            // received-by-user note.
                            if (dataResult.getState() == 3 || dataResult.getState() == 6){
                                expressMsgTv.setText("用户已收货");
                            }
                        }else {
                            expressNameTv.setText("配送");
                            storeTypeTv.setText("配送");
                            expressNumTv.setVisibility(View.GONE);
                            expressMsgTv.setVisibility(View.GONE);
                        }

                    }
                }
                // Copied into fields and also into addressDto and orderInfo through setInfoData.
                name = dataResult.getAddress().getName();
                tell = dataResult.getAddress().getTelephone();
                address = dataResult.getAddress().getAddress();
                userNameTv.setText(name);
                userTellTv.setText(tell);
                userAddressTv.setText("收货地址：" + address);

                // With a message only the divider is forced visible; without one the divider, row
                // and text are all hidden.
                if (dataResult.getMessage() != null){
                    _msgLine.setVisibility(View.VISIBLE);
                    msgTv.setText(dataResult.getMessage());
                }else {
                    _msgLine.setVisibility(View.GONE);
                    msgRll.setVisibility(View.GONE);
                    msgTv.setVisibility(View.GONE);
                }

                // Existing remarks switch the button caption to edit; otherwise the row is hidden
                // and the caption reads add.
                if (dataResult.getRemarks() != null){
                    _remarksLine.setVisibility(View.VISIBLE);
                    remarksTv.setText(dataResult.getRemarks());
                    remarksBtn.setText("修改备注");
                }else {
                    _remarksLine.setVisibility(View.GONE);
                    remarksRll.setVisibility(View.GONE);
                    remarksBtn.setText("添加备注");
                }

                // Clearing first keeps repeated loads from duplicating goods rows.
                goodsList.clear();
                goodsList.addAll(dataResult.getBuyInfors());
                adapter.notifyDataSetChanged();

                priveTv.setText("￥"+dataResult.getPaycount());
                freightTv.setText("￥"+dataResult.getFreight());

                // Exact comparison with zero: any nonzero value, however small, shows the discount
                // row.
                if (dataResult.getChonglebao() == 0.0f){
                    clbDiscountLL.setVisibility(View.GONE);
                }else {
                    clbDiscountLL.setVisibility(View.VISIBLE);
                    clbDiscountTv.setText("￥"+dataResult.getChonglebao());
                }
                // Total income shows the same paycount value as the goods total.
                totalIncomeTv.setText("￥"+ dataResult.getPaycount());

                orderNumTv.setText(dataResult.getBuyid());
                payTypeTv.setText(dataResult.getPaytype());
                payTimerTv.setText(dataResult.getBuytime());

                // A null groups list marks a non-group order and hides the whole group section.
                if (dataResult.getGroups() != null){
                    storeGroupLL.setVisibility(View.VISIBLE);
                    groupsList.clear();
                    groupsList.addAll(dataResult.getGroups());
                    groupAdapter.notifyDataSetChanged();

                    //开始计时
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // First tick after one second, then every second; ticks run on the timer
                    // thread and only post to the handler.
                    timer.schedule(new  RequestTimerTask(),1000,1000);

                    // With members still missing, this label is followed by the countdown text;
                    // once full, it shows success and hides the countdown.
                    if (leftNumber>0){

                        ((TextView)findViewById(R.id.group_leftNumber_tv)).setText("还差" +leftNumber+"人，剩余："  );
                    }else {
                        ((TextView)findViewById(R.id.group_leftNumber_tv)).setText("团购成功");
                        findViewById(R.id.group_data_tv).setVisibility(View.GONE);
                    }

                    // Adds an invite footer when fewer entries returned than the group size, e.g.
                    // totalNumber 3 with 2 entries; it is skipped once the screen has paused.
                    if (groupsList.size()<totalNumber&&!isLoading){
                        View view= LayoutInflater.from(StoreAppOrderDetailsActivity.this).inflate(R.layout.item_group_order_de, null);
                        view.findViewById(R.id.group_suc_ll).setVisibility(View.GONE);
                        view.findViewById(R.id.group_fail).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.group_share_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareContentData shareContentData = new ShareContentData();
                                // Share text is built from the first goods item, with a trailing
                                // space added to title and intro.
                                shareContentData.setShareTitle(goodsList.get(0).getProduct()+" ");
                                shareContentData.setShareContent(goodsList.get(0).getShareIntro()+" ");
                                shareContentData.setSharePicUrl(goodsList.get(0).getImgsmall());
                                shareContentData.setShareUrl(goodsList.get(0).getShareurl());
                                shareContentData.setOriginalId(null);
                                shareContentData.setShareWechatUrl(null);
                                ShareGBuyActivity.gotoActivity(StoreAppOrderDetailsActivity.this,shareContentData,1);
                            }
                        });
                        groupListView.addFooterView(view);
                    }

                }else {
                    storeGroupLL.setVisibility(View.GONE);
                }

            }
        }else if (apiName.equals("/company/buy/state")){
            // State updates sent for any other reason produce no feedback here.
            if (isSure){
                T.showShort(StoreAppOrderDetailsActivity.this,"订单完成");
                finish();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so registration is guarded against
        // repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Results posted while the screen is stopped are not delivered to this subscriber.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Other screens share the bus, so only results tagged with this activity are handled.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(final String apiName, final String apiResult) {
        // Only the profile response is handled in this overload; order responses go through the
        // Bundle version.
        if (apiName.equals("/user/load")) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult != null) {
                feedInfo = new User();
                // The uid is cast to int for the User entity.
                feedInfo.setUid((int) listResult.getData().getUid());
                feedInfo.setAvatar(listResult.getData().getAvatar());
                feedInfo.setNickname(listResult.getData().getNickname());
                feedInfo.setRole(listResult.getData().getRole());
                feedInfo.setMemlv(listResult.getData().getMemlv());
            }
        }
    }

    private void setInfoData(StoreOrderDetailsResult.DataBean dataResult) {
        // Fresh objects on every load, so the dialog and the edit screens always see the latest
        // response.
        addressDto = new AddressDto();
        orderInfo = new StoreOrderInfoData();
        addressDto.setBuyid(dataResult.getBuyid());
        addressDto.setName(dataResult.getAddress().getName());
        addressDto.setTelephone(dataResult.getAddress().getTelephone());
        addressDto.setAddress(dataResult.getAddress().getAddress());

        orderInfo.setBuyid(dataResult.getBuyid());
        orderInfo.setName(dataResult.getAddress().getName());
        orderInfo.setTelephone(dataResult.getAddress().getTelephone());
        orderInfo.setAddress(dataResult.getAddress().getAddress());
        orderInfo.setOrderTime(dataResult.getBuytime());
        // Product name and goods price come only from the first goods item; with no items they are
        // left unset.
        if (dataResult.getBuyInfors().size()>0){
            orderInfo.setProduct(dataResult.getBuyInfors().get(0).getProduct());
            orderInfo.setGoodsprice(dataResult.getBuyInfors().get(0).getPrice());
        }
        orderInfo.setFreight(dataResult.getFreight());
        orderInfo.setPrice(dataResult.getPaycount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK){
            // Code 10 marks the order shipped on screen right away, then reloads the order to pick
            // up server data.
            if (requestCode == 10){
                deliverBtn.setVisibility(View.GONE);
                progressStart(2);
                updataTv.setVisibility(View.GONE);
                updataLine.setVisibility(View.GONE);
                getOrdersDetails();
            }else if (requestCode == 11){
                // Code 11 updates the three labels only; addressDto and orderInfo keep the values
                // from the last load.
                if (data.hasExtra("AddressDto")){
                    AddressDto mAddressDto = (AddressDto) data.getSerializableExtra("AddressDto");
                    userNameTv.setText(mAddressDto.getName());
                    userTellTv.setText(mAddressDto.getTelephone());
                    userAddressTv.setText(mAddressDto.getAddress());
                }
            }else if (requestCode == 12){
                // Code 12 shows the returned remark text and switches the button to its edit
                // caption.
                String remarks = data.getStringExtra("remarks");
                remarksRll.setVisibility(View.VISIBLE);
                _remarksLine.setVisibility(View.VISIBLE);
                remarksTv.setText(remarks);
                remarksBtn.setText("修改备注");
            }
        }
    }

    /**
     * Extra keys "buyId" and "uId" must match those read in initViews.
     */
    public  static void gotoActivity(Activity con, String buyId, int uId){
         Intent intent  = new Intent(con,StoreAppOrderDetailsActivity.class);
         intent.putExtra("buyId", buyId);
         intent.putExtra("uId",uId);
         con.startActivity(intent);
    }

    /**
     * Registers the WeChat handler with the app id and secret from Consts, sets text-only content
     * with no title or target URL, then posts to WeChat friends; toasts report the start and the
     * result, where only eCode 200 counts as success.
     */
    void handleShare(String shareContent) {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        final String appID = Consts.APP_ID;
        final String appSecret = Consts.APP_SECRET;

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
        wxHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(null);
        weixinContent.setTargetUrl(null);
        mController.setShareMedia(weixinContent);

        //分享
        final SHARE_MEDIA tempPar = SHARE_MEDIA.WEIXIN;
        // Application context kept in a local so the anonymous listener can show toasts.
        Context mContext = this.getApplicationContext();
        mController.postShare(this.getApplicationContext(),tempPar,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs countdown ticks on the main thread so they can change views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both server timestamps must be present; otherwise the tick does nothing.
                    if (dataResult.getCurrenttime() != null && dataResult.getEndtime() != null){

                        // The stored clock advances only while at least one second remains. For
                        // end 12:00:10 and current 12:00:08, 2000 ms advances it to 12:00:09,
                        // leaving 1000, which is not above 1000, so with members missing the label
                        // turns to refunding and the countdown hides.
                        long time = countTotalTime(dataResult.getEndtime(),dataResult.getCurrenttime());
                        if (time >= 1000){
                            dataResult.setCurrenttime(timeOdd(dataResult.getCurrenttime()));
                        }
                        long coutTime = countTotalTime(dataResult.getEndtime(),dataResult.getCurrenttime());
                        if (coutTime > 1000){
                            ((TextView)findViewById(R.id.group_data_tv)).setText(formatTime(coutTime));
                        }else if (leftNumber > 0) {
                            ((TextView)findViewById(R.id.group_leftNumber_tv)).setText("退款中");
                            findViewById(R.id.group_data_tv).setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time, adds 1000 ms and reformats it; if parsing fails, diff
     * stays 0 and the formatted epoch instant in the local zone is returned.
     */
    String timeOdd(String dateNow) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        long diff = 0;
        try {
            Date d2 =df.parse(dateNow);
            diff = d2.getTime() + 1000;

        } catch (Exception e) {
        }
        Date dt = new Date(diff);
        String sDateTime = df.format(dt);
        return sDateTime;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds. For example, 90061000 gives
     * "1天01时01分01秒". Days appear only when above zero, the other parts are always added for
     * non-negative input, and leftover milliseconds are dropped.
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
        if(day > 0) {
            sb.append(day+"天");
        }
        if(hour >= 0) {
            sb.append(checkDateNum(hour)+"时");
        }
        if(minute >= 0) {
            sb.append(checkDateNum(minute)+"分");
        }
        if(second >= 0) {
            sb.append(checkDateNum(second)+"秒");
        }
        if(milliSecond >0) {
        }
        return sb.toString();
    }
    /**
     * Pads values below ten with a leading zero: 5 becomes "05", 12 stays "12".
     */
    String checkDateNum(long ss) {
        String ssd = ""+ss;
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }

    /**
     * Returns end minus now in milliseconds, for example 2000 for 12:00:10 and 12:00:08; 0 if
     * either string fails to parse.
     */
    long countTotalTime(String dateEnd,String dateNow) {
        long diff = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date d1 = df.parse(dateEnd);
            Date d2 =df.parse(dateNow);
            diff = d1.getTime() - d2.getTime();

        } catch (Exception e) {
        }
        return diff;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
        // Stopping the timer and clearing queued ticks keeps the handler from touching views after
        // the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fires on the timer's background thread; it only sends tick message 1 to the handler.
     */
    class RequestTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Starts false and becomes true at the first onPause; this class never sets it back to false.
     */
    boolean isLoading = false;
}
