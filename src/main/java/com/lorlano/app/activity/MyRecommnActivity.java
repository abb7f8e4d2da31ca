/*
 * Shows a paged list of recommended users in an XListView, optionally for the user id passed in
 * the "uidUser" extra. requestPage sends the current pageIndex, and the reply comes back as a
 * Bundle to onRefresh(Object), which appends to attentionList, the list the adapter draws.
 * Pull-down refresh resets paging and marks the next reply to replace the list. Pull-up load-more
 * is guarded by isLoad and is turned on only while full pages keep arriving. A "no data" text
 * replaces the list when attentionList is empty.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.MyAttentionAdapter;
import com.lorlano.app.bean.yelj.FetchMyAttentionResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommnActivity extends Activity implements OnUIRefresh,XListView.IXListViewListener, View.OnClickListener {

XListView listView;
private MyAttentionAdapter attentionAdapter;
List<MyAttentiontData> attentionList;
TextView nodataView;

/**
 * The next page to request. It starts at 1, goes back to 1 on pull-down, and goes up by one after
 * each reply.
 */
int pageIndex = 1;
/**
 * Blocks overlapping load-more requests. It is cleared at the start of every reply.
 */
private boolean isLoad = false;
private boolean isFresh = false;
	ImageView fanhui_6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_recommn);
		listView = (XListView) findViewById(R.id.attention_xlv);
		fanhui_6 =(ImageView) findViewById(R.id.fanhui_6);

		attentionList = new ArrayList<MyAttentiontData>();
		listView.setXListViewListener(this);

		// Load-more stays off until a reply returns a full page of 10 items.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		nodataView = (TextView) findViewById(R.id.nodata_tv);
		attentionAdapter = new MyAttentionAdapter(MyRecommnActivity.this,MyRecommnActivity.this.getApplicationContext(), attentionList);
		listView.setAdapter(attentionAdapter);

		requestPage();

		fanhui_6.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				MyRecommnActivity.this.finish();
			}});
	}
	
	/**
	 * Sends the request for the current pageIndex; it is used on first load, on refresh and on
	 * load more.
	 */
	private void requestPage() {
			// 请求接口获取
			JSONObject jsObj = new JSONObject();
			try {
				jsObj.put("nickname", "");
				jsObj.put("page", pageIndex);
				jsObj.put("size", 10);
				// The uid is sent as a string, and only when the "uidUser" extra is present.
				if(getIntent().hasExtra("uidUser")){
					jsObj.put("uid",""+getIntent().getIntExtra("uidUser",0));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// The reply is delivered to onRefresh(Object) with apiName "recommend/list", the
			// second path part.
			MyUtils.postToServer(MyRecommnActivity.this, jsObj, null, "/profit/",
					"recommend/list", MyRecommnActivity.this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_attention, menu);
		return true;
	}
	

	
	@Override
	public void onRefresh(Object obj) {

		// Cleared on every reply, whatever its apiName, so a later pull-up can request again.
		isLoad = false;
		listView.stopLoadMore();

		if (obj != null && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;			
			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");
				if (apiName.equals("recommend/list")) {
					Gson gson = new Gson();
						FetchMyAttentionResult listResult = gson.fromJson(apiResult, FetchMyAttentionResult.class);
							// After a pull-down, the old rows are cleared and the refresh
							// indicator is stopped before the new page is added.
							if (isFresh) {
								attentionList.clear();
								onLoad();
								isFresh = false;
							}
							attentionList.addAll(listResult.getData());
							// Example: page 1 returns 10 items, so pageIndex becomes 2 and
							// load-more is turned on. If page 2 then returns 4 items, load-more is
							// turned off.
							pageIndex++;
							
							if(attentionList.size() == 0) {
								nodataView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else {
								nodataView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
									if (listResult.getData().size() < 10) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									attentionAdapter.notifyDataSetChanged();
							}
					}

			}
	}

	@Override
	public void onRefresh() {
		// Restarts paging at page 1. isFresh makes that reply replace the list instead of
		// appending to it.
		pageIndex = 1;
		requestPage();
		isFresh = true;
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.setRefreshTime(MyUtils.getRefreshTime());
	}

	@Override
	public void onLoadMore() {
		// Ignores pull-ups while a load-more request is still waiting for its reply.
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			requestPage();
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}

	public static void gotoActivity(Activity con, int uidUser){
		Intent intent = new Intent(con, MyRecommnActivity.class);
		intent.putExtra("uidUser",uidUser);
		con.startActivity(intent);
	}
}
