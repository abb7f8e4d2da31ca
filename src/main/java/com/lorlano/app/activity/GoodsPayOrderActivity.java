/*
 * Pays an existing unpaid order. onCreate reads the order from the "order" extra, lists its
 * product names and amount, and wires two mutually exclusive pay choices. Pressing pay disables
 * the button and posts the order id with the chosen type. The reply comes back through Utils' UI
 * callback to onRefresh and handleReturnObj, which starts Alipay on a worker thread or sends a
 * WeChat pay request. The Alipay result returns to mHandler on the main thread, which opens the
 * success screen on 9000 and re-enables the button otherwise.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order that was placed but not paid (待付款): the order's goods and amount, WeChat or
 * Alipay; /product/mall/paybuyid gives the payment for the order id.
 */
public class GoodsPayOrderActivity extends Activity implements OnUIRefresh {

    /**
     * The what value that marks the Alipay result message sent from the worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private MallGoodsdata order;
    private CheckBox wexinCheck, zhifubaoCheck;
    private TextView payBtn;

    /**
     * Created along with the activity, so it handles messages on the main thread and may update
     * payBtn and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // PayResult is built from the raw string that PayTask returned.
                PayResult payResult = new PayResult((String) msg.obj);
                // 9000 is paid; 8000 waits for the server's notice; anything else is not paid
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    T.showShort(GoodsPayOrderActivity.this, "支付成功");
                    // On success, the order's goods go to the success screen with type 0, and this
                    // screen closes.
                    GoodsPaySuccessActivity.gotoActivity(GoodsPayOrderActivity.this, 0, order.getBuyInfors());
                    finish();
                } else {
                    // Undoes goPay's disabling so the user can try again.
                    payBtn.setClickable(true);
                    payBtn.setText("重新支付");
                    T.showShort(GoodsPayOrderActivity.this, TextUtils.equals(payResult.getResultStatus(), "8000")
                            ? "支付结果确认中" : "支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_pay_order);
        Utils.registerUIHandler(this);
        // Callers must supply the "order" extra; it is read straight away.
        order = (MallGoodsdata) getIntent().getSerializableExtra("order");
        ((TextView) findViewById(R.id.order_num)).setText("订单号：" + order.getBuyid());
        // Product names, one per line; a null goods list leaves the text empty.
        StringBuilder names = new StringBuilder();
        if (order.getBuyInfors() != null) {
            for (GoodListData goods : order.getBuyInfors()) {
                if (names.length() > 0) {
                    names.append("\n");
                }
                names.append(goods.getProduct());
            }
        }
        ((TextView) findViewById(R.id.pay_goods_tv)).setText(names.toString());
        ((TextView) findViewById(R.id.money_tv)).setText("￥" + order.getPaycount());
        // wexinCheck (view alipay_selector) is the WeChat choice: goPay sends type 0 when it is
        // ticked, and handleReturnObj pays by WeChat whenever zhifubaoCheck is not ticked.
        wexinCheck = (CheckBox) findViewById(R.id.alipay_selector);
        zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_sele);
        // one of the two pay ways is always ticked
        wexinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking one box unticks the other, and unticking one ticks the other. The second
                // listener then sets this box to the value it already has, so the chain stops
                // there.
                zhifubaoCheck.setChecked(!b);
            }
        });
        zhifubaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                wexinCheck.setChecked(!b);
            }
        });
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payBtn = (TextView) findViewById(R.id.commit);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay();
            }
        });
    }

    private void goPay() {
        // Blocks repeat taps while the request is out; in this class the button is made clickable
        // again only in the Alipay failure branch.
        payBtn.setClickable(false);
        payBtn.setText("正在跳转");
        JSONObject jsObj = new JSONObject();
        try {
            // type 0 asks for WeChat pay data, 1 for Alipay.
            jsObj.put("type", wexinCheck.isChecked() ? 0 : 1);
            jsObj.put("buyid", order.getBuyid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, payBtn, "/product/mall/paybuyid");
    }

    private void payZhifubao(MallGoodsdata netResu) {
        PayIdData pay = netResu.getPay();
        // The order id, the server's pay data, body, subject and the amount as a string together
        // form the Alipay order text.
        String orderInfo = GoodsPayActivity.getOrderInfo(netResu.getBuyid(), pay, pay.getBody(), pay.getSubject(),
                netResu.getPaycount() + "");
        // The server's signature is appended as quoted sign and sign_type="RSA" fields.
        final String payInfo = orderInfo + "&sign=\"" + pay.getSign() + "\"&sign_type=\"RSA\"";
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result string to mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(GoodsPayOrderActivity.this).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void payWechat(PayIdData pay) {
        // The WeChat API is registered with Consts.APP_ID, and the request fields are copied
        // unchanged from the server's pay data, including its sign.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Consts.APP_ID);
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerId();
        req.prepayId = pay.getPrepayId();
        req.nonceStr = pay.getNonceStr();
        req.timeStamp = pay.getTimeStamp();
        req.packageValue = pay.getPackageValue();
        req.sign = pay.getSign();
        T.showShort(this, "正前往微信支付");
        api.sendReq(req);
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        // Only the paybuyid reply is handled; others are ignored.
        if (apiName.equals("/product/mall/paybuyid")) {
            FetchMallGoodsResult result = new Gson().fromJson(bundleTemp.getString("apiContent"), FetchMallGoodsResult.class);
            // Nothing is paid when the reply lacks data or pay.
            if (result.getData() != null && result.getData().getPay() != null) {
                // The pay method is taken from the checkboxes when the reply arrives, not when the
                // request was sent.
                if (zhifubaoCheck.isChecked()) {
                    payZhifubao(result.getData());
                } else {
                    payWechat(result.getData().getPay());
                }
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 carrying a Bundle is passed on.
        if (obj instanceof Message && ((Message) obj).what == 0 && ((Message) obj).obj instanceof Bundle) {
            handleReturnObj((Bundle) ((Message) obj).obj);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    public static void gotoActivity(Activity con, MallGoodsdata order) {
        Intent intent = new Intent(con, GoodsPayOrderActivity.class);
        intent.putExtra("order", order);
        con.startActivity(intent);
    }
}
