/*
 * Shows a pull-to-refresh list of feed posts and lets the user like or unlike them. Pulling down
 * or loading more builds a "/feed/user" request and posts it with this fragment as the tag.
 * Replies come back as NetResult events on the main thread. handleReturnObj parses them into the
 * shared feedInfoList, which the adapter displays. Like requests go to "/feed/zan", and zanRes
 * remembers their type so the reply can show the right toast. UI-handler messages arrive in
 * onRefresh and update follow state or remove a feed.
 */
package com.lorlano.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFeedsFragment extends BaseFragment implements OnUIRefresh,View.OnClickListener {

	PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page type, using the codes from loadData's comment; it also picks the empty-state text and
	 * whether doFetch/doGetForid touch the local feed cache.
	 */
	public int fromWhere = 500;
	/**
	 * Zero means "use the logged-in profile's uid" when getNetList builds the request.
	 */
	public int uid = 0;
	List<FeedInfo> feedInfoList;

	FeedsNewAdapter feedsAdapter;
	Activity activity; 
	
	/**
	 * Type of the latest like request, read when the "/feed/zan" reply arrives; a second tap
	 * before that reply overwrites it.
	 */
	int zanRes = 0;

	View view;
	int pageIndex = 1;
	/**
	 * Set by pull-down refresh so the next "/feed/user" reply replaces the list instead of
	 * appending to it.
	 */
	boolean isFresh = false;

	int clickPostion = 0;
	int clickState = 0;
	boolean isLocalList = false;
	/**
	 * Cursor sent as "start": 0 for the first page, otherwise the fid of the last item shown.
	 */
	long startIndex = 0;
	/**
	 * Stops overlapping load-more requests; cleared by a "/feed/user" reply with data, by onPause
	 * and by onRefresh.
	 */
	boolean isLoad = false;
	boolean isRefresh = false;
	private ListView listView;
	long uidSeflt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_new_feeds, null);
		initFind();

		// The adapter holds this same list instance, so the list is always mutated in place and
		// followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
		// the old one.
		feedInfoList = new ArrayList<FeedInfo>();

		LogUtil.log("datamanager getFeed");
		feedsAdapter = new FeedsNewAdapter(getActivity(), feedInfoList,
				new FeedsNewAdapter.IchangeItemClick() {

					@Override
					public void setZan(String fid, int promsrRes) {
						setZanNet(fid, promsrRes);
					}

					@Override
					public void setAttention(int postion, int promsrRes) {
						
					}
				}
				);
		listView.setAdapter(feedsAdapter);

		// Routes UI-handler messages to onRefresh; the matching unregister is in onDestroy.
		Utils.registerUIHandler(this);

		return view;
	}

	// 点赞
	 private void setZanNet(String fid,int promsrRes){
		  //type 类型 0：点赞 其他：取消点赞
		    JSONObject jsObj = new JSONObject();
		    try {
		        jsObj.put("fid",fid);
		        jsObj.put("type",promsrRes);
		        zanRes = promsrRes;
		    } catch (JSONException e1) {
		        e1.printStackTrace();
		    }
		    // Passing this as the tag lets onMessage recognise the reply through event.obj.
		    MyUtils.postNewServer(getActivity(),jsObj,"/feed/zan",this);
	    }

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run several times over the fragment's life, and EventBus throws if the same
		// subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initFind() {
		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		listView = (ListView) view.findViewById(R.id.content_view);
	}

	void showNodaView() {
		// An empty list shows the no-data panel with a message chosen by fromWhere; any fromWhere
		// outside 500–502 leaves that message blank.
		if (feedInfoList.size() == 0) {
			view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "";
			switch (fromWhere) {
			case 500:
				msgTemp = "暂时无动态";
				break;
			case 501:
				msgTemp = "你还没有动态";
				break;
			case 502:
				msgTemp = "你还没有关注呢";
				break;
			}

			((TextView) view.findViewById(R.id.nodata_tv)).setText(msgTemp);
			listView.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each page type calls a different fetchFeeds overload: 501 passes uidSeflt narrowed to int,
	 * while 500 and 502 pass flag 0 or 1 together with fromWhere.
	 */
	void loadData(int start) {
		// fromWhere 动态页面类型 500最新动态 501个人页面 502关注动态
		switch (fromWhere) {
		case 500:
			MainAction.getInstance().fetchFeeds(start, true, 0, fromWhere);
			break;
		case 501:
			MainAction.getInstance().fetchFeeds(start, (int)uidSeflt, activity);
			break;
		case 502:
			MainAction.getInstance().fetchFeeds(start, true, 1, fromWhere);
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.log("myfeed resume");
		// Only the followed-feeds page reloads each time it becomes visible; isRefresh makes
		// doFetch replace the list instead of appending.
		if (isVisibleToUser == true && fromWhere == 502) {
			isRefresh = true;
			loadData(0);
		}
	}
	
	//请求网络列表
	public void getNetList() {
		JSONObject jsObj = new JSONObject();
		String uidD = "" + uid;
		if (uid == 0) {
			Profile profile = DataManager.getInstance().getProfile();
			uidD = "" +  profile.getUid();
		}
		try {
			jsObj.put("uid", uidD);
			jsObj.put("start", startIndex);
			// Fixed page size of 10 items per request.
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postNewServer(getActivity(), jsObj, "/feed/user", this);
	}

	/**
	 * 事件响应方法
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {

		// Events sent for other requesters are ignored. Both the refresh and the load-more
		// spinners are stopped with SUCCEED, whichever one started the request.
		if (event.obj.equals(this)) {
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	void handleReturnObj(String apiName, String apiResult) {
		if (apiName.equals("/feed/user")) {	//动态列表请求
			Gson gson = new Gson();
			FetchFeedsResult loginResultInfos = gson.fromJson(apiResult,
					FetchFeedsResult.class);
			// A reply without data leaves the list unchanged and isLoad still set.
			if (loginResultInfos.getData() != null) {
				// For example, after a pull-down refresh a reply with 10 items clears the old list
				// first, so exactly 10 remain.
				if (isFresh) {
					feedInfoList.clear();
					isFresh = false;
				}
				isLoad = false;
				feedInfoList.addAll(loginResultInfos.getData());
				feedsAdapter.notifyDataSetChanged();
				showNodaView();
			}
		}else if(apiName.equals("/feed/zan")){	//点赞取消点赞请求
			// Zero is the like type, per setZanNet's comment; any other value was an unlike.
			if(zanRes == 0){
				Gson gson = new Gson();
				FetchZanGoldResult listResult = gson.fromJson(apiResult,
						FetchZanGoldResult.class);
				// If the reply has no gold value, "1" is assumed, so the gold toast shows 1; only
				// an explicit "0" shows the plain success string.
				String numGold = "1";
				if(listResult!=null && listResult.getGold()!=null)
					numGold = listResult.getGold();
				if(numGold.equals("0")){
					T.showShort(getActivity(), getActivity().getResources().getString(R.string.zan_succeed));
				}else{
					T.toastMeth(getActivity(), "点赞成功", "恭喜获得"+numGold+"个金币");
				}
			}else{
				T.showShort(getActivity(), getActivity().getResources().getString(R.string.cancel_zan_succeed));
			}
		}
	}

	@Override
	public void onDestroy() {

		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	/**
	 * Uses the fid of the last item as the start for loadData, so the list must hold at least one
	 * item.
	 */
	public void onLoadMore() {

		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			int indexTemp = feedInfoList.size();
			FeedInfo feedInfoTemp = feedInfoList.get(indexTemp - 1);
			// The fid is turned into an int by going through its string form.
			int fidTemp = Integer.parseInt(String.valueOf(feedInfoTemp.getFid()));
			LogUtil.log(fidTemp);
			loadData(fidTemp);
		}
	}

	private void onLoad() {

	}

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone.
	 */
	String getTime1() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(time);
		String t1 = format.format(d1);
		return t1;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets isLoad so a request left unanswered does not block load-more after the fragment
		// comes back.
		isLoad = false;
	}

	@Override
	public void onRefresh(Object obj) {
		isLoad = false;
		if ((obj != null) && (obj instanceof Message)) {
			Message msg = (Message) obj;
			// A 520 message carries a User whose follow state is copied onto that user's feeds; a
			// 40002 message carries the fid of a feed to remove.
			switch (msg.what) {
			case 520:
				if (msg.obj instanceof User)
					changeAttention((User) msg.obj);
				break;
			case 40002:
				deleteFeed(msg.obj);
				break;
			}
		}
	}

	private void changeAttention(User useMsg) {
		// Every feed by that user is updated, and the adapter is notified once for each match.
		for (int i = 0; i < feedInfoList.size(); i++) {
			if (feedInfoList.get(i).getUser().getUid() == useMsg.getUid()) {
				feedInfoList.get(i).getUser()
						.setFriendship(useMsg.getFriendship());
				feedsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void deleteFeed(Object obj) {

		// Only a Long fid is accepted; the first matching feed is removed and the loop stops.
		if (obj instanceof Long) {
			long fidtemp = (long) obj;
			for (int i = 0; i < feedInfoList.size(); i++) {
				if (feedInfoList.get(i).getFid() == fidtemp) {
					feedInfoList.remove(i);
					feedsAdapter.notifyDataSetChanged();
					return;
				}
			}
		}

	}

	/**
	 * Expects a Bundle with "apiName" and "apiContent". On page 500, "save" gives the first feed
	 * not yet marked as self the server-assigned fid and records that fid in MainActivity. On page
	 * 501, "user" passes the parsed list to doFetch.
	 */
	private void doGetForid(Object obj) {
		Bundle bundleTemp = (Bundle) obj;
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("save")) {
			if (fromWhere == 500) {
				Profile profile = DataManager.getInstance().getProfile();
				// Removes the locally stored feed kept under the profile uid.
				DataManager.getInstance().deleteFeedByFid(profile.getUid());
				Gson gson = new Gson();
				FetchFeedSingleResult listResult = gson.fromJson(apiResult,
						FetchFeedSingleResult.class);
				if (listResult != null) {
					for (int i = 0; i < feedInfoList.size(); i++) {
						if (!feedInfoList.get(i).getisSelf()) {
							feedInfoList.get(i).setisSelf(true);
							feedInfoList.get(i).setFid(
									listResult.getData().getFid());
							MainActivity.getInst().setOldfeedid(
									(int) feedInfoList.get(i).getFid());
							feedsAdapter.notifyDataSetChanged();
							break;
						}
					}

				}
			}
		} else if (apiName.equals("user") && fromWhere == 501) {
			Gson gson = new Gson();
			FetchFeedsResult feedsResultInfos = gson.fromJson(apiResult,
					FetchFeedsResult.class);
			doFetch(feedsResultInfos.getData());
		}
	}

	/**
	 * Clears the list first if a refresh or a local list is pending, then appends the new feeds.
	 * On page 500 it also puts the locally stored feed for the profile uid at the top and deletes
	 * it from storage.
	 */
	private void doFetch(Object obj) {
		@SuppressWarnings("unchecked")
		List<FeedInfo> feeds = (List<FeedInfo>) obj;
		if (feeds == null) {
			return;
		}
		if (isRefresh) {
			feedInfoList.clear();
			onLoad();
			isRefresh = false;
		}
		if (isLocalList) {
			feedInfoList.clear();
			isLocalList = false;
		}
		feedInfoList.addAll(feeds);
		if (fromWhere == 500) {
			Profile profile = DataManager.getInstance().getProfile();
			FeedInfo feedInfoTemp = DataManager.getInstance().getFeedInfoById(
					profile.getUid());
			if (feedInfoTemp != null) {
				feedInfoList.add(0, feedInfoTemp);
			}
			DataManager.getInstance().deleteFeedByFid(profile.getUid());
		}

		showNodaView();
		feedsAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Restarts from the first page and marks the reply to replace the list.
			startIndex = 0;
			isFresh = true;
			getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (!isLoad) {
				isLoad = true;
				// Load-more continues after the fid of the last item shown, or from the start when
				// the list is empty.
				startIndex = feedInfoList.isEmpty() ? 0 : feedInfoList.get(feedInfoList.size()-1).getFid();
				getNetList();
			}
		}
		
	}
}
