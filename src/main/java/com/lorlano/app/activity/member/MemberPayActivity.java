/*
 * Runs the purchase of one membership product (producttype 12, quantity 1) whose id arrives as the
 * "pid" intent extra. initData posts a calculate request, and every server reply comes back
 * through onRefresh into handleReturnObj, which branches on the "apiName" in the returned Bundle.
 * The amounts and address id saved from those replies (moneyRealPay, appMoney, addrid) feed the
 * buy request sent by the commit button. So calculate must answer and an address must be picked
 * before buying. The buy reply either shows the success dialog at once for a zero amount, or
 * starts Alipay on a worker thread or sends a WeChat PayReq.
 */
package com.lorlano.app.activity.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.activity.CouponListActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.ClbCalculteResult;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberPayActivity extends BaseActivity implements OnUIRefresh {

	private RelativeLayout location_layout;
	private TextView name1, tell1, site1, viewMoney, commitTv, moneySumTv,
			appMoyTv, timeTv;

	/**
	 * Filled by the calculate reply and sent back as strings in the buy request; both stay 0 until
	 * that reply arrives, and a moneyRealPay of 0 at buy time skips the payment SDKs.
	 */
	private float appMoney = 0, moneyCount, moneyRealPay;
	private IWXAPI api;
	private CheckBox wexinCheck;
	private CheckBox zhifubaoCheck;

	/**
	 * Holds the data of the last buy reply.
	 */
	private MallGoodsdata cxBdata;
	// 商品id
	private int pid, addrid;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_member_pay);
	}

	@Override
	protected void initViews() {
		Utils.registerUIHandler(this);
		// Defaults to 0 when the extra is missing; gotoActivity is the launcher that sets it.
		pid = getIntent().getIntExtra("pid", 0);
		timeTv = (TextView) findViewById(R.id.time_tv);
		location_layout = (RelativeLayout) findViewById(R.id.location_layout);
		name1 = (TextView) findViewById(R.id.name);
		tell1 = (TextView) findViewById(R.id.phone);
		site1 = (TextView) findViewById(R.id.address);
		commitTv = (TextView) findViewById(R.id.commit);
		viewMoney = (TextView) findViewById(R.id.money_tv);
		moneySumTv = (TextView) findViewById(R.id.moneySum_tv);
		// The view with id alipay_selector backs wexinCheck, and its checked state is what
		// getOrderId sends as type 0 and what handleOrderId treats as the non-Alipay path.
		wexinCheck = (CheckBox) findViewById(R.id.alipay_selector);
		zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_sele);
		appMoyTv = (TextView) findViewById(R.id.appMoey);
	}

	@Override
	protected void initData() {
		getOrderPrice();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.header_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		location_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intt = new Intent(MemberPayActivity.this,
						YAddressListActivity.class);
				// Request code 11 is the only one onActivityResult accepts.
				MemberPayActivity.this.startActivityForResult(intt, 11);
			}
		});
		// Together with the listener below, keeps exactly one box checked. Checking WeChat
		// unchecks Alipay, whose listener then sets WeChat to true, which it already is, so the
		// chain stops there.
		wexinCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						if (wexinCheck.isChecked()) {
							zhifubaoCheck.setChecked(false);
						} else {
							zhifubaoCheck.setChecked(true);
						}
					}
				});

		zhifubaoCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						if (zhifubaoCheck.isChecked()) {
							wexinCheck.setChecked(false);
						} else {
							wexinCheck.setChecked(true);
						}
					}
				});
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOrderId();
			}
		});
	}

	/**
	 * Asks the server to price one unit of pid with shiptype 0 and no coupon; the reply is handled
	 * asynchronously in the calculate branch of handleReturnObj.
	 */
	private void getOrderPrice() {
		JSONObject jsObj = new JSONObject();
		JSONArray arrayTemp = new JSONArray();
		try {
			jsObj.put("producttype", 12);
			jsObj.put("shiptype", 0);
			jsObj.put("coupid", 0);
			JSONObject phoObjTemp = new JSONObject();
			phoObjTemp.put("pid", pid);
			phoObjTemp.put("number", 1);
			arrayTemp.put(phoObjTemp);
			jsObj.put("products", arrayTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/mall/calculate");
	}

	private void getOrderId() {
		// The three address views are filled only by onActivityResult, so an empty one means no
		// address has been chosen yet.
		if (!site1.getText().toString().trim().isEmpty()
				&& !name1.getText().toString().trim().isEmpty()
				&& !tell1.getText().toString().trim().isEmpty()) {
			// Blocks a second submit. The button is re-enabled only by a "productPayFail" reply or
			// a non-success Alipay result.
			commitTv.setClickable(false);
			commitTv.setText("正在跳转");
			JSONObject jsObj = new JSONObject();
			JSONArray arrayTemp = new JSONArray();
			try {
				jsObj.put("addrid", addrid);
				// Float-to-string concatenation, so a price of 99 is sent as "99.0".
				jsObj.put("paycount", moneyRealPay + "");
				if (wexinCheck.isChecked()) {
					jsObj.put("type", 0); // 0:微信支付/1:支付宝支付
				} else {
					jsObj.put("type", 1); // 0:微信支付/1:支付宝支付
				}
				jsObj.put("producttype", 12);
				jsObj.put("profit", appMoney + "");
				jsObj.put("coupid", 0);
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("pid", pid);
				phoObjTemp.put("number", 1);
				arrayTemp.put(phoObjTemp);
				jsObj.put("products", arrayTemp);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MyUtils.postToServer(this, jsObj, null, "/product/mall/buy");
		} else {
			T.showShort(getApplicationContext(), "请选择地址信息");
		}
	}

	@Override
	public void onRefresh(Object obj) {
		// Only a Message with what 0 that carries a Bundle is handled; anything else is ignored.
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

	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Calculate reply: shows the pay amount (for example "￥99.0/年"), stores the pay amount and
		// profit for the buy request, and shows the end date of the use period.
		if (apiName.equals("/product/mall/calculate")) {
			Gson gson = new Gson();
			ClbCalculteResult calculteResult = gson.fromJson(apiResult,
					ClbCalculteResult.class);
			if (calculteResult.getData() != null) {
				viewMoney.setText("￥" + calculteResult.getData().getPaycount());
				moneyRealPay = calculteResult.getData().getPaycount();
				moneySumTv.setText("￥" + calculteResult.getData().getPaycount()
						+ "/年");
				appMoney = calculteResult.getData().getProfit();
				appMoyTv.setText("" + calculteResult.getData().getProfit());
				timeTv.setText("1、使用期至" + calculteResult.getChonglebao().getEnded());
			}
		} else if (apiName.equals("/product/mall/buy")) {
			Gson gson = new Gson();
			FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult,
					FetchMallGoodsResult.class);
			if (loginResultInfos.getData() != null) {
				cxBdata = loginResultInfos.getData();
				// A zero amount counts as paid, so the success dialog appears without calling any
				// payment SDK.
				if (moneyRealPay == 0) {
					T.showShort(this, "支付成功");
					dialog();
					return;
				}
				if (loginResultInfos.getData().getPay() != null) {
					handleOrderId(loginResultInfos.getData());
				} else {
					T.showShort(this, "支付调起失败");
				}
			}
		} else if (apiName.equals("productPay")) {
			dialog();
		}

		// A separate if rather than part of the chain above; a failure reply restores the button
		// with a retry label.
		if (apiName.equals("productPayFail")) {
			commitTv.setClickable(true);
			commitTv.setText("重新支付");
		}
	}

	/**
	 * Full-screen popup shown after payment. A tap on the background dismisses it, the negative
	 * button opens the coupon list and the positive button opens MemberClubActivity1; both buttons
	 * dismiss the popup first.
	 */
	void dialog() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dia_member_pay_nor, null);
		TextView view1 = (TextView) inflate.findViewById(R.id.ti_tv);
		final PopupWindow popWin = new PopupWindow(inflate,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popWin.setFocusable(true);
		popWin.setTouchable(true);
		popWin.setOutsideTouchable(true);
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popWin.dismiss();
			}
		});
		inflate.findViewById(R.id.negativeButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						T.showShort(MemberPayActivity.this, "我的优惠券");
						popWin.dismiss();
						Intent intent = new Intent();
						intent.setClass(MemberPayActivity.this,
								CouponListActivity.class);
						startActivity(intent);
					}
				});
		inflate.findViewById(R.id.positiveButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						T.showShort(MemberPayActivity.this, "会员中心");
						popWin.dismiss();
						MemberClubActivity1
								.gotoActivity(MemberPayActivity.this);
					}
				});
		popWin.showAsDropDown(inflate);
	}

	/**
	 * Builds the Alipay order string as key="value" pairs joined by "&", beginning for example
	 * partner="P"&seller_id="S"&out_trade_no="B". Service, payment_type "1", charset utf-8 and the
	 * 30m payment timeout are fixed; the other values come from the arguments and the server pay
	 * data.
	 */
	public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp,
			String subject, String body, String price) {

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

	public void payZhifubao(MallGoodsdata netResu) {
		PayIdData payDatTemp = netResu.getPay();
		LogUtil.log("sss:" + netResu.getPaycount());
		String orderInfo = getOrderInfo(netResu.getBuyid(), payDatTemp,
				payDatTemp.getBody(), payDatTemp.getSubject(),
				"" + netResu.getPaycount());
		// The final string is the order info, then &sign="…", then &sign_type="RSA" from
		// getSignType.
		String payInfo = orderInfo + "&sign=\"" + payDatTemp.getSign() + "\"&"
				+ getSignType();
		// PayTask.pay blocks while the Alipay UI runs, so it is called on a new thread, and the
		// result string is handed back to mHandler on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MemberPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Tags messages from the Alipay worker thread so that mHandler can tell them apart.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" is treated as success, "8000" as a result still being confirmed,
				// and anything else as failure; the last two re-enable the button for a retry.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MemberPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Success is sent as a "productPay" bundle through MainAction, the api name
					// that handleReturnObj answers with the success dialog.
					Bundle bundleTemp = new Bundle();
					bundleTemp.putString("apiName", "productPay");
					MainAction.getInstance().sendUIMessage(0, bundleTemp);
				} else {
					commitTv.setClickable(true);
					commitTv.setText("重新支付");
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MemberPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MemberPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Picks the SDK from the checkbox state. The WeChat path registers Consts.APP_ID and copies
	 * every PayReq field from the server's pay data; no WeChat result is handled in this class.
	 */
	private void handleOrderId(MallGoodsdata netResu) {
		if (zhifubaoCheck.isChecked()) {// 支付宝
			payZhifubao(netResu);
		} else {
			// 微信
			api = WXAPIFactory.createWXAPI(this, null);// Consts.APP_ID 微信开放平台申请到的
			// appid
			api.registerApp(Consts.APP_ID);
			PayReq req = new PayReq();
			req.appId = netResu.getPay().getAppid();
			req.partnerId = netResu.getPay().getPartnerId();
			req.prepayId = netResu.getPay().getPrepayId();
			req.nonceStr = netResu.getPay().getNonceStr();
            req.timeStamp = netResu.getPay().getTimeStamp(); // 时间戳
			req.packageValue = netResu.getPay().getPackageValue();
			req.sign = netResu.getPay().getSign();
			Toast.makeText(this, "正前往微信支付", Toast.LENGTH_SHORT).show();
			String s = "appId:" + req.appId + "partnerId:" + req.partnerId
					+ "prepayId:" + req.prepayId + "nonceStr:" + req.nonceStr
					+ "timeStamp:" + req.timeStamp + "packageValue:"
					+ req.packageValue + "sign:" + req.sign;
			api.sendReq(req);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned intent must carry an AddressDto under "addr"; its id is kept for the buy
		// request, and its fields fill the views that getOrderId checks before buying.
		if (resultCode == Activity.RESULT_OK && requestCode == 11) {
			AddressDto addressDtoTemp = (AddressDto) data.getExtras()
					.getSerializable("addr");
			addrid = addressDtoTemp.getAddrid();
			name1.setText(addressDtoTemp.getName());
			tell1.setText(addressDtoTemp.getTelephone());
			site1.setText(addressDtoTemp.getAddress());
			findViewById(R.id.address_hint).setVisibility(View.GONE);
		}
	}

	/**
	 * Entry point that passes the product id read in initViews.
	 */
	public static void gotoActivity(Activity con, int pid) {
		Intent intent = new Intent(con, MemberPayActivity.class);
		intent.putExtra("pid", pid);
		con.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerUIHandler call in initViews, so that no further replies reach
		// onRefresh once the activity is gone.
		Utils.unRegisterUIHandler(this);
	}
}
