/*
 * Loads pages of feed items from /feed/list/at into a pull-to-refresh ListView and lets the user
 * like or unlike an item through /feed/zan. Both requests go out through MyUtils.postNewServer
 * with this activity as the target. Replies arrive as EventBus NetResult events, which onMessage
 * filters by target and handleReturnObj dispatches by endpoint name. Paging state is shared
 * through startIndex, isFresh and isLoad: pull-down resets to page 1 and marks the next list reply
 * to replace the list, while pull-up moves on one page. EventBus registration follows
 * onStart/onStop, so this subscriber is not called while the activity is stopped.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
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

public class AtSelfFeedActivity extends FragmentActivity implements OnUIRefresh{
	
	
	PullToRefreshLayout pullToRefreshLayout;
	
	private ListView listView;
	/**
	 * This is the same instance handed to the adapter in onCreate, so changing it and then calling
	 * notifyDataSetChanged is how the ListView gets updated; replacing the reference would detach
	 * the adapter.
	 */
	List<FeedInfo> feedInfoList ;
	LinearLayout nodataLL;
	TextView nodataTv;
	FeedsNewAdapter feedsAdapter;
	/**
	 * Holds the promptRes of the most recent like request; the /feed/zan reply reads it to choose
	 * the toast, so when two requests overlap, both replies use the later value.
	 */
	int zanRes = 0;
	/**
	 * Set by pull-down; the next list reply that carries data clears the old items before
	 * appending, then resets the flag.
	 */
	boolean isFresh = false;
	/**
	 * A 1-based page number sent as "page"; for example, after the first load and two load-mores
	 * it is 3.
	 */
	long startIndex = 1;
	/**
	 * Blocks overlapping load-more requests. It clears when the list reply arrives; a reply
	 * without data also steps startIndex back, so the next load-more asks for that page again.
	 */
	boolean isLoad = false;
	boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_atself_feed); 
		initNewFindView();
		feedInfoList = new ArrayList<FeedInfo>();
		// The adapter reports like taps through setZan, which forwards the item id and prompt
		// value to setZanNet.
		feedsAdapter = new FeedsNewAdapter(AtSelfFeedActivity.this, feedInfoList, new FeedsNewAdapter.IchangeItemClick() { 
			@Override
			public void setZan(String fid,int promptRes) {
				setZanNet(fid,promptRes);
			}

			@Override
			public void setAttention(int postion,int promptRes) {
			}

		});
		listView.setAdapter(feedsAdapter); 
		// Paired with Utils.unRegisterUIHandler in onDestroy.
		Utils.registerUIHandler(this);
		DataManager.getInstance().setAtMsgRead();
		// The first load runs with startIndex 1 and isFresh false, so its items are appended to
		// the empty list.
		getNetList();
		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	/**
	 * Stores promsrRes in zanRes before posting so the reply handler can tell a like from a
	 * cancel.
	 */
	private void setZanNet(String fid,final int promsrRes) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("fid", fid); 
			jsObj.put("type", promsrRes); 
			zanRes = promsrRes;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 
		MyUtils.postNewServer(AtSelfFeedActivity.this,jsObj, "/feed/zan",AtSelfFeedActivity.this);
	}
	private void initNewFindView(){
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		listView=(ListView) findViewById(R.id.content_view);
		

		nodataLL = (LinearLayout) findViewById(R.id.nodata_ll);
		nodataTv= (TextView) findViewById(R.id.nodata_tv);
	}
	/**
	 * The page size is fixed at 10, and startIndex is read at call time, so callers must set it
	 * before calling.
	 */
	private void getNetList(){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", startIndex); 
			jsObj.put("size", 10); 
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postNewServer(AtSelfFeedActivity.this,jsObj, "/feed/list/at",AtSelfFeedActivity.this);
		
	}
	
	/**
	 * Shows the empty-state layout only when the list has no items; the message text is reset on
	 * every call.
	 */
	void showNoData(){
			if (feedInfoList.size() > 0) {
				nodataLL.setVisibility(View.GONE);
			} else {
				nodataLL.setVisibility(View.VISIBLE);
			}
			nodataTv.setText("暂时没有用户@你！");
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Resets the page to 1 before requesting it; isLoad is not touched here.
			startIndex = 1;
			isFresh = true;
			getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Ignores a pull-up while a load-more is still waiting for its reply.
			if(isLoad)
				return;
			isLoad = true;
			startIndex = startIndex + 1;
			getNetList();
		}
		
	}
	/**
	 * eventbus订阅
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event){
		// Events meant for other targets share the bus, so only those whose obj equals this
		// activity are handled.
		if(event.obj.equals(this)){
			// This runs for every reply addressed here, including like replies, and ends any
			// refresh or load-more spinner.
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			handleReturnObj(event.apiString,event.resultString);
		}
	} 
	void handleReturnObj(String apiName,String apiResult){

		if(apiName.equals("/feed/list/at")){
			Gson gson  = new Gson();
			FetchFeedsResult loginResultInfos = gson.fromJson(apiResult, FetchFeedsResult.class);
			// A reply with null data leaves the list and isFresh unchanged and undoes a load-more.
			if(loginResultInfos.getData() != null){
				// The list is cleared here, not in onRefresh, so a failed refresh keeps the old
				// items on screen.
				if(isFresh){
					feedInfoList.clear();
					isFresh = false;
				}
				isLoad = false;
				feedInfoList.addAll(loginResultInfos.getData());
				feedsAdapter.notifyDataSetChanged();
				showNoData();
			} else if (isLoad) {
				// Example: page 3 is requested and comes back without data, so startIndex returns
				// to 2 and the next pull-up asks for 3 again.
				startIndex--;
				isLoad = false;
			}
		}else if(apiName.equals("/feed/zan")){
			// zanRes 0 means the request was a like; any other value is treated as a cancel.
			if(zanRes == 0){
				Gson gson  = new Gson();
				FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
				// Defaults to "1" when the reply has no gold value. Gold "0" shows the plain
				// success string, and gold "5" puts 5 into the coin message.
				String numGold = "1";
				if(listResult != null && listResult.getGold() != null){
					numGold = listResult.getGold();
				}
				if(numGold.equals("0")){
					T.showShort(this, getResources().getString(R.string.zan_succeed));
				}else{
					T.toastMeth(this, "点赞成功", "恭喜获得"+numGold+"个金币");
				}
			}else{
				T.showShort(this, getResources().getString(R.string.cancel_zan_succeed));
			}
			
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// EventBus throws if the same subscriber registers twice, so registration is checked
		// first.
		if(!EventBus.getDefault().isRegistered(this)) {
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
		super.onDestroy();
	}
	/**
	 * Required by OnUIRefresh; this class handles its replies in onMessage instead.
	 */
	@Override
	public void onRefresh(Object obj) {
		
	}
	
}
