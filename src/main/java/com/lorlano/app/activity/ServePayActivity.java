/*
 * Runs the checkout screen for goods passed in the launching intent: it totals price times
 * quantity, lets the user apply gold (each unit worth 0.1), a coupon and an account balance, and
 * shows what is left to pay. On create it registers for UI callbacks and posts two requests, for
 * the balance and the coupon count. Their responses, like the order response, come back through
 * onRefresh into handleReturnObj, keyed by apiName. The pay button posts the order, and the reply
 * either ends the flow when nothing is left to pay or passes the server's payment data to the
 * Alipay SDK on a background thread or to the WeChat API.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchCouponCount;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.GoodListData;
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

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServePayActivity extends Activity implements OnClickListener,
		OnUIRefresh {

	GoodsPayListAdapter adapter;
	ArrayList<GoodListData> goodsList;
	View viewMinus;

	private View backView;

	View viewAdd;
	TextView viewMoney;

	TextView viewMoneyT;
	CheckBox checkbox;
	/**
	 * Gold held by the user, parsed from the profile in initGoldT.
	 */
	int goldNum;
	/**
	 * Amount still owed after gold, coupon and balance; sent as paycount and checked against 0
	 * when the order reply arrives.
	 */
	float moneyRealPay = 0;
	int typeid = 0;
	private TextView name1;
	private TextView tell1;
	private TextView site1;
	private RelativeLayout location_layout;

	IWXAPI api;

	/**
	 * Cash value of all the user's gold, goldNum * 100 / 1000, so 50 gold gives 5.0.
	 */
	float goldPriceTe;

	/**
	 * Cash value actually shown as usable, capped by the order total in initMoneyView.
	 */
	float goldPriceReal;

	/**
	 * Sum of price times quantity over goodsList before any discount.
	 */
	float moneyCount;

	/**
	 * Gold units to spend; 0 when the gold checkbox is off, and sent as gold only when it is on.
	 */
	int goldUseNum = 0;
	CheckBox appCb;
	TextView appMoyTv;

	TextView faceTv;
	TextView usecoupTv;

	int classifyid = 0;
	int servmodelid = 0;
	String pidList = "", usetype;
	private static final int SDK_PAY_FLAG = 1;
	CheckBox zhifubaoCheck, wexinCheck;
	float singlePrice;

	NoScrollListView noScrollListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_server_pay);
		// Registering here is what routes server responses into onRefresh; onDestroy unregisters.
		Utils.registerUIHandler(this);
		goodsList = (ArrayList<GoodListData>) getIntent().getSerializableExtra(
				"goodListData");
		classifyid = getIntent().getIntExtra("pid", 0);
		servmodelid = getIntent().getIntExtra("modelid", 0);
		// Must run before the adapter is set and before initGoldT, since both use views and
		// checkboxes found here.
		initFindView();
		adapter = new GoodsPayListAdapter(getLayoutInflater(), goodsList, null,
				this, new GoodsPayListAdapter.IchangeItemClick() {

					@Override
					public void deleteItemClick(int postion) {
						dialog(postion);
					}

					@Override
					public void checkClick(int postion) {

					}

					@Override
					public void changeSumClick(int postion, int number) {

						// Quantities outside 1..99 are rejected with a toast and leave the item
						// unchanged; only a valid count updates the list and the totals.
						if (number > 99) {
							T.showShort(getApplicationContext(),
									"您一次最多只能购买99个");

						} else if (number < 1) {
							T.showShort(getApplicationContext(),
									"您最少需要选择1个");
						} else {
							goodsList.get(postion).setSumNum(number);
							adapter.notifyDataSetChanged();
							showChangeNumPrice();
						}
					}
				});
		noScrollListView.setAdapter(adapter);

		initLocView();
		initGoodsView();
		initGoldT();

		payBtn = (TextView) findViewById(R.id.commit);
		payBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getOrderId();
			}
		});
		// Both calls only post; their results are applied later in handleReturnObj under the keys
		// /profit/load and /profit/servcpnum.
		getAssert();
		getCouponCout();

	}

	private void getCouponCout() {

		JSONObject jsObj = new JSONObject();
		pidList = "";
		for (int i = 0; i < goodsList.size(); i++) {
			if (pidList == "") {
				pidList = goodsList.get(i).getProductid() + "";
			} else {
				pidList += "," + goodsList.get(i).getProductid();

			}
		}

		try {
			jsObj.put("servmodelid", servmodelid);
			jsObj.put("classfyid", classifyid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(ServePayActivity.this, jsObj, null,
				"/profit/servcpnum");
	}

	private void getAssert() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(ServePayActivity.this, jsObj, null, "/profit/load");
	}

	void freshMoney() {
		// appMoney is always rederived from the checkbox here, so callers setting it beforehand do
		// not change the outcome.
		appMoney = appCb.isChecked() ? appMoneyOld : 0;
		// Float.toString into BigDecimal keeps the decimal digits shown, avoiding binary float
		// error; e.g. total 20.0 with 50 gold subtracts 5.0 and gives 15.0.
		moneyRealPay = checkbox.isChecked() ? new BigDecimal(Float.toString(moneyCount)).subtract(
				new BigDecimal(Float.toString(goldUseNum * 100f / 1000f))).floatValue() : moneyCount;
		// A coupon at least as large as the remainder brings the amount to 0; otherwise it is
		// subtracted, e.g. 15.0 with a coupon of 5.0 leaves 10.0 and facevalueUse 5.0.
		if (facevalue >= moneyRealPay) {
			moneyRealPay = 0;
			facevalueUse = FloatOperation.subtract(facevalue, moneyRealPay);

		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay,
					facevalue);
			facevalueUse = facevalue;
		}
		// This label shows the amount after gold and coupon but before the balance is applied.
		viewMoneyT.setText("￥" + moneyRealPay);

		// The balance used is capped at what is owed, e.g. 10.0 owed and 30.0 balance uses 10.0
		// and leaves 0; with 3.0 balance it leaves 7.0. appMoney is what getOrderId sends as
		// profit.
		if (appMoney >= moneyRealPay) {
			appMoney = moneyRealPay;
			moneyRealPay = 0;

		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay,
					appMoney);
		}
		viewMoney.setText("￥" + moneyRealPay);

	}

	float appMoney = 0, facevalueUse = 0;
	int coupid = 0;
	float facevalue = 0;

	protected void dialog(final int indexpet) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除这个宝贝吗？");
		builder.setTitle("宠信");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteItem(indexpet);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * At least one item always stays in the list; deleting the last one only shows a toast.
	 */
	void deleteItem(int postion) {
		if (goodsList.size() > 1) {
			goodsList.remove(postion);

			adapter.notifyDataSetChanged();
			showChangeNumPrice();
		} else {
			T.showShort(getApplicationContext(), "最少要选择一样商品");
		}
	}

	private void initFindView() {
		usecoupTv = (TextView) findViewById(R.id.usecoupTv);

		appMoyTv = (TextView) findViewById(R.id.appMoey);
		faceTv = (TextView) findViewById(R.id.faceTv);
		copname = (TextView) findViewById(R.id.copname);
		backView = findViewById(R.id.header_left);
		viewMinus = findViewById(R.id.minus);
		viewAdd = findViewById(R.id.add);
		noScrollListView = (NoScrollListView) findViewById(R.id.listview);
		viewMinus.setOnClickListener(this);
		viewAdd.setOnClickListener(this);

		backView.setOnClickListener(this);

		viewMoney = (TextView) findViewById(R.id.money_tv);
		viewMoneyT = (TextView) findViewById(R.id.should_pay_t);

		checkbox = (CheckBox) findViewById(R.id.gold_check);
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
										 boolean b) {

				showChangeGoldPrice(b);

			}
		});
		wexinCheck = (CheckBox) findViewById(R.id.alipay_selector);
		zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_sele);
		// The two payment checkboxes mirror each other; setting the other one fires its listener,
		// which stops because setChecked on an unchanged state triggers no callback.
		wexinCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
		findViewById(R.id.couponbtn).setClickable(false);
		findViewById(R.id.couponbtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						MycouponSelectActivity.gotoActivity(
								ServePayActivity.this, 2, 2, classifyid,
								servmodelid);
					}
				});
		appCb = (CheckBox) findViewById(R.id.appCb);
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 101 carries the coupon choice; coupid 0 means none, which
		// clears the face value before totals are refreshed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 101:
					coupid = data.getIntExtra("coupid", 0);
					if (coupid == 0) {
						facevalue = 0;
						usecoupTv.setText("");

					} else {
						// Throws NumberFormatException if the returned facevalue is missing or not
						// numeric.
						facevalue = Float.parseFloat(data
								.getStringExtra("facevalue"));
						usetype = data.getStringExtra("usetype");
						usecoupTv.setText("-" + facevalue);

					}
					faceTv.setText("￥" + facevalue);
					freshMoney();


					break;

				default:
					break;
			}
		}
	}

	/**
	 * Balance loaded from the server; appMoney takes it only while the balance checkbox is on.
	 */
	float appMoneyOld = 0;

	void initGoldT() {
		Profile profile = DataManager.getInstance().getProfile();
		// parseInt throws NumberFormatException if the profile's gold count is not an integer
		// string.
		goldNum = Integer.parseInt(profile.getLevel().getGoldCount());
		goldPriceTe = goldNum * 100;
		goldPriceTe = goldPriceTe / 1000f;
		showChangeNumPrice();

	}

	/**
	 * Recomputes the total after any list change, then reapplies the gold choice and refreshes the
	 * gold label, so quantities, deletions and discounts stay consistent. E.g. two items at 9.9
	 * with quantities 3 and 1 give 39.6.
	 */
	void showChangeNumPrice() {

		float pricTemp = 1, sumNume;
		moneyCount = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			pricTemp = goodsList.get(i).getPrice();
			sumNume = goodsList.get(i).getSumNum();
			BigDecimal b1 = new BigDecimal(String.valueOf(pricTemp));
			BigDecimal b2 = new BigDecimal(String.valueOf(sumNume));
			BigDecimal b3 = new BigDecimal(String.valueOf(moneyCount));

			moneyCount = b1.multiply(b2).add(b3).floatValue();
		}

		((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + moneyCount);
		showChangeGoldPrice(checkbox.isChecked());
		initMoneyView();
	}

	private void initMoneyView() {
		int tempNum = 0;
		float moneyTemp = 0;
		// When gold is worth more than the order, usable gold is cut to the total rounded down to
		// a tenth: total 3.45 gives tempNum 345, goldUseNum 34 and a shown value of 3.4.
		if (goldPriceTe > moneyCount) {
			tempNum = (int) (moneyCount * 100);
			goldUseNum = tempNum / 10;
			moneyTemp = goldUseNum * 100f / 1000f;

			goldPriceReal = moneyTemp;
		} else {
			goldPriceReal = goldPriceTe;
		}

		String s = "(可抵现" + goldPriceReal + "元)";

		((TextView) findViewById(R.id.gold_showtv)).setText(s);
	}

	/**
	 * Picks goldUseNum for the checkbox state: all gold when its value fits within the total,
	 * otherwise the same rounding down as initMoneyView; then reprices.
	 */
	void showChangeGoldPrice(boolean b) {

		if (b) {
			int tempNum = 0;
			if (goldPriceTe > moneyCount) {
				tempNum = (int) (moneyCount * 100);
				goldUseNum = tempNum / 10;
			} else {
				goldUseNum = goldNum;
			}
		} else {
			goldUseNum = 0;

		}
		// freshMoney works out the amount from goldUseNum, the coupon and the balance.
		freshMoney();
	}

	/**
	 * Starts the screen with pid and modelid, which become classifyid and servmodelid for the
	 * coupon requests.
	 */
	public static void gotoActivity(FragmentActivity activity,
									ArrayList<GoodListData> datas, int modelid, int pid) {
		Intent intent = new Intent(activity, ServePayActivity.class);
		intent.putExtra("goodListData", datas);
		intent.putExtra("pid", pid);
		intent.putExtra("modelid", modelid);
		activity.startActivity(intent);
	}

	private void initGoodsView() {

		ViewHolder holder = new ViewHolder();
		holder.goodIV = (ImageView) findViewById(R.id.good_pic);
		holder.contentTv = (TextView) findViewById(R.id.good_content);
		holder.priceTV = (TextView) findViewById(R.id.good_price);
		holder.oldPriceTV = (TextView) findViewById(R.id.good_old_price);

	}

	void initLocView() {
		location_layout = (RelativeLayout) findViewById(R.id.location_layout);
		name1 = (TextView) findViewById(R.id.name);
		tell1 = (TextView) findViewById(R.id.phone);
		site1 = (TextView) findViewById(R.id.address);
		loadPerPro();

		location_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intt = new Intent(ServePayActivity.this,
						YAddressListActivity.class);
				startActivityForResult(intt, 11);

			}
		});
		// Called after setOnClickListener, which would otherwise have made the layout clickable,
		// so the address picker stays unreachable here.
		location_layout.setClickable(false);
	}

	public void loadPerPro() {
		Profile profile = DataManager.getInstance().getProfile();

		// The contact fields are filled only when the profile has an address; otherwise a hint
		// view is made visible.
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息

					// 支付结果
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(ServePayActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						Bundle bundleTemp = new Bundle();
						bundleTemp.putString("apiName", "productPay");
						// Sends a productPay message, the key for which handleReturnObj calls
						// payOver.
						MainAction.getInstance().sendUIMessage(0, bundleTemp);
					} else {
						// Any non-success status re-enables the pay button so the user can retry;
						// 8000 is reported as still being confirmed.
						payBtn.setClickable(true);
						payBtn.setText("重新支付");
						// 判断resultStatus 为非9000则代表可能支付失败
						// 支付宝的处理错误单独提取出来
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(ServePayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else {

							// 其他值就可以判断为支付失败
							Toast.makeText(ServePayActivity.this, "支付失败",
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
	TextView payBtn;

	/**
	 * Disables the pay button first so repeated taps do not post several orders; the reply to
	 * /service/buy continues the flow in handleReturnObj.
	 */
	private void getOrderId() {
		payBtn.setClickable(false);
		payBtn.setText("正在跳转");
		JSONObject jsObj = new JSONObject();
		JSONArray arrayTemp = new JSONArray();

		try {
			if (checkbox.isChecked()) {
				jsObj.put("gold", goldUseNum);
			}
			// Amounts go out as strings built from the floats; type is 0 for the WeChat checkbox
			// and 1 otherwise.
			jsObj.put("paycount", "" + moneyRealPay);
			if (wexinCheck.isChecked()) {
				jsObj.put("type", 0);
			} else {
				jsObj.put("type", 1);
			}
			jsObj.put("profit", "" + appMoney);
			jsObj.put("coupid", coupid);
			// Each item becomes {productid, number}, so two items give a products array of two
			// objects.
			for (int i = 0; i < goodsList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("productid", goodsList.get(i).getProductid());
				phoObjTemp.put("number", goodsList.get(i).getSumNum());
				arrayTemp.put(phoObjTemp);
			}
			jsObj.put("products", arrayTemp);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(ServePayActivity.this, jsObj, null,
				"/service/buy");

	}

	protected void payInWechat() {
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(Consts.APP_ID);
		payBtn.setEnabled(false);
		Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
		new GetDataTask().execute();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Fetches bytes on a worker thread and, on the main thread, only logs the content or shows an
	 * error toast; nothing here builds a payment request.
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
			if (buf != null && buf.length > 0) {
				String content = new String(buf);
				Log.e("get server pay params:", content);

			} else {
				Log.d("PAY_GET", "服务器请求错误");
				Toast.makeText(ServePayActivity.this, "服务器请求错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void changeCount(boolean b) {

	}

	@Override
	public void onClick(View v) {
		if (backView == v) {
			ServePayActivity.this.finish();
		} else if (v == viewMinus) {
			changeCount(false);
		} else if (v == viewAdd) {
			changeCount(true);
		}
	}

	/**
	 * Dispatches server and payment replies by apiName, which for requests is the path that was
	 * posted.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		LogUtil.log(apiResult);
		if (apiName.equals("/service/buy")) {
			Gson gson = new Gson();

			FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult,
					FetchMallGoodsResult.class);
			if (loginResultInfos != null) {
				cxBdata = loginResultInfos.getData();
				// When discounts cover everything, no payment app is opened and the flow finishes
				// directly.
				if (moneyRealPay == 0) {
					payOver();
				} else {
					handleOrderId(loginResultInfos.getData());
				}
			}
		} else {
			if (apiName.equals("productPay")) {
				payOver();
			}
			if (apiName.equals("productPayFail")) {
				// cxBdata must already hold the order data from /service/buy for the cancel
				// screen.
				GoodsPayCancelActivity.gotoActivity(this, 1, cxBdata);
				finish();
			}
			if (apiName.equals("/profit/load")) {
				Gson gson = new Gson();

				FetchAssertResult loginResultInfos = gson.fromJson(apiResult,
						FetchAssertResult.class);
				// Throws NullPointerException if the response does not parse, since the result is
				// used without a null check.
				AssertData dataTemp = loginResultInfos.getData();
				if (dataTemp != null) {
					appMoneyOld = dataTemp.getProfit();
					appMoyTv.setText(appMoneyOld + "");
				}
			}

			if (apiName.equals("/profit/servcpnum")) {
				Gson gson = new Gson();
				FetchCouponCount listResult = gson.fromJson(apiResult,
						FetchCouponCount.class);
				int coutnT = listResult.getData();
				if (coutnT == 0) {
					usecoupTv.setHint("暂无可用优惠券");
					findViewById(R.id.couponbtn).setClickable(false);
				} else {
					findViewById(R.id.couponbtn).setClickable(true);
					usecoupTv.setHint((listResult.getData() + "张可用"));
				}
				// A member-priced first item overrides the count hint and disables the coupon
				// button whatever the count was.
				if (goodsList != null && goodsList.size() > 0) {
					if (goodsList.get(0).getIsMemPrice() == 1) {
						usecoupTv.setHint("会员价不可使用优惠券");
						findViewById(R.id.couponbtn).setClickable(false);
					}
				}

			}

		}
	}

	/**
	 * Removes every ordered item from the stored cart, opens the service list for the order's
	 * buyid and closes; needs cxBdata set by the /service/buy reply.
	 */
	private void payOver() {
		for (int i = 0; i < goodsList.size(); i++) {
			DataManager.getInstance().deleteCartGoods(goodsList.get(i));
		}
		MyServiceListActivity.gotoActivity(this, 1, cxBdata.getBuyid());
		finish();
	}

	void makeBtnCLick() {
		payBtn.setClickable(true);
		payBtn.setText("重新支付");
	}

	MallGoodsdata cxBdata;

	class ViewHolder {
		ImageView goodIV;
		TextView contentTv;
		TextView priceTV;
		TextView oldPriceTV;
	}

	TextView copname;

	/**
	 * Builds the order string as key="value" pairs joined by &; the sign and sign type are
	 * appended by payZhifubao, so the field order here is what the server's sign has to match.
	 */
	public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp, String subject, String body, String price) {
		String orderInfo = "partner=" + "\"" + payDatTemp.getPartnerId() + "\"";

		// 添加支付宝账号
		orderInfo += "&seller_id=" + "\"" + payDatTemp.getSeller() + "\"";

		// 添加商户订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		// 添加商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 添加商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 添加订单价格
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 添加支付宝回调的url
		orderInfo += "&notify_url=" + "\"" + payDatTemp.getNotifyUrl() + "\"";

		// 这里固定写为"mobile.securitypay.pay"
		orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";

		// 这里固定写为"1"
		orderInfo += "&payment_type=" + "\"" + "1" + "\"";

		// 这里固定写为"utf-8"
		orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";

		// 这里固定写为"30m"
		orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	/**
	 * Combines the order string with the server-supplied sign and runs PayTask.pay on a new thread
	 * because the call blocks until the user finishes; the result reaches mHandler.
	 */
	public void payZhifubao(MallGoodsdata netResu) {
		final PayIdData payDatTemp = netResu.getPay();
		LogUtil.log("sss:" + netResu.getPaycount());
		String orderInfo = getOrderInfo(netResu.getBuyid(), payDatTemp,
				payDatTemp.getBody(), payDatTemp.getSubject(), netResu.getPaycount()
						+ "");

		String sign = payDatTemp.getSign();

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ServePayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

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
	 * Without Alipay selected, copies the server's prepared fields into a WeChat PayReq and sends
	 * it; this method handles no result from WeChat.
	 */
	private void handleOrderId(MallGoodsdata netResu) {
		if (zhifubaoCheck.isChecked()) {
			payZhifubao(netResu);
		} else {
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

			Toast.makeText(ServePayActivity.this, "正前往微信支付",
					Toast.LENGTH_SHORT).show();
			api.sendReq(req);
		}
	}

	/**
	 * Launches without pid or modelid, so classifyid and servmodelid stay 0.
	 */
	public static void gotoActivity(Activity con,
									ArrayList<GoodListData> goodListData) {
		Intent intent = new Intent(con, ServePayActivity.class);
		intent.putExtra("goodListData", goodListData);
		con.startActivity(intent);
	}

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
