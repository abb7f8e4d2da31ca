/*
 * Shows a paged group-buy list with a header image and a clock that ticks once per second.
 * onCreate builds the list and header, then requests the header image and page 1, and starts the
 * handler tick. Server replies arrive as NetResult events on the main thread, and handleReturnObj
 * routes them by API path. Pull-to-refresh goes back to page 1 and sets isFresh, so the next list
 * reply replaces the data. Load-more raises startIndex and sets isLoad, which blocks overlapping
 * requests. The handler moves each item's currenttime forward one second and redraws the list
 * until onDestroy removes its messages.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.adapter.GBuyListAdapter1;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.HeadIconData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyListActivity extends FragmentActivity implements OnUIRefresh {
	// 下拉刷新
	PullToRefreshLayout pullToRefreshLayout;
	private ListView listView;
	GBuyListAdapter1 feedsAdapter;
	List<GBuyListData> feedInfoList;
	LinearLayout nodataLL;
	TextView nodataTv;
    ImageView headIv;
	// 定时刷新倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GBuyListData goods = null;
				// The loop stops at the first item that lacks either time, so items after it are
				// not moved forward on that tick.
				for (int index = 0; index < feedInfoList.size(); index++) {
					goods = feedInfoList.get(index);
					if (goods.getCurrenttime() == null || goods.getEndtime() == null) {
						break;
					}
					long time = countTotalTime(goods.getEndtime(), goods.getCurrenttime());
					// Worked example: end 10:05 and current 10:04:58 give 2000 ms, so current
					// becomes 10:04:59. Once less than a second remains, or a parse fails and
					// returns 0, that item's time stops moving.
					if (time >= 1000) {
						goods.setCurrenttime(timeOdd(goods.getCurrenttime()));
					}
				}
				// The next tick is queued before the redraw, so the chain goes on every second.
				handler.sendEmptyMessageDelayed(1, 1000);
				feedsAdapter.notifyDataSetChanged();
			default:
				break;
			}
		}
	};

	boolean isFresh = false;
	long startIndex = 1;
	boolean isLoad = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_groupbuy_list);
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
		((TextView) findViewById(R.id.header_title)).setText("团购列表");

		initNewFindView();
		feedInfoList = new ArrayList<GBuyListData>();
		feedsAdapter = new GBuyListAdapter1(this, getLayoutInflater(), feedInfoList);
		listView.setAdapter(feedsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {
					feedInfoList.get(position - 1).getDetailurl();
					GBuyListData goodListDataTemp=feedInfoList.get(position - 1);
					GbuyDetailHActivity.gotoActivity(GroupBuyListActivity.this, goodListDataTemp.getGpid());
				}
			}
		});
		Utils.registerUIHandler(this);
		getHeadIcon();
		getNetList();
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handler.sendEmptyMessage(1);
	}

	/**
	 * Returns end minus now in milliseconds. The end string is read at minute precision and now at
	 * second precision. If either parse fails the result stays 0.
	 */
	long countTotalTime(String dateEnd, String dateNow) {
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		Date d2 = null;
		long diff = 0;
		try {
			d1 = df1.parse(dateEnd);
			d2 = df.parse(dateNow);
			// in milliseconds
			diff = d1.getTime() - d2.getTime();
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * Parses a time with seconds, adds 1000 ms and formats it back in the same pattern, so the
	 * output can be passed to the next call and to countTotalTime.
	 */
	String timeOdd(String dateNow) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d2 = null;
		long diff = 0;
		try {
			d2 = df.parse(dateNow);
			diff = d2.getTime() + 1000;
		} catch (Exception e) {
		}
		Date dt = new Date(diff);
		String sDateTime = df.format(dt);
		LogUtil.log(sDateTime);
		return sDateTime;
	}

	/**
	 * Runs before setAdapter in onCreate, so the header view is added to the list ahead of the
	 * adapter.
	 */
	private void initNewFindView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		listView = (ListView) findViewById(R.id.content_view);
        initHeadView();
	}
    private void initHeadView(){
    	// The inflated header takes list position 0, which is why the item click handler skips
    	// position 0 and subtracts one to find the item.
    	View view = LayoutInflater.from(this).inflate(R.layout.auction_list_head, null, false);
        headIv = (ImageView)view.findViewById(R.id.head_icon);
        listView.addHeaderView(view);
    }
	private void getHeadIcon() {
        // Sends no body. The reply comes back through onMessage tagged with /setting/page and sets
        // the header image.
        MyUtils.postNewServer(this, null, "/setting/page",this);

    }
	/**
	 * Sends startIndex as the 1-based page with a fixed size of 10. Callers set startIndex and the
	 * isFresh or isLoad flag before they call this.
	 */
	private void getNetList() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", startIndex);
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/groupbuy/mall", this);
	}

	void showNoData() {

		// Swaps the list for the empty message only when no items are loaded at all, so a later
		// empty page keeps the items already shown.
		if (feedInfoList.size() < 1) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "暂无团购商品";
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			LogUtil.log(msgTemp);
			listView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Every screen registered on the bus gets each NetResult, and obj names the requester, so
		// replies to other screens are ignored here.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	void handleReturnObj(String apiName, String apiResult) {
		LogUtil.log(apiResult);
		if (apiName.equals("/setting/page")) { 
			Gson gson = new Gson();
			HeadIconData headIcon = gson.fromJson(apiResult, HeadIconData.class);
			// With no data in the reply, the bundled drawable is shown, so the header is never
			// left blank.
			if (headIcon.getData() != null) {
			Glide.with(this).load(headIcon.getData().getGroupIndex().getImgurl()).into(headIv);
			}else{
				Glide.with(this).load(R.drawable.group_top_head_icon).into(headIv);
			}
			
		}
		if (apiName.equals("/groupbuy/mall")) {
			// Ends the refresh and load-more animations for every list response, even one with no data.
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			Gson gson = new Gson();
			FetchGBListResult listResult = gson.fromJson(apiResult, FetchGBListResult.class);
			if (listResult.getData() != null) {
				// A refresh clears the old items only once the new page has arrived, so a failed
				// refresh leaves the current list in place.
				if (isFresh) {
					feedInfoList.clear();
					isFresh = false;
				}
				// isLoad is cleared here; a null data page clears it too and steps startIndex back,
				// so the next load-more asks for the same page again.
				isLoad = false;
				feedInfoList.addAll(listResult.getData());
				feedsAdapter.notifyDataSetChanged();
				showNoData();
			} else if (isLoad) {
				startIndex--;
				isLoad = false;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs again after each onStop, which unregisters, so the check keeps a second
		// registration from happening.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		// Removing all messages ends the self-reposting tick, which would otherwise keep touching
		// the list and adapter after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			getHeadIcon();
			// Resetting to page 1 and setting isFresh together make the next list reply replace
			// the items rather than append to them.
			startIndex = 1;
			isFresh = true;
			getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			if (!isLoad) {
				isLoad = true;
				startIndex = startIndex + 1;
				getNetList();
			}
		}

	}

	@Override
	public void onRefresh(Object obj) {
	}

}
