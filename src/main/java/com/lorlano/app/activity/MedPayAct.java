/*
 * Lists unpaid medical orders (type MedPay, state NoPay) in pages of 10 with pull-to-refresh and
 * load-more, and opens MedGoPayActivity when a row's pay action is tapped. Replies arrive as
 * EventBus NetResult events while the activity is started. onResume and pull-down reset to page 1
 * and set isFresh so the next reply replaces the list. Load-more advances startIndex under the
 * isLoad guard and steps it back when a page comes back empty or without data.
 */
package com.lorlano.app.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.MedBuyAda;
import com.lorlano.app.adapter.OperAccountAdapter;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.typeenum.BuyOrderType;
import com.lorlano.app.typeenum.BuyState;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MedPayAct extends FragmentActivity implements OnUIRefresh {
	PullToRefreshLayout pullToRefreshLayout;

	private MedBuyAda adapter;

	/**
	 * The adapter holds this same list, so changes here only show after notifyDataSetChanged.
	 */
	private List<Chongxinbuy> chongxinbuyList;

	private AlertDialog selfdialog;

	TextView nodataTv;

	LinearLayout nodataLL;

	List<Profile> feedInfoList;

	EditText userNameEditor;

	EditText passwordEditor;

	OperAccountAdapter feedsAdapter;

	private ListView listView;

	Account account;

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accoutn_list);

		LogUtil.log("MedPayAct");
		initNewFindView();

		Utils.registerUIHandler(this);

		initclick();

	}

	private void initclick() {
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initNewFindView() {

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

		listView = (ListView) findViewById(R.id.content_view);
		chongxinbuyList = new ArrayList<>();
		adapter = new MedBuyAda(getApplicationContext(), chongxinbuyList, new MedBuyAda.IOrderClick() {

			@Override
			public void confirmOrder(int postion) {

			}

			@Override
			public void cancelOrder(int postion) {

			}

			@Override
			public void check_positon(int postion) {

			}

			@Override
			public void payOrder(int postion) {
				// The row position picks the order whose amount and buy id are passed to the
				// payment screen.
				MedGoPayActivity.gotoActivity(MedPayAct.this,
						chongxinbuyList.get(postion).getPaycount(),
						chongxinbuyList.get(postion).getBuyid());
			}
		});

		listView.setAdapter(adapter);
	}

	private void getNetList() {

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("type", BuyOrderType.MedPay.getValue());
			jsObj.put("state", BuyState.NoPay.getValue());
			jsObj.put("page", startIndex);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		MyUtils.postNewServer(this, jsObj, "/product/buyList", this);

	}

	/**
	 * 没有找到数据的时候显示的提示性的文字
	 */
	void showNoData() {
		String textStr = "你还没有添加帐号！";

		nodataTv = (TextView) findViewById(R.id.nodata_tv);
		nodataLL = (LinearLayout) findViewById(R.id.linearLayout1);

		nodataTv.setText(textStr);
		if (feedInfoList.size() > 0) {
			nodataLL.setVisibility(View.VISIBLE);
		} else {
			nodataLL.setVisibility(View.GONE);
		}
	}




	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Events for other receivers are ignored. Both the refresh and the load-more indicators
		// are closed whichever one was active.
		if (event.obj.equals(this)) {
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * 处理获得到的订单列表返回对象
	 */
	void handleReturnObj(String apiName, String apiResult) {
		Log.i("way", "医疗订单: apiName=" + apiName + " ----- apiResult=" + apiResult);

		if (apiName.equals("/product/buyList")) {
			Gson gson = new Gson();
			FetchChongxinbuyResult loginResultInfos = gson.fromJson(apiResult, FetchChongxinbuyResult.class);

			if (loginResultInfos.getData() != null) {
				// Clearing before appending makes a refresh replace the list; without it, page 1
				// would be added a second time.
				if (isFresh) {
					chongxinbuyList.clear();
					isFresh = false;
				}

				isLoad = false;

				// 追加订单并更新列表
				chongxinbuyList.addAll(loginResultInfos.getData());

				adapter.notifyDataSetChanged();

				// An empty page steps back. For example, an empty page 3 sets startIndex to 2, so
				// the next load-more asks for page 3 again. An empty first page closes the screen.
				if (loginResultInfos.getData().size() == 0) {
					if (startIndex > 1) {
						startIndex--;
					} else {
						finish();
					}
				}
			} else if (isLoad) {
				// Data missing during load-more also undoes that step's page increment.
				startIndex--;
				isLoad = false;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run several times, and EventBus rejects registering the same subscriber
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	boolean isFresh = false;

	// 加载更多
	long startIndex = 1;

	// 加载更多
	boolean isLoad = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from page 1 on every resume, with the NoPay filter, means an order paid in
		// MedGoPayActivity drops out when the user returns.
		startIndex = 1;
		isFresh = true;
		getNetList();
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			startIndex = 1;

			isFresh = true;

			getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			if (!isLoad) {
				isLoad = true;

				startIndex++;

				getNetList();
			}
		}

	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);

		super.onDestroy();
	}



	@Override
	public void onRefresh(Object obj) {

	}
}
