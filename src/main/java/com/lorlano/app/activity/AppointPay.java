/*
 * Runs the checkout screen for a list of mall goods: it shows the items, the delivery address, and
 * the amount due after a coupon, gold coins and account balance, then submits the order and starts
 * an Alipay or WeChat payment. onCreate reads the goods list from the intent, wires the views, and
 * computes the first totals through initGoldT and showChangeNumPrice. Server replies and payment
 * outcomes come back through onRefresh into handleReturnObj, which dispatches on the "apiName"
 * string. The order reply either finishes at once, when nothing is left to pay, or goes to
 * handleOrderId, which hands off to the chosen payment SDK. The money fields form a shared state
 * that every price method reads and rewrites, so the order of those calls matters.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.adapter.GoodsPayListAdapter;
import com.lorlano.app.adapter.GoodsPayListAdapter.IchangeItemClick;
import com.lorlano.app.bean.AddressDto;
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

public class AppointPay extends Activity implements OnClickListener,
		OnUIRefresh {
	/**
	 * Edits made through this adapter change goodsList directly, and the totals are then
	 * recomputed from that same list.
	 */
	GoodsPayListAdapter adapter;
	private static final int SDK_PAY_FLAG = 1;
	TextView payBtn, faceTv, appMoyTv;
	private View backView;
	IWXAPI api;
	/**
	 * Taken from the first item's type in initFindView and later passed to the order list screen.
	 */
	int goodsType = 0;
	CheckBox wexinCheck, checkbox, zhifubaoCheck, appCb;
	private RelativeLayout location_layout;
	LinearLayout couuser;
	private TextView name1, tell1, site1;// 收货人信息
	ArrayList<GoodListData> goodsList;
	View viewMinus, viewAdd;
	TextView viewMoney, viewMoneyT;
	/**
	 * A value of 0 means no coupon is applied; checkJBInTime and the coupon result reset it to 0
	 * to drop the coupon.
	 */
	int coupid = 0;
	/**
	 * The applied coupon's face value in yuan, which freshMoney subtracts first.
	 */
	float facevalue = 0;
	MallGoodsdata cxBdata;
	/**
	 * The account balance that will be spent: appMoneyOld while appCb is checked, otherwise 0, and
	 * freshMoney lowers it to the amount still owed.
	 */
	float appMoney = 0;
	/**
	 * The number of coins to spend, where 10 coins are worth 1 yuan; it is capped so the coins
	 * never cover more than the amount owed.
	 */
	int goldUseNum = 0;
	String usetype;
	/**
	 * The full balance reported by the "/profit/load" reply, kept so that checking appCb again
	 * restores appMoney.
	 */
	float appMoneyOld = 0;

	/**
	 * Bound to the main thread's looper, so the payment worker thread in payZhifubao can post its
	 * result here and the views can be changed safely.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// PayResult parses the raw string returned by PayTask.pay; only the status code
			// decides what happens next.
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// "9000" is treated as success; the "productPay" message is sent through
				// MainAction, and handleReturnObj reacts to that name by calling payOver.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AppointPay.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Bundle bundleTemp = new Bundle();
					bundleTemp.putString("apiName", "productPay");
					MainAction.getInstance().sendUIMessage(0, bundleTemp);
				} else {
					// On any other status the button becomes clickable again, so the user can
					// resubmit through getOrderId.
					payBtn.setClickable(true);
					payBtn.setText("重新支付");
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AppointPay.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(AppointPay.this, "支付失败",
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_appoint_pay);
		Utils.registerUIHandler(this);
		// The list is put in the intent by gotoActivity; the methods below assume it is non-null,
		// since showChangeNumPrice loops over it.
		goodsList = (ArrayList<GoodListData>) getIntent().getSerializableExtra(
				"goodListData");
		// initFindView must run before initGoldT, because the price methods write to viewMoney and
		// read checkbox, which it assigns.
		initFindView();
		adapter = new GoodsPayListAdapter(getLayoutInflater(), goodsList,
				null, this,new IchangeItemClick() {
					
					@Override
					public void deleteItemClick(int postion) {
						dialog(postion);
					}
					
					@Override
					public void checkClick(int postion) {
						
					}
					
					@Override
					public void changeSumClick(int postion,int number) {
						// Quantities are kept within 1 to 99; out-of-range values only show a
						// toast and leave the item unchanged.
						if(number>99){
							T.showShort(getApplicationContext(), "您一次最多只能购买99个");
						}else if(number<1){
							T.showShort(getApplicationContext(), "您最少需要选择1个");
						}else{
							goodsList.get(postion).setSumNum(number);
							adapter.notifyDataSetChanged();
							showChangeNumPrice();
						}
					}
				});
		noScrollListView.setAdapter(adapter);
		initLocView();
		initGoodsView();
		// Sets goldNum and goldPriceTe before the first total is computed, so the gold line and
		// the amount due start out correct.
		initGoldT();
		payBtn = (TextView) findViewById(R.id.commit);
		payBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting only sends the order request; the payment itself starts later, when
				// the server's reply reaches handleReturnObj.
				getOrderId();
			}
		});
	}

	/**
	 * Requests the account balance; the reply is handled under the "/profit/load" name and fills
	 * appMoneyOld.
	 */
	private void getAssert() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("size", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/profit/load");
	}

	/**
	 * Asks for confirmation before deleting the item at indexpet; only the positive button calls
	 * deleteItem.
	 */
	protected void dialog(final int indexpet) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage("确定要删除这个宝贝吗？");
		builder.setTitle("萌宝商城");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteItem(indexpet);
			}
		});

		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * At least one item must remain, so removing the last one is refused with a toast.
	 */
	void deleteItem(int postion){
		if (goodsList.size() > 1) {
			goodsList.remove(postion);
			adapter.notifyDataSetChanged();
			showChangeNumPrice();
		} else {
			T.showShort(getApplicationContext(), "最少要选择一样商品");
		}
	}

	NoScrollListView noScrollListView;

	private void initFindView() {
		couuser = (LinearLayout) findViewById(R.id.couuser);
		// The coupon section is shown only when the first item's type is 1 or 2; an empty or null
		// list leaves goodsType at 0.
		if (goodsList != null && goodsList.size() > 0) {
			goodsType = goodsList.get(0).getType();
			if (goodsList.get(0).getType() == 2
					|| goodsList.get(0).getType() == 1) {
				couuser.setVisibility(View.VISIBLE);

			}
		}
		appMoyTv = (TextView) findViewById(R.id.appMoey);
		faceTv = (TextView) findViewById(R.id.faceTv);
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
		// Runs after onCheckedChanged on each click, whether checking or unchecking, and then
		// clears any applied coupon, because a coupon and coins cannot be combined.
		checkbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkJBInTime(0);

			}
		});
		// Checking uses all goldNum coins and freshMoney then caps them to the amount owed;
		// unchecking spends none.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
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
		// These two listeners keep the payment boxes mutually exclusive: unchecking one checks the
		// other, so exactly one stays selected; setChecked on a box already in that state fires no
		// listener, which ends the chain.
		wexinCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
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
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (zhifubaoCheck.isChecked()) {
							wexinCheck.setChecked(false);
						} else {
							wexinCheck.setChecked(true);
						}
					}
				});
		// Starts unclickable; the "/profit/couponlistCount" reply enables it once at least one
		// coupon is available.
		findViewById(R.id.coup_rl).setClickable(false);
		findViewById(R.id.coup_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		appCb = (CheckBox) findViewById(R.id.appCb);
		// appMoney is reloaded from appMoneyOld on each check, because freshMoney may have lowered
		// it to the remaining amount.
		appCb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (appCb.isChecked()) {
					appMoney = appMoneyOld;
				} else {
					appMoney = 0;
				}
				freshMoney();

			}
		});

	}

	/**
	 * Type 0 drops a coupon when coins are chosen, and type 1 unchecks coins when a coupon is
	 * chosen; it returns true only when it had to undo the other discount.
	 */
	private boolean checkJBInTime(int type) {
		switch (type) {
		case 0:
			if (coupid != 0) {
				coupid = 0;
				facevalue = 0;
				faceTv.setText("");
				freshMoney();
				T.showShort(getApplicationContext(), "优惠券与金币不能同时享用");
				return true;
			}
			break;
		case 1:
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
				T.showShort(getApplicationContext(), "优惠券与金币不能同时享用");
				return true;
			}
			break;
		}

		return false;

	}

	int goldNum;

	void initGoldT() {
		Profile profile = DataManager.getInstance().getProfile();
		// Integer.parseInt throws on a non-numeric gold count, so the profile must hold digits
		// here.
		goldNum = Integer.parseInt(profile.getLevel().getGoldCount());
		// Converts coins to yuan at 10 coins per yuan, for example 50 coins give 5000 / 1000 = 5.0
		// yuan of discount.
		goldPriceTe = goldNum * 100;
		goldPriceTe = goldPriceTe / 1000f;
		showChangeNumPrice();

	}

	float moneyCount;

	/**
	 * Recomputes the goods total from scratch on every call, so quantity changes and deletions
	 * always match the list.
	 */
	void showChangeNumPrice() {
		moneyCount = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			float pricTemp = goodsList.get(i).getPrice();
			float sumNume = goodsList.get(i).getSumNum();
			// Each float is turned into a BigDecimal through its decimal string, so the sum avoids
			// binary rounding; for example 19.9 times 3 gives exactly 59.7.
			BigDecimal priceBd = new BigDecimal(String.valueOf(pricTemp));
			BigDecimal numBd = new BigDecimal(String.valueOf(sumNume));
			BigDecimal totalBd = new BigDecimal(String.valueOf(moneyCount));
			moneyCount = priceBd.multiply(numBd).add(totalBd).floatValue();
		}
		((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + moneyCount);
		// The amount due here includes only the coins, not the coupon or the balance, which
		// freshMoney adds in.
		showChangeGoldPrice(checkbox.isChecked());
		initMoneyView();
	}

	private void initMoneyView() {
		String goldShow = "(您有金币" + goldNum + "个，可抵现" + goldPriceTe + "元)";
		((TextView) findViewById(R.id.gold_showtv)).setText(goldShow);

	}

	/**
	 * goldPriceTe is the yuan value of all coins, moneyRealPay is the amount still to be paid, and
	 * goldPriceReal is not used in the methods shown.
	 */
	float goldPriceReal, moneyRealPay, goldPriceTe;

	/**
	 * 传入选中的为true
	 * 
	 * @param isUse
	 */
	void showChangeGoldPrice(boolean isUse) {
		float moneyTemp;
		if (isUse) {
			// When all the coins are worth more than the total, only enough coins to cover the
			// total are used; for example a total of 3.5 gives 350 / 10 = 35 coins, worth 3.5
			// yuan, and 0 is left to pay.
			if (goldPriceTe > moneyCount) {
				int tempNum = (int) (moneyCount * 100);
				goldUseNum = tempNum / 10;
				moneyTemp = goldUseNum * 100.0f / 1000.00f;
				BigDecimal moneyBd = new BigDecimal(Float.toString(moneyCount));
				BigDecimal tempBd = new BigDecimal(Float.toString(moneyTemp));
				moneyRealPay = moneyBd.subtract(tempBd).floatValue();
			} else {
				BigDecimal moneyBd = new BigDecimal(Float.toString(moneyCount));
				BigDecimal goldBd = new BigDecimal(
						Float.toString(goldPriceTe));
				moneyRealPay = moneyBd.subtract(goldBd).floatValue();
				goldUseNum = goldNum;

			}

		} else {
			moneyRealPay = moneyCount;
			goldUseNum = 0;
		}
		// Both the bottom bar and the "should pay" line are updated here, while freshMoney updates
		// only viewMoney.
		viewMoney.setText("￥" + moneyRealPay);
		viewMoneyT.setText("￥" + moneyRealPay);
	}

	class ViewHolder {
		ImageView goodIV;
		TextView priceTV, contentTv, oldPriceTV;
	}

	private void initGoodsView() {
		ViewHolder holder = new ViewHolder();
		holder.goodIV = (ImageView) findViewById(R.id.good_pic);
		holder.contentTv = (TextView) findViewById(R.id.good_content);
		holder.priceTV = (TextView) findViewById(R.id.good_price);
		holder.oldPriceTV = (TextView) findViewById(R.id.good_old_price);

	}

	void initLocView() {
		location_layout = (RelativeLayout) findViewById(R.id.location_layout);// 显示收货人信息
		name1 = (TextView) findViewById(R.id.name);
		tell1 = (TextView) findViewById(R.id.phone);
		site1 = (TextView) findViewById(R.id.address);
		loadPerPro();
		location_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intt = new Intent(AppointPay.this,
						YAddressListActivity.class);
				startActivityForResult(intt, 11);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
				AddressDto addressDtoTemp = (AddressDto) data.getExtras()
						.getSerializable("addr");
				name1.setText(addressDtoTemp.getName());
				tell1.setText(addressDtoTemp.getTelephone());
				site1.setText(addressDtoTemp.getAddress());
				findViewById(R.id.address_hint).setVisibility(View.GONE);
			}
		}
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 101:
				coupid = data.getIntExtra("coupid", 0);
				if (coupid == 0) {
					facevalue = 0;
					faceTv.setText("");
				} else {
					facevalue = Float.parseFloat(data.getStringExtra
							("facevalue"));
					usetype=data.getStringExtra("usetype");
					faceTv.setText("-" + facevalue);
				}
				freshMoney();

				break;

			}

	}

	/**
	 * Applies discounts to moneyCount in a fixed order: coupon, then coins, then balance. Each
	 * step is capped at what is still owed; for example 20 minus a 5 coupon is 15, 30 coins take
	 * off 3 to leave 12, and a balance of 20 is lowered to 12 so 0 is left to pay.
	 */
	void freshMoney() {
		moneyRealPay = moneyCount;
		if (facevalue >= moneyRealPay) {
			moneyRealPay = 0;

		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, facevalue);
		}
		// If the chosen coins are worth more than what remains, goldUseNum is reduced to the coins
		// that exactly cover it.
		float priTemp = getPriceFromNum(goldUseNum);
		if (priTemp > moneyRealPay) {
			goldUseNum = getNumFromPrice(moneyRealPay);
			moneyRealPay = 0;
		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, priTemp);

		}
		// appMoney is rewritten to the amount actually used, and that value is sent as "profit" in
		// getOrderId.
		if (appMoney >= moneyRealPay) {
			appMoney = moneyRealPay;
			moneyRealPay = 0;

		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, appMoney);
		}
		viewMoney.setText("￥" + moneyRealPay);
	}

	/**
	 * Converts yuan to coins by truncating to whole cents and then dividing by 10, for example
	 * 3.47 gives 347 / 10 = 34 coins.
	 */
	private int getNumFromPrice(float gnu) {
		int tempNum = (int) (gnu * 100);
		return tempNum / 10;
	}

	/**
	 * Converts coins to yuan at 10 coins per yuan, for example 34 coins give 3.4.
	 */
	private float getPriceFromNum(int gnu) {
		return gnu * 100 / 1000.0f;
	}

	public void loadPerPro() {
		Profile profile = DataManager.getInstance().getProfile();
		// The address picked on the appointment form comes as extras and goes before the profile's.
		if (getIntent().getStringExtra("addressM") != null && !getIntent().getStringExtra("addressM").isEmpty()) {
			name1.setText(getIntent().getStringExtra("nameTemp"));
			tell1.setText(getIntent().getStringExtra("telTemp"));
			site1.setText(getIntent().getStringExtra("addressM"));
		} else if (profile.getAddress() != null) {
			name1.setText(profile.getNickname());
			tell1.setText(profile.getMobile());
			site1.setText(profile.getCity() + profile.getAddress());
		} else {
			findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so server replies stop reaching this activity
		// after it is destroyed.
		Utils.unRegisterUIHandler(this);
		super.onDestroy();

	}

	/**
	 * Refuses to submit while any of the name, phone or address fields is blank after trimming.
	 */
	private void getOrderId() {
		if (site1.getText().toString().trim().isEmpty()
				|| name1.getText().toString().trim().isEmpty()
				|| tell1.getText().toString().trim().isEmpty()) {
			T.showShort(getApplicationContext(), "请选择地址信息");
			return;
		}
		// The button stays disabled until the payment handler or makeBtnCLick enables it again.
		payBtn.setClickable(false);
		payBtn.setText("正在跳转");
		JSONObject jsObj = new JSONObject();
		JSONArray arrayTemp = new JSONArray();
		try {
			jsObj.put("name", name1.getText().toString().trim());
			jsObj.put("mobile", tell1.getText().toString().trim());
			jsObj.put("address", site1.getText().toString().trim());
			// Coins are sent only while the box is checked, while the coupon id and balance are
			// always sent, with 0 meaning none.
			if (checkbox.isChecked()) {
				jsObj.put("gold", goldUseNum);
			}
			jsObj.put("paycount", "" + moneyRealPay);
			// Type 0 marks WeChat and type 1 marks Alipay, matching the box that is checked.
			if (wexinCheck.isChecked())
				jsObj.put("type", 0);
			else
				jsObj.put("type", 1);
			jsObj.put("profit", "" + appMoney);
			jsObj.put("coupid", coupid);
			// Each item is sent as its product id and chosen quantity; prices are not included,
			// and paycount carries the total.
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

		// The reply comes back under this same api name and is handled in handleReturnObj.
		MyUtils.postToServer(this, jsObj, null,
				"/product/mall/buydoorservice");

	}

	/**
	 * Registers the WeChat API with the app id, disables the button, and fetches payment
	 * parameters on a background thread.
	 */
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
	 * The HTTP GET runs in doInBackground, off the main thread; onPostExecute runs back on the
	 * main thread.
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
			// A null or empty reply shows an error toast; a non-empty one is only logged.
			if (buf != null && buf.length > 0) {
				String content = new String(buf);
				Log.e("get server pay params:", content);
			} else {
				Log.d("PAY_GET", "服务器请求错误");
				Toast.makeText(AppointPay.this, "服务器请求错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void changeCount(boolean add) {

	}

	/**
	 * Handles the back view, which finishes the screen, and the minus and add views, which go to
	 * changeCount.
	 */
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
	 * Dispatches on the "apiName" key, with the raw JSON reply in "apiContent".
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/product/mall/buydoorservice")) {
			Gson gson = new Gson();
			FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult,
					FetchMallGoodsResult.class);
			if (loginResultInfos != null) {
				cxBdata = loginResultInfos.getData();
				// When discounts covered the whole amount, no payment SDK is started and the order
				// is completed at once.
				if (moneyRealPay == 0) {
					payOver();
				} else {
					handleOrderId(loginResultInfos.getData());
				}

			}

		} else {
			// "productPay" comes from the payment handler after a success status.
			if (apiName.equals("productPay")) {
				payOver();
			}
			// Opens the cancel screen with the last order data; cxBdata is still null if no order
			// reply has arrived yet.
			if (apiName.equals("productPayFail")) {
				GoodsPayCancelActivity.gotoActivity(this, 1,cxBdata);
				finish();
			}
			if (apiName.equals("/profit/load")) {
				Gson gson = new Gson();
				FetchAssertResult loginResultInfos = gson.fromJson(apiResult,
						FetchAssertResult.class);
				AssertData dataTemp = loginResultInfos.getData();
				if (dataTemp != null) {
					appMoneyOld = dataTemp.getProfit();
					appMoyTv.setText(appMoneyOld + "");
				}
			}
			if (apiName.equals("/profit/couponlistCount")) {
				Gson gson = new Gson();
				FetchCouponCount listResult = gson.fromJson(apiResult,
						FetchCouponCount.class);
				int coutnT = listResult.getData();
				// The coupon row becomes clickable only when the count is above zero, and the hint
				// shows the number available.
				if (coutnT == 0) {
					faceTv.setHint("暂无可用优惠券");
					findViewById(R.id.coup_rl).setClickable(false);
				} else {
					findViewById(R.id.coup_rl).setClickable(true);
					faceTv.setHint(listResult.getData() + "张" + "可用");
				}
			}

		}

	}

	/**
	 * Removes the bought items from the local cart and opens the order list for the new buy id. It
	 * needs cxBdata to hold at least one buy info entry, because the image, product and share text
	 * come from the first one.
	 */
	private void payOver() {
		for (int i = 0; i < goodsList.size(); i++) {
			DataManager.getInstance().deleteCartGoods(goodsList.get(i));
		}
		MyOrderListActivity.gotoActivity(this, 1,
				cxBdata.getBuyid(),goodsType,cxBdata.getBuyInfors().get(0).getImgurl(),
				cxBdata.getBuyInfors().get(0).getProduct()
				,cxBdata.getBuyInfors().get(0).getShareintro());
		finish();
	}

	/**
	 * Makes the pay button clickable again with its retry label after a payment attempt ends.
	 */
	void makeBtnCLick() {
		payBtn.setClickable(true);
		payBtn.setText("重新支付");
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp,
			String subject, String body, String price) {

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

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// The result is a chain of key="value" pairs joined by "&", and payZhifubao appends the
		// sign and sign type to it in the same format.
		return orderInfo;
	}

	/**
	 * Builds the Alipay order string from the server's pay data, appends the signature returned by
	 * the server and the RSA sign type, and runs the payment.
	 */
	public void payZhifubao(MallGoodsdata netResu) {
		PayIdData payDatTemp = netResu.getPay();
		LogUtil.log("sss:" + netResu.getPaycount());
		// The pay data's body and subject are passed in that order, and paycount becomes the
		// total_fee value.
		String orderInfo = getOrderInfo(netResu.getBuyid(), payDatTemp,
				payDatTemp.getBody(), payDatTemp.getSubject(), netResu
						.getPaycount() + "");

		/**
		 * 签名由服务端返回
		 */
		String sign = "\"" + payDatTemp.getSign() + "\"";

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */

		final String payInfo = orderInfo + "&sign=" + sign + "&"
				+ getSignType();
		// PayTask.pay blocks until the user finishes, so it runs on a new thread and its result
		// goes to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AppointPay.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Builds the sign_type pair in the same quoted key="value" form as getOrderInfo.
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}

	/**
	 * Chooses the SDK by the payment boxes: Alipay when zhifubaoCheck is checked, otherwise
	 * WeChat, since one of the two is always checked.
	 */
	private void handleOrderId(MallGoodsdata netResu) {
		if (zhifubaoCheck.isChecked()) {
			payZhifubao(netResu);
		} else {
			api = WXAPIFactory.createWXAPI(this, null);
			api.registerApp(Consts.APP_ID);
			// Every WeChat request field is copied from the server's pay data without change,
			// including the signature.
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
	 * Puts the goods list and the optional address, name and phone into extras, which onCreate and
	 * loadPerPro read back.
	 */
	public static void gotoActivity(Activity con,
			ArrayList<GoodListData> goodListData, String addressM,String nameTemp, String telTemp) {
		Intent intent = new Intent(con, AppointPay.class);
		intent.putExtra("goodListData", goodListData);
		intent.putExtra("addressM", addressM);
		intent.putExtra("nameTemp", nameTemp);
		intent.putExtra("telTemp", telTemp);
		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof android.os.Message) {
			Message msg = (Message) obj;
			int what = msg.what;

			// Only a Message with what 0 carrying a Bundle is handled; anything else is ignored.
			if (what == 0 && msg.obj instanceof Bundle) {
				handleReturnObj((Bundle) msg.obj);
			}
		}

	}
}
