/*
 * Shows a paged list of topics, fetched ten at a time from /feed/topics, and opens a tag screen
 * with the title of the tapped topic. Replies arrive as NetResult events on the main thread.
 * onMessage keeps only those meant for this activity and ends both pull animations.
 * handleReturnObj then parses the reply and appends the items. Pull-to-refresh sets startIndex
 * back to 1 and sets isFresh, so the next reply replaces the list. Load-more raises startIndex and
 * sets isLoad, which blocks further load-more until a reply with data clears it.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.GBuyOrderAdapter;
import com.lorlano.app.bean.FetchHotTagRes;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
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

public class GroupBuyOrderListActivity extends FragmentActivity implements OnUIRefresh{
	//下拉刷新
	PullToRefreshLayout pullToRefreshLayout;
	private ListView listView;
	GBuyOrderAdapter feedsAdapter;
	List<TagListData> feedInfoList;
	LinearLayout       nodataLL;
	TextView           nodataTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_groupbuyorder_list);
		
		initNewFindView();
		feedInfoList = new ArrayList<TagListData>();
		feedsAdapter = new GBuyOrderAdapter(this, getLayoutInflater(),feedInfoList);
		
		listView.setAdapter(feedsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This list has no header view, so position indexes feedInfoList directly.
				TagListActivity.gotoActivity(GroupBuyOrderListActivity.this,feedInfoList.get(position).getTitle());
			}
		});
		Utils.registerUIHandler(this);
		getNetList();
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	/**
	 * startIndex is the 1-based page number sent as page. isFresh and isLoad are set by the pull
	 * listener and cleared by handleReturnObj.
	 */
	boolean isFresh=false;
	long startIndex = 1;
	boolean isLoad=false;
	private void initNewFindView() {
		pullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		listView=(ListView) findViewById(R.id.content_view);
	}

	/**
	 * Always asks for 10 items of page startIndex. Paging depends on the caller having changed
	 * startIndex first.
	 */
	private void getNetList() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page",startIndex);
			jsObj.put("size",10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/feed/topics",this);
	}
	void showNoData(){
		// the empty-state views are not bound in this screen
		if(nodataLL == null || nodataTv == null){
			return;
		}
		String textStr = "暂时没有热门话题!";
		nodataTv.setText(textStr);
		if(feedInfoList.size()>0){
			nodataLL.setVisibility(View.GONE);
		}else{
			nodataLL.setVisibility(View.VISIBLE);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Only results addressed to this activity are handled; the refresh and load-more
		// animations end for any of them before parsing.
		if(event.obj.equals(this)){
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadmoreFinish(0);
			handleReturnObj(event.apiString,event.resultString);
		}
	}
	
	void handleReturnObj(String apiName,String apiResult){
		// Replies for other API names are ignored.
		if(apiName.equals("/feed/topics")){
			Gson gson = new Gson();
			FetchHotTagRes listResult =  gson.fromJson(apiResult , FetchHotTagRes.class);
			if(listResult.getData() != null){
				// Old items are cleared only when fresh data has arrived, so a refresh that
				// returns no data keeps the current list.
				if(isFresh){
					feedInfoList.clear();
					isFresh = false;
				}
				// Clearing isLoad here is what allows the next load-more request to go out.
				isLoad = false;
				feedInfoList.addAll(listResult.getData());
				feedsAdapter.notifyDataSetChanged();
				showNoData();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Needed because onStop unregisters and onStart may run many times over the activity's
		// life.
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
	protected void onDestroy(){
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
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
			if(!isLoad){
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
