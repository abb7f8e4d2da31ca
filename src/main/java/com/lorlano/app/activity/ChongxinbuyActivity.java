/*
 * Order screen that buys a quantity of one product at a unit price passed in the "moneyCount"
 * extra. The delivery address is prefilled from the stored profile or picked from an address list.
 * Minus and plus keep the count between 1 and 99 and update the total. Commit checks the address
 * fields, blocks further clicks and posts the order to "/product/buy". The reply comes through
 * onRefresh, which unblocks the button, and handleReturnObj turns the returned payment fields into
 * a WeChat PayReq sent through the SDK.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.yelj.FetchCXBOrdIdResult;
import com.lorlano.app.data.yelj.CXBdata;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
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

public class ChongxinbuyActivity extends Activity implements View.OnClickListener, OnUIRefresh {

    private View backView;
    ImageView viewMinus, viewAdd;
    TextView viewCout, viewMoney;
    /**
     * Unit price from the launching intent, with Consts.MONEY_SINGLE as the default when the extra
     * is absent.
     */
    int singlePrice = 0;
    /**
     * Total shown to the user, equal to buyCount * singlePrice and recomputed only on an accepted
     * count change.
     */
    int moneyCount = 0;

    /**
     * Starts at 1 to match the lower bound in changeCount, and is sent as "number" in the order.
     */
    int buyCount = 1;

    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chongxinbuy);

        Utils.registerUIHandler(this);
        backView = findViewById(R.id.header_left);
        viewMinus = (ImageView) findViewById(R.id.minus);
        viewAdd = (ImageView) findViewById(R.id.add);
        viewCout = (TextView) findViewById(R.id.cnt);
        viewMoney = (TextView) findViewById(R.id.money_tv);
        viewMinus.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        backView.setOnClickListener(this);

        singlePrice = getIntent().getIntExtra("moneyCount", Consts.MONEY_SINGLE);
        ((TextView) findViewById(R.id.price)).setText("￥" + singlePrice);
        viewMoney.setText(singlePrice + "元");

        payBtn = (TextView) findViewById(R.id.commit);
        // 点击下单
        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getOrderId();
            }
        });

        // Must run after setContentView, because it looks up the address views that loadPerPro
        // fills.
        initView();
    }

    private RelativeLayout location_layout;

    private TextView name1, tell1, site1;

    void initView() {
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        name1 = (TextView) findViewById(R.id.name);
        tell1 = (TextView) findViewById(R.id.phone);
        site1 = (TextView) findViewById(R.id.address);

        loadPerPro();// 默认添加地址

        location_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intt = new Intent(ChongxinbuyActivity.this,
                        YAddressListActivity.class);
                // Request code 11 is the one onActivityResult checks for to accept the chosen
                // address.
                startActivityForResult(intt, 11);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
        // A cancelled pick or another request code leaves the current address fields as they are.
        // A chosen address also hides the hint.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            AddressDto addressDtoTemp = (AddressDto) data.getExtras()
                    .getSerializable("addr");
            name1.setText(addressDtoTemp.getName());
            tell1.setText(addressDtoTemp.getTelephone());
            site1.setText(addressDtoTemp.getAddress());

            findViewById(R.id.address_hint).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields only when the profile has a non-null address, shown as city and address
     * joined with no separator. Otherwise only the hint appears and the fields stay empty, so
     * getOrderId will refuse to order.
     */
    public void loadPerPro() {
        Profile profile = DataManager.getInstance().getProfile();

        if (profile.getAddress() != null) {
            name1.setText(profile.getNickname());
            tell1.setText(profile.getMobile());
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

    TextView payBtn;

    /**
     * If any trimmed address field is empty, the user gets a toast and nothing is sent. Otherwise
     * the button stops accepting clicks until onRefresh runs. The product id is fixed at 1 and the
     * type at 0.
     */
    private void getOrderId() {
        if (site1.getText().toString().trim().isEmpty()
                || name1.getText().toString().trim().isEmpty()
                || tell1.getText().toString().trim().isEmpty()) {

            T.showShort(getApplicationContext(), "请选择地址信息");
            return;
        }
        payBtn.setClickable(false);
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("name", name1.getText().toString().trim());
            jsObj.put("mobile", tell1.getText().toString().trim());
            jsObj.put("address", site1.getText().toString().trim());
            jsObj.put("productid", 1);

            jsObj.put("number", buyCount);
            jsObj.put("type", 0);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/buy");
    }

    /**
     * Fetches bytes on a background thread. onPostExecute then runs on the UI thread, enables the
     * button again, and logs the content or shows an error toast when the bytes are null or empty.
     */
    class GetDataTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected byte[] doInBackground(Void... arg0) {
            String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
            byte[] buf = Util.httpGet(url);
            return buf;

        }

        @Override
        protected void onPostExecute(byte[] buf) {
            payBtn.setEnabled(true);
            if (buf != null && buf.length > 0) {
                String content = new String(buf);
                Log.e("get server pay params:", content);
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(ChongxinbuyActivity.this, "服务器请求错误",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disables the button before starting GetDataTask; the task's onPostExecute enables it again.
     */
    protected void payInWechat() {
        api = WXAPIFactory.createWXAPI(ChongxinbuyActivity.this, null);
        api.registerApp(Consts.APP_ID);

        payBtn.setEnabled(false);
        Toast.makeText(ChongxinbuyActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();

        new GetDataTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.chongxinbao));

    }

    /**
     * A candidate count outside 1 to 99 is rejected with a toast and leaves every field unchanged.
     * For example, 99 plus one gives 100 and is refused; 3 at a unit price of 20 shows 60元.
     */
    void changeCount(boolean add) {
        int coutTemp = buyCount;
        if (add) {
            coutTemp = buyCount + 1;
        } else {
            coutTemp--;
        }
        if (coutTemp > 99) {
            T.showShort(getApplicationContext(), "您一次最多只能购买99个宠信宝");
        } else if (coutTemp < 1) {
            T.showShort(getApplicationContext(), "您最少需要选择1个宠信宝");
        } else {
            buyCount = coutTemp;
            viewCout.setText(buyCount + "");
            moneyCount = buyCount * singlePrice;
            viewMoney.setText(moneyCount + "元");
        }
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

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");// 接口名字：
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/product/buy")) {
            Gson gson = new Gson();
            FetchCXBOrdIdResult loginResultInfos = gson.fromJson(apiResult,
                    FetchCXBOrdIdResult.class);
            // Only a parsed reply with data and payment fields goes on to payment; anything else
            // is reported as a request error.
            if (loginResultInfos != null && loginResultInfos.getData() != null
                    && loginResultInfos.getData().getPay() != null) {
                handleOrderId(loginResultInfos.getData());
            } else {
                T.showShort(getApplicationContext(), "服务器请求错误");
            }
        }
    }

    /**
     * Copies each payment field from the reply into a PayReq and registers the app id before
     * sendReq. The payment outcome is not handled in this class.
     */
    private void handleOrderId(CXBdata orderIdStr) {
        api = WXAPIFactory.createWXAPI(ChongxinbuyActivity.this, null);

        api.registerApp(Consts.APP_ID);
        PayReq req = new PayReq();
        req.appId = orderIdStr.getPay().getAppid();
        req.partnerId = orderIdStr.getPay().getPartnerId();
        req.prepayId = orderIdStr.getPay().getPrepayId();
        req.nonceStr = orderIdStr.getPay().getNonceStr();
        req.timeStamp = orderIdStr.getPay().getTimeStamp();
        req.packageValue = orderIdStr.getPay().getPackageValue();
        req.sign = orderIdStr.getPay().getSign();
        Toast.makeText(ChongxinbuyActivity.this, "正前往微信支付", Toast.LENGTH_SHORT).show();
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        api.sendReq(req);

    }

    public static void gotoActivity(Activity con, int moneyCount) {
        Intent intent = new Intent(con, ChongxinbuyActivity.class);
        intent.putExtra("moneyCount", moneyCount);
        con.startActivity(intent);
    }

    /**
     * The button is re-enabled before the message is examined, so a failed or unrelated reply does
     * not leave it stuck.
     */
    @Override
    public void onRefresh(Object obj) {
        payBtn.setClickable(true);
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:// 联网返回
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
