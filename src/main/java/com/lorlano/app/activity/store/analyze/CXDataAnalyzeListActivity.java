/*
 * Shows a store's order statistics: summary totals plus a paged order list, each filtered by a
 * period. The period is either a day count or a start/end date range picked with a two-step date
 * picker. Each filter change posts JSON to "/companyinfo/info" for the totals and
 * "/companyinfo/buys" for the list. Replies arrive later through the handler registered with
 * Utils, reach onRefresh and are routed by handleReturnObj on the echoed path. The fields day,
 * type, startTimerStr, endTimerStr, pageIndex, isFresh and isLoad are the shared state that click
 * handlers set before a request and the response handler reads back.
 */
package com.lorlano.app.activity.store.analyze;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.store.StoreAppOrderDetailsActivity;
import com.lorlano.app.adapter.store.CXStoreAnalyzeListAdapter;
import com.lorlano.app.bean.analyze.CXAnalyzeOrderData;
import com.lorlano.app.bean.analyze.CXAnalyzeOrderListData;
import com.lorlano.app.bean.analyze.CXAnalyzeOrderListResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析列表
 */
public class CXDataAnalyzeListActivity extends BaseActivity implements
        OnClickListener, OnUIRefresh {
	private ImageView mHeaderLeft;
	private RelativeLayout mNopayRl;
	private RelativeLayout mNoSendRl;
	private RelativeLayout mNoRecRl;
	private RelativeLayout mDoneRl;
	private RelativeLayout mPayRl;
	private RelativeLayout mRefundRl;
	private RelativeLayout mAccomplishRl;
	private RelativeLayout mtoDayRl;
	private RelativeLayout mNodataRl;

	private View mDoneView;
	private View mSellView;
	private View mNoPayView;
	private View mNoSendView;
	private View mNoRecView;
	private View mPayView;
	private View mRefundView;
	private View mAccomplishView;

	private TextView timerTv;
	private TextView mPayNumTv;
	private TextView mPayMoneyTv;
	private TextView mRefundNumTv;
	private TextView mRefundMoneyTv;
	private TextView mAccomplishNumTv;
	private TextView mAccomplishMoneyTv;

	private PullableListView mContentView;

	private PopWindow popWindow;
	private TimePickerView pvTime;
	private LinearLayout mHeadLL;
	private RelativeLayout mFrameLayout;
	private PullToRefreshLayout pullToRefreshLayout;

	/**
	 * Custom range bounds. Null means no range, and Android's JSONObject.put drops a key whose
	 * value is null, so the server then gets only "day".
	 */
	private String startTimerStr;
	private String endTimerStr;

	private CXStoreAnalyzeListAdapter adapter;

	/**
	 * Day-count filter, set to 0, 1, 7 or 30 by the period tabs and sent in both requests.
	 */
	private int day = 0;
	/**
	 * List category sent only to "/companyinfo/buys": 0 payments, 1 completed orders, 2 refunds,
	 * matching the three summary tiles.
	 */
	private int type = 0;

	/**
	 * Last date chosen in the picker, as yyyy-MM-dd from getTime. Until a date is picked it holds
	 * GetTimeFormat's value, which becomes the end date when the screen opens with a "time" extra.
	 */
	protected String dataTime = GetTimeFormat.getNewDayTime();

	/**
	 * The same list instance is given to the adapter and read by the item click listener, so it is
	 * only cleared and refilled, never replaced.
	 */
	private List<CXAnalyzeOrderListData> analyzeList;

	/**
	 * One-based page number for the list request. Load-more raises it and every new filter or
	 * pull-to-refresh sets it back to 1.
	 */
	private int pageIndex = 1;

	/**
	 * Set before a request whose list reply should replace the current rows. The first list reply
	 * that parses clears the list and resets it.
	 */
	private boolean isFresh = false;

	/**
	 * True while a load-more request is outstanding, so repeated pull-ups don't skip pages. The
	 * next parsed list reply clears it.
	 */
	private boolean isLoad = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_data_analyze_list);
	}

	@Override
	protected void initViews() {
		// Must be registered before any request is posted so replies reach onRefresh. It is undone
		// in onDestroy.
		Utils.registerUIHandler(this);
		mHeaderLeft = (ImageView) findViewById(R.id.header_left);
		mHeadLL = (LinearLayout) findViewById(R.id.head_ll);

		mtoDayRl = (RelativeLayout) findViewById(R.id.toDayRl);
		mSellView = findViewById(R.id.sellView);

		mNopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
		mNoPayView = findViewById(R.id.noPayView);

		mNoSendRl = (RelativeLayout) findViewById(R.id.noSendRl);
		mNoSendView = findViewById(R.id.noSendView);

		mNoRecRl = (RelativeLayout) findViewById(R.id.noRecRl);
		mNoRecView = findViewById(R.id.noRecView);

		mDoneRl = (RelativeLayout) findViewById(R.id.doneRl);
		mDoneView = findViewById(R.id.doneView);
		timerTv = (TextView) findViewById(R.id.timer_tv);

		mPayRl = (RelativeLayout) findViewById(R.id.payRl);
		mPayNumTv = (TextView) findViewById(R.id.pay_num_tv);
		mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
		mPayView = findViewById(R.id.payView);

		mRefundRl = (RelativeLayout) findViewById(R.id.refundRl);
		mRefundNumTv = (TextView) findViewById(R.id.refund_num_tv);
		mRefundMoneyTv = (TextView) findViewById(R.id.refund_money_tv);
		mRefundView = findViewById(R.id.refundView);

		mAccomplishRl = (RelativeLayout) findViewById(R.id.accomplishRl);
		mAccomplishNumTv = (TextView) findViewById(R.id.accomplish_num_tv);
		mAccomplishMoneyTv = (TextView) findViewById(R.id.accomplish_money_tv);
		mAccomplishView = findViewById(R.id.accomplishView);

		mNodataRl = (RelativeLayout) findViewById(R.id.nodata_rl);

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mContentView = (PullableListView) findViewById(R.id.content_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
	}

	@Override
	protected void initData() {
		// Created before the adapter, which keeps this reference.
		analyzeList = new ArrayList<>();

		adapter = new CXStoreAnalyzeListAdapter(this, analyzeList);
		mContentView.setAdapter(adapter);
		mContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the order detail using the tapped row's buyid and uid, with the list
				// position used directly as the index into analyzeList.
				StoreAppOrderDetailsActivity
						.gotoActivity(CXDataAnalyzeListActivity.this, analyzeList.get(position).getBuyid(), analyzeList.get(position).getUid());
			}
		});

		// A "time" extra from gotoActivity starts a range from that date to dataTime and opens on
		// completed orders. Without it, day 0 and type 0 are requested with no range.
		startTimerStr = getIntent().getStringExtra("time");
		if (startTimerStr != null) {
			endTimerStr = dataTime;
			initMoneyInfo();
		} else {
			getOrders();
			getOrdersInfo();
		}
	}

	@Override
	protected void initListeners() {
		mtoDayRl.setOnClickListener(this);
		mNopayRl.setOnClickListener(this);
		mNoSendRl.setOnClickListener(this);
		mNoRecRl.setOnClickListener(this);
		mDoneRl.setOnClickListener(this);
		mPayRl.setOnClickListener(this);
		mRefundRl.setOnClickListener(this);
		mAccomplishRl.setOnClickListener(this);
		mHeaderLeft.setOnClickListener(this);
	}

	private void initMoneyInfo() {
		// Resets the highlights before selecting the custom-range marker and the completed tile.
		// Type and isFresh are set before both requests are posted.
		hideAllView();
		orderAllView();
		type = 1;
		isFresh = true;
		getOrders();
		getOrdersInfo();

		// 统计时间控件
		timerTv.setVisibility(View.VISIBLE);
		timerTv.setText("数据统计日期：" + startTimerStr + "～" + endTimerStr);
		mDoneView.setVisibility(View.VISIBLE);

		mAccomplishRl.setBackgroundColor(getResources().getColor(R.color.white));
		mAccomplishView.setVisibility(View.VISIBLE);
	}

	/**
	 * 全部隐藏
	 */
	void hideAllView() {
		// Hides the underline of every period tab and the range text, so the caller can then show
		// only the selected one.
		mSellView.setVisibility(View.GONE);
		mNoPayView.setVisibility(View.GONE);
		mNoSendView.setVisibility(View.GONE);
		mNoRecView.setVisibility(View.GONE);
		mDoneView.setVisibility(View.GONE);
		timerTv.setVisibility(View.GONE);
	}

	/**
	 * 全部Relativelayout颜色设置为原色
	 */
	void orderAllView() {
		// Returns the payment, refund and completed tiles to their default background and hides
		// their underlines. Callers then mark one tile white.
		mPayRl.setBackgroundColor(getResources().getColor(R.color.store_data_bg));
		mRefundRl.setBackgroundColor(getResources().getColor(R.color.store_data_bg));
		mAccomplishRl.setBackgroundColor(getResources().getColor(R.color.store_data_bg));
		mPayView.setVisibility(View.GONE);
		mRefundView.setVisibility(View.GONE);
		mAccomplishView.setVisibility(View.GONE);
	}

	/**
	 * 获取订单信息总量
	 */
	private void getOrders() {
		// The totals request carries only the period, never type or page. Its reply fills the
		// three summary tiles.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("day", day);
			jsObj.put("start", startTimerStr);
			jsObj.put("end", endTimerStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,
				"/companyinfo/info");
	}

	/**
	 * 拉取订单列表接口
	 */
	private void getOrdersInfo() {
		// Asks for page pageIndex, 10 rows per page, in the current category and period. The reply
		// is appended to analyzeList or replaces it, depending on isFresh.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("day", day);
			jsObj.put("type", type);
			jsObj.put("start", startTimerStr);
			jsObj.put("end", endTimerStr);
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,
				"/companyinfo/buys");
	}

	@Override
	public void onClick(View view) {
		// The period tabs reset the range, select the payment tile and request both totals and
		// list. The three tiles keep the current period and only reload the list for their
		// category.
		switch (view.getId()) {
		// 头部返回
			case R.id.header_left:
				finish();
				break;
			// 今日订单总览
			case R.id.toDayRl:
				hideAllView();
				orderAllView();

				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);

				orderAllView();
				day = 0;
				type = 0;
				pageIndex = 1;
				// Clearing the range makes the day count the only filter, because the null values
				// are left out of the JSON body.
				startTimerStr = null;
				endTimerStr = null;
				isFresh = true;
				getOrders();
				getOrdersInfo();

				mSellView.setVisibility(View.VISIBLE);
				break;
			// 按天数统计（day = 1）
			case R.id.nopayRl:
				hideAllView();
				orderAllView();
				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);
				day = 1;
				type = 0;
				pageIndex = 1;
				isFresh = true;

				startTimerStr = null;
				endTimerStr = null;
				getOrders();
				getOrdersInfo();
				mNoPayView.setVisibility(View.VISIBLE);
				break;
			// 按天数统计（day = 7）
			case R.id.noSendRl:
				hideAllView();
				orderAllView();
				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);
				day = 7;
				type = 0;
				pageIndex = 1;
				isFresh = true;
				startTimerStr = null;
				endTimerStr = null;
				getOrders();
				getOrdersInfo();
				mNoSendView.setVisibility(View.VISIBLE);
				break;
			// 按天数统计（day = 30）
			case R.id.noRecRl:
				hideAllView();
				orderAllView();
				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);
				day = 30;
				type = 0;
				pageIndex = 1;
				isFresh = true;
				startTimerStr = null;
				endTimerStr = null;
				getOrders();
				getOrdersInfo();
				mNoRecView.setVisibility(View.VISIBLE);
				break;
			// 自定义订单总览
			case R.id.doneRl:
				hideAllView();
				orderAllView();
				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);
				// No request is made here. The new range is fetched only after both pickers are
				// confirmed. isFresh is set now so that reply replaces the list.
				type = 0;
				isFresh = true;
				timerTv.setVisibility(View.VISIBLE);
				mDoneView.setVisibility(View.VISIBLE);
				initPopwindow(1);
				break;

			// 付款总览
			case R.id.payRl:
				// Tile clicks leave day and the date range unchanged, so the list switches
				// category within the same period.
				orderAllView();
				type = 0;
				pageIndex = 1;
				isFresh = true;
				getOrdersInfo();
				mPayRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPayView.setVisibility(View.VISIBLE);
				break;
			// 成交订单总览
			case R.id.accomplishRl:
				orderAllView();
				type = 1;
				pageIndex = 1;
				isFresh = true;
				getOrdersInfo();
				mAccomplishRl
						.setBackgroundColor(getResources().getColor(R.color.white));
				mAccomplishView.setVisibility(View.VISIBLE);
				break;

			// 退款总览
			case R.id.refundRl:
				orderAllView();
				type = 2;
				pageIndex = 1;
				isFresh = true;
				getOrdersInfo();
				mRefundRl.setBackgroundColor(getResources().getColor(R.color.white));
				mRefundView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 自定义日期选择器
	 */
	private void initPopwindow(int start) {
		// Step 1 picks the start date and its confirm handler opens step 2, which picks the end
		// date and sends the requests.
		View customView = View.inflate(this, R.layout.act_timer_dialog, null);
		if (start == 1) {
			((TextView) customView.findViewById(R.id.title)).setText("选择开始时间");
		} else {
			((TextView) customView.findViewById(R.id.title)).setText("选择结束时间");
		}
		// mFrameLayout must be assigned before initTimePicker, which uses it as the picker's decor
		// view. pvTime must exist before show is called.
		mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
		initTimePicker(timerTv, start);
		pvTime.show(customView, false);
		popWindow = new PopWindow.Builder(this)
				.setStyle(PopWindow.PopWindowStyle.PopDown).setView(customView).show(mHeadLL);
	}

	@Override
	public void onRefresh(Object obj) {
		// Only Message objects with what 0 are handled. Their obj is read as a Bundle carrying
		// "apiName" and "apiContent".
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 0) {
				handleReturnObj((Bundle) msg.obj);
			}
		}
	}

	/**
	 * 接口返回
	 */
	private void handleReturnObj(Bundle bundleTemp) {
		// The refresh and load-more spinners are closed for every response, including the totals
		// call, whether or not the body parses.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/companyinfo/info")) {
			Gson gson = new Gson();
			CXAnalyzeOrderData orderData = gson.fromJson(apiResult,
					CXAnalyzeOrderData.class);
			if (orderData != null && orderData.getData() != null) {
				// The counts and amounts are shown as returned. The amounts are prefixed with ￥,
				// so an income of 12.5 shows as ￥12.5.
				mPayNumTv.setText(orderData.getData().getTotal() + "");
				mPayMoneyTv.setText("￥" + orderData.getData().getIncome());
				mRefundNumTv.setText(orderData.getData().getRefundTotal() + "");
				mRefundMoneyTv.setText("￥" + orderData.getData().getRefundIncome());
				mAccomplishNumTv.setText(orderData.getData().getFinishedTotal()
						+ "");
				mAccomplishMoneyTv.setText("￥"
						+ orderData.getData().getFinishedIncome());
			}
		} else if (apiName.equals("/companyinfo/buys")) {
			Gson gson = new Gson();
			CXAnalyzeOrderListResult analyzeResult = gson.fromJson(apiResult,
					CXAnalyzeOrderListResult.class);

			if (analyzeResult != null) {
				// For example, pull-to-refresh sets page 1 and isFresh, so that reply clears then
				// adds page 1. A later load-more asks for page 2 with isFresh false, so its rows
				// are appended.
				if (isFresh) {
					analyzeList.clear();
					isFresh = false;
				}
				isLoad = false;
				analyzeList.addAll(analyzeResult.getData());
				adapter.notifyDataSetChanged();

				showNodaView();
			}
		}
	}

	/**
	 * 展示数据
	 */
	void showNodaView() {
		// An empty list after any parsed list reply shows the "no orders" panel in place of the
		// list.
		if (analyzeList.size() < 1) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.nodata_rl).setBackgroundColor(
					getResources().getColor(R.color.white));
			String msgTemp = "暂无订单信息";
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			mContentView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			mContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 日期选择器初始化
	 */
	private void initTimePicker(final TextView msgTime, final int start) {
		// Builds the picker fresh for each step, because the confirm handler closes over start to
		// know which bound it sets.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		startDate.set(1900, 1, 1);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2100, 12, 31);
		pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				dataTime = getTime(date);
			}
		}).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
			@Override
			public void customLayout(View v) {
				final Button btSubmit = (Button) v
						.findViewById(R.id.negativeButton);
				Button btCancel = (Button) v.findViewById(R.id.positiveButton);
				btSubmit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// returnData triggers onTimeSelect, which stores the picked date in
						// dataTime. It must run before dataTime is read below.
						pvTime.returnData();
						pvTime.dismiss();
						popWindow.dismiss();
						// Step 1 stores the start and opens step 2. Step 2 stores the end,
						// restarts at page 1 and fetches totals and list for the new range.
						if (start == 1) {
							startTimerStr = dataTime;
							initPopwindow(2);
						} else {
							endTimerStr = dataTime;
							pageIndex = 1;
							getOrders();
							getOrdersInfo();
						}
						timerTv.setText("数据统计日期：" + startTimerStr + "～"
								+ endTimerStr);
					}
				});
				btCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pvTime.dismiss();
						popWindow.dismiss();
					}
				});
			}
		}).setType(new boolean[] { false, true, true, true, true, false })
				.setLabel("年", "月", "日", "时", "分", "秒").setDividerColor(Color.DKGRAY)
				.setContentTextSize(15).setDate(selectedDate)
				.setRangDate(startDate, endDate).setDecorView(mFrameLayout)
				.setBackgroundId(0xff0000).setOutSideCancelable(false).build();
		// With outside taps and the back key both disabled, the picker closes only through the
		// confirm or cancel view.
		pvTime.setKeyBackCancelable(false);
	}

	/**
	 * 获取日期
	 */
	private String getTime(Date date) {
		// Keeps only the date, so the hour and minute wheels shown by setType do not reach
		// dataTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * The passed time becomes startTimerStr in initData and triggers the completed-orders view.
	 */
	public static void gotoActivity(Activity context, String time) {
		Intent intent = new Intent(context, CXDataAnalyzeListActivity.class);
		intent.putExtra("time", time);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops replies from being delivered after the activity is gone.
		Utils.unRegisterUIHandler(this);
	}

	/**
	 * Connects the pull gestures to the list request without refetching totals.
	 */
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Refresh always restarts at page 1 and replaces the list.
			pageIndex = 1;
			isFresh = true;
			getOrdersInfo();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Ignores further pull-ups until the pending page arrives. isLoad is cleared only by a
			// list reply that parses.
			if (!isLoad) {
				isLoad = true;
				pageIndex++;
				getOrdersInfo();
			}
		}

	}

}
