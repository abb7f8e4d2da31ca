/*
 * Lists the user's successful PTC auction orders, paged ten at a time from /ptc/product/userlogs
 * with status 1, and parsed into the same PTCAuctionJoinData type as the participation list.
 * loadData hides relativeLayout1, wires the list and pull listener, registers with Utils and
 * requests page 1, then creates the list and adapter. onRefresh hands what == 0 replies to
 * handleReturnObj. That method clears or extends ptcAuctionList according to isFresh and isLoad,
 * refreshes the adapter and toggles the no-data panel. Tapping a row opens the order detail screen
 * with the whole entry.
 */
package com.lorlano.app.fragment.ptc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ptc.PTCOrderSDetailActivity;
import com.lorlano.app.adapter.PTCAuctionOrderAdapter;
import com.lorlano.app.data.PTCAuctionJoinData;
import com.lorlano.app.fragment.base.BaseMallFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
// ptc竞拍成功订单
public class PTCAuctionOrderFragment extends BaseMallFragment implements
		OnUIRefresh {
	private View view;
	private ListView listView;
	PullToRefreshLayout pullToRefreshLayout;

	private List<PTCAuctionJoinData.DataBean> ptcAuctionList;
	private PTCAuctionOrderAdapter auctionAdapter;
	/**
	 * Requested page, starting at 1. onLoadMore raises it, pull-to-refresh resets it, and a
	 * load-more reply with null data steps it back.
	 */
	int pageIndex = 1;
	/**
	 * Tells the next reply with non-null data to drop the existing rows first.
	 */
	boolean isFresh = false;
	/**
	 * Set while a load-more is in flight, so repeated gestures do not send overlapping requests.
	 */
	boolean isLoad = false;

	@Override
	protected View initView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.act_auction_today, null);
		return view;
	}

	@Override
	protected void loadData() {
		// initViews must precede initData, which calls setAdapter on the listView that initViews
		// looks up.
		initViews();
		initData();
	}

	private void initViews() {
		// Hides a part of the shared act_auction_today layout that the other list screens leave
		// visible.
		view.findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.content_view);
		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		Utils.registerUIHandler(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
			                        int position, long id) {

				// No header is added, so position indexes ptcAuctionList directly. The whole
				// DataBean is passed, unlike the participation screen, which passes only the
				// product id.
				PTCOrderSDetailActivity.gotoActivity(getActivity(), ptcAuctionList.get(position));
			}
		});

		// Page 1 is requested before initData creates the list and adapter that handleReturnObj
		// fills.
		getAuctionOrder();
	}

	public void initData() {
		ptcAuctionList = new ArrayList<>();
		auctionAdapter = new PTCAuctionOrderAdapter(getActivity(), ptcAuctionList);
		listView.setAdapter(auctionAdapter);
	}

	private void getAuctionOrder() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
			// Status 1 distinguishes this request from the participation list, which uses the same
			// endpoint with status 0.
			jsObj.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null, "/ptc/product/userlogs");
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 0) {
				Bundle bundleTemp = (Bundle) msg.obj;
				handleReturnObj(bundleTemp);
			}
		}
	}

	void handleReturnObj(Bundle bundleTemp) {

		// Both indicators are finished on every reply, since either gesture could have sent the
		// request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/ptc/product/userlogs")) {
			// 竞拍成功生成订单列表
			Log.i("way","竞拍成功订单 " + apiName + " --> " + apiResult );
			Gson gson = new Gson();
			PTCAuctionJoinData ptcAuctionData = gson.fromJson(apiResult, PTCAuctionJoinData.class);
			if (ptcAuctionData.getData() != null) {
				if (isFresh) {
					ptcAuctionList.clear();
					isFresh = false;
				}
				// Cleared here; a null reply clears it too and steps pageIndex back.
				isLoad = false;
				ptcAuctionList.addAll(ptcAuctionData.getData());
				auctionAdapter.notifyDataSetChanged();
				// Runs after appending, so an empty first page shows the no-data message.
				showNodaView();
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}
		}
	}

	void showNodaView() {
		if (ptcAuctionList.size() < 1) {
			view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "你还没有新的记录";
			((TextView) view.findViewById(R.id.nodata_tv)).setText(msgTemp);
			((TextView) view.findViewById(R.id.nodata_tv)).setTextColor(getActivity()
					.getResources().getColor(R.color.back));
			LogUtil.log(msgTemp);

			listView.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			pageIndex = 1;
			isFresh = true;
			getAuctionOrder();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Prevents a second gesture from raising pageIndex again before the pending page is
			// handled.
			if (isLoad) {
				return;
			}
			isLoad = true;
			pageIndex++;
			getAuctionOrder();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initViews.
		Utils.unRegisterUIHandler(this);
	}
}
