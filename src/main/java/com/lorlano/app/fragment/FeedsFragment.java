/*
 * Shows a pull-to-refresh list of FeedInfo items and updates it from Message objects that arrive
 * through onRefresh(Object) after the fragment registers itself with Utils. Message 0 holds a
 * Bundle with a save reply whose fid goes to the first item not yet marked as its own. Message
 * 10019 holds a list of feeds, which is appended, or replaces the items after a pull-down. Message
 * 10021 puts one feed at the top. isRefresh and isLoad track pending gestures and are reset when a
 * reply arrives or when the fragment pauses.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlano.app.R;
import com.lorlano.app.adapter.FeedsAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class FeedsFragment extends BaseFragment implements OnUIRefresh,XListView.IXListViewListener, View.OnClickListener{

	private XListView feedsListView;
	FeedsAdapter feedsAdapter;
	/**
	 * Blocks repeated load-more calls until onRefresh(Object) or onPause clears it.
	 */
	boolean isLoad = false;
	/**
	 * Set by a pull-down, so that the next feed list replaces the current items instead of being
	 * appended.
	 */
	boolean isRefresh = false;
	List<FeedInfo> feedInfoList;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_feeds, null);
		feedsListView = (XListView) view.findViewById(R.id.feeds);
		feedsListView.setXListViewListener(this);
		// Load-more stays off until doFetch gets a non-empty list.
		feedsListView.setPullLoadEnable(false);

		feedInfoList = new ArrayList<FeedInfo>();
		LogUtil.log("datamanager getFeed");

		feedsAdapter = new FeedsAdapter(this.getActivity(), feedInfoList);

		feedsListView.setAdapter(feedsAdapter);

		Utils.registerUIHandler(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	public void getFeedList(){
		
	}
	@Override
	public void onStop() {
		// Unregisters the adapter, not the fragment; the fragment itself leaves Utils only in
		// onDestroy, so it still gets messages while stopped.
		Utils.unRegisterUIHandler(feedsAdapter);
		super.onStop();
	}
	@Override
	public void onDestroy() {
		Utils.unRegisterUIHandler(this);

		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
	}

	@Override
	public void onLoadMore() {
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			// The last item is the paging anchor. Load-more is switched on only by doFetch after
			// the list is non-empty, so size - 1 points at an item: with 20 items it reads index
			// 19.
			int indexTemp = feedInfoList.size();
			FeedInfo feedInfoTemp = feedInfoList.get(indexTemp - 1);
			// Works for any fid type whose text is an integer and throws NumberFormatException
			// otherwise.
			int fidTemp = Integer.parseInt(String.valueOf(feedInfoTemp.getFid()));
			LogUtil.log(fidTemp);
		}
	}

	private void onLoad() {
		// Ends the pull-down animation and stamps the header with the current time.
		feedsListView.stopRefresh();
		feedsListView.setRefreshTime(getTime1());
	}

	String getTime1() {
		// 得到当前日期
		long t = System.currentTimeMillis();
		// 24-hour local time in the pattern year-month-day hour:minute:second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = new Date(t);
		String t1 = format.format(d1);
		return t1;

	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops both indicators and clears isLoad, so a new load-more is accepted after resuming;
		// isRefresh is kept as it is.
		feedsListView.stopRefresh();
		feedsListView.stopLoadMore();
		isLoad = false;
	}

	@Override
	public void onRefresh(Object obj) {
		// Every message, even one not handled below, ends the load-more indicator and allows
		// load-more again.
		feedsListView.stopLoadMore();
		isLoad = false;
		if (obj != null && obj instanceof Message) {
			Message msg = (Message)obj;
			switch (msg.what) {
			case 0:
				doGetForid(msg.obj);
				break;
			case 10019:
				doFetch(msg.obj);
				break;
			case 10021:
				feedInfoList.add(0, (FeedInfo) msg.obj);
				feedsAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void doGetForid(Object obj) {
		Bundle bundleTemp = (Bundle)obj;
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Only replies to the "save" API are handled. The fid goes to the first item whose isSelf
		// is false, that item is then marked as its own, and the return stops the loop, so one
		// reply changes at most one item. For example, with items [own, not own, not own], index 1
		// gets the fid.
		if (apiName.equals("save")) {
			Gson gson = new Gson();
			FetchFeedSingleResult listResult = gson.fromJson(apiResult, FetchFeedSingleResult.class);
			if (listResult!=null) {
				// 更新状态和Fid
				for(int i=0;i<feedInfoList.size();i++){
					// 默认没有FID
					if (!feedInfoList.get(i).getisSelf()){
						feedInfoList.get(i).setisSelf(true);
						feedInfoList.get(i).setFid(listResult.getData().getFid());
						feedsAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	private void doFetch(Object obj) {
		List<FeedInfo> feeds = (List<FeedInfo>)obj;
		if (feeds != null) {
			// After a pull-down, the old items are dropped and the header is stopped and stamped
			// before the new batch is added; otherwise the batch is appended. A null list changes
			// nothing, and isRefresh stays set.
			if (isRefresh) {
				feedInfoList.clear();
				onLoad();
				isRefresh = false;
			}
			feedInfoList.addAll(feeds);
			feedsAdapter.notifyDataSetChanged();
			// Load-more is on only when at least one item exists, which onLoadMore relies on.
			feedsListView.setPullLoadEnable(!feedInfoList.isEmpty());
		}
	}

	@Override
	public void onClick(View v) {
	}
}
