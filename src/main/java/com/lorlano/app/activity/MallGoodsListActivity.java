/*
 * Lists the goods for the menu id from the intent in a pull-to-refresh grid, ten per page. Paging
 * is driven by pageIndex and two flags. A pull-down sets isFresh and page 1, so the next reply
 * with data replaces the list. A pull-up sets isLoad and advances the page, so the reply appends.
 * Replies arrive in onRefresh through the UI handler registered in onCreate and removed in
 * onDestroy.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.R;
import com.lorlano.app.adapter.GoodListAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of one mall category (the dog/cat pages' icons and "更多"): /product/listbymenu by
 * menu id, 10 a page, as the shop pages ask it; a cell opens the goods detail.
 */
public class MallGoodsListActivity extends Activity implements OnUIRefresh {
    private static final String API = "/product/listbymenu";
    private List<GoodListData> datasList = new ArrayList<GoodListData>();
    private GoodListAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private int menuid;
    private int pageIndex = 1;
    /**
     * Set by a pull-down and cleared only when a reply with data has emptied the list.
     */
    private boolean isFresh = false;
    /**
     * Set by a pull-up and cleared by any reply to this API, which lets only one load-more be in
     * flight at a time.
     */
    private boolean isLoad = false;

    /**
     * "name" becomes the header title and "id" the menu id. A missing id reaches the server as
     * menuid 0.
     */
    public static void gotoActivity(Activity con, String name, int id) {
        Intent intent = new Intent(con, MallGoodsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mall_goods_list);
        Utils.registerUIHandler(this);
        menuid = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        GridView gridView = (GridView) findViewById(R.id.content_view);
        adapter = new GoodListAdapter(getLayoutInflater(), datasList, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsDetailHActivity.gotoActivity(MallGoodsListActivity.this, datasList.get(position).getProductid());
            }
        });
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("menuid", menuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, API);
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message && ((Message) obj).what == 0) {
            Bundle bundle = (Bundle) ((Message) obj).obj;
            if (API.equals(bundle.getString("apiName"))) {
                // One handler serves both gestures, so both spinners are closed on every reply,
                // whichever gesture started the request.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                FetchGoodListResult result = new Gson().fromJson(bundle.getString("apiContent"), FetchGoodListResult.class);
                // If a pull-down gets null data, the old list stays and isFresh stays set. The
                // next reply that does carry data clears the list first.
                if (result.getData() != null) {
                    if (isFresh) {
                        datasList.clear();
                        isFresh = false;
                    }
                    datasList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else if (isLoad) {
                    pageIndex--;
                }
                isLoad = false;
                // The "no data" view is shown exactly when the list is empty after a reply.
                findViewById(R.id.nodata_tv).setVisibility(datasList.isEmpty() ? View.VISIBLE : View.GONE);
            }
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
            isFresh = true;
            pageIndex = 1;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The isLoad guard stops a second pull-up from skipping a page while one is pending.
            // Pull-down has no such guard.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }
}
