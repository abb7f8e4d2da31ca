/*
 * Shows product search results in a pull-to-refresh grid that is filled by POST requests to
 * "/product/list". onCreate reads the keyword, wires the views and sends the first request.
 * Replies come back through onRefresh as a Message carrying a Bundle, and handleReturnObj parses
 * that Bundle into datasList, which both adapters share. RefreshLis resets to page 1 on pull-down
 * and moves pageIndex forward on load-more. isFresh decides whether the next reply replaces the
 * list or extends it, and isLoad guards load-more. The Utils.registerUIHandler call in onCreate is
 * matched by unRegisterUIHandler in onDestroy.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.GoodListAdapter;
import com.lorlano.app.adapter.RecomAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.data.GoodListData;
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

/**
 * @ClassName: EarchDroductRecycleActivity
 * @Description: 发现-->商品搜索+商品展示（网络去数据）
 * 
 */
public class EarchDroductRecycleActivity extends Activity implements
		OnUIRefresh {

	private GridView mGridView;
	private RecomAdapter mAdapter;
	private GoodListAdapter goodListAdapter;
	private TextView searchView;
	private RelativeLayout netSearch;
	private ImageView switchImage;
	/**
	 * Becomes true the first time the two-column view is shown and is never reset, so from then on
	 * handleReturnObj also notifies goodListAdapter.
	 */
	private boolean isGridTwo = false;
	/**
	 * 2 means the single-column RecomAdapter is showing and 1 means the two-column GoodListAdapter
	 * is showing; it starts at 2, so the first tap switches to two columns.
	 */
	private int TYPE_SWITCH = 2;
	int pageIndex = 1;
	/**
	 * A single list backs both adapters, so building a new adapter on each switch keeps the items
	 * already loaded.
	 */
	private List<GoodListData> datasList;
	/**
	 * When true, the next reply with data clears datasList before adding to it.
	 */
	boolean isFresh = false;
	boolean isLoad = false;
	Boolean isResearch = false;
	private String earchUrl;
	PullToRefreshLayout pullToRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_earchdroduct_list);
		earchUrl = getIntent().getStringExtra("urlString"); // 得到搜索关键字
		mGridView = (GridView) findViewById(R.id.content_gold_view);
		searchView = (TextView) findViewById(R.id.et_search);
		netSearch = (RelativeLayout) findViewById(R.id.net_search);
		switchImage = (ImageView) findViewById(R.id.switch_iv);
		datasList = new ArrayList<GoodListData>();
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		switchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the mode and builds a fresh adapter over the same datasList, so
				// no data is fetched again when switching.
				if (TYPE_SWITCH == 1) {
					TYPE_SWITCH = 2;
					mGridView.setNumColumns(1);
					switchImage.setImageResource(R.drawable.v_switching);
					mAdapter = new RecomAdapter(getApplicationContext(),
							datasList);
					mGridView.setAdapter(mAdapter);
				} else {
					TYPE_SWITCH = 1;
					isGridTwo = true;
					switchImage.setImageResource(R.drawable.c_switching);
					mGridView.setNumColumns(2);
					goodListAdapter = new GoodListAdapter(getLayoutInflater(),
							datasList, EarchDroductRecycleActivity.this);
					mGridView.setAdapter(goodListAdapter);
				}
			}
		});
		// 默认显示单列列表适配条目
		mAdapter = new RecomAdapter(getApplicationContext(), datasList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				{
					datasList.get(position).getDetailurl2();
					// position indexes datasList directly because both adapters show its items in
					// order; the detail page is opened by product id.
					GoodListData goodListDataTemp = datasList.get(position);
					GoodsDetailHActivity.gotoActivity(
							EarchDroductRecycleActivity.this,
							goodListDataTemp.getProductid());
				}
			}
		});
		searchView.setText(earchUrl);

		// Returns to the search screen and closes this one, so a new search starts a new results
		// screen.
		netSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转回搜索界面
				startActivity(new Intent(EarchDroductRecycleActivity.this,
						EarchSGoodsActiviy.class));
				EarchDroductRecycleActivity.this.finish();
			}
		});
		Utils.registerUIHandler(this);
		// With a keyword, the first load goes through getNetData(String), which also sets isFresh;
		// without one, an unfiltered list is requested.
		if (earchUrl != null) {
			getNetData(earchUrl);
		} else {
			getNetData();
		}
		findViewById(R.id.header_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EarchDroductRecycleActivity.this.finish();
					}
				});

	}

	/**
	 * The keyword travels as extra "urlString" and is read back in onCreate; passing null leads to
	 * the unfiltered list.
	 */
	public static void gotoActivity(Activity con, String urlString) {
		Intent intent = new Intent(con,
				com.lorlano.app.activity.EarchDroductRecycleActivity.class);
		intent.putExtra("urlString", urlString);
		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			// Only what == 0 is handled, and its obj is cast to a Bundle; any other message is
			// ignored.
			if (msg.what == 0) {
				handleReturnObj((Bundle) msg.obj);
			}
		}

	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			// the keyword goes with every page, so later pages stay in the search
			if (earchUrl != null) {
				jsObj.put("title", earchUrl);
			}
			jsObj.put("page", pageIndex);
			jsObj.put("size", 20);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		com.lorlano.app.utils.net.MyUtils.postToServer(this, jsObj, null,
				"/product/list");
	}

	/**
	 * 得到网络数据进行处理
	 * 
	 * @param bundleTemp
	 */
	void handleReturnObj(Bundle bundleTemp) {
		// Both spinners are stopped before apiName is checked, so any reply ends whichever of
		// refresh or load-more was running.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/product/list")) {
			Gson gson = new Gson();
			FetchGoodListResult result;
			result = gson.fromJson(apiResult, FetchGoodListResult.class);
			// A reply with null data leaves the current list as it is.
			if (result.getData() != null) {
				// 设置是否需要刷新
				if (isFresh) {
					datasList.clear();
					isFresh = false;
				}
				// Clearing isLoad lets onLoadMore ask for the next page. A response with null data
				// also clears it, after stepping pageIndex back, so the next load-more asks for
				// the same page again.
				isLoad = false;
				datasList.addAll(result.getData());
				// RecomAdapter is always notified, and GoodListAdapter only once it exists
				// (isGridTwo).
				mAdapter.notifyDataSetChanged();
				if (isGridTwo) {
					goodListAdapter.notifyDataSetChanged();
				}
				showNodaView();
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}

		}
	}

	/**
	 * Uses the current pageIndex, which is 1 on the first load and after a pull-down, and sets
	 * isFresh so the reply replaces the list.
	 */
	private void getNetData(String name) {
		isFresh = true;
		isResearch = true;
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("title", name);
			jsObj.put("page", pageIndex);
			jsObj.put("size", 20);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		com.lorlano.app.utils.net.MyUtils.postToServer(this, jsObj, null,
				"/product/list");
	}

	/**
	 * 显示空列表视图
	 */
	void showNodaView() {

		// For example, a refresh that returns an empty list clears datasList and then shows the
		// no-data panel in place of the grid.
		if (datasList.size() < 1) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "暂时没有货物！";
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			LogUtil.log(msgTemp);
			mGridView.setVisibility(View.GONE);
		} else { // 如果有数据则不显示错误信息TextView
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Page 1 together with isFresh makes the reply replace the whole list.
			pageIndex = 1;
			isFresh = true;
			if (earchUrl != null) {
				getNetData(earchUrl);
			} else {
				getNetData();
			}
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// isLoad keeps a second load-more from running while one is in flight. getNetData
			// sends the keyword too, so with a keyword the later pages stay in the search.
			if (!isLoad) {
				// Example: from page 1, isLoad is set and page 2 is requested; if that reply has
				// null data, handleReturnObj steps pageIndex back to 1 and clears isLoad.
				isLoad = true;
				pageIndex++;
				getNetData();
			}
		}
	}
}
