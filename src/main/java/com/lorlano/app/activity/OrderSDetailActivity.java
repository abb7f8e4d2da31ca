/*
 * Shows one order passed in by intent extras: total, time, ID, delivery address, item list, pickup
 * code and tracking. From here the user can cancel, open payment, confirm receipt, check
 * logistics, delete, copy the code, or share a coupon or red pack. onCreate reads the extras and
 * binds the views, then calls initClickState (which may request tracking) and getOrderRed. Each
 * request posts JSON to a server path. The reply arrives either as a NetResult event or as a
 * Bundle through onRefresh, and both are dispatched by API path to a handleReturnObj overload. The
 * order state in dataBuy decides which controls appear, and clickState carries the last requested
 * state change over to its reply.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.OrderDetailListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchLogisticResult;
import com.lorlano.app.bean.FetchRedPack;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.RedPackData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.entity.logistic.LoginsticInfo;
import com.lorlano.newapp.module.CheckLogisticsAct;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSDetailActivity extends Activity implements
		OnClickListener, OnUIRefresh {

	private View backView;

	/**
	 * Second order object from the intent. Only its item list is used, and it is handed to the
	 * adapter beside dataBuy's list.
	 */
	OrdersBuy ordersBuy;


	private TextView tell1;

	private TextView name1;

	private TextView site1;

	/**
	 * Order category from the "OrdersType" extra, defaulting to 0. It decides what an item tap
	 * does: nothing for 7, hide the code row for 8, otherwise open the product page.
	 */
	int ordersType;

	/**
	 * The order being shown, which almost every method reads. The "Chongxinbuy" extra must
	 * therefore be present, or onCreate throws on its first access.
	 */
	Chongxinbuy dataBuy;

	RelativeLayout location_layout;

	@InjectView(R.id.first_addr)
	TextView firstAddr;
	@InjectView(R.id.first_time)
	TextView firstTime;

	@InjectView(R.id.first_ll)
	RelativeLayout firstLl;
	ImageView imageViewDel;

	float moneyRealPay;


	@InjectView(R.id.order_sure)
	Button orderSure;
	@InjectView(R.id.order_cancer)
	Button orderCancer;
	@InjectView(R.id.order_gobuy)
	Button orderGobuy;
	@InjectView(R.id.order_check_posit)
	Button orderCheckPosit;


	@InjectView(R.id.code_rl)
	RelativeLayout codeRl;
	@InjectView(R.id.code_num_tv)
	TextView codeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because the injector requires every
		// bound ID to exist.
		setContentView(R.layout.act_orders_detail);
		ButterKnife.inject(this);
		// Registers for onRefresh callbacks. It is paired with unRegisterUIHandler in onDestroy.
		Utils.registerUIHandler(this);
		ordersType = getIntent().getIntExtra("OrdersType", 0);
		dataBuy = (Chongxinbuy) getIntent().getSerializableExtra("Chongxinbuy");
		ordersBuy = (OrdersBuy) getIntent().getSerializableExtra("OrdersBuy");
		// initFindView assigns noScrollListView, so it must run before setAdapter below.
		// initLocView fills the address block from dataBuy.
		initFindView();
		initLocView();
		adapter = new OrderDetailListAdapter(getApplicationContext(), ordersType,
				dataBuy.getBuyInfors(),ordersBuy.getBuyInfors());
		noScrollListView.setAdapter(adapter);
		noScrollListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String url = "/product/mallproduct2/";
				String s = "http://www.petshop.example/"+url+dataBuy.getBuyInfors().get(position).getProductid();
				// Type 7 ignores taps. Type 8 hides the pickup code row and its divider instead of
				// navigating. Any other type opens the product detail for the product ID of the
				// tapped row in dataBuy's list.
				if (ordersType != 7) {

					if (ordersType == 8){
						findViewById(R.id.code_rl_line).setVisibility(View.GONE);
						codeRl.setVisibility(View.GONE);
					}else {
						GoodsDetailHActivity.gotoActivity(OrderSDetailActivity.this,
								dataBuy.getBuyInfors().get(position).getProductid());
					}

				}
			}
		});

			if (dataBuy.getIsCoupon()==1){

			}
			// The copy action appears only when the order has a code. With a null code, the text
			// is cleared and the copy link is hidden.
			if (dataBuy.getCode()!=null){
				codeTv.setText(""+dataBuy.getCode());
				copyCodeTv.setVisibility(View.VISIBLE);
			}else {
				codeTv.setText("");
				copyCodeTv.setVisibility(View.GONE);
			}
		copyCodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads dataBuy's code at tap time, copies it as plain text and confirms with a
				// short toast.
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				ClipData clipData = ClipData.newPlainText("Label",dataBuy.getCode());
				cm.setPrimaryClip(clipData);
				T.showShort(OrderSDetailActivity.this,"已经复制到剪贴板");
			}
		});

		// Button visibility is set from the order state, and the red pack check runs last. Its
		// reply may reveal the red pack entry.
		initClickState();

		getOrderRed();
	}
	@InjectView(R.id.copy_code_tv)
	TextView copyCodeTv;

	/**
	 * Only states 0, 2 and 3 change any button; for other states the buttons keep their layout
	 * visibility. State 0 shows cancel and pay, 2 shows confirm receipt and tracking, and 3 shows
	 * tracking only. States 2 and 3 also show the shipping block and request tracking.
	 */
	private void initClickState() {
		switch (dataBuy.getState()){
			case 0:
				orderCancer.setVisibility(View.VISIBLE);

				orderGobuy.setVisibility(View.VISIBLE);
				break;
			case 2:
                orderSure.setVisibility(View.VISIBLE);
                orderCheckPosit.setVisibility(View.VISIBLE);
                showOddVIew();
				break;
            case 3:
                orderCheckPosit.setVisibility(View.VISIBLE);
                showOddVIew();
                break;

		}
	}

	private void initFindView(){
		getcoup=(ImageView)findViewById(R.id.getcoup);
		// Builds coupon share data holding the current user's ID, with this order's ID in the
		// share link. formw starts at 4 and becomes 2 only when the first item exists and has type
		// 2. For example, an order whose first item has type 2 passes 2 to the share screen.
		getcoup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Profile mProfile= DataManager.getInstance().getProfile();
				final ShareContentData shareContentData=new ShareContentData();
				shareContentData.setUserId(mProfile.getUid());
				shareContentData.setSharePicUrl("http://img.picstore.example/dd3b30ad-13ae-48e4-8b40-8e755f6d22d1");
				shareContentData.setShareContent("亲爱的，送你一张现金优惠卷，快来领取吧！");

				String urlTmp="http://sev.petshop.example/coupon/share?id"+"="+mProfile.getUid()+"&bid="+dataBuy.getBuyid();
				shareContentData.setShareUrl(urlTmp);
				shareContentData.setBuyId(dataBuy.getBuyid());
				int formw=4; //分享优惠券
				if (dataBuy.getBuyInfors()!=null&&dataBuy.getBuyInfors().size()>0&&dataBuy.getBuyInfors().get(0).getType()==2){
					formw=2;
				}
				ShareOrderBuyActivity.gotoActivity(OrderSDetailActivity.this,shareContentData,formw);
			}
		});
		backView = findViewById(R.id.header_left);
		noScrollListView=(NoScrollListView)findViewById(R.id.listview);
		backView.setOnClickListener(this);
		((TextView) findViewById(R.id.moneySum_tv)).setText("￥"
				+ dataBuy.getPaycount());
		((TextView) findViewById(R.id.order_time)).setText(""
				+ dataBuy.getBuytime());
		((TextView) findViewById(R.id.order_num)).setText(""
				+ dataBuy.getBuyid());

		imageViewDel=(ImageView)findViewById(R.id.delete_iv);

		// The delete icon shows only for state -1. Tapping it asks for confirmation before any
		// request is sent.
		if (dataBuy.getState()==-1){
			imageViewDel.setVisibility(View.VISIBLE);
		}else {
			imageViewDel.setVisibility(View.GONE);
		}
		imageViewDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogConfirm();
			}
		});
	}
    /**
     * Shows the courier and tracking number, makes the tracking row open the logistics screen,
     * then fetches the latest tracking entry. Because of the "" + prefix, a null courier or number
     * is passed as the text "null" rather than as null.
     */
    void showOddVIew(){
        findViewById(R.id.post_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.first_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.postcomp)).setText("快递公司："
                + dataBuy.getExpress());
        ((TextView) findViewById(R.id.postid)).setText("快递单号："
                + dataBuy.getOddNumbers());
        firstLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLogisticsAct.gotoActivity(
                        OrderSDetailActivity.this,
                        dataBuy.getBuyid(),""+dataBuy.getExpress(),""+dataBuy.getOddNumbers());
            }
        });
        getLogistic();
    }

	/**
	 * Asks whether this order can offer a red pack. The reply is handled under
	 * "/product/canRedpack".
	 */
	private void getOrderRed() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("bid", "" + dataBuy.getBuyid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/canRedpack");
	}

	/**
	 * Marks the order deleted on the server. The screen closes only when the "/product/deletebuy"
	 * reply arrives, not here.
	 */
	private void deletOrder() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("buyid", "" + dataBuy.getBuyid());
			jsObj.put("deleted", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/deletebuy");
	}

	void changeCount(boolean add) {

	}

	/**
	 * Unlike the other requests, this one goes through postSpeSer and passes the activity itself
	 * as the callback.
	 */
	private void getLogistic() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("bid", dataBuy.getBuyid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postSpeSer(this, jsObj, "/product/express", this);
	}

	/**
	 * The check keeps a repeated onStart from registering twice. onStop unregisters, so events are
	 * delivered only while the activity is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Runs on the main thread. Only results tagged with this activity are handled, since the bus
	 * is shared with other screens.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * Handles event results. For "/product/express", a non-zero state shows the no-tracking text
	 * and a missing list leaves the views unchanged; otherwise the first entry fills the tracking
	 * row. "/doctor/beforeConsult" is matched but does nothing, and other paths are ignored.
	 */
	void handleReturnObj(String apiName, String apiResult) {

		if (apiName.equals("/doctor/beforeConsult")) {


		} else if (apiName.equals("/product/express")) {
			Gson gson = new Gson();
			FetchLogisticResult loginResultInfos = gson.fromJson(apiResult,
					FetchLogisticResult.class);
			if (loginResultInfos.getState() != 0) {
				firstAddr.setText("暂无物流信息");
				return;
			}
			if (loginResultInfos.getData() == null
					|| loginResultInfos.getData().getData() == null) {
				return;
			}
			ArrayList<LoginsticInfo> logInfoList = loginResultInfos.getData()
					.getData();
			// One entry is enough to show the first entry.
			if (logInfoList.size() > 0) {
				firstLl.setVisibility(View.VISIBLE);
				firstAddr.setText(logInfoList.get(0).getContext());
				firstTime.setText(logInfoList.get(0).getTime());
			} else {
				firstAddr.setText("暂无物流信息");
			}
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	OrderDetailListAdapter adapter;


	NoScrollListView noScrollListView;

	void initLocView() {
		location_layout = (RelativeLayout) findViewById(R.id.location_layout);
		name1 = (TextView) findViewById(R.id.name);
		tell1 = (TextView) findViewById(R.id.phone);
		site1 = (TextView) findViewById(R.id.address);
		loadPerPro();
	}

	/**
	 * Only request code 11 with RESULT_OK is handled. The returned "addr" extra replaces the shown
	 * name, phone and address, and the no-address hint is hidden.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 11:
					AddressDto addressDtoTemp = (AddressDto) data.getExtras()
							.getSerializable("addr");
					name1.setText("" + addressDtoTemp.getName());
					tell1.setText("" + addressDtoTemp.getTelephone());
					site1.setText(addressDtoTemp.getAddress());
					findViewById(R.id.address_hint).setVisibility(View.GONE);
					break;
			}

		}
	}

	/**
	 * Deletion runs only from the positive button. Both buttons dismiss the dialog first.
	 */
	protected void dialogConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除记录么？");
		builder.setTitle("喵汪");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deletOrder();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * When the order has no address, the three fields keep their layout text and the hint is shown
	 * instead.
	 */
	public void loadPerPro() {
		if (dataBuy.getAddress()!=null){
			name1.setText(dataBuy.getAddress().getName());
			tell1.setText(dataBuy.getAddress().getTelephone());
			site1.setText(dataBuy.getAddress().getAddress());
		}else {
			findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts this screen with the extras under the same three keys that onCreate reads.
	 */
	public static void gotoActivity(Activity con, int type, Chongxinbuy goodListData, OrdersBuy ordersBuy) {
		Intent intent = new Intent(con, OrderSDetailActivity.class);
		intent.putExtra("OrdersType", type);
		intent.putExtra("Chongxinbuy", goodListData);
		intent.putExtra("OrdersBuy", ordersBuy);
		con.startActivity(intent);
	}

	/**
	 * Only a Message with what 0 and a Bundle payload is handled; anything else is dropped.
	 */
	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;

			switch (msg.what) {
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
	 * The last state sent by cancleNetOrder, read when the "/product/buystate" reply arrives to
	 * choose the toast. A second request sent before the first reply overwrites it.
	 */
	int clickState=0;
	ImageView getcoup;

	/**
	 * Sends the requested state for this order. The sure button calls it with 3 (confirm receipt)
	 * and the cancel button with -1.
	 */
	private void cancleNetOrder(int state) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("buyid", dataBuy.getBuyid());
			clickState=state;
			jsObj.put("state", state);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/buystate");
	}
	/**
	 * Shared by the four bound buttons and the back header, which initFindView registers on this.
	 * The back check runs after the switch, because the header ID matches none of the cases.
	 */
	@Override
	@OnClick({R.id.order_sure, R.id.order_cancer, R.id.order_gobuy,R.id.order_check_posit})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_sure: //确认收货
				cancleNetOrder(3);//确认收货为3
			break;
            case R.id.order_check_posit:
				CheckLogisticsAct.gotoActivity(OrderSDetailActivity.this, dataBuy.getBuyid(),dataBuy.getExpress(),dataBuy.getOddNumbers());

				break;
		case R.id.order_cancer:
				cancleNetOrder(-1);
				
			break;
			// Repackages the order's items, ID and total into a MallGoodsdata for the payment
			// screen.
			case R.id.order_gobuy:{
					MallGoodsdata dataTemp=new MallGoodsdata();
					dataTemp.setBuyInfors(dataBuy.getBuyInfors());
					dataTemp.setBuyid(dataBuy.getBuyid());
					dataTemp.setPaycount(dataBuy.getPaycount());
					GoodsPayOrderActivity.gotoActivity(OrderSDetailActivity.this,dataTemp);
			}
			break;
		}


		if (backView == view) {
			finish();
		}
	}

	/**
	 * Handles Bundle results keyed by "apiName", with the body under "apiContent". After a delete,
	 * it sends "deleteBuy" with the order ID through MainAction so other screens can react, then
	 * closes. In this path the express branch reads the data list without checking the reply
	 * state.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/product/deletebuy")) {
			T.showShort(getApplicationContext(), "删除成功！");
			Bundle budleSend = new Bundle();
			budleSend.putString("apiName", "deleteBuy");
			budleSend.putString("apiContent", dataBuy.getBuyid());
			MainAction.getInstance().sendUIMessage(0, budleSend);
			finish();
			
		} else if (apiName.equals("/product/express")) {
			Gson gson = new Gson();
			FetchLogisticResult loginResultInfos = gson.fromJson(apiResult,
					FetchLogisticResult.class);
			if (loginResultInfos.getData() == null
					|| loginResultInfos.getData().getData() == null) {
				return;
			}
			ArrayList<LoginsticInfo> logInfoList = loginResultInfos.getData()
					.getData();
			// One entry is enough to show the first entry, and here the tracking row
			// also links to the logistics screen.
			if (logInfoList.size() > 0) {
				firstLl.setVisibility(View.VISIBLE);
				firstAddr.setText(logInfoList.get(0).getContext());
				firstTime.setText(logInfoList.get(0).getTime());
				firstLl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckLogisticsAct.gotoActivity(
								OrderSDetailActivity.this,
								dataBuy.getBuyid(),dataBuy.getExpress(),dataBuy.getOddNumbers());
					}
				});

			} else {
				firstAddr.setText("暂无物流信息");
			}
		}else if (apiName.equals("/product/buystate")){
				// The toast depends only on clickState: -1 and 3 each show one message, and any
				// other value shows none.
				switch (clickState){
					case -1:
						T.showShort(getApplicationContext(), "取消订单成功");
						break;
					case 3: //确认收货
						T.showShort(getApplicationContext(), "确认收货成功");
						break;
				}
		}else if (apiName.equals("/product/canRedpack")){
			// The red pack entry appears only when the reply carries data. Tapping it shares the
			// server-given icon, title, text and link, with the same formw rule as the coupon
			// share.
			Gson gson = new Gson();
			FetchRedPack loginResultInfos = gson.fromJson(apiResult,
					FetchRedPack.class);
			if (loginResultInfos.getData()!=null){
				final RedPackData redPackData=loginResultInfos.getData();
				LogUtil.log("/product/canRedpack"+":"+apiResult);
				findViewById(R.id.redpack).setVisibility(View.VISIBLE);
				findViewById(R.id.redpack).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Profile mProfile=DataManager.getInstance().getProfile();
						ShareContentData shareContentData=new ShareContentData();
						shareContentData.setUserId(mProfile.getUid());
						shareContentData.setSharePicUrl(redPackData.getIcon());
						shareContentData.setShareTitle(redPackData.getTitle());
						shareContentData.setShareContent(redPackData.getDesc());
						String urlTmp=redPackData.getUrl();
						shareContentData.setShareUrl(urlTmp);
						shareContentData.setBuyId(dataBuy.getBuyid());
						int formw=4;
						if (dataBuy.getBuyInfors()!=null&&dataBuy.getBuyInfors().size()>0&&dataBuy.getBuyInfors().get(0).getType()==2){
 							formw=2;
						}
						ShareOrderBuyActivity.gotoActivity(OrderSDetailActivity.this,shareContentData,formw);
					}
				});
			}

		}
	}

	/**
	 * Receives code row taps through the injector, and does nothing further with them.
	 */
	@OnClick(R.id.code_rl)
	public void onClick() {

	}
}
