/*
 * Shows a pull-to-refresh list of PTC auction products, fetched ten at a time from /ptc/products,
 * with a header row above the items. loadData looks up the views, attaches the pull listener,
 * registers this fragment with Utils and sends the first page request, then builds the list and
 * adapter. Replies come in through onRefresh as a Message whose Bundle holds the API name and
 * body. handleReturnObj parses the body with Gson. It then replaces or extends ptcAuctionList
 * according to the isFresh and isLoad flags that RefreshLis sets before each request, and shows a
 * no-data panel when the list is empty.
 */
package com.lorlano.app.fragment.ptc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ptc.PTCAuctionDetails;
import com.lorlano.app.adapter.PTCAuctionAdapter;
import com.lorlano.app.data.PTCAuctionListData;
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
// PTC 竞拍商品列表
public class PTCAuctionFragment extends BaseMallFragment implements OnUIRefresh {
	private View view;
	private ListView listView;
	PullToRefreshLayout pullToRefreshLayout;

	private List<PTCAuctionListData.DataBean> ptcAuctionList;
	private PTCAuctionAdapter auctionAdapter;
	/**
	 * Page number sent as "page" with each request, starting at 1. Load-more raises it by one, and
	 * pull-to-refresh sets it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Set by pull-to-refresh so that the next reply with non-null data clears the old rows before
	 * page 1 is appended, rather than adding page 1 after them.
	 */
	boolean isFresh = false;
	/**
	 * True while a load-more request is pending. It blocks further load-more gestures until a
	 * reply resets it.
	 */
	boolean isLoad = false;

	@Override
	protected View initView() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.act_auction_today,
				null);
		return view;
	}

	@Override
	protected void loadData() {
		// initViews must run first: it looks up listView, which initData then gives the adapter.
		// Both read view, so initView must already have run.
		initViews();
		initData();
	}

	private void initViews() {
		listView = (ListView) view.findViewById(R.id.content_view);
		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		// Paired with unRegisterUIHandler in onDestroy.
		Utils.registerUIHandler(this);

		initHeadView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
				// position 0 is the header view
				if(position != 0){
					PTCAuctionDetails.gotoActivity(getActivity(), ptcAuctionList.get(position-1).getId());
				}

			}
		});

		// The first request is sent here, before initData creates ptcAuctionList and
		// auctionAdapter. handleReturnObj uses both when it processes the reply.
		getAuctionDay();
	}

	private void initHeadView(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.auction_list_head,null,false);
		listView.addHeaderView(view);

	}


	public void initData() {
		ptcAuctionList = new ArrayList<>();
		auctionAdapter = new PTCAuctionAdapter(getActivity(), ptcAuctionList);
		listView.setAdapter(auctionAdapter);
	}

	/**
	 * Builds {"page": pageIndex, "size": 10} and posts it. No reply is read here; handleReturnObj
	 * processes it once onRefresh receives the Message.
	 */
	private void getAuctionDay() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null, "/ptc/products");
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

		// Both indicators are stopped on every reply, because the reply does not say whether a
		// refresh or a load-more sent the request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		// Replies for any other API name pass through without touching the list.
		if (apiName.equals("/ptc/products")) {
			// 今日竞拍商品列表
			Gson gson = new Gson();
			PTCAuctionListData ptcAuctionData = gson.fromJson(apiResult, PTCAuctionListData.class);

			if(ptcAuctionData.getData()!=null){
				if (isFresh) {
					ptcAuctionList.clear();
					isFresh = false;
				}
				// A load-more page is appended; isLoad is cleared here. If getData() is null, the
				// else branch clears it and steps pageIndex back, so the next load-more asks for the
				// same page again.
				isLoad = false;

				ptcAuctionList.addAll(ptcAuctionData.getData());
				auctionAdapter.notifyDataSetChanged();
				// Called after the list is updated, so the panel reflects the combined rows. For
				// example, a refresh that returns an empty array leaves size 0 and shows the
				// panel.
				showNodaView(ptcAuctionData.getNow());
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}
		}
	}

	void showNodaView(String timer) {
		if (ptcAuctionList.size() < 1) {
			view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "暂时没有竞拍！";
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
			getAuctionDay();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Without this guard, a second gesture while one is pending would raise pageIndex
			// twice and skip a page.
			if (isLoad) {
				return;
			}
			isLoad = true;
			// For example, after page 1 this asks for page 2. If the reply has null data,
			// handleReturnObj steps pageIndex back to 1.
			pageIndex++;
			getAuctionDay();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.unRegisterUIHandler(this);
	}
}
