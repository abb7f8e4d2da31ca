/*
 * Lists the users who liked one feed item, identified by the "fid" extra, fetching them 10 at a
 * time from the "/feed/" "zans" API. Pull-to-refresh resets to page 1 and marks the next reply as
 * a refresh, load-more requests the next page, and every reply arrives in onRefresh(Object), which
 * appends the page, advances pageIndex and decides whether more pages may be loaded. isLoad and
 * isFresh are flags shared between the requests and that reply handler.
 */
package com.lorlano.app.activity.yelj;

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

public class FeedZansActivity extends Activity implements OnUIRefresh,
		XListView.IXListViewListener, View.OnClickListener {

	private MyAttentionAdapter attentionAdapter;
	List<MyAttentiontData> attentionList;
	XListView listView;
	// 显示没有数据的TextView
	TextView nodataView;
	// 分页请求的页码
	int pageIndex = 1;
	// 判断是否正在加载更多
	private boolean isLoad = false;
	// 判断是否是刷新获取数据
	private boolean isFresh = false;
	int mFid=0;
	ImageView fanhui_6;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		((TextView)findViewById(R.id.textView_title)).setText(R.string.zan_title);
		listView = (XListView) findViewById(R.id.attention_xlv);
		fanhui_6 = (ImageView) findViewById(R.id.fanhui_6);
		attentionList = new ArrayList<MyAttentiontData>();
		listView.setXListViewListener(this);
		// Load-more stays off until a full page of 10 arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		nodataView = (TextView) findViewById(R.id.nodata_tv);
		attentionAdapter = new MyAttentionAdapter(this, getApplicationContext(),
				attentionList);
		listView.setAdapter(attentionAdapter);
		mFid = getIntent().getIntExtra("fid", 0);
		initView();
		fanhui_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	// 获取动态的点赞列表
	private void initView() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("fid", mFid);
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10); // 每页显示10个
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is routed to this activity's onRefresh(Object) under the name "zans", which is
		// the name checked there; pageIndex is advanced only by that reply, so load-more needs no
		// increment of its own.
		MyUtils.postToServer(this, jsObj, null, "/feed/", "zans",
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
		// Any reply ends a pending load-more and clears isLoad so the next one can be sent.
		isLoad = false;
		listView.stopLoadMore();
		if (null != obj && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;

			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");
			if (apiName.equals("zans")) {
				Gson gson = new Gson();
				FetchMyAttentionResult listResult = gson.fromJson(apiResult,
						FetchMyAttentionResult.class);
				// On a refresh the old rows are dropped before the new page is appended, and the
				// pull header is stopped.
				if (isFresh) {
					attentionList.clear();
					onLoad();
					isFresh = false;
				}
				attentionList.addAll(listResult.getData());
				pageIndex++;
				if (attentionList.size() == 0) {
					nodataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					nodataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A short page is taken as the end: for example 7 items disables load-more,
					// while exactly 10 keeps it on.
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
		pageIndex = 1;
		initView();
		isFresh = true;
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.setRefreshTime(MyUtils.getRefreshTime());
	}

	@Override
	public void onLoadMore() {
		if (!isLoad) {
			LogUtil.log("load more feed dd");
			isLoad = true;
			initView();
		}
	}

	@Override
	public void onClick(View v) {

	}

	public static void gotoActivity(Activity con,
			int fidp) {
		Intent intent = new Intent(con, FeedZansActivity.class);
		intent.putExtra("fid", fidp);
		con.startActivity(intent);
	}
}
