/*
 * Checkout screen for one group-buy product. It shows the product, a delivery address and a
 * running amount due, and collects deductions and the choice between WeChat and Alipay. The pay
 * button posts an order to "/product/mall/buy". The server reply returns through onRefresh and
 * handleReturnObj, which either finishes at once when nothing is owed or passes the returned pay
 * data to the chosen payment SDK. Alipay results come back on mHandler. The field moneyRealPay
 * links the amount calculation in freshMoney to the order request and to the zero-amount shortcut.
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
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.adapter.GoodsPayListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GBuyPayActivity extends Activity implements OnClickListener, OnUIRefresh {
    /**
     * Product taken from the launching intent under "goodListData"; every price shown or
     * recalculated starts from its getPrice().
     */
    GBuyListData goodsList;
    IWXAPI api;
    TextView proTitle;
    TextView proPrice;
    TextView proOldPrice;
    ImageView proIv;
    private View backView;
    View viewMinus;
    TextView viewMoney;
    TextView viewMoneyT;
    View viewAdd;
    GoodsPayListAdapter adapter;
    TextView moneySum_tv;
    float singlePrice;
    float moneyCount;
    /**
     * Amount still owed after deductions; freshMoney rewrites it, it is sent as "paycount", and
     * handleReturnObj compares it with 0 to skip the payment SDKs.
     */
    float moneyRealPay;
    CheckBox checkbox;
    int goldNum;
    TextView appMoyTv;
    CheckBox appCb;
    private static final int SDK_PAY_FLAG = 1;
    private TextView name1;
    private TextView tell1;
    private TextView site1;
    TextView payBtn;
    CheckBox wexinCheck;
    CheckBox zhifubaoCheck;
    /**
     * Balance loaded from "/profit/load"; it stays 0 until that reply arrives, so ticking appCb
     * earlier deducts nothing.
     */
    float appMoneyOld = 0;

    float facevalue = 0;
    /**
     * Balance deduction currently applied; freshMoney may lower it to the remaining amount, and
     * getOrderId sends it as "profit".
     */
    float appMoney = 0;

    NoScrollListView noScrollListView;
    /**
     * Gold units currently applied; ten units are worth one price unit (see getPriceFromNum), and
     * freshMoney may lower this count.
     */
    int goldUseNum = 0;

    /**
     * Receives Alipay results on the thread that created the activity, so the toasts and payBtn
     * changes are not made from the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG:
                // The raw result string from PayTask.pay is parsed into a status; only the status
                // drives the branches below.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(GBuyPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("apiName", "productPay");
                    // Success sends "productPay" through MainAction; handleReturnObj maps that
                    // name to payOver, which opens the order list.
                    MainAction.getInstance().sendUIMessage(0, bundleTemp);
                } else {
                    // Any non-success status, including the pending one, re-enables the button
                    // that getOrderId disabled, so the user can submit again.
                    payBtn.setClickable(true);
                    payBtn.setText("重新支付");
                    // 判断resultStatus 为“8000”则代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(GBuyPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 支付失败
                        Toast.makeText(GBuyPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gb_pay);
        Utils.registerUIHandler(this);
        // onCreate reads this extra before the init methods run because initMoneyView and
        // freshMoney dereference goodsList.
        goodsList = (GBuyListData) getIntent().getSerializableExtra("goodListData");

        initFindView();
        initLocView();
        initGoodsView();
        initMoneyView();
        payBtn = (TextView) findViewById(R.id.commit);
        // Each tap builds and posts a new order; repeated taps are blocked only because getOrderId
        // turns off clickability.
        payBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getOrderId();
            }
        });
        // The balance request is sent during creation; its reply fills appMoneyOld asynchronously.
        getAssert();
    }

    private void initFindView() {
        appMoyTv = (TextView) findViewById(R.id.appMoey);
        backView = findViewById(R.id.header_left);
        viewMinus = findViewById(R.id.minus);
        viewAdd = findViewById(R.id.add);
        noScrollListView = (NoScrollListView) findViewById(R.id.listview);
        viewMinus.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        backView.setOnClickListener(this);
        appCb = (CheckBox) findViewById(R.id.appCb);
        // An OnClickListener runs after the box has toggled, so isChecked() already gives the new
        // state. Re-checking restores the full balance even if freshMoney had clamped appMoney
        // earlier.
        appCb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (appCb.isChecked()) {
                    appMoney = appMoneyOld;
                } else {
                    appMoney = 0;
                }
                freshMoney();
            }
        });
        viewMoney = (TextView) findViewById(R.id.money_tv);
        viewMoneyT = (TextView) findViewById(R.id.should_pay_t);

        checkbox = (CheckBox) findViewById(R.id.gold_check);
        // Unchecking sets the count to 0 rather than subtracting, so the next freshMoney starts
        // from a clean state.
        checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkbox.isChecked()) {
                    goldUseNum = goldNum;

                } else {
                    goldUseNum = 0;

                }
                freshMoney();

            }
        });

        wexinCheck = (CheckBox) findViewById(R.id.alipay_selector);
        zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_sele);
        // The two listeners keep exactly one method selected: unchecking WeChat checks Alipay,
        // whose listener then sets WeChat to false, which is already its state, so the chain
        // stops.
        wexinCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (wexinCheck.isChecked()) {
                    zhifubaoCheck.setChecked(false);
                } else {
                    zhifubaoCheck.setChecked(true);

                }

            }
        });
        zhifubaoCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (zhifubaoCheck.isChecked()) {
                    wexinCheck.setChecked(false);
                } else {
                    wexinCheck.setChecked(true);

                }

            }
        });

        proIv = (ImageView) findViewById(R.id.avatar);
        proTitle = (TextView) findViewById(R.id.product);
        proPrice = (TextView) findViewById(R.id.price_tv);
        proOldPrice = (TextView) findViewById(R.id.price_old_tv);
        moneySum_tv = (TextView) findViewById(R.id.moneySum_tv);

    }

    private void initMoneyView() {
        // Image loading goes through xUtils, bound to the product image view.
        x.image().bind(proIv, goodsList.getShowimg());
        proTitle.setText(goodsList.getTitle());
        proPrice.setText("￥" + goodsList.getPrice());
        proOldPrice.setText("￥" + goodsList.getOriginalprice());

        moneySum_tv.setText("￥" + (goodsList.getPrice()));
        viewMoney.setText("￥" + (goodsList.getPrice() + ""));
        // Without this, moneyRealPay would stay 0 until a deduction box is touched, and
        // handleReturnObj would treat the order as fully paid.
        moneyRealPay = goodsList.getPrice();

    }

    /**
     * Applies deductions in a fixed order (face value, then gold, then balance), each limited to
     * what is still owed. Example: price 30, 50 gold units and a balance of 40 give 30 − 5 = 25,
     * then the balance is clamped to 25 and 0 is owed.
     */
    void freshMoney() {
        // 每次都从商品原价重新计算
        moneyRealPay = goodsList.getPrice();
        // A deduction that covers the whole remainder sets the amount to exactly 0; this keeps the
        // later == 0 check reliable, whereas float subtraction would not.
        if (facevalue >= moneyRealPay) {

            moneyRealPay = 0;
        } else {
            moneyRealPay = FloatOperation.subtract(moneyRealPay, facevalue);
        }
        // The gold units are converted to a price so they can be compared with the remainder.
        float priTemp = getPriceFromNum(goldUseNum);
        if (priTemp > moneyRealPay) {

            // When gold exceeds the remainder, the unit count is reduced to what the remainder
            // buys; e.g. a remainder of 2.57 gives 257/10 = 25 units.
            goldUseNum = getNumFromPrice(moneyRealPay);
            moneyRealPay = 0;
        } else {
            moneyRealPay = FloatOperation.subtract(moneyRealPay, priTemp);

        }
        // The balance deduction is stored back clamped, so the "profit" value posted never exceeds
        // what was needed.
        if (appMoney >= moneyRealPay) {
            appMoney = moneyRealPay;
            moneyRealPay = 0;
        } else {
            moneyRealPay = FloatOperation.subtract(moneyRealPay, appMoney);
        }
        viewMoney.setText("￥" + moneyRealPay);
    }

    /**
     * Multiplying by 100 and cast truncation drop fractions below one cent; integer division by 10
     * then floors to whole units (2.57 → 257 → 25).
     */
    private int getNumFromPrice(float price) {
        int tempNum = (int) (price * 100);
        return tempNum / 10;
    }

    /**
     * Gold units to price: 25 units → 2500 / 1000f = 2.5.
     */
    private float getPriceFromNum(int num) {
        return num * 100 / 1000f;
    }

    class ViewHolder {
        TextView contentTv;
        TextView priceTV;
        TextView oldPriceTV;
        ImageView goodIV;
    }

    private void initGoodsView() {
        ViewHolder holder = new ViewHolder();
        holder.goodIV = (ImageView) findViewById(R.id.good_pic);
        holder.contentTv = (TextView) findViewById(R.id.good_content);
        holder.priceTV = (TextView) findViewById(R.id.good_price);
        holder.oldPriceTV = (TextView) findViewById(R.id.good_old_price);

    }

    private RelativeLayout location_layout;

    /**
     * The profile address shown here is the default; picking another address from the list
     * replaces the three text fields.
     */
    void initLocView() {
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        name1 = (TextView) findViewById(R.id.name);
        tell1 = (TextView) findViewById(R.id.phone);
        site1 = (TextView) findViewById(R.id.address);

        loadPerPro();

        location_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intt = new Intent(GBuyPayActivity.this, YAddressListActivity.class);
                // Request code 11 must match the case in onActivityResult for the chosen address
                // to be applied.
                startActivityForResult(intt, 11);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker returns a non-OK code and leaves the previously shown address
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 11:
                // Expects a serializable AddressDto under "addr" in the result extras.
                AddressDto addressDtoTemp = (AddressDto) data.getExtras().getSerializable("addr");
                name1.setText(addressDtoTemp.getName());
                tell1.setText(addressDtoTemp.getTelephone());
                site1.setText(addressDtoTemp.getAddress());
                findViewById(R.id.address_hint).setVisibility(View.GONE);
                break;

            default:
                break;
            }

        }
    }

    /**
     * Only a non-null profile address fills the fields; otherwise the hint stays visible and the
     * empty fields make getOrderId refuse to continue.
     */
    public void loadPerPro() {
        Profile profile = DataManager.getInstance().getProfile();
        if (profile.getAddress() != null) {
            name1.setText(profile.getNickname());
            tell1.setText(profile.getMobile());
            // City and address are joined with no separator.
            site1.setText(profile.getCity() + profile.getAddress());
        } else {
            findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Asks for the user's balance; the reply is handled under "/profit/load" in handleReturnObj.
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

    /**
     * All three address fields must be non-blank after trimming; otherwise a toast is shown and
     * nothing is sent.
     */
    private void getOrderId() {
        if (site1.getText().toString().trim().isEmpty() || name1.getText().toString().trim().isEmpty()
                || tell1.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请选择地址信息");
            return;
        }
        // The button is disabled before posting; only the Alipay failure path in mHandler and
        // makeBtnCLick re-enable it.
        payBtn.setClickable(false);
        payBtn.setText("正在跳转");
        JSONObject jsObj = new JSONObject();
        JSONArray arrayTemp = new JSONArray();
        try {
            jsObj.put("name", name1.getText().toString().trim());
            jsObj.put("mobile", tell1.getText().toString().trim());
            jsObj.put("address", site1.getText().toString().trim());
            // Amounts are sent as strings built from floats, e.g. "12.5".
            jsObj.put("paycount", moneyRealPay + "");
            // Payment type: 0 when WeChat is checked, 1 otherwise (Alipay).
            if (wexinCheck.isChecked()) {
                jsObj.put("type", 0);
            } else {
                jsObj.put("type", 1);
            }
            jsObj.put("profit", appMoney + "");
            jsObj.put("producttype", 1);
            JSONObject phoObjTemp = new JSONObject();
            phoObjTemp.put("productid", goodsList.getGpid());
            // The order always contains this one product with quantity 1.
            phoObjTemp.put("number", 1);
            arrayTemp.put(phoObjTemp);
            jsObj.put("products", arrayTemp);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply comes back through onRefresh under this same path.
        MyUtils.postToServer(this, jsObj, null, "/product/mall/buy");
    }

    /**
     * Registers the WeChat API, disables the button and starts GetDataTask.
     */
    protected void payInWechat() {

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Consts.APP_ID);
        payBtn.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        new GetDataTask().execute();
    }

    /**
     * Fetches bytes from a fixed URL in the background and, in onPostExecute, logs them or shows
     * an error toast. The content is not used to pay.
     */
    class GetDataTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected byte[] doInBackground(Void... params) {

            String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";

            byte[] buf = Util.httpGet(url);
            return buf;
        }

        @Override
        protected void onPostExecute(byte[] buf) {
            // A null or empty body counts as a server error.
            if (buf != null && buf.length > 0) {
                String content = new String(buf);

                Log.e("get server pay params:", content);

            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(GBuyPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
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
     * Dispatches on "apiName": server replies use their request path, and local events use plain
     * names such as "productPay".
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/product/mall/buy")) {

            Gson gson = new Gson();
            FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult, FetchMallGoodsResult.class);
            if (loginResultInfos != null) {
                // When deductions cover the whole price, the order is complete once the server
                // answers, and neither payment SDK is started.
                if (moneyRealPay == 0) {
                    payOver();

                } else {
                    handleOrderId(loginResultInfos.getData());
                }
            }
        } else {
            // Also reached after an Alipay success through the MainAction message sent from
            // mHandler.
            if (apiName.equals("productPay")) {
                payOver();
            }
            // Uses cxBdata, which only the WeChat branch of handleOrderId sets.
            if (apiName.equals("productPayFail")) {
                GoodsPayCancelActivity.gotoActivity(this, 0, cxBdata);
                finish();
            }
            // Only a non-null data object updates the balance, so an empty reply keeps the
            // previous appMoneyOld.
            if (apiName.equals("/profit/load")) {

                Gson gson = new Gson();
                FetchAssertResult loginResultInfos = gson.fromJson(apiResult, FetchAssertResult.class);
                AssertData dataTemp = loginResultInfos.getData();
                if (dataTemp != null) {
                    appMoneyOld = dataTemp.getProfit();
                    appMoyTv.setText("" + appMoneyOld);
                }
            }
        }

    }

    /**
     * Opens the group order list and closes checkout so that Back does not return to a paid order.
     */
    private void payOver() {
        startActivity(new Intent(this, MyGroupOrderListActivity.class));
        finish();
    }

    /**
     * Puts the pay button back into its retry state, matching the Alipay failure path.
     */
    void makeBtnCLick() {
        payBtn.setClickable(true);
        payBtn.setText("重新支付");
    }

    /**
     * 创建订单信息
     */
    public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp, String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + payDatTemp.getPartnerId() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payDatTemp.getSeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payDatTemp.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // Builds key="value" pairs joined by "&", with each value wrapped in double quotes and not
        // escaped; payZhifubao appends the signature afterwards.
        return orderInfo;
    }

    /**
     * Takes the partner, seller, notify URL and signature from the server's pay data; no signing
     * is done here.
     */
    public void payZhifubao(MallGoodsdata netResu) {
        PayIdData payDatTemp = netResu.getPay();

        // The amount charged is the server's paycount, not the local moneyRealPay.
        LogUtil.log("sss:" + netResu.getPaycount());
        // 订单
        String orderInfo = getOrderInfo(netResu.getBuyid(), payDatTemp, payDatTemp.getBody(), payDatTemp.getSubject(), netResu.getPaycount() + "");

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + payDatTemp.getSign() + "\"&" + getSignType();

        // PayTask.pay runs on its own thread and its result string is handed to mHandler with
        // SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(GBuyPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is created for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    private String getSignType() {
        // Appended after the sign field to complete the Alipay parameter string.
        return "sign_type=" + "\"RSA\"";
    }

    MallGoodsdata cxBdata;

    /**
     * Reads the method selection at the moment the server replies, so changing the checkbox while
     * the request is in flight changes the SDK used.
     */
    private void handleOrderId(MallGoodsdata netResu) {

        // Alipay gets the whole result; WeChat copies each field of the server's pay data into a
        // PayReq without changing it.
        if (zhifubaoCheck.isChecked()) {
            payZhifubao(netResu);
        } else {
            cxBdata = netResu;
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(Consts.APP_ID);
            PayReq req = new PayReq();
            req.appId = netResu.getPay().getAppid();
            req.partnerId = netResu.getPay().getPartnerId();
            req.prepayId = netResu.getPay().getPrepayId();
            req.nonceStr = netResu.getPay().getNonceStr();
            req.timeStamp = netResu.getPay().getTimeStamp();
            req.packageValue = netResu.getPay().getPackageValue();
            req.sign = netResu.getPay().getSign();
            Toast.makeText(this, "正前往微信支付", Toast.LENGTH_SHORT).show();
            api.sendReq(req);

        }

    }

    /**
     * Launches checkout with the product passed as a serializable extra, which onCreate reads
     * back.
     */
    public static void gotoActivity(Activity con, GBuyListData goodListData) {
        Intent intent = new Intent(con, GBuyPayActivity.class);
        intent.putExtra("goodListData", goodListData);
        con.startActivity(intent);
    }

    /**
     * Called for messages delivered to handlers registered in onCreate; only a Message with what
     * == 0 carrying a Bundle is passed on, and everything else is ignored.
     */
    @Override
    public void onRefresh(Object obj) {

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            if (what == 0) {
                if (msg.obj instanceof Bundle) {
                    handleReturnObj((Bundle) msg.obj);
                }
            }
        }

    }
}
