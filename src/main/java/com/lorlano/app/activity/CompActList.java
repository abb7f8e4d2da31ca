/*
 * Lists activities fetched page by page from "/activity/list", with pull to refresh and load more;
 * tapping a row opens ShareHtmlAct with that entry. pageIndex, isFresh and isLoad are shared
 * between RefreshLis, which starts requests, and handleReturnObj, which gets the replies through
 * onRefresh after Utils.registerUIHandler. A refresh sets pageIndex to 1 and raises isFresh so the
 * reply replaces the list. A load-more raises pageIndex and sets isLoad, which blocks a second
 * load-more until a reply arrives.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CompActAdapter;
import com.lorlano.app.bean.FetchActiInterListReq;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.db.DataManager;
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

public class CompActList extends Activity implements OnUIRefresh {

	private View backView;
	/**
	 * Backs the adapter, so a clicked row index is also its position in this list.
	 */
	private List<ActivityInterposeData> chongxinbuyList;
	private ListView chongxinbuyListView;
	private CompActAdapter adapter;
	PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Pages start at 1. A refresh resets it to 1, and each load-more adds 1.
	 */
	int pageIndex = 1;
    boolean isFresh = false,isLoad = false;
	int clickPostion = 0;
	int clickState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comp_act);
		backView = findViewById(R.id.header_left);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		chongxinbuyListView = (ListView)findViewById(R.id.content_view);
		chongxinbuyList = new ArrayList<>();
		DataManager.getInstance().getProfile();
		adapter = new CompActAdapter(this,getLayoutInflater(),chongxinbuyList);
		chongxinbuyListView.setAdapter(adapter);
		chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ShareHtmlAct.gotoActivity(CompActList.this,chongxinbuyList.get(i));
			}
		});
		getNetData();
		Utils.registerUIHandler(this);
	}

	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		MyUtils.postToServer(this, jsObj, null, "/activity/list");
	}
    @Override
    protected void onDestroy() {
    	Utils.unRegisterUIHandler(this);
    	super.onDestroy();
    }
	/**
	 * An empty list shows the no-data panel with its text and hides the list; otherwise the list
	 * shows and the panel is hidden.
	 */
	void showNodaView(){
        if(chongxinbuyList.size()<1){
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp= "暂无活动";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        }else{
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			// Only network replies (what 0 carrying a Bundle) are handled here.
			if (what == 0) {
				if (msg.obj instanceof Bundle) {
					Bundle bundleTemp = (Bundle) msg.obj;
					handleReturnObj(bundleTemp);
				}
			}
		}
	}

	void handleReturnObj(Bundle bundleTemp) {
		// Both indicators are finished before apiName is checked, so a reply of any kind stops
		// them.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		LogUtil.log(apiResult);
		if (apiName.equals("/activity/list")) {
			Gson gson = new Gson();
			FetchActiInterListReq loginResultInfos = gson.fromJson(apiResult,FetchActiInterListReq.class);
			if (loginResultInfos.getData() != null) {
				// If a refresh reply has null data, isFresh stays raised, and the next reply with
				// data clears the list.
				if (isFresh) {
					chongxinbuyList.clear();
					isFresh = false;
				}
				// Cleared here on a reply with data. If the data is null, the else branch clears it
				// and steps pageIndex back, so the next load-more asks for the same page again.
				isLoad = false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				adapter.notifyDataSetChanged();
				showNodaView();
			} else if (isLoad) {
				// For example, a load-more raises pageIndex from 1 to 2; if that reply has null
				// data, it drops back to 1.
				pageIndex--;
				isLoad = false;
			}
		}
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			pageIndex = 1;
			isFresh = true;
			getNetData();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// isLoad makes repeated load-more gestures send only one request until the reply
			// clears the flag.
			if (!isLoad) {
				isLoad = true;
				pageIndex++;
				getNetData();
			}
		}

	}
	
}
