/*
 * Shows one member's profile, balance, membership level, counters and pet list, and lets staff
 * recharge or deduct from the balance. Profile and pet requests go through postNewServer, and
 * their replies arrive as NetResult events on the main thread, matched to this instance by
 * event.obj. Recharge and deduct requests go through postToServer, and their replies arrive
 * through onRefresh. Any such onRefresh reply starts a fresh profile fetch, so the shown balance
 * updates. EventBus registration follows onStart and onStop, while the UI handler is registered in
 * initViews and dropped in onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.AssertListActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.adapter.store.ShopPetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.LoadUserInfoResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用户详情
 */
public class UserDetailsActivity extends BaseActivity implements OnUIRefresh {
	/**
	 * User id of the member shown by this instance of the screen.
	 */
	private int uId;
	private ImageView avatar;
	private TextView userNameTv;
	private TextView mobileTv;
	private TextView yuETv;
	private TextView memberTypeTv;
	private TextView moneyTv;
	private TextView clbNumberTv;
	private TextView couponNumberTv;
	private TextView petNameTv;
	private TextView payTypeTv;
	private TextView payTimeTv;
	private ListView listView;
	private ArrayList<PetInfo> petsList;
	private TextView nodataTv;
	private LinearLayout nodataLL;
	private ShopPetAdapter adapter;
	/**
	 * These edit fields are reassigned each time a dialog is built, so they always point at the
	 * fields of the most recently shown dialog.
	 */
	EditText priceEdt;
	EditText conSumePriceEdt;
	EditText conSumeremarkEdt;
	/**
	 * Null until the first profile reply. The member-info, level and pet-item clicks pass whatever
	 * it holds at that moment.
	 */
	Profile mProfile;
	@Override
	protected void setContentView() {
		setContentView(R.layout.act_shop_user_detail);
	}

	@Override
	protected void initViews() {
		Utils.registerUIHandler(this);
		avatar = (ImageView)findViewById(R.id.avatar);
		userNameTv = (TextView)findViewById(R.id.user_name);
		mobileTv = (TextView)findViewById(R.id.alias);
		yuETv = (TextView)findViewById(R.id.huiyuanlv);
		memberTypeTv = (TextView)findViewById(R.id.shop_member_type);
		moneyTv = (TextView)findViewById(R.id.shop_money);
		clbNumberTv = (TextView)findViewById(R.id.clb_num_tv);
		couponNumberTv = (TextView)findViewById(R.id.coupon_num_tv);
		listView = (ListView)findViewById(R.id.shop_user_listview);
		nodataLL = (LinearLayout) findViewById(R.id.nodata_ll);
		nodataTv = (TextView) findViewById(R.id.nodata_tv);
	}

	@Override
	protected void initData() {
		// Member id from the "shopList" int extra that gotoActivity sets; 0 if absent. It must be
		// read before the two fetches, which both send it.
		uId = getIntent().getIntExtra("shopList",0);
		getPerData();
		initPetList();
	}

