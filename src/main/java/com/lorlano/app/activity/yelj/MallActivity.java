/*
 * Shows the user's gold and a grid of gold-priced goods that grows page by page. getNetData posts
 * the current pageIndex with a page size of 10, and the reply comes back through the shared UI
 * handler to onRefresh as a Message whose Bundle carries apiName and apiContent. A pull-down
 * resets to page 1 and sets isFresh so the next reply with data replaces the list. A pull-up
 * raises pageIndex and sets isLoad so the reply is appended, and isLoad also blocks a second
 * load-more while one is pending. The handler is registered in onCreate and released in onDestroy.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.R;
import com.lorlano.app.adapter.MyGoldGoodListAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.FetchGoldGoodListResult;
import com.lorlano.app.data.GoldGoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币商城: the user's gold count ("goldNum" extra, else the profile's) above the goods priced in
 * gold, paged 10 at a time, from "/goldproduct/list".
 */
public class MallActivity extends Activity implements OnUIRefresh {
    private static final String API = "/goldproduct/list";
    private List<GoldGoodListData> goodList = new ArrayList<GoldGoodListData>();
    private MyGoldGoodListAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * 1-based page number sent with every request; set to 1 by a refresh, raised by a load-more,
     * and stepped back when a load-more brings no data.
     */
    private int pageIndex = 1;
    /**
     * Set by a pull-down; the next reply carrying data clears the list before appending, and the
     * flag is then reset.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is in flight; cleared by any reply for this API.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gold_mall);
        // Registered before the first request so its reply reaches onRefresh.
        Utils.registerUIHandler(this);
        ((TextView) findViewById(R.id.header_title)).setText("金币商城");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra wins when present; the profile's level is read only when there is no extra,
        // and "0" is shown when neither supplies a count.
        String goldNum = getIntent().getStringExtra("goldNum");
        if (goldNum == null) {
            Profile profile = DataManager.getInstance().getProfile();
            if (profile != null && profile.getLevel() != null) {
                goldNum = profile.getLevel().getGoldCount();
            }
        }
        ((TextView) findViewById(R.id.gold_num_tv)).setText("我的金币：" + (goldNum == null ? "0" : goldNum));
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        GridView gridView = (GridView) findViewById(R.id.content_view);
        adapter = new MyGoldGoodListAdapter(getLayoutInflater(), goodList, this);
        gridView.setAdapter(adapter);
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is recognised in onRefresh by its apiName being equal to API.
        MyUtils.postToServer(this, jsObj, null, API);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only what == 0 messages whose Bundle names this API are handled; all other messages are
        // ignored.
        if (obj instanceof Message && ((Message) obj).what == 0) {
            Bundle bundle = (Bundle) ((Message) obj).obj;
            if (API.equals(bundle.getString("apiName"))) {
                // Both spinners are ended because either gesture may have started the request.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                FetchGoldGoodListResult result = new Gson().fromJson(bundle.getString("apiContent"),
                        FetchGoldGoodListResult.class);
                // No data: a pending load-more is undone by stepping pageIndex back. For example,
                // if page 3 returns nothing, pageIndex goes back to 2, so the next pull-up asks
                // for page 3 again.
                if (result.getData() == null) {
                    if (isLoad) {
                        isLoad = false;
                        pageIndex--;
                    }
                } else {
                    // The old goods are dropped only once new data is in hand; a refresh whose
                    // reply has no data leaves the old list on screen, and isFresh stays set.
                    if (isFresh) {
                        goodList.clear();
                        isFresh = false;
                    }
                    isLoad = false;
                    goodList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    // An empty page adds nothing and only shows the end-of-list toast; pageIndex
                    // keeps the raised value.
                    if (result.getData().size() == 0) {
                        T.showShort(this, "已经到底了");
                    }
                }
                // The no-data text follows the list, so it shows only when nothing has loaded at
                // all.
                findViewById(R.id.nodata_tv).setVisibility(goodList.isEmpty() ? View.VISIBLE : View.GONE);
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
            // Ignored while a load-more is pending, so rapid pulls cannot skip pages.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }
}
