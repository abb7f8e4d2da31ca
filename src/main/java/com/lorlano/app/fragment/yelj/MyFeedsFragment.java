/*
 * Shows a pull-to-refresh feed list in one of three modes chosen by fromWhere, which must be set
 * before onCreateView because it decides the cached preload and the hot-topic header. getFeedList,
 * pull-to-refresh, load-more and tab visibility all go through loadData, which asks MainAction for
 * a page. Replies arrive as Messages in onRefresh(Object), after onCreateView registers the
 * fragment with Utils.registerUIHandler, and are merged by doFetch into feedInfoList, the list
 * FeedsAdapter displays. The flags isRefresh, isLocalList and isLoad decide whether a reply
 * replaces or extends the list.
 */
package com.lorlano.app.fragment.yelj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.HotTopicActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.adapter.FeedsAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.FetchHotTagRes;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedsFragment extends BaseFragment implements
		OnUIRefresh, IXListViewListener, OnClickListener {

	// 500: all feeds, 501: own feeds, 502: followed feeds
	public int fromWhere = 500;
	private XListView lv_feed;
	View view;
	FeedsAdapter feedsAdapter;
	List<FeedInfo> feedInfoList;
	long uidSeflt;
	Activity activity;
	/**
	 * True while the list holds cached feeds from DataManager, so the first server reply replaces
	 * them instead of appending.
	 */
	boolean isLocalList = false;
	/**
	 * Blocks overlapping load-more requests; every onRefresh(Object) call and onPause clear it.
	 */
	boolean isLoad = false;
	/**
	 * Set by pull-to-refresh or by becoming visible in mode 502; the next non-null reply then
	 * clears the list and stamps the refresh time.
	 */
	boolean isRefresh = false;
	TextView firTvTopic;
	TextView secTvTopic;
	TextView thirdTvTopic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.fragment_feeds, null);
		
		lv_feed = (XListView) view.findViewById(R.id.feeds);
		if(android.os.Build.BRAND.toString().equals("Meizu")){
			lv_feed.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		lv_feed.setXListViewListener(this);
		// Load-more starts off; checkHaveMore turns it on once a reply leaves at least 10 items.
		lv_feed.setPullLoadEnable(false);
		
		feedInfoList = new ArrayList<FeedInfo>();
		LogUtil.log("datamanager getFeed");
		// Only mode 500 preloads cached feeds, and it marks them local so they are discarded when
		// real data arrives.
		if (fromWhere == 500) {
			isLocalList = true;
			feedInfoList.addAll(DataManager.getInstance().getFeeds());
		}
		feedsAdapter = new FeedsAdapter(getActivity(), feedInfoList);
		
		//add header view and init
		initNewHeadView();
		
		lv_feed.setAdapter(feedsAdapter);
		// Lets onRefresh(Object) receive Messages; onDestroy undoes this.
		Utils.registerUIHandler(this);
		return view;
	}

	private void initNewHeadView() {
		if(fromWhere == 500){
			LinearLayout hearderViewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_live_feed_head , null);
			lv_feed.addHeaderView(hearderViewLayout);
			View moreTopic = hearderViewLayout.findViewById(R.id.moretopic_tv);
			moreTopic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),HotTopicActivity.class));
				}
			});
			
			firTvTopic = (TextView) hearderViewLayout.findViewById(R.id.firs_topic);
			secTvTopic = (TextView) hearderViewLayout.findViewById(R.id.sec_topic);
			thirdTvTopic = (TextView) hearderViewLayout.findViewById(R.id.third_topic);
			
			// The reply is handled in doGetForid when its apiName is "/feed/topics".
			getHotTopic();
			
		}
		
	}
	private void getHotTopic(){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", 1);
			jsObj.put("size", 4);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null,
				"/feed/topics");
	}

	/**
	 * Stores the uid and activity that mode 501 passes to MainAction, then requests the first
	 * page.
	 */
	public void getFeedList(Activity activityU) {
		uidSeflt = DataManager.getInstance().getProfile().getUid();
		activity = activityU;
		loadData(0);
	}

	/**
	 * An empty list swaps the list for the empty-state panel with a per-mode message; an unknown
	 * mode shows an empty message.
	 */
	void showNodaView() {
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
			default:
				break;
			}
			((TextView) view.findViewById(R.id.nodata_tv)).setText(msgTemp);
			lv_feed.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			lv_feed.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * inStart 0 asks for the first page, any other value is the fid of the last shown feed. Modes
	 * 500 and 502 pass fromWhere along, which onRefresh(Object) compares with msg.what; mode 501
	 * uses the uid-based overload, whose reply is read in doGetForid as apiName "user". Other
	 * modes request nothing.
	 */
	void loadData(int inStart) {
		switch (fromWhere) {
		case 500:
			MainAction.getInstance().fetchFeeds(inStart, true, 0, fromWhere);
			break;
		case 501:
			MainAction.getInstance().fetchFeeds(inStart, (int) uidSeflt,
					activity);
			break;
		case 502:
			MainAction.getInstance()
					.fetchFeeds(inStart, true, 1, fromWhere);
			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.log("myfeed resume");
		// Followed feeds reload each time the tab becomes visible, replacing the list.
		if (isVisibleToUser && fromWhere == 502) {
			isRefresh = true;
			loadData(0);
		}
	}

	@Override
	public void onStop() {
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
		loadData(0);
	}

	@Override
	public void onLoadMore() {
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			// The last item's fid is the paging cursor, e.g. last fid 1234 gives loadData(1234).
			// The list must be non-empty, which holds because load-more is enabled only at 10 or
			// more items; parseInt throws NumberFormatException for a fid beyond int range.
			int inddd = feedInfoList.size();
			FeedInfo feeddd = feedInfoList.get(inddd - 1);
			int fidtemp = Integer.parseInt(String.valueOf(feeddd.getFid()));
			LogUtil.log(fidtemp);
			loadData(fidtemp);
		}
	}

	/**
	 * Ends the pull-to-refresh animation and shows the current time as yyyy-MM-dd HH:mm:ss.
	 */
	private void onLoad() {
		lv_feed.stopRefresh();
		lv_feed.setRefreshTime(getTime1());
	}

	String getTime1() {

		long timess = System.currentTimeMillis();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = new Date(timess);

		String t1 = sdf.format(d1);

		return t1;
	}

	

	@Override
	public void onPause() {
		super.onPause();
		lv_feed.stopRefresh();
		lv_feed.stopLoadMore();
		isLoad = false;
	}

	void checkHaveMore() {
		// Counts the whole list, not the last page: 7 items disables load-more, 10 or more enable
		// it.
		if (feedInfoList.size() < 10) {
			lv_feed.setPullLoadEnable(false);
		} else {
			lv_feed.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh(Object obj) {
		// Both indicators stop and isLoad resets for every message, even one this mode then
		// ignores.
		lv_feed.stopLoadMore();
		lv_feed.stopRefresh();
		isLoad = false;
		if (obj == null) {
			return;
		}
		if (obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				doGetForid(msg.obj);
				break;
			case 500:
				// Only the fragment whose mode matches msg.what consumes the reply; the top feed's
				// fid is then handed to MainActivity.
				if (fromWhere == msg.what) {
					doFetch(msg.obj);
					if(feedInfoList.size() > 0)
						MainActivity.getInst().setOldfeedid((int) feedInfoList.get(0).getFid());
					checkHaveMore();

				}
				break;
			case 502:
				if (fromWhere == msg.what) {
					doFetch(msg.obj);
					checkHaveMore();
				}
				break;
			// follow state of a user changed
			case 520:
				if (msg.obj instanceof User) {
					changeAttention((User) msg.obj);
				}
				break;
			// a new feed was published
			case 10021:
				if (fromWhere == 500) {
					// The new feed is prepended locally without another server request.
					feedInfoList.add(0, (FeedInfo) msg.obj);
					showNodaView();
					feedsAdapter.notifyDataSetChanged();
				}
				break;
			// a feed was deleted
			case 40002:
				deleteFeed(msg.obj);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Updates the friendship on every feed by that user, notifying the adapter once per match.
	 */
	private void changeAttention(User useMsg) {

		for (int i = 0; i < feedInfoList.size(); i++) {
			if (feedInfoList.get(i).getUser().getUid() == useMsg.getUid()) {
				feedInfoList.get(i).getUser()
						.setFriendship(useMsg.getFriendship());
				feedsAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Ignores payloads that are not Long and removes only the first feed with that fid.
	 */
	private void deleteFeed(Object obj) {
		if (!(obj instanceof Long)) {
			return;
		}
		long fidtemp = (Long) obj;
		for (int i = 0; i < feedInfoList.size(); i++) {
			if (feedInfoList.get(i).getFid() == fidtemp) {
				feedInfoList.remove(i);
				feedsAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * obj must be a Bundle carrying "apiName" and "apiContent". For "save", in mode 500 only, the
	 * stored entry is deleted using the profile uid, and the server fid goes to the first feed
	 * whose isSelf is false, which is then marked self. For "user", only mode 501 parses and
	 * merges the list.
	 */
	private void doGetForid(Object obj) {
		Bundle bundleTemp = (Bundle) obj;
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("save")) {
			if (fromWhere != 500) {
				return;
			}
			Profile profile = DataManager.getInstance().getProfile();
			DataManager.getInstance().deleteFeedByFid(profile.getUid());
			Gson gson = new Gson();
			FetchFeedSingleResult listResult = gson.fromJson(apiResult,
					FetchFeedSingleResult.class);
			if (listResult != null) {
				for (int i = 0; i < feedInfoList.size(); i++) {
					if (!feedInfoList.get(i).getisSelf()) {
						feedInfoList.get(i).setisSelf(true);
						feedInfoList.get(i).setFid(listResult.getData().getFid());
						MainActivity.getInst().setOldfeedid((int) feedInfoList.get(i).getFid());
						feedsAdapter.notifyDataSetChanged();
						return;
					}
				}

			}
		} else if (apiName.equals("user")) {
			if (fromWhere != 501) {
				return;
			}
			Gson gson = new Gson();
			FetchFeedsResult feedsResultInfos = gson.fromJson(apiResult,
					FetchFeedsResult.class);
			doFetch(feedsResultInfos.getData());
			checkHaveMore();
		}
		// Checked regardless of mode; initTopicHead itself acts only in mode 500.
		if(apiName.equals("/feed/topics")){
			Gson gson = new Gson();
			FetchHotTagRes listResult = gson.fromJson(apiResult,FetchHotTagRes.class);
			if(listResult.getData() != null){
				initTopicHead(listResult.getData());
			}
		}
	}

	private void initTopicHead(List<TagListData> listdatas) {
		if(fromWhere == 500){
			// At most three header slots: 4 topics fill 3, 2 topics fill the first two and leave
			// the third as laid out.
			int size = listdatas.size()>3?3:listdatas.size();
			for(int i=0;i<size;i++){
				// The final copy is captured by the listener, which opens TagListActivity for that
				// title.
				final String tempPP = listdatas.get(i).getTitle();
				getTextView(i).setText("#"+tempPP+"#");
				getTextView(i).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TagListActivity.gotoActivity(getActivity(),tempPP);
					}
				});
			}
		}
	}

	/**
	 * Positions 0 to 2 map to the three header views; any other position returns null.
	 */
	private TextView getTextView(int posiont) {
		switch (posiont) {
		case 0:
			return firTvTopic;
		case 1:
			return secTvTopic;

		case 2:
			return thirdTvTopic;
		default:
			break;
		}
		return null;
	}

	/**
	 * The payload is cast unchecked to a feed list; a null list leaves the list and isRefresh
	 * untouched.
	 */
	private void doFetch(Object obj) {
		List<FeedInfo> feeds = (List<FeedInfo>) obj;
		if (feeds != null) {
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
			// In mode 500 the entry DataManager returns for the user's uid goes to the top and is
			// deleted from DataManager, so it is inserted only once.
			if (fromWhere == 500) {
				Profile profile = DataManager.getInstance().getProfile();
				FeedInfo feedInfoTemp = DataManager.getInstance()
						.getFeedInfoById(profile.getUid());
				if (feedInfoTemp != null) {
					feedInfoList.add(0, feedInfoTemp);
				}
				DataManager.getInstance().deleteFeedByFid(profile.getUid());
			}
			showNodaView();
			feedsAdapter.notifyDataSetChanged();

		}

	}

}
