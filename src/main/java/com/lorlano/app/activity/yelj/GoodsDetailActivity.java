/*
 * Shows the goods detail layout with a back button, and holds the paging state for a
 * pull-to-refresh listener that requests "/voucher/list" 10 items per page.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorlano.app.R;
import com.lorlano.app.utils.net.MyUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends Activity {
	int pageIndex = 1; // 第一页
	boolean isFresh = false;
	boolean isLoad = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_detail);

		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * 从网络获取数据
	 */
	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10); // 每页显示10个
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Page 1 with size 10 asks for the first 10 vouchers; page 2 asks for the next 10.
		MyUtils.postToServer(this, jsObj, null, "/voucher/list");
	}

	/**
	 * Refresh resets to page 1 and sets isFresh before requesting; load-more sends the next page
	 * only when isLoad is false, setting it and advancing pageIndex first.
	 */
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		// 刷新
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			pageIndex = 1;
			isFresh = true;
			getNetData();
		}

		// 加载更多
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (!isLoad) {
				isLoad = true;
				pageIndex++;
				getNetData();
			}
		}
	}
}
