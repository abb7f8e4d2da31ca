/*
 * Checkout screen that pays one order, using the amount and buy id that gotoActivity puts in the
 * intent. On create it asks /profit/load for the account balance and shows the amount. The balance
 * checkbox applies the balance only when it covers the whole amount, and freshMoney recomputes
 * what is left to pay. Pressing pay posts type, profit and buyid to /product/mall/paybuyid.
 * Replies reach handleReturnObj through onRefresh, which either finishes through payOver when
 * nothing is left to pay, or hands the returned pay data to Alipay or WeChat, depending on the
 * checked box.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.GoodsPayListAdapter;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchCouponCount;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.FloatOperation;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wechat.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MedGoPayActivity extends Activity implements View.OnClickListener, OnUIRefresh {
    private View backView;

    TextView faceTv;

    /**
     * wexinCheck and zhifubaoCheck are kept opposite by their listeners, so exactly one payment
     * channel is selected at any time.
     */
    CheckBox zhifubaoCheck, wexinCheck, appCb;
    TextView viewMoney, appMoyTv;
    View viewMinus, viewAdd;

    // 订单应付总金额
    float moneyCount;
    int goldNum;

    // 扣除账户余额后实际需支付的金额
    float moneyRealPay;

    // IWXAPI是第三方app和微信通信的openapi接口
    IWXAPI api;

    private static final int SDK_PAY_FLAG = 1;

    TextView payBtn;

    /**
     * Share of the balance applied to this order and sent as "profit". It is 0 while the balance
     * box is unchecked; otherwise freshMoney caps it at moneyCount.
     */
    float appMoney = 0;

    MallGoodsdata cxBdata;

    /**
     * Account balance from the /profit/load reply. It stays 0 until that reply is handled, so
     * checkEnough refuses any positive amount before then.
     */
    float appMoneyOld = 0;

    GoodsPayListAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string that PayTask.pay returned in payZhifubao.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MedGoPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Bundle bundleTemp = new Bundle();
                        bundleTemp.putString("apiName", "productPay");
                        // Builds the what-0 Bundle shape that onRefresh forwards to
                        // handleReturnObj, where the productPay branch leads to payOver.
                        MainAction.getInstance().sendUIMessage(0, bundleTemp);

                    } else {
                        // Both the pending and the failed outcomes re-enable the pay button and
                        // relabel it for another attempt.
                        makeBtnCLick();

                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表`支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MedGoPayActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(MedGoPayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }

                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_medgopay);

        Utils.registerUIHandler(this);

        initFindView();

        payBtn = (TextView) findViewById(R.id.commit);

        // The balance request is asynchronous, so the amount set up next does not wait for it.
        getAssert();

        initCount();

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goPay();
            }
        });

    }

    private void initCount() {
        // A missing extra defaults to 0. A non-positive amount only triggers a toast, and the rest
        // of setup continues.
        moneyCount = getIntent().getFloatExtra("paycount", 0);
        if (moneyCount <= 0) {
            T.showShort(getApplicationContext(), "0元不能支付");
        }

        // The full amount is due until the balance checkbox applies part of it through freshMoney.
        moneyRealPay = moneyCount;

        ((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + moneyCount);
        viewMoney.setText("￥" + moneyCount);

        // goPay sends this id; it identifies the order on the server.
        buyId = getIntent().getStringExtra("buyid");
    }

    private void goPay() {
        JSONObject jsObj = new JSONObject();
        try {
            // Type 0 means wexinCheck is checked. Because the boxes are kept opposite, type 1
            // means zhifubaoCheck is checked.
            if (wexinCheck.isChecked()) {
                jsObj.put("type", 0);
            } else {
                jsObj.put("type", 1);
            }
            jsObj.put("profit", appMoney);
            jsObj.put("buyid", buyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        LogUtil.log("goPay:医疗订单 " + jsObj);
        // The reply is handled in handleReturnObj under the same path name, and that branch then
        // picks between payOver and handleOrderId.
        MyUtils.postToServer(this, jsObj, null, "/product/mall/paybuyid");
    }

    /**
     * 请求服务器，获得账户余额
     * getAssert
     */
    private void getAssert() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/profit/load");
    }


    private void initFindView() {

        // 1. 头部返回
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 2. 显示应付金额
        viewMoney = (TextView) findViewById(R.id.money_tv);

        // 3. 账户余额
        appMoyTv = (TextView) findViewById(R.id.appMoey);

        // 3. 使用账户余额支付
        appCb = (CheckBox) findViewById(R.id.appCb);
        appCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // checkEnough compares the balance with the full amount, so a partial balance is
                // never applied. For example, with a balance of 50 and an amount of 80 the box is
                // unchecked again. With a balance of 100, appMoney becomes 100 and freshMoney cuts
                // it to 80.
                if (!checkEnough()) {
                    T.showShort(getApplicationContext(), "余额不够,请充值后使用!");
                    appCb.setChecked(false);
                } else {
                    if (appCb.isChecked()) {
                        appMoney = appMoneyOld;
                    } else {
                        appMoney = 0;
                    }
                    freshMoney();
                }
            }
        });

        // 4. 选择支付方式
        wexinCheck = (CheckBox) findViewById(R.id.alipay_selector);
        zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_sele);

        // Each listener sets the other box to the opposite state. CompoundButton only notifies
        // when the state changes, so the second listener's call back to this box changes nothing
        // and the chain stops.
        wexinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (wexinCheck.isChecked()) {
                    zhifubaoCheck.setChecked(false);
                } else {
                    zhifubaoCheck.setChecked(true);
                }
            }
        });

        zhifubaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (zhifubaoCheck.isChecked()) {
                    wexinCheck.setChecked(false);
                } else {
                    wexinCheck.setChecked(true);
                }
            }
        });

    }

    /**
     * Returns true only when the loaded balance is at least the full order amount; an equal
     * balance counts as enough.
     */
    private boolean checkEnough() {
        if (appMoneyOld >= moneyCount) {
            return true;
        }

        return false;
    }

    /**
     * Starts again from the full amount on each call, so toggling the box never subtracts twice.
     * For example, with moneyCount 80: appMoney 100 becomes appMoney 80 and moneyRealPay 0, while
     * appMoney 0 leaves 80 through FloatOperation.subtract.
     */
    void freshMoney() {
        moneyRealPay = moneyCount;

        if (appMoney >= moneyRealPay) {
            appMoney = moneyRealPay;
            // This assigns an exact 0, which the moneyRealPay == 0 test in handleReturnObj depends
            // on.
            moneyRealPay = 0;
        } else {
            moneyRealPay = FloatOperation.subtract(moneyRealPay, appMoney);
        }
        viewMoney.setText("￥" + (moneyRealPay));
    }

    @Override
    protected void onDestroy() {

        // Unregisters the handler paired with registerUIHandler in onCreate, so later UI messages
        // no longer reach this finished screen.
        Utils.unRegisterUIHandler(this);

        super.onDestroy();
    }

    protected void payInWechat() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Consts.APP_ID);
        // 设置按钮为不可点击
        payBtn.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        new GetDataTask().execute();
    }

    class GetDataTask extends AsyncTask<Void, Void, byte[]> {
        @Override
        protected byte[] doInBackground(Void... arg0) {
            String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
            byte[] buf = Util.httpGet(url);
            return buf;
        }

        @Override
        protected void onPostExecute(byte[] buf) {
            if (buf != null && buf.length > 0) {
                String content = new String(buf);
                Log.e("get server pay params:", content);
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(MedGoPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void changeCount(boolean add) {
    }

    @Override
    public void onClick(View v) {
        if (backView == v) {
            finish();
        } else if (v == viewMinus) {
            changeCount(false);
        } else if (v == viewAdd) {
            changeCount(true);
        }
    }

    /**
     * 处理获得到的支付订单返回对象
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/product/mall/paybuyid")) {
            Gson gson = new Gson();
            FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult, FetchMallGoodsResult.class);

            // A null parse result, such as from an empty reply, leaves the screen unchanged
            // without paying.
            if (loginResultInfos == null) {
                return;
            }

            // Zero remaining means the balance covered everything, so no external payment is
            // started. An order that arrived with amount 0 also takes this path.
            if (moneyRealPay == 0) {
                payOver();

            } else {
                // 处理支付
                handleOrderId(loginResultInfos.getData());
            }
        } else if (apiName.equals("productPay")) {
            // 支付成功
            payOver();
        } else if (apiName.equals("productPayFail")) {

        } else if (apiName.equals("/profit/load")) {
            // 账户余额
            Gson gson = new Gson();
            FetchAssertResult loginResultInfos = gson.fromJson(apiResult, FetchAssertResult.class);
            AssertData dataTemp = loginResultInfos.getData();

            if (dataTemp != null) {
                // This only updates the stored balance and its label; appMoney stays as it was
                // until the checkbox is tapped again.
                appMoneyOld = dataTemp.getProfit();
                appMoyTv.setText("" + appMoneyOld);
            }
        } else if (apiName.equals("/profit/couponBuyCount")) {
            // 获取优惠卷
            Gson gson = new Gson();
            FetchCouponCount listResult = gson.fromJson(apiResult, FetchCouponCount.class);

            int coutnT = listResult.getData();

            if (coutnT == 0) {
                faceTv.setHint("暂无可用优惠券");

                findViewById(R.id.coup_rl).setClickable(false);
            } else {
                findViewById(R.id.coup_rl).setClickable(true);

                faceTv.setHint(listResult.getData() + "张可用");
            }
        }


    }

    /**
     * 支付完成后调用此方法
     */
    private void payOver() {
        // Opens the account detail list for the current user's uid. It then finishes, so going
        // back does not return to this paid order.
        Profile profile = DataManager.getInstance().getProfile();
        AssertListActivity.gotoActivity(this, profile.getUid(), "收支明细");
        T.showShort(getApplicationContext(), "支付完成");
        finish();
    }

    void makeBtnCLick() {
        payBtn.setClickable(true);
        payBtn.setText("重新支付");
    }

    /**
     * create the order info. 创建订单信息
     */
    public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp, String subject,
                                      String body, String price) {
        // Builds key="value" pairs joined by & in this fixed order. No signature is computed here;
        // payZhifubao appends the sign supplied in PayIdData.
        String orderInfo = "partner=" + "\"" + payDatTemp.getPartnerId() + "\"";
        orderInfo += "&seller_id=" + "\"" + payDatTemp.getSeller() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + payDatTemp.getNotifyUrl() + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * call Alipay
     * 调用支付宝，进行支付
     */
    public void payZhifubao(final MallGoodsdata netResu) {
        // 这里获得到的支付相关id
        PayIdData payDatTemp = netResu.getPay();

        LogUtil.log("sss:" + netResu.getPaycount());
        String orderInfo = getOrderInfo(netResu.getBuyid(),
                payDatTemp,
                payDatTemp.getBody(), payDatTemp.getSubject(), netResu.getPaycount() + "");
        String sign = payDatTemp.getSign();

        // The final string is the order info, then &sign="<server sign>", then &sign_type="RSA".
        String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

        final String payInfoTemp = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MedGoPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfoTemp, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    String buyId;

    /**
     * 处理拿到的订单id
     */
    private void handleOrderId(final MallGoodsdata netResu) {
        // The channel is chosen from the checkbox at the time the server reply arrives, not at the
        // time pay was pressed.
        if (zhifubaoCheck.isChecked()) {
            payZhifubao(netResu);
        } else {
            // 进行微信支付
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(Consts.APP_ID);
            // 调起微信支付
            PayReq req = new PayReq();
            // Every PayReq field is copied unchanged from the server's pay data; nothing is signed
            // or built on the client.
            req.appId = netResu.getPay().getAppid();
            req.partnerId = netResu.getPay().getPartnerId();
            req.prepayId = netResu.getPay().getPrepayId();
            req.nonceStr = netResu.getPay().getNonceStr();
            req.timeStamp = netResu.getPay().getTimeStamp();
            req.packageValue = netResu.getPay().getPackageValue();
            req.sign = netResu.getPay().getSign();
            Log.i("way", "handleOrderId: ");
            Toast.makeText(this, "正前往微信支付", Toast.LENGTH_SHORT).show();
            api.sendReq(req);// 发送支付请求到微信
        }
    }

    /**
     * Used by MedPayAct to open this screen for one unpaid order. It passes that order's amount
     * and buy id, which initCount reads back.
     */
    public static void gotoActivity(Activity con, float paycount, String buyid) {

        Intent intent = new Intent(con, MedGoPayActivity.class);
        intent.putExtra("paycount", paycount);
        intent.putExtra("buyid", buyid);

        con.startActivity(intent);
    }

    public static void gotoActivity(Activity con, float paycount, float payment, String buyid) {

        Intent intent = new Intent(con, MedGoPayActivity.class);
        intent.putExtra("paycount", paycount);
        intent.putExtra("payment", payment);
        intent.putExtra("buyid", buyid);

        con.startActivity(intent);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message whose what is 0 and whose obj is a Bundle reaches handleReturnObj;
        // anything else is ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;

            int what = msg.what;

            if (what == 0 && (msg.obj instanceof Bundle)) {
                handleReturnObj((Bundle) msg.obj);
            }

        }
    }

}
