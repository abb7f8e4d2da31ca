/*
 * Lets the user pay a recharge amount through Alipay or WeChat. gotoActivity passes the option id
 * and the amount as extras. A tap on zhifubaorl or weixinrl stores the choice in paytype and posts
 * a /profit/recharge request; the reply comes back as a NetResult on the EventBus, and onMessage
 * forwards it to handleReturnObj. handleOrderId then uses the server's signed pay data to either
 * run the Alipay PayTask on a worker thread, whose result returns through mHandler, or send a
 * WeChat PayReq. On an Alipay success code the screen opens AssertListActivity for the current
 * profile and closes itself.
 */
package com.lorlano.app.activity.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.AssertListActivity;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.PayUtils;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeAct extends FragmentActivity implements OnUIRefresh {
  IWXAPI api;
  /**
   * Read once from the DataManager singleton when the activity object is built; only its uid is
   * used, after an Alipay success.
   */
  private Profile profile = DataManager.getInstance().getProfile();
  int rechargeId;
  @InjectView(R.id.moneytv) TextView moneytv;
  /**
   * Filled from the "cash" extra and sent back to the server as the money string; stays 0 if the
   * extra is missing.
   */
  float payMoney = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_paytype);
    ButterKnife.inject(this);

    Utils.registerUIHandler(this);
    initData();
  }

  private void initData() {
    // Missing extras give 0 for both values, so a screen opened without gotoActivity posts money
    // "0.0" and optionId 0.
    payMoney = getIntent().getFloatExtra("cash", 0);
    rechargeId = getIntent().getIntExtra("rechageopId", 0);
    // Float concatenation adds a decimal part: cash 50 shows the prefix character followed by
    // "50.0".
    moneytv.setText("\uffe5" + payMoney);
  }

  private void initClick() {
    findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  private void getNetList() {
    JSONObject jsObj = new JSONObject();
    MyUtils.postNewServer(this, jsObj, "/recharge/list", this);
  }

  /**
   * Dispatches by endpoint name: only "/profit/recharge" starts a payment, and "/profit/load"
   * rewrites the moneytv text with the returned profit value.
   */
  void handleReturnObj(String apiName, String apiResult) {
    Log.i("way", "handleReturnObj: " + apiResult);
    if (apiName.equals("/profit/recharge")) {
      Gson gson = new Gson();
      FetchMallGoodsResult loginResultInfos =
          gson.fromJson(apiResult, FetchMallGoodsResult.class);
      if (loginResultInfos != null) {
        handleOrderId(loginResultInfos.getData());
      }
    } else if (apiName.equals("/recharge/list")) {
      // nothing to do for the recharge list
    } else if (apiName.equals("/profit/load")) {
      Gson gson = new Gson();
      FetchAssertResult loginResultInfos = gson.fromJson(apiResult, FetchAssertResult.class);
      if (loginResultInfos.getData() != null) {
        ((TextView) findViewById(R.id.moneytv)).setText("\u5f53\u524d\u4f59\u989d:\uffe5"
            + loginResultInfos.getData().getProfit());
      }
    }
  }

  /**
   * Set on each tap before the request is posted and read only when the reply arrives, so the
   * branch in handleOrderId follows the most recent tap: 1 selects Alipay, and any other value
   * selects WeChat.
   */
  int paytype = 0;

  private void handleOrderId(MallGoodsdata netResu) {
    if (paytype == 1) {
      payZhifubao(netResu);
    } else {
      // WeChat pay
      api = WXAPIFactory.createWXAPI(this, null);
      // The app id must be registered with the WeChat API before sendReq, or the request cannot be
      // handed to WeChat.
      api.registerApp(Consts.APP_ID);

      PayReq req = new PayReq();
      // Every PayReq field is copied from the server's pay object; nothing is signed on the
      // device, so the request only works if these values match the server's signature.
      req.appId = netResu.getPay().getAppid();
      req.partnerId = netResu.getPay().getPartnerId();
      req.prepayId = netResu.getPay().getPrepayId();
      req.nonceStr = netResu.getPay().getNonceStr();
      req.timeStamp = netResu.getPay().getTimeStamp();
      req.packageValue = netResu.getPay().getPackageValue();
      req.sign = netResu.getPay().getSign();
      Toast.makeText(this, "\u6b63\u524d\u5f80\u5fae\u4fe1\u652f\u4ed8", Toast.LENGTH_SHORT).show();

      // Built only for the log line below; it is not sent anywhere.
      String tempFile = "appId:"
          + req.appId
          + "partnerId:"
          + req.partnerId
          + "prepayId:"
          + req.prepayId
          + "nonceStr:"
          + req.nonceStr
          + "timeStamp:"
          + req.timeStamp
          + "packageValue:"
          + req.packageValue
          + "sign:"
          + req.sign;

      Log.i("way", "handleOrderId: " + tempFile);
      api.sendReq(req);
    }
  }

  public void payZhifubao(MallGoodsdata netResu) {
    PayIdData payDatTemp = netResu.getPay();
    LogUtil.log("sss:" + netResu.getPaycount());
    // The paycount is passed as a string, so a value of 30 becomes "30" in the order text.
    String orderInfo =
        PayUtils.getOrderInfo(netResu.getBuyid(), payDatTemp, payDatTemp.getBody(),
            payDatTemp.getSubject(), "" + netResu.getPaycount());

    // the order is signed by the server
    String sign = payDatTemp.getSign();

    // The server's signature is appended in quotes, followed by the sign-type part from PayUtils,
    // giving orderInfo&sign="…"&<signType> as one string for PayTask.
    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

    Runnable payRunnable = new Runnable() {

      @Override public void run() {
        PayTask alipay = new PayTask(PayTypeAct.this);
        // pay blocks until the Alipay flow returns its result string; the second argument asks the
        // SDK to show its own loading state.
        String result = alipay.pay(payInfo, true);

        // The result is passed to mHandler because the Toast and the activity start in
        // handleMessage have to run on the main thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // Alipay must be called off the main thread
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Created with the no-argument constructor while the activity is constructed on the main thread,
   * so it delivers messages on the main looper; only what == 1 is handled.
   */
  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: {
          PayResult payResult = new PayResult((String) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // "9000" means the payment succeeded
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PayTypeAct.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
            // Non-success codes, including cancel, leave the user on this screen with no message.
            AssertListActivity.gotoActivity(PayTypeAct.this, profile.getUid(), "\u6536\u652f\u660e\u7ec6");
            finish();
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * The extra keys here must match the ones initData reads: "rechageopId" and "cash".
   */
  public static void gotoActivity(Activity con, int rechageopId, float cash) {
    Intent intent = new Intent(con, PayTypeAct.class);
    intent.putExtra("rechageopId", rechageopId);
    intent.putExtra("cash", cash);
    con.startActivity(intent);
  }

  @Override public void onStart() {
    super.onStart();
    // Guarded because onStart can run again after onStop without a new instance, and registering
    // twice would throw in EventBus.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onStop() {
    // Events posted while the activity is stopped are not sticky subscriptions here, so a reply
    // that arrives then never reaches onMessage.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override protected void onResume() {
    super.onResume();

  }

  @Override protected void onDestroy() {
    Utils.unRegisterUIHandler(this);
    super.onDestroy();
  }

  @Override public void onRefresh(Object obj) {

  }

  /**
   * All NetResult events reach every registered subscriber; comparing event.obj with this keeps
   * only the replies to requests this activity posted.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(NetResult event) {
    if (event.obj.equals(this)) {
      handleReturnObj(event.apiString, event.resultString);
    }
  }

  @OnClick({
      R.id.header_left, R.id.zhifubaorl, R.id.weixinrl
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.header_left:
        finish();
        break;
      case R.id.zhifubaorl:
        // paytype is stored before the request goes out, because the reply handler has no other
        // way to know which method was chosen.
        paytype = 1;
        goPay(1);
        break;
      case R.id.weixinrl:
        paytype = 0;
        goPay(0);
        break;
    }
  }

  /**
   * type uses the same codes as paytype: 1 for Alipay, 0 for WeChat.
   */
  private void goPay(int type) {
    JSONObject jsObj = new JSONObject();
    try {
      jsObj.put("type", type);
      // Sent as text, so a payMoney of 50 is posted as "50.0".
      jsObj.put("money", "" + payMoney);
      jsObj.put("optionId", rechargeId);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    MyUtils.postNewServer(this, jsObj, "/profit/recharge", this);
  }
}
