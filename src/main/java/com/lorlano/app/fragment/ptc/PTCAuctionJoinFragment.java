/*
 * Lists the PTC auction items the user has taken part in, paged ten at a time from
 * /ptc/product/userlogs with status 0. It follows the same cycle as the auction list screen:
 * loadData wires the views and handler registration and sends page 1, and onRefresh passes what ==
 * 0 replies to handleReturnObj. That method parses them with Gson into PTCAuctionJoinData and
 * replaces or appends rows based on isFresh and isLoad. There is no header row, so a tapped row's
 * position is used directly as the list index. Tapping opens the details screen for that entry's
 * PTC product id.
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
import com.lorlano.app.activity.ptc.PTCAuctionDetails;
import com.lorlano.app.adapter.PTCAuctionJoinAdapter;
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
// PTC竞拍已参与
public class PTCAuctionJoinFragment extends BaseMallFragment implements
		OnUIRefresh {
	private View view;
	private ListView listView;
	PullToRefreshLayout pullToRefreshLayout;

	private List<PTCAuctionJoinData.DataBean> ptcAuctionList;
	private PTCAuctionJoinAdapter auctionAdapter;
	/**
	 * Page number sent with each request. Starts at 1, is raised by load-more and is reset by
	 * pull-to-refresh.
	 */
	int pageIndex = 1;
	/**
	 * When true, the next reply with non-null data clears the current rows before appending, so a
	 * refresh replaces rather than duplicates.
	 */
	boolean isFresh = false;
	/**
	 * Marks a pending load-more. While it is set, onLoadMore returns at once.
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
		// Order matters: initViews assigns listView, which initData needs for setAdapter.
		initViews();
		initData();
	}

	private void initViews() {
		listView = (ListView) view.findViewById(R.id.content_view);
		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		Utils.registerUIHandler(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
			                        int position, long id) {
				// With no header view, position 0 is the first entry of ptcAuctionList. The
				// details screen gets the entry's product id, not the log entry itself.
				PTCAuctionDetails.gotoActivity(getActivity(), ptcAuctionList.get(position).getPtcproductId());
			}
		});

		// The request is sent before initData creates the list and adapter that handleReturnObj
		// writes to.
		getAuctionJoin();
	}

	public void initData() {
		ptcAuctionList = new ArrayList<>();
		auctionAdapter = new PTCAuctionJoinAdapter(getActivity(), ptcAuctionList);
		listView.setAdapter(auctionAdapter);
	}

	private void getAuctionJoin() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
			// Status 0 selects this screen's records. The order fragment sends the same request
			// with status 1.
			jsObj.put("status", 0);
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

		// Both indicators are stopped whichever gesture started the request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/ptc/product/userlogs")) {
			// 竞拍已参与商品列表
			Log.i("way","竞拍 " + apiName + " --> " + apiResult );
			Gson gson = new Gson();
			PTCAuctionJoinData ptcAuctionData = gson.fromJson(apiResult, PTCAuctionJoinData.class);
			if (ptcAuctionData.getData() != null) {
				if (isFresh) {
					ptcAuctionList.clear();
					isFresh = false;
				}
				// Reset when data arrives. If getData() is null, it is reset too and pageIndex
				// stepped back.
				isLoad = false;
				ptcAuctionList.addAll(ptcAuctionData.getData());
				auctionAdapter.notifyDataSetChanged();
				showNodaView();
			} else if (isLoad) {
				// For example, a load-more that moved pageIndex from 2 to 3 and got null data sets
				// it back to 2, so the next gesture asks for page 3 again.
				pageIndex--;
				isLoad = false;
			}
		}
	}

	/**
	 * The choice between the no-data panel and the list depends only on whether ptcAuctionList is
	 * empty after the latest reply.
	 */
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
			getAuctionJoin();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Stops a second pending request from raising pageIndex twice and skipping a page.
			if (isLoad) {
				return;
			}
			isLoad = true;
			pageIndex++;
			getAuctionJoin();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerUIHandler call made in initViews.
		Utils.unRegisterUIHandler(this);
	}
}
