/*
 * Checkout screen for one or more goods. It reads the items and optional spec details from the
 * launching Intent, lets the user change quantities, choose delivery or in-store pickup, and apply
 * a coupon, gold coins, a profit balance or the chonglebao balance, and asks the server to price
 * the order after each change. Replies to MyUtils.postToServer calls come back as Bundles through
 * onRefresh into handleReturnObj(Bundle), which needs Utils.registerUIHandler from onCreate;
 * NetResult events come through EventBus only between onStart and onStop. Buying posts
 * /product/mall/buy and then starts an Alipay or WeChat payment from the returned pay data. A
 * productPay or productPayFail result ends in payOver or the cancel screen.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlano.PopWindow;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.activity.group.GpLookJoinActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.special.CXNearCompanyActivty;
import com.lorlano.app.adapter.GoodsPayCouponAdapter;
import com.lorlano.app.adapter.GoodsPayListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchCalculteResult;
import com.lorlano.app.bean.FetchCouponCount;
import com.lorlano.app.bean.FetchMallGoodsResult;
import com.lorlano.app.bean.NearHospitalsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.NearHospitalData;
import com.lorlano.app.data.PayResult;
import com.lorlano.app.data.yelj.PayIdData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPayActivity extends Activity implements View.OnClickListener, OnUIRefresh {
	/**
	 * Message code the Alipay worker thread uses to hand its raw result string to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Intent extra "producttype", 0 by default. Any nonzero value hides the coupon and chonglebao
	 * rows; 7, 8, 9 and 21 also hide yuepay. It also picks which id field each product entry
	 * carries (7 MpId, 18 GpId, 12 "pid"), and it is sent as producttype in both the calculate and
	 * buy requests.
	 */
	private int specType = 0;
	/**
	 * Intent extra "seckill"; 1 hides the coupon rows in initFindView.
	 */
	private int seckill = 0;
	private TextView storeNameTv, storeDistanceTv, storeAddressTv, freightTv;
	private RelativeLayout companyRL, deliveryRL, flRL;
	private LinearLayout goClbLL;
	/**
	 * Items being bought, index-aligned with listData; per-item quantity is kept in setSumNum and
	 * read back with getSumNum.
	 */
	private ArrayList<GoodListData> goodsList;
	/**
	 * Optional spec details, one per goodsList index. When present, the price and modelid of item
	 * i come from its model at getCountId. It stays null when the screen is opened through
	 * gotoActivitys.
	 */
	private ArrayList<GoodsDetailsData> listData;
	private TextView tell1;
	private TextView name1;
	private TextView site1;
	private EditText msgEdt;

	private TextView viewMoney, viewMoneyT;
	private View viewMinus;
	private View viewAdd;
	private NoScrollListView noScrollListView;
	private List<FetchCalculteResult.DataBean.CouponsBean> couponList;
	private GoodsPayListAdapter adapter;
	private GoodsPayCouponAdapter payCouponAdapter;
	/**
	 * Starts as the last element of listData. The product loops in getOrderPrice and getOrderId
	 * reassign it, so after either request it holds the last item's details.
	 */
	private GoodsDetailsData goodsDetailsData;
	/**
	 * Makes showChangeNumPrice replace the summed total with the goodsDetailsData price only on
	 * its first run.
	 */
	private boolean isFrist = false;
	private CheckBox checkbox, zitiCBox, deliveryCBox;
	private CheckBox wexinCheck, zhifubaoCheck;
	private CheckBox clbCheckbox;
	private View backView;
	private RelativeLayout location_layout;
	private int countId = 0;
	/**
	 * canChanageCompany from the calculate reply; 0 makes the store row unclickable.
	 */
	private int canCompany;
	/**
	 * Store id picked on the store screen (request 102). It is sent as companyid only with pickup,
	 * and only when nonzero.
	 */
	private int companyId = 0;

	private NearHospitalsResult.DataBean nearResult;
	private float moneyCount;//总金额
	private float moneyRealPay;//实付金额
	/**
	 * goldPriceTe is the yuan value of all the user's coins at 0.1 each, for example 250 coins
	 * give 25.0.
	 */
	private float goldPriceTe, goldPriceReal;
	private int goldNum;
	private CheckBox appCb;
	/**
	 * Usable chonglebao amount reported by the last calculate reply, shown when the balance row is
	 * active.
	 */
	private float chonglebaoPay;

	private TextView hbFlTv;
	private TextView clbMoeyTv;
	/**
	 * Comma-joined product ids built by getCouponCout, e.g. "3,5".
	 */
	String pidList = "";
	int goodsType = 0;
	private String spec;
	private String modelid;
	private String sumTemp;

	/**
	 * Coupon sent as coupid. It starts at 0 before any choice, is set to -1 when the user declines
	 * a coupon or picks chonglebao, and otherwise holds the chosen coupon's id.
	 */
	private int couponId = 0;
	private float facevalue = 0;
	/**
	 * Profit balance to apply: appMoneyOld while appCb is ticked, else 0. freshMoney can lower it
	 * to the remaining amount due.
	 */
	private float appMoney = 0;
	/**
	 * Number of gold coins to spend, sent as "gold" only while the gold checkbox is ticked.
	 */
	private int goldUseNum = 0;
	/**
	 * Full profit balance from the /profit/load reply.
	 */
	private float appMoneyOld = 0;
	private TextView appMoyTv;
	private TextView faceTv;
	private String usetype;

	/**
	 * status from /chonglebao/load. 0 and 1 show the link to the chonglebao screen with different
	 * labels; any other value shows the usable-balance checkbox.
	 */
	private int clbStart;
	/**
	 * chonglebao balance from /chonglebao/load, kept as text. It is sent as "chonglebao" in
	 * calculate requests while clbCheckbox is ticked.
	 */
	private String amount;

	private TextView payBtn;
	LinearLayout couuser;
	RelativeLayout couuserRll;
	/**
	 * Data from the last successful buy reply, passed to the cancel screen if payment fails.
	 */
	MallGoodsdata cxBdata;

	/**
	 * Set the first time the coupon popup opens. From then on each calculate reply refills
	 * couponList, which exists only once the popup has been built.
	 */
	private boolean isCheck = false;
	/**
	 * Runs on the main thread and receives the result string that the Alipay worker thread posts
	 * under SDK_PAY_FLAG.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿下列出进行验签，检查数据的完整性和一致性。
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					// resultStatus selects the branch. Success sends a productPay Bundle; any
					// other status first re-enables the pay button through makeBtnCLick and then
					// shows a status toast.
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(GoodsPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// productPay is the same apiName that handleReturnObj answers with
						// payOver, which clears the cart items and leaves this screen.
						Bundle bundleTemp = new Bundle();
						bundleTemp.putString("apiName", "productPay");
						MainAction.getInstance().sendUIMessage(0, bundleTemp);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						makeBtnCLick();
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(GoodsPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
									.show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(GoodsPayActivity.this, "支付失败", Toast.LENGTH_SHORT)
									.show();

						}
					}
					break;
				}

				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_pay);
		Utils.registerUIHandler(this);
		// goodListData is needed: later code calls goodsList.size() without a null check.
		goodsList = (ArrayList<GoodListData>) getIntent().getSerializableExtra("goodListData");
		listData = (ArrayList<GoodsDetailsData>) getIntent().getSerializableExtra("listData");
		specType = getIntent().getIntExtra("producttype", 0);
		seckill = getIntent().getIntExtra("seckill", 0);
		sumTemp = getIntent().getStringExtra("sumTempNum");
		// The loop leaves goodsDetailsData on the last element, or null when the list is empty.
		if (listData != null) {
			for (int i = 0; i < listData.size(); i++) {
				goodsDetailsData = listData.get(i);
			}
		}
		// Each nonzero product type gets its own checkout flow, so the coupon and chonglebao rows
		// are hidden for all of them.
		if (specType != 0) {
			findViewById(R.id.couuser_rll).setVisibility(View.GONE);
			findViewById(R.id.couuser).setVisibility(View.GONE);
			findViewById(R.id.clbpay).setVisibility(View.GONE);
		}
		if (specType == 9 || specType == 8 || specType == 7 || specType == 21) {
			findViewById(R.id.yuepay).setVisibility(View.GONE);
		}
		// initFindView must run before flRL is used and before the adapter is set on
		// noScrollListView.
		initFindView();
		if (specType == 21) {
			flRL.setVisibility(View.VISIBLE);
		}
		adapter = new GoodsPayListAdapter(getLayoutInflater(), goodsList, listData, this, new GoodsPayListAdapter.IchangeItemClick() {
			@Override
			public void changeSumClick(int postion, int number) {
				// Quantities must stay between 1 and 99. For example, a request for 100 only shows
				// a toast, and the stored count stays unchanged.
				if (number > 99) {
					T.showShort(getApplicationContext(), "您一次最多只能购买99个");
				} else if (number < 1) {
					T.showShort(getApplicationContext(), "您最少需要选择1个");
				} else {
					goodsList.get(postion).setSumNum(number);
					// The count is also copied into the spec details, because the first
					// showChangeNumPrice pass prices from goodsDetailsData.
					if (goodsDetailsData != null && goodsDetailsData.getData() != null) {
						goodsDetailsData.getData().setSumNum(number);
					}
					adapter.notifyDataSetChanged();
					// The local total refreshes the labels at once; the calculate reply then
					// overwrites the payable amount with the server figure.
					showChangeNumPrice();
					getOrderPrice();
				}
			}

			@Override
			public void checkClick(int postion) {
			}

			@Override
			public void deleteItemClick(int postion) {
				dialog(postion);
			}
		});
		noScrollListView.setAdapter(adapter);
		initLocView();
		initGoodsView();
		// First pricing request. Its reply fills the store, freight, rebate and coupon hints and
		// sets moneyRealPay.
		getOrderPrice();
		payBtn = (TextView) findViewById(R.id.commit);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getOrderId();
			}
		});
		companyRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CXNearCompanyActivty.gotoActivity(GoodsPayActivity.this);
			}
		});
		findViewById(R.id.tips_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog();
			}
		});
		// Loads the profit balance and chonglebao status; both replies arrive later through
		// onRefresh.
		getAssert();
		getCLBUserInfo();
	}

	/**
	 * Full-screen popup that shows only the tips panel of the shared rule layout; a tap anywhere
	 * on it dismisses it.
	 */
	void dialog() {
		View view = LayoutInflater.from( this ).inflate( R.layout.dia_bargain_rule_nor, null );
		view.findViewById( R.id.sure_rll ).setVisibility( View.GONE );
		view.findViewById( R.id.lebao_rll ).setVisibility( View.GONE );
		view.findViewById( R.id.tips_rll ).setVisibility( View.VISIBLE );
		final PopupWindow popWin = new PopupWindow( view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		popWin.setFocusable( true );
		popWin.setTouchable( true );
		popWin.setOutsideTouchable( true );
		view.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popWin.dismiss();
			}
		} );
		popWin.showAsDropDown( view );
	}

	/**
	 * Asks the server how many coupons fit the products in the cart; the count comes back as
	 * /profit/couponBuyCount and becomes the faceTv hint.
	 */
	private void getCouponCout() {
		JSONObject jsObj = new JSONObject();
		pidList = "";
		for (int i = 0; i < goodsList.size(); i++) {
			// pidList was just set to this same literal, so this reference comparison holds on the
			// first pass, and the first id gets no leading comma.
			if (pidList == "")
				pidList = "" + goodsList.get(i).getProductid();
			else
				pidList = pidList + "," + goodsList.get(i).getProductid();
		}
		try {
			jsObj.put("pid", pidList);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The count reply sets faceTv's hint to "N张可用", or to the none-available text when N is 0.
		MyUtils.postToServer(this, jsObj, null, "/profit/couponBuyCount");
	}

	private void getCLBUserInfo() {
		MyUtils.postToServer(this, null, null, "/chonglebao/load");
	}

	/**
	 * Requests the profit balance; the reply stores it in appMoneyOld and shows it in appMoyTv.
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
	 * Asks for confirmation before deleteItem removes the item at indexpet.
	 */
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
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Keeps at least one item. For example, with one item left the delete is refused with a toast.
	 */
	void deleteItem(int postion) {
		if (goodsList.size() > 1) {
			goodsList.remove(postion);
			// Removes the matching spec entry only when it exists, so goodsList and listData stay
			// aligned by index.
			if (listData != null && listData.size() > postion) {
				listData.remove(postion);
			}
			adapter.notifyDataSetChanged();
			showChangeNumPrice();
			getOrderPrice();
		} else {
			T.showShort(getApplicationContext(), "最少要选择一样商品");
		}
	}

	private void initFindView() {
		couuserRll = (RelativeLayout) findViewById(R.id.couuser_rll);
		couuser = (LinearLayout) findViewById(R.id.couuser);
		// seckill 1 hides both coupon views; any other value shows them, including views onCreate
		// hid for a nonzero specType.
		if (seckill == 1) {
			couuserRll.setVisibility(View.GONE);
			couuser.setVisibility(View.GONE);
		} else {
			couuserRll.setVisibility(View.VISIBLE);
			couuser.setVisibility(View.VISIBLE);
		}
		// goodsType comes from the first item. Type 1 or 2 shows the couuser view again, whatever
		// seckill or specType set.
		if (goodsList != null && goodsList.size() > 0) {
			goodsType = goodsList.get(0).getType();
			if (goodsList.get(0).getType() == 2 || goodsList.get(0).getType() == 1) {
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
		zitiCBox = (CheckBox) findViewById(R.id.ziticb);
		deliveryCBox = (CheckBox) findViewById(R.id.deliverycb);
		deliveryRL = (RelativeLayout) findViewById(R.id.delivery_rl);
		companyRL = (RelativeLayout) findViewById(R.id.ziti_rll);
		storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
		storeNameTv = (TextView) findViewById(R.id.store_name_tv);
		storeDistanceTv = (TextView) findViewById(R.id.store_distance_tv);
		freightTv = (TextView) findViewById(R.id.freight_tv);
		clbCheckbox = (CheckBox) findViewById(R.id.clbCb);
		goClbLL = (LinearLayout) findViewById(R.id.clb_go_ll);
		clbMoeyTv = (TextView) findViewById(R.id.clbMoey);

		flRL = (RelativeLayout) findViewById(R.id.fl_rll);
		hbFlTv = (TextView) findViewById(R.id.hb_bt_tv);
		msgEdt = (EditText) findViewById(R.id.msg_edt);
		// Pickup and delivery work as a pair: unticking one ticks the other. Pickup shows the
		// store row and sets freight to 0 until the reply arrives, and both handlers reprice
		// through getOrderPrice.
		zitiCBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (zitiCBox.isChecked()) {
					deliveryCBox.setChecked(false);
					findViewById(R.id.ziti_rll).setVisibility(View.VISIBLE);
					freightTv.setText("￥0");
				} else {
					findViewById(R.id.ziti_rll).setVisibility(View.GONE);
					deliveryCBox.setChecked(true);
				}
				getOrderPrice();
			}
		});
		deliveryCBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (deliveryCBox.isChecked()) {
					zitiCBox.setChecked(false);
					findViewById(R.id.ziti_rll).setVisibility(View.GONE);
				} else {
					zitiCBox.setChecked(true);
					findViewById(R.id.ziti_rll).setVisibility(View.VISIBLE);
					freightTv.setText("￥0");
				}
				getOrderPrice();
			}
		});
		// checkJBInTime(2) matches no case, so this click changes nothing; the change listener
		// below recalculates the gold.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkJBInTime(2);
			}
		});
		// Coupons and chonglebao cannot be combined: ticking chonglebao clears a chosen coupon,
		// and the order is then repriced with the chonglebao amount.
		clbCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkJBInTime(0);
				getOrderPrice();
			}
		});
		goClbLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PetLokBaoActivity.gotoActivity(GoodsPayActivity.this);
			}
		});
		// Spends either all the user's coins or none; freshMoney then caps the number at what the
		// remaining amount allows.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
		// The two payment boxes are exclusive. Each listener flips the other box; the echo call
		// finds the first box already in the requested state, so it fires no further callback.
		wexinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (wexinCheck.isChecked()) {
					zhifubaoCheck.setChecked(false);
				} else {
					zhifubaoCheck.setChecked(true);
				}

			}
		});
		zhifubaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (zhifubaoCheck.isChecked()) {
					wexinCheck.setChecked(false);
				} else {
					wexinCheck.setChecked(true);
				}
			}
		});
		// Opening the coupon list first unticks chonglebao. It sets isCheck and requests a
		// calculate, so that reply fills the couponList and adapter created below.
		findViewById(R.id.coup_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkJBInTime(1);
				isCheck = true;
				getOrderPrice();
				final View customView = View.inflate(GoodsPayActivity.this, R.layout.layout_pop_address, null);
				TextView titleTv = (TextView) customView.findViewById(R.id.pop_title_tv);
				ImageView closeIv = (ImageView) customView.findViewById(R.id.close_iv);
				ListView listView = (ListView) customView.findViewById(R.id.listView);
				titleTv.setText("选择优惠");
				View footView = LayoutInflater.from(GoodsPayActivity.this).inflate(R.layout.item_add_address_footer, null, false);
				footView.findViewById(R.id.address_add_tv).setVisibility(View.GONE);
				footView.findViewById(R.id.pay_coupon_nor_rll).setVisibility(View.VISIBLE);
				final CheckBox checkBox = (CheckBox) footView.findViewById(R.id.coupon_cb);
				listView.addFooterView(footView);
				final PopWindow popWindow = new PopWindow.Builder(GoodsPayActivity.this)
						.setStyle(PopWindow.PopWindowStyle.PopUp)
						.setView(customView)
						.show();
				couponList = new ArrayList<FetchCalculteResult.DataBean.CouponsBean>();
				payCouponAdapter = new GoodsPayCouponAdapter(getLayoutInflater(), couponList, GoodsPayActivity.this, new GoodsPayCouponAdapter.ItemClickListener() {
					// Index of the coupon ticked in this popup, -1 for none. Tapping the same
					// coupon again unticks it.
					int currentNun = -1;

					@Override
					public void onItemClick(int position) {
						checkBox.setChecked(false);
						for (FetchCalculteResult.DataBean.CouponsBean saleEntity : couponList) {
							saleEntity.setChecked(false);
						}
						if (currentNun == -1) {//如果之前没有，则直接设置
							couponList.get(position).setChecked(true);
							currentNun = position;
						} else {
							if (currentNun == position) {//如果当前选择的和之前一样，则当前的下标和值置为空
								for (FetchCalculteResult.DataBean.CouponsBean saleEntity : couponList) {
									saleEntity.setChecked(false);
								}
								currentNun = -1;
							} else if (currentNun != position) {//如果选择了另一张，则设置这次的值
								for (FetchCalculteResult.DataBean.CouponsBean saleEntity : couponList) {
									saleEntity.setChecked(false);
								}
								couponList.get(position).setChecked(true);
								currentNun = position;
							}
						}
						// Only a ticked coupon is applied. Deselecting refreshes the list and
						// keeps couponId at its earlier value.
						if (couponList.get(position).Ischecked()) {
							couponId = couponList.get(position).getId();
							// Types 4, 7 and 9 are labelled as an amount off ("-N元"), and types 6,
							// 8 and 10 as a discount rate ("N折").
							if (couponList.get(position).getTypeid() == 4) {
								faceTv.setText("-" + couponList.get(position).getFacevalue() + "元");
							} else if (couponList.get(position).getTypeid() == 6) {
								faceTv.setText(couponList.get(position).getRate() + "折");
							} else if (couponList.get(position).getTypeid() == 7) {
								faceTv.setText("-" + couponList.get(position).getFacevalue() + "元");
							} else if (couponList.get(position).getTypeid() == 8) {
								faceTv.setText(couponList.get(position).getRate() + "折");
							} else if (couponList.get(position).getTypeid() == 9) {
								faceTv.setText("-" + couponList.get(position).getFacevalue() + "元");
							} else if (couponList.get(position).getTypeid() == 10) {
								faceTv.setText(couponList.get(position).getRate() + "折");
							}
							getOrderPrice();
							popWindow.dismiss();
						}
						payCouponAdapter.notifyDataSetChanged();
					}
				});
				listView.setAdapter(payCouponAdapter);
				closeIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popWindow.dismiss();
					}
				});
				// The footer row and its checkbox both mean no coupon.
				footView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						noCouponInfo(checkBox);
						popWindow.dismiss();
					}
				});
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						noCouponInfo(checkBox);
						popWindow.dismiss();
					}
				});
			}
		});
		appCb = (CheckBox) findViewById(R.id.appCb);
		// Ticking applies the whole profit balance loaded earlier; unticking sends profit 0 on the
		// next calculate.
		appCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (appCb.isChecked()) {
					appMoney = appMoneyOld;
				} else {
					appMoney = 0;
				}
				getOrderPrice();
			}
		});
	}

	/**
	 * Unticks every coupon and records -1 so requests carry an explicit no-coupon choice. No
	 * reprice is requested here.
	 */
	private void noCouponInfo(CheckBox checkBox) {
		for (FetchCalculteResult.DataBean.CouponsBean bean : couponList){
			bean.setChecked(false);
		}
		checkBox.setChecked(true);
		couponId = -1;
		faceTv.setText("不使用优惠券");
		payCouponAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps coupons and chonglebao exclusive. Case 0 runs when chonglebao is tapped, case 1 when
	 * the coupon row is opened, and true means the other choice was just cleared.
	 */
	private boolean checkJBInTime(int tempa) {
		switch (tempa) {
			case 0:
				// Any value but -1 counts as a coupon, including the starting 0, so the first
				// chonglebao tap always shows the toast and stores -1.
				if (couponId != -1) {
					couponId = -1;
					facevalue = 0;
					faceTv.setText("");
					viewMoney.setText("￥" + moneyRealPay);
					T.showShort(getApplicationContext(), "优惠券与宠乐宝不能同时享用");
					return true;
				}
				break;
			case 1:
				if (clbCheckbox.isChecked()) {
					clbCheckbox.setChecked(false);
					T.showShort(getApplicationContext(), "优惠券与宠乐宝不能同时享用");
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Reads the coin count from the cached profile. parseInt throws if getGoldCount is not a whole
	 * number. Example: "250" gives 25.0 yuan.
	 */
	void initGoldT() {
		Profile profile = DataManager.getInstance().getProfile();
		goldNum = Integer.parseInt(profile.getLevel().getGoldCount());
		goldPriceTe = goldNum * 100 / (float) 1000;

		showChangeNumPrice();
	}

	/**
	 * Adds price × quantity over all items into moneyCount, using BigDecimal built from strings so
	 * float noise does not pile up; for example 19.9 × 3 adds 59.7.
	 */
	void showChangeNumPrice() {
		moneyCount = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			float pricTemp = 0;
			// With spec details, the price is the chosen model's (index getCountId); otherwise it
			// is the list item's own price. Every goods index needs a listData entry when listData
			// is present.
			if (listData != null && listData.get(i) != null) {
				countId = listData.get(i).getData().getCountId();
				pricTemp = listData.get(i).getData().getModels().get(countId).getPrice();
			} else {
				pricTemp = goodsList.get(i).getPrice();
			}
			float sumNume = goodsList.get(i).getSumNum();
			// A count below 1 is priced as 1.
			if (sumNume < 1) {
				sumNume = 1;
			}
			BigDecimal b1 = new BigDecimal(String.valueOf(pricTemp));
			BigDecimal b2 = new BigDecimal(String.valueOf(sumNume));
			BigDecimal b3 = new BigDecimal(String.valueOf(moneyCount));
			// The total label shows moneyRealPay from the last reply or local pass, not the
			// moneyCount just computed.
			moneyCount = b1.multiply(b2).add(b3).floatValue();
		}
		((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + moneyRealPay);
		// On the first call only, the total becomes the single goodsDetailsData model price times
		// its count, which drops the other items.
		if (goodsDetailsData != null && !isFrist) {
			isFrist = true;
			countId = goodsDetailsData.getData().getCountId();
			moneyCount = goodsDetailsData.getData().getModels().get(countId).getPrice() * goodsDetailsData.getData().getSumNum();
			((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + moneyRealPay);
		}
		// Applies gold with the checkbox's current state, then refreshes the coin caption.
		showChangeGoldPrice(checkbox.isChecked());
		initMoneyView();
	}

	private void initMoneyView() {
		String goldShow = "(您有金币" + goldNum + "个，可抵现" + goldPriceTe + "元)";
		((TextView) findViewById(R.id.gold_showtv)).setText(goldShow);
	}

	/**
	 * Coins are worth 0.1 yuan each. If they cover more than the total, only as many as fit are
	 * spent; otherwise all are spent and their value is subtracted.
	 */
	void showChangeGoldPrice(boolean isUse) {
		if (isUse) {
			if (goldPriceTe > moneyCount) {
				//每个金币抵一毛钱，按金额算出最多可用的金币数
				int tempNum = (int) (moneyCount * 100);

				// Example: a total of 12.34 gives 1234 and then 123 coins, worth 12.3, leaving
				// 0.04 to pay.
				goldUseNum = tempNum / 10;
				float moneyTemp = goldUseNum * 100f / 1000f;
				BigDecimal b1 = new BigDecimal(Float.toString(moneyCount));
				BigDecimal b2 = new BigDecimal(Float.toString(moneyTemp));
				moneyRealPay = b1.subtract(b2).floatValue();
			} else {
				// Example: 50 coins (5.0) against 20.0 leaves 15.0, with every coin spent.
				BigDecimal b1 = new BigDecimal(Float.toString(moneyCount));
				BigDecimal b2 = new BigDecimal(Float.toString(goldPriceTe));
				moneyRealPay = b1.subtract(b2).floatValue();
				goldUseNum = goldNum;
			}
		} else {
			moneyRealPay = moneyCount;
			goldUseNum = 0;
		}

		viewMoney.setText("￥" + moneyRealPay);
		viewMoneyT.setText("￥" + moneyRealPay);
	}

	private void initGoodsView() {
		ViewHolder holder = new ViewHolder();
		holder.goodIV = (ImageView) findViewById(R.id.good_pic);
		holder.contentTv = (TextView) findViewById(R.id.good_content);
		holder.priceTV = (TextView) findViewById(R.id.good_price);
		holder.oldPriceTV = (TextView) findViewById(R.id.good_old_price);
	}

	/**
	 * The address row opens the address list for request 11; onActivityResult fills the fields
	 * that getOrderId requires.
	 */
	void initLocView() {
		location_layout = (RelativeLayout) findViewById(R.id.location_layout);
		name1 = (TextView) findViewById(R.id.name);
		tell1 = (TextView) findViewById(R.id.phone);
		site1 = (TextView) findViewById(R.id.address);
		findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
		location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intt = new Intent(GoodsPayActivity.this, YAddressListActivity.class);
				startActivityForResult(intt, 11);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 fills name, phone and address and hides the hint. It reads data's extras
		// without a null check.
		if (resultCode == RESULT_OK && requestCode == 11) {
			AddressDto addressDtoTemp = (AddressDto) data.getExtras().getSerializable("addr");
			name1.setText(addressDtoTemp.getName());
			tell1.setText(addressDtoTemp.getTelephone());
			site1.setText(addressDtoTemp.getAddress());
			findViewById(R.id.address_hint).setVisibility(View.GONE);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request 101 carries a coupon from another screen: coupid 0 clears it; otherwise
				// facevalue is parsed from a string extra and may throw on bad text.
				case 101:
					couponId = data.getIntExtra("coupid", 0);
					if (couponId == 0) {
						facevalue = 0;
						faceTv.setText("");
					} else {
						facevalue = Float.parseFloat(data.getStringExtra("facevalue"));
						usetype = data.getStringExtra("usetype");

						faceTv.setText("-" + facevalue);
					}
					// freshMoney's local figure appears first, and the calculate reply overwrites
					// the amount when it arrives.
					getOrderPrice();
					freshMoney();
					break;
				// Request 102 is the store picker. The chosen id is kept for a pickup order.
				case 102:
					nearResult = (NearHospitalsResult.DataBean) data.getSerializableExtra("nearStore");
					companyId = nearResult.getId();
					storeNameTv.setText(nearResult.getName());
					storeAddressTv.setText(nearResult.getAddress());
					storeDistanceTv.setText(nearResult.getDistancekm() + "");
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Recomputes the amount due locally in a fixed order (coupon, gold, profit), taking each step
	 * to 0 when it covers the rest. Example: 30 − coupon 5 = 25, − 100 coins (10) = 15, profit 20
	 * ≥ 15, so appMoney becomes 15 and 0 is due.
	 */
	void freshMoney() {
		moneyRealPay = moneyCount;

		if (facevalue >= moneyRealPay) {
			moneyRealPay = 0;
		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, facevalue);
		}
		// When the chosen coins are worth more than what remains, the coin count is cut to fit.
		// For example 3.45 remaining gives 34 coins.
		float priTemp = getPriceFromNum(goldUseNum);
		if (priTemp > moneyRealPay) {
			goldUseNum = getNumFromPrice(moneyRealPay);
			moneyRealPay = 0;
		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, priTemp);
		}
		// appMoney itself is lowered here; ticking appCb again restores the full appMoneyOld.
		if (appMoney >= moneyRealPay) {
			appMoney = moneyRealPay;
			moneyRealPay = 0;
		} else {
			moneyRealPay = FloatOperation.subtract(moneyRealPay, appMoney);
		}

		viewMoney.setText("￥" + moneyRealPay);
	}

	/**
	 * Yuan to coins with truncation: 3.45 gives 345 tenths of a cent... more exactly 345, then 34
	 * coins.
	 */
	private int getNumFromPrice(float gnu) {
		int tempNum = (int) (gnu * 100);
		return tempNum / 10;
	}

	/**
	 * Coins to yuan: 34 gives 3.4.
	 */
	private float getPriceFromNum(int gnu) {
		float priTemp = gnu * 100 / (float) 1000 ;
		return priTemp;
	}

	/**
	 * Fills the address fields from the cached profile when it has an address; otherwise shows the
	 * address hint.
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

	/**
	 * Undoes the registerUIHandler from onCreate so replies no longer reach onRefresh.
	 */
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}


	private void getNearHospital() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("latitude", amount);
			jsObj.put("longitude", amount);
			jsObj.put("page", 1);
			jsObj.put("size", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(this, null, "/company/near", this);
	}

	/**
	 * Builds the pricing request from the current screen state. The reply sets moneyRealPay,
	 * freight, store, rebate and coupon availability in handleReturnObj.
	 */
	private void getOrderPrice() {
		JSONObject jsObj = new JSONObject();
		JSONArray arrayTemp = new JSONArray();
		try {
			// The chonglebao balance text is included only while its box is ticked; shiptype is 0
			// for pickup and 1 for delivery.
			if (clbCheckbox.isChecked()) {
				jsObj.put("chonglebao", amount);
			}
			if (zitiCBox.isChecked()) {
				jsObj.put("shiptype", 0);
			} else {
				jsObj.put("shiptype", 1);
			}

			// Every branch puts the same value, so producttype always equals specType.
			if (specType == 0)
				jsObj.put("producttype", specType);
			else if (specType == 7)
				jsObj.put("producttype", specType);
			else if (specType == 8)
				jsObj.put("producttype", specType);
			else if (specType == 9)
				jsObj.put("producttype", specType);
			else if (specType == 12)
				jsObj.put("producttype", specType);
			else if (specType == 14)
				jsObj.put("producttype", specType);
			else if (specType == 17)
				jsObj.put("producttype", specType);
			else if (specType == 21)
				jsObj.put("producttype", specType);
			else
				jsObj.put("producttype", specType);
			// profit goes as text, e.g. "15.0"; coupid may be 0 (never chosen) or -1 (declined).
			jsObj.put("profit", appMoney + "");
			jsObj.put("coupid", couponId);
			// Each product entry carries an id (field and getter depend on specType), the count
			// and, with spec details, the chosen model's id.
			for (int i = 0; i < goodsList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				if (specType == 7) {
					phoObjTemp.put("productid", goodsList.get(i).getMpId());
				} else if (specType == 18) {
					phoObjTemp.put("productid", goodsList.get(i).getGpId());
				} else if (specType == 12) {
					phoObjTemp.put("pid", goodsList.get(i).getProductid());
				} else {
					phoObjTemp.put("productid", goodsList.get(i).getProductid());
				}
				phoObjTemp.put("number", goodsList.get(i).getSumNum());
				if (listData != null) {
					goodsDetailsData = listData.get(i);
					if (goodsDetailsData != null && goodsDetailsData.getData() != null) {
						phoObjTemp.put("modelid", goodsDetailsData.getData().getModels().get(goodsDetailsData.getData().getCountId()).getId());
					}
				}
				arrayTemp.put(phoObjTemp);
			}
			jsObj.put("products", arrayTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/mall/calculate");
	}

	/**
	 * Places the order. The name, phone and address fields must be non-empty, or nothing is sent.
	 */
	private void getOrderId() {
		if (site1.getText().toString().trim().isEmpty() || name1.getText().toString().trim().isEmpty()
				|| tell1.getText().toString().trim().isEmpty()) {
			T.showShort(getApplicationContext(), "请选择地址信息");
			return;
		}
		// For type 17 the button stays clickable; otherwise it is locked until makeBtnCLick
		// re-enables it after a failed buy or payment.
		if (specType == 17) {
			payBtn.setText("提交订单");
		} else {
			payBtn.setClickable(false);
			payBtn.setText("正在跳转");
		}
		JSONObject jsObj = new JSONObject();
		JSONArray arrayTemp = new JSONArray();
		try {
			jsObj.put("name", name1.getText().toString().trim());
			jsObj.put("mobile", tell1.getText().toString().trim());
			jsObj.put("address", site1.getText().toString().trim());
			// Coins are sent only while the gold box is ticked; paycount is the last moneyRealPay,
			// usually the latest calculate figure.
			if (checkbox.isChecked()) {
				jsObj.put("gold", goldUseNum);
			}
			jsObj.put("paycount", moneyRealPay + "");
			// type 0 is WeChat and type 1 is Alipay; handleOrderId makes the same choice from
			// zhifubaoCheck.
			if (wexinCheck.isChecked()) {
				jsObj.put("type", 0);
			} else {
				jsObj.put("type", 1);
			}
			if (zitiCBox.isChecked()) {
				jsObj.put("shiptype", 0);
				if (companyId != 0) {
					jsObj.put("companyid", companyId);
				}
			} else {
				jsObj.put("shiptype", 1);
			}
			// The 0 is always overwritten below, and the final value equals specType.
			jsObj.put("producttype", 0);
			if (specType == 7)
				jsObj.put("producttype", specType);
			else if (specType == 8)
				jsObj.put("producttype", specType);
			else if (specType == 9)
				jsObj.put("producttype", specType);
			else if (specType == 12)
				jsObj.put("producttype", specType);
			else if (specType == 14)
				jsObj.put("producttype", specType);
			else if (specType == 17)
				jsObj.put("producttype", specType);
			else if (specType == 18)
				jsObj.put("producttype", specType);
			else if (specType == 21)
				jsObj.put("producttype", specType);
			else
				jsObj.put("producttype", specType);
			jsObj.put("profit", appMoney + "");
			jsObj.put("coupid", couponId);
			jsObj.put("message", msgEdt.getText());
			// For types 7, 12 and 18 each entry carries only its id. All other types also send the
			// count and, when spec details exist, the model id.
			for (int i = 0; i < goodsList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				if (specType == 7) {
					phoObjTemp.put("productid", goodsList.get(i).getMpId());
				} else if (specType == 12) {
					phoObjTemp.put("pid", goodsList.get(i).getProductid());
				} else if (specType == 18) {
					phoObjTemp.put("productid", goodsList.get(i).getGpId());
				} else {
					phoObjTemp.put("productid", goodsList.get(i).getProductid());
					phoObjTemp.put("number", goodsList.get(i).getSumNum());
					if (listData != null) {
						goodsDetailsData = listData.get(i);
						if (goodsDetailsData != null)
							phoObjTemp.put("modelid", goodsDetailsData.getData().getModels().get(goodsDetailsData.getData().getCountId()).getId());
					}
				}
				arrayTemp.put(phoObjTemp);
			}
			jsObj.put("products", arrayTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/mall/buy");
	}


	/**
	 * Registers the WeChat API, locks the button and starts GetDataTask.
	 */
	protected void payInWechat() {
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(Consts.APP_ID);
		payBtn.setEnabled(false);
		Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
		new GetDataTask().execute();
	}

	IWXAPI api;

	@Override
	protected void onResume() {
		super.onResume();
	}

	void changeCount(boolean add) {
	}

	/**
	 * The back view closes the screen; minus and add go to changeCount.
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
	 * Dispatches a server or payment reply by apiName. apiContent holds the JSON body, parsed with
	 * Gson into the matching result class.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Pricing reply. Its paycount becomes moneyRealPay, the amount later sent with the buy
		// request.
		if (apiName.equals("/product/mall/calculate")) {
			Gson gson = new Gson();
			FetchCalculteResult calculteResult = gson.fromJson(apiResult, FetchCalculteResult.class);
			if (calculteResult.getData() != null) {
				// When the store cannot change, delivery is hidden, pickup is forced and the store
				// row stops taking taps. The reply must include a company, because its fields are
				// read without a check.
				if (calculteResult.getData().getCanChanageCompany() == 0) {
					deliveryRL.setVisibility(View.GONE);
					zitiCBox.setChecked(true);
				}
				canCompany = calculteResult.getData().getCanChanageCompany();
				if (canCompany == 0) {
					companyRL.setClickable(false);
				} else {
					companyRL.setClickable(true);
				}
				storeAddressTv.setText(calculteResult.getData().getCompany().getAddress());
				storeNameTv.setText(calculteResult.getData().getCompany().getName());
				storeDistanceTv.setText(calculteResult.getData().getCompany().getDistancekm() + "");
				viewMoney.setText("¥"+calculteResult.getData().getPaycount());
				freightTv.setText("¥" + calculteResult.getData().getShip());
				moneyRealPay = calculteResult.getData().getPaycount();
				chonglebaoPay = calculteResult.getData().getChonglebao();
				hbFlTv.setText("¥" + calculteResult.getData().getRebate());
				((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + calculteResult.getData().getPayment());

				// Same chonglebao layout as the load reply, except that the usable amount shown
				// here is the server's chonglebaoPay.
				if (clbStart == 0) {
					clbCheckbox.setVisibility(View.GONE);
					goClbLL.setVisibility(View.VISIBLE);
					clbMoeyTv.setText("（开通可使用10%）");
				} else if (clbStart == 1) {
					clbCheckbox.setVisibility(View.GONE);
					goClbLL.setVisibility(View.VISIBLE);
					clbMoeyTv.setText("（升II级可使用10%）");
					((TextView) findViewById(R.id.clb_open_tv)).setText("升II级宠乐宝");
				} else {
					clbCheckbox.setVisibility(View.VISIBLE);
					goClbLL.setVisibility(View.GONE);
					clbMoeyTv.setText("（余额" + amount + "元，可使用" + chonglebaoPay + "元）");
				}

				// Refills the popup list only after it has been opened, so couponList and
				// payCouponAdapter exist.
				if (isCheck&&calculteResult.getData().getCoupons() != null) {
					couponList.clear();
					couponList.addAll(calculteResult.getData().getCoupons());
					payCouponAdapter.notifyDataSetChanged();
				}
				// The coupon row is tappable only when the reply lists coupons, and its hint shows
				// how many.
				if (calculteResult.getData().getCoupons() != null
						&& calculteResult.getData().getCoupons().size() != 0) {
					findViewById(R.id.coup_rl).setClickable(true);
					faceTv.setHint(calculteResult.getData().getCoupons().size() + "张可用");
				} else {
					faceTv.setHint("暂无可用优惠券");
					findViewById(R.id.coup_rl).setClickable(false);
				}
				// A coupon applied by the server replaces the label with its face value.
				if (calculteResult.getData().getUsedCoupon() != null) {
					faceTv.setText("-" + calculteResult.getData().getUsedCoupon().getFacevalue() + "元");
				}
			}
		}
		// Buy reply. When nothing is due the order counts as paid at once; otherwise the returned
		// pay data starts Alipay or WeChat. With no data the button is re-enabled for another try.
		if (apiName.equals("/product/mall/buy")) {
			Gson gson = new Gson();
			FetchMallGoodsResult loginResultInfos = gson.fromJson(apiResult, FetchMallGoodsResult.class);
			if (loginResultInfos.getData() != null) {
				cxBdata = loginResultInfos.getData();
				if (moneyRealPay == 0) {
					T.showShort(this, "支付成功");
					payOver();
				} else if (loginResultInfos.getData().getPay() != null) {
					handleOrderId(loginResultInfos.getData());
				}
			} else {
				makeBtnCLick();
			}
		} else {
			// This else covers every apiName except the buy reply, so each name below is tested on
			// its own.
			if(apiName.equals("productPay")){
				payOver();
			}
			// Sends the cancel screen a type: 7, 8 or 21 for those product types and 1 for all
			// others, along with the saved buy data, then closes.
			if (apiName.equals("productPayFail")) {
				if (specType == 7) {
					GoodsPayCancelActivity.gotoActivity(this, 7, cxBdata);
				} else if (specType == 8) {
					GoodsPayCancelActivity.gotoActivity(this, 8, cxBdata);
				} else if (specType == 21) {
					GoodsPayCancelActivity.gotoActivity(this, 21, cxBdata);
				} else {
					GoodsPayCancelActivity.gotoActivity(this, 1, cxBdata);
				}
				finish();
			}
			// Stores the profit balance; it is applied only when appCb is ticked.
			if (apiName.equals( "/profit/load" )) {
				Gson gson = new Gson();
				FetchAssertResult loginResultInfos = gson.fromJson(apiResult, FetchAssertResult.class);
				final AssertData dataTemp = loginResultInfos.getData();
				if (dataTemp != null) {
					appMoneyOld = dataTemp.getProfit();
					appMoyTv.setText("" + appMoneyOld);
				}
			}
			if (apiName.equals("/profit/couponBuyCount")) {
				Gson gson = new Gson();
				FetchCouponCount listResult = gson.fromJson( apiResult, FetchCouponCount.class );
				int coutnT = listResult.getData();
				if (coutnT == 0) {
					faceTv.setHint("暂无可用优惠券");
				} else {
					faceTv.setHint(listResult.getData() + "张可用");
				}
			}
			// Sets clbStart and amount, which later calculate replies and getOrderPrice read.
			if(apiName.equals( "/chonglebao/load" )){
				Gson gson = new Gson();
				CLBUserInfoData clbData = gson.fromJson( apiResult, CLBUserInfoData.class );
				if (clbData.getData()!=null) {
					clbStart =clbData.getData().getStatus();
					amount = ""+clbData.getData().getProfit();
					if (clbStart == 0) {
						clbCheckbox.setVisibility( View.GONE );
						goClbLL.setVisibility( View.VISIBLE );
						clbMoeyTv.setText( "（开通可使用10%）" );
					} else if (clbStart == 1) {
						clbCheckbox.setVisibility( View.GONE );
						goClbLL.setVisibility( View.VISIBLE );
						clbMoeyTv.setText( "（升II级可使用10%）" );
						((TextView) findViewById(R.id.clb_open_tv)).setText("升II级宠乐宝");
					} else {
						clbCheckbox.setVisibility( View.VISIBLE );
						goClbLL.setVisibility( View.GONE );
						clbMoeyTv.setText( "（余额" + amount + "元，可使用10%）" );
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check prevents a second registration when onStart runs again without an
		// onStop in between.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Many screens may share the bus, so only results tagged with this instance are handled.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * Handles bus results; only /company/nearby is handled, and its store fields fill the store
	 * row.
	 */
	private void handleReturnObj(String apiName, String apiResult) {
		if (apiName.equals("/company/nearby")) {
			Gson gson = new Gson();
			NearHospitalData nearHospital = gson.fromJson(apiResult, NearHospitalData.class);
			if (nearHospital != null) {
				storeAddressTv.setText(nearHospital.getData().getAddress());
				storeNameTv.setText(nearHospital.getData().getName());
				storeDistanceTv.setText(nearHospital.getData().getDistance() + "km");
			}

		}
	}

	/**
	 * Removes the bought items from the cart. Type 21 opens a join screen for each item; every
	 * other type opens the success screen. Then this screen closes.
	 */
	private void payOver() {
		for (int i = 0; i < goodsList.size(); i++) {
			DataManager.getInstance().deleteCartGoods(goodsList.get(i));
		}
		if (specType == 21) {
			for (int i = 0; i < goodsList.size(); i++) {
				GpLookJoinActivity.gotoActivity(this, goodsList.get(i).getProductid());
			}
		} else {
			GoodsPaySuccessActivity.gotoActivity(GoodsPayActivity.this, specType, goodsList);
		}
		finish();
	}

	/**
	 * Unlocks the pay button and relabels it for a retry.
	 */
	void makeBtnCLick() {
		payBtn.setClickable(true);
		payBtn.setText("重新支付");
	}

	/**
	 * Builds the Alipay order string as key="value" pairs joined by &. The partner, seller and
	 * notify URL come from server pay data; the sign is appended by payZhifubao.
	 */
	public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp, String subject, String body, String price) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + payDatTemp.getPartnerId() + "\"";

		// 卖家支付宝账号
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

		// 设置未付款交易的超时时间为30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		return orderInfo;
	}

	/**
	 * Starts Alipay for a placed order using the server's pay data and sign.
	 */
	public void payZhifubao(MallGoodsdata netResu) {
		PayIdData payDatTemp = netResu.getPay();

		LogUtil.log("sss:" + netResu.getPaycount());
		// The total is the paycount from the buy reply, not the local moneyRealPay.
		String orderInfo = getOrderInfo(netResu.getBuyid(), payDatTemp, payDatTemp.getBody(), payDatTemp.getSubject(), netResu.getPaycount() + "");

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + "\"" + payDatTemp.getSign() + "\"" + "&" + getSignType();

		// PayTask.pay blocks until the user finishes, so it runs off the main thread and posts its
		// result to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(GoodsPayActivity.this);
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

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 根据所选支付方式发起支付宝或微信支付
	 */
	private void handleOrderId(MallGoodsdata netResu) {
		// zhifubaoCheck selects Alipay; otherwise every PayReq field is copied from the server's
		// pay data. sendReq hands it to WeChat and does not wait for the outcome.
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
			Toast.makeText(this, "正前往微信支付", Toast.LENGTH_SHORT).show();
			String s = "appId:" + req.appId + "partnerId:" + req.partnerId + "prepayId:" + req.prepayId + "nonceStr:" + req.nonceStr + "timeStamp:" + req.timeStamp + "packageValue:" + req.packageValue + "sign:" + req.sign;
			api.sendReq(req);
		}
	}

	/**
	 * Opens checkout with no producttype, so specType is 0. A single spec is wrapped in a one-item
	 * list so both launch paths share the listData format.
	 */
	public static void gotoActivity(Activity con, ArrayList<GoodListData> goodListData, GoodsDetailsData spec) {
		Intent intent = new Intent(con, GoodsPayActivity.class);
		intent.putExtra("goodListData", goodListData);
		// onCreate reads the specs as the list "listData"
		if (spec != null) {
			ArrayList<GoodsDetailsData> specs = new ArrayList<GoodsDetailsData>();
			specs.add(spec);
			intent.putExtra("listData", specs);
		}
		con.startActivity(intent);
	}


	/**
	 * Opens checkout for a product type with no spec details, so prices come from each list item.
	 */
	public static void gotoActivitys(Activity con, ArrayList<GoodListData> goodListData, int spec) {
		Intent intent = new Intent(con, GoodsPayActivity.class);
		intent.putExtra("goodListData", goodListData);
		intent.putExtra("producttype", spec);
		con.startActivity(intent);
	}

	/**
	 * Like the overload above, and also passes seckill, which controls the coupon rows.
	 */
	public static void gotoActivitys(Activity con, ArrayList<GoodListData> goodListData, int spec, int seckill) {
		Intent intent = new Intent(con, GoodsPayActivity.class);
		intent.putExtra("goodListData", goodListData);
		intent.putExtra("producttype", spec);
		intent.putExtra("seckill", seckill);
		con.startActivity(intent);
	}

	// 客户端获取微信后台的数据
	class GetDataTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * The fetch runs on AsyncTask's worker thread. onPostExecute only logs a non-empty reply,
		 * or shows a toast when the reply is empty or missing.
		 */
		@Override
		protected byte[] doInBackground(Void... voids) {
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
				Toast.makeText(GoodsPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * UI-handler callback. Only messages with what 0 that carry a Bundle are passed to
	 * handleReturnObj.
	 */
	@Override
	public void onRefresh(Object obj) {
		if (obj != null && (obj instanceof Message)) {
			Message msg = (Message) obj;
			int what = msg.what;
			switch (what) {
				case 0:
					if (msg.obj instanceof Bundle) {
						handleReturnObj((Bundle) msg.obj);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Holds the single-product views found in initGoodsView.
	 */
	class ViewHolder {
		ImageView goodIV;
		TextView contentTv;
		TextView priceTV;
		TextView oldPriceTV;
	}
}