	/**
	 * The list and its adapter are created before the pet request is sent, because the reply
	 * appends into petsList.
	 */
	private void initPetList() {
		petsList = new ArrayList<PetInfo>();
		adapter = new ShopPetAdapter(this,petsList);
		listView.setAdapter(adapter);
		getPetsData();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check keeps a repeated onStart from registering twice. onStop
		// unregisters, so events posted while the screen is stopped are not delivered here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initListeners() {
		//返回
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.mem_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.gotoActivity(UserDetailsActivity.this,mProfile);
			}
		});
		//会员等级
		memberTypeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The level label doubles as state: only the not-opened label set by
				// handleReturnObj shows a toast instead of opening member info.
				if(memberTypeTv.getText().equals("未开通")){
					T.showShort(UserDetailsActivity.this,"暂未开通会员");
				}else {
					UserInfoActivity.gotoActivity(UserDetailsActivity.this,mProfile);
				}
			}
		});
		//余额详情
		findViewById(R.id.huiyuanlv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AssertListActivity.gotoActivity(UserDetailsActivity.this,uId,"余额详情");
			}
		});
		findViewById(R.id.shop_money).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AssertListActivity.gotoActivity(UserDetailsActivity.this,uId,"余额详情");
			}
		});
		//Recharge charging
		findViewById(R.id.person_right_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRechargeDialog();
			}
		});
		//Consumption deduction
		findViewById(R.id.consume_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConsumeDialog();
			}
		});

		//宠乐宝
		findViewById(R.id.clb_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PetLokBaoActivity.gotoActivity(UserDetailsActivity.this);
			}
		});
		// 会员优惠券
		findViewById(R.id.coupon_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCouponListActivity.gotoActivity(UserDetailsActivity.this,uId);
			}
		});
		// 寵物詳情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserPetDetailsActivity.gotoActivity(UserDetailsActivity.this,petsList.get(position),mProfile);
			}
		});
	}

	//充值
	void showRechargeDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dia_recharge_nor, null);
		priceEdt =  (EditText) view.findViewById(R.id.message);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("充值金额");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The amount text is passed unchanged and sent as "cash"; it is not parsed
						// here.
						getRechargePrice(priceEdt.getText().toString());
						dialog.dismiss();
					}
				});
		builder.createView(view).show();
	}
	//扣款
	void showConsumeDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dia_consume_nor, null);
		conSumePriceEdt =  (EditText) view.findViewById(R.id.message);
		conSumeremarkEdt =  (EditText) view.findViewById(R.id.remark);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("扣款金额");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getConsumePrice(conSumePriceEdt.getText().toString(),conSumeremarkEdt.getText().toString());
						dialog.dismiss();
					}
				});
		builder.createView(view).show();
	}

	private void getPerData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", uId);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/company/member/info", this);
	}
	private void getPetsData() {
		JSONObject jsObj = new JSONObject();
		try {
			// A single request for page 1 with up to 100 pets; this list has no further paging.
			jsObj.put("page", 1);
			jsObj.put("size", 100);
			jsObj.put("uid", uId);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/dog/list", this);
	}
	//充值
	private void getRechargePrice(String recharge) {
		if(recharge==null){
			return;
		}
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", uId);
			jsObj.put("cash", recharge);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/company/member/recharge");
	}
	//扣款
	private void getConsumePrice(String cash,String remark) {
		if(cash==null || remark==null){
			return;
		}
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", uId);
			jsObj.put("cash", cash);
			jsObj.put("remark", remark);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/company/member/consume");
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 0) {
				Bundle bundle = (Bundle) msg.obj;
				handleReturnObj(bundle);
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// NetResult events from other screens share the same bus; only those whose obj is this
		// activity are handled.
		if(event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}
	void handleReturnObj( String apiName, String apiResult){
		if (apiName.equals("/company/member/info")) {
			Gson gson = new Gson();
			LoadUserInfoResult listResult = gson.fromJson(apiResult,LoadUserInfoResult.class);
			if (listResult != null) {
				// mProfile is this member's data, for the member-info and pet screens
				mProfile = gson.fromJson(gson.toJson(listResult.getData()), Profile.class);
				// The avatar is loaded only when a URL is present. The default avatar drawable
				// shows while loading and on failure.
				if (listResult.getData().getAvatar() != null) {
					String urlPic = listResult.getData().getAvatar();
					ImageOptions imageOptions = new ImageOptions.Builder()
							.setLoadingDrawableId(R.drawable.avatar)
							.setFailureDrawableId(R.drawable.avatar)
							.build();
					x.image().bind(avatar, urlPic,imageOptions);
				}
				userNameTv.setText(listResult.getData().getNickname());
				mobileTv.setText(listResult.getData().getMobile());
				yuETv.setText("余额："+listResult.getData().getProfit());
				// Levels 1 to 4 map to four named tiers. Any other value, such as 0, shows the
				// not-opened label that the level click checks for.
				if(listResult.getData().getMemlv() == 1) {
					memberTypeTv.setText("黄金会员");
				}else if(listResult.getData().getMemlv() == 2) {
					memberTypeTv.setText("铂金会员");
				}else if(listResult.getData().getMemlv() == 3) {
					memberTypeTv.setText("钻石会员");
				}else if(listResult.getData().getMemlv() == 4) {
					memberTypeTv.setText("至尊会员");
				}else {
					memberTypeTv.setText("未开通");
				}
				// The two balance views show two different fields: yuETv shows the data's own
				// profit, and moneyTv shows the nested info object's profit.
				moneyTv.setText(listResult.getData().getInfo().getProfit() + "");
				clbNumberTv.setText(listResult.getData().getInfo().getChonglebao() + "");
				couponNumberTv.setText(listResult.getData().getInfo().getCouponTotal() + "张");
			}
		}else if (apiName.equals("/dog/list")) {
			Gson gson = new Gson();
			FetchPetsResult listResult = gson.fromJson(apiResult,FetchPetsResult.class);

			if (listResult != null && listResult.getData() != null) {
				// Replies are appended without clearing, so each pet reply adds to whatever is
				// already listed.
				petsList.addAll(listResult.getData());
			}
			// The adapter is refreshed and the empty view updated even when the reply carried no
			// data.
			adapter.notifyDataSetChanged();
			showNoData();

		}
	}

	/**
	 * Every reply through onRefresh ends with a profile reload, not just recharge or deduct
	 * replies, so the balance and counters reflect the change.
	 */
	private void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if(apiName.equals("/company/member/recharge")){
			T.showShort(this,"充值成功");

		}else if(apiName.equals("/company/member/consume")) {
			T.showShort(this,"扣款成功");
		}
		getPerData();

	}
	void showNoData(){
		// Both settings start from the non-empty state, then follow petsList size: with 0 pets the
		// empty panel shows and header dividers are turned off.
		nodataLL.setVisibility(View.GONE);
		listView.setHeaderDividersEnabled(true);
		if (petsList.size() > 0) {
			nodataLL.setVisibility(View.GONE);
			listView.setHeaderDividersEnabled(true);
		} else {
			nodataLL.setVisibility(View.VISIBLE);
			listView.setHeaderDividersEnabled(false);
		}
		String textStr = "Ta还没有添加宠物!";
		nodataTv.setText(textStr);
	}
	@Override
	public void onStop() {
		// Pairs with the guarded register in onStart.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public static void gotoActivity(Activity con, int uid) {
		Intent intent = new Intent(con, UserDetailsActivity.class);
		// The member id travels under the "shopList" key that initData reads.
		intent.putExtra("shopList", uid);
		con.startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.unRegisterUIHandler(this);
	}
}
