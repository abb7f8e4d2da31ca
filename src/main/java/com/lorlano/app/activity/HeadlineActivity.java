/*
 * Shows a headline list that pages by cursor. Each request sends start and size 10 to
 * /toutiao/list, with start 0 for the first page and the tid of the last loaded item for later
 * pages. Replies come back through the OnUIRefresh callback as a Message whose Bundle holds the
 * API name and body, and doGetForid parses them. Load-more starts off and is turned on only when a
 * reply holds a full page of 10. After each reply, the tid of the first item is handed to
 * MainActivity.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.HeadlineAdapter;
import com.lorlano.app.bean.yelj.FetchHeadLineResult;
import com.lorlano.app.data.HeadlineInfo;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineActivity extends Activity implements OnUIRefresh,
		XListView.IXListViewListener {

	private XListView headlineListView;
	private boolean isLoad = false;
	private boolean isFresh = false;

	List<HeadlineInfo> headlineInfoList;
	private HeadlineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headlines);
		
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.header_title)).setText(R.string.headline);

		headlineListView = (XListView) findViewById(R.id.headlines);
		headlineInfoList = new ArrayList<HeadlineInfo>();

		adapter = new HeadlineAdapter(this, headlineInfoList);
		headlineListView.setAdapter(adapter);
		headlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted from position because row 0 of the XListView does not map to
				// an item in headlineInfoList.
				HtmlShareAct.gotoActivity(HeadlineActivity.this,
						headlineInfoList.get(position - 1));
			}
		});
		getListData(0);
		headlineListView.setXListViewListener(this);
		// Load-more stays off until a reply returns a full page, which also ensures the list has
		// at least one item when onLoadMore reads its last element.
		headlineListView.setPullLoadEnable(false);

		Utils.registerUIHandler(this);
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	void showNodaView() {
		if (headlineInfoList.size() == 0) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "暂无内容";
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			headlineListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			headlineListView.setVisibility(View.VISIBLE);
		}
	}

	private void getListData(int start) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("start", start);
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/toutiao/list");
	}

	public void onRefresh() {
		isFresh = true;
		getListData(0);
	}

	public void onLoadMore() {
		// Worked example: if the last loaded item has tid 57, the next request sends start 57
		// rather than a page number or offset.
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			getListData(headlineInfoList.get(headlineInfoList.size() - 1)
					.getTid());
		}
	}

	/**
	 * Stops only the pull-to-refresh header and updates its time label. The load-more footer is
	 * stopped in onRefresh(Object).
	 */
	private void onLoad() {
		headlineListView.stopRefresh();
		headlineListView.setRefreshTime(MyUtils.getRefreshTime());
	}

	public void onRefresh(Object obj) {
		// Every callback clears isLoad and stops the footer before the message type is checked, so
		// a reply of any kind allows the next load-more.
		isLoad = false;
		headlineListView.stopLoadMore();

		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				doGetForid(msg.obj);
				break;
			default:
				break;
			}
		}
	}

	private void doGetForid(Object obj) {
		Bundle bundleTemp = (Bundle) obj;
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/toutiao/list")) {
			Gson gson = new Gson();
			FetchHeadLineResult listResult = gson.fromJson(apiResult,
					FetchHeadLineResult.class);

			// Only a parsed reply ends the refresh animation and changes the list. A null parse
			// leaves both as they are.
			if (listResult != null) {
				onLoad();

				// The list is cleared only when the refresh reply arrives, so the old items stay
				// visible while the request is pending.
				if (isFresh) {
					headlineInfoList.clear();
					isFresh = false;
				}
				List<HeadlineInfo> dataTemp = listResult.getData();
				// A short page, for example 7 of 10, is taken as the end of the data and turns
				// load-more off. Exactly 10 keeps it on.
				if (dataTemp.size() < 10) {
					headlineListView.setPullLoadEnable(false);
				} else {
					headlineListView.setPullLoadEnable(true);
				}
				headlineInfoList.addAll(dataTemp);
				// The tid stored is that of the first item, the newest in list order, and it is
				// updated after every page, including load-more pages.
				if (headlineInfoList.size() > 0) {
					MainActivity.getInst().setOldtoutiaoid(
							headlineInfoList.get(0).getTid());
				}
				showNodaView();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
