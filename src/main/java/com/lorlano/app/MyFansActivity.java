/*
 * Lists followers page by page, for the current user or, when the intent has uidUser, for that
 * user. requestPage posts the attentionme query, and onRefresh(Object) parses the reply into
 * attentionList, advances pageIndex and sets the empty view and load-more state. Pull-to-refresh
 * sets isFresh so the next reply replaces the list instead of extending it, and isLoad stops
 * load-more requests from overlapping.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MyFansActivity extends Activity implements OnUIRefresh,
		XListView.IXListViewListener,View.OnClickListener {

	List<MyAttentiontData> attentionList;

	private MyAttentionAdapter attentionAdapter;

	/**
	 * Page to request next; it starts at 1, grows by one with each handled attentionme reply, and
	 * is reset to 1 on pull-to-refresh.
	 */
	int pageIndex = 1;

	TextView nodataView;

	ImageView fanhui_7;

	/**
	 * Guards onLoadMore; every onRefresh(Object) call resets it, whatever the apiName.
	 */
	private boolean isLoad = false;

	/**
	 * Tells the next attentionme reply to clear the list first and stop the refresh header.
	 */
	private boolean isFresh = false;

	XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);

		listView = (XListView) findViewById(R.id.attention_xlv);

		fanhui_7 = (ImageView) findViewById(R.id.fanhui_7);

		attentionList = new ArrayList<MyAttentiontData>();
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		attentionAdapter = new MyAttentionAdapter(this,
				getApplicationContext(), attentionList);

		listView.setAdapter(attentionAdapter);

		nodataView = (TextView) findViewById(R.id.nodata_tv);
		
		// uidUser switches the screen to another user's followers: the empty text and title change
		// here, and each request gets a uid field.
		if (getIntent().hasExtra("uidUser")) {
			nodataView.setText("TA还没有粉丝哦！");

			((TextView) findViewById(R.id.textView1)).setText("粉丝");
		}

		requestPage();

		fanhui_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestPage() {
		JSONObject jsObj = new JSONObject();
		try {

			jsObj.put("nickname", "");
			// This size of 10 must match the page-size check in onRefresh(Object).
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
			
			if (getIntent().hasExtra("uidUser")) {
				jsObj.put("uid", "" + getIntent().getIntExtra("uidUser", 0));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The reply is delivered to onRefresh(Object) tagged attentionme; it is parsed with the
		// same FetchMyAttentionResult type as the following screen.
		MyUtils.postToServer(this, jsObj, null, "/friend/", "attentionme",
				this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_attention, menu);
		return true;
	}

	@Override
	public void onRefresh(Object obj) {

		isLoad = false;

		listView.stopLoadMore();

		if (obj != null && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;
			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");

			if (apiName.equals("attentionme")) {
				Gson gson = new Gson();

				FetchMyAttentionResult listResult = gson.fromJson(apiResult,
						FetchMyAttentionResult.class);
				// When refreshing, the list is cleared and the header stopped before the append,
				// so page 1 replaces the old rows instead of adding to them.
				if (isFresh) {
					attentionList.clear();
					onLoad();
					isFresh = false;
				}

				pageIndex++;
				attentionList.addAll(listResult.getData());

				if (attentionList.size() == 0) {
					nodataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					nodataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					// Example: if page 2 returns 3 items, load-more is turned off, and pageIndex
					// is already 3 for any later request.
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
		// The old rows stay on screen until the reply arrives and isFresh makes onRefresh(Object)
		// clear them.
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
		// A load-more while one is outstanding does nothing; only a reply clears isLoad.
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			requestPage();
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	// 页面跳转，uidUser为要查看的用户ID
	public static void gotoActivity(Activity con, int uidUser) {
		Intent intent = new Intent(con, MyFansActivity.class);
		intent.putExtra("uidUser", uidUser);
		con.startActivity(intent);
	}
}
