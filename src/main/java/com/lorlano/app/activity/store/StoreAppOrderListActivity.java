/*
 * Shows a paged, pull-to-refresh list of purchase orders, filtered by a state tab and a search
 * key, and fetches them from the server in pages of ten. Each tab click or search resets pageIndex
 * to 1 and sets isFresh. getStoreOrdersData then posts state, ordertype, key, page and size. The
 * reply comes back through onRefresh to handleReturnObj, which clears the list when isFresh is
 * set, appends the page and toggles the empty placeholder. Pull-down and load-more in RefreshLis
 * share the pageIndex, isFresh and isLoad fields, and tapping a row opens that order's details.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreListAdapter;
import com.lorlano.app.bean.StoreAPPOrderResult;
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

public class StoreAppOrderListActivity extends BaseActivity implements View.OnClickListener, OnUIRefresh {

    private EditText searchEdt;

    /**
     * Order type from the launching intent, sent as ordertype in every request; it stays 0 when
     * the extra is missing.
     */
    private int type = 0;
    private boolean done; //是否点击完成按钮进来的
    /**
     * One-based page number sent to the server.
     */
    private int pageIndex = 1;
    /**
     * Set before a request whose reply must replace resultList rather than extend it.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is outstanding; it blocks further load-more calls until a
     * reply arrives.
     */
    private boolean isLoad = false;

    private RelativeLayout allRl;
    private RelativeLayout nopayRl;
    private RelativeLayout doneRl;
    private RelativeLayout noSendRl;
    /**
     * Tab indicators; hideallView hides all four before one of them is shown.
     */
    View noPayView, noSendView, sellView, doneView;
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;

    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged picks up every change.
     */
    private List<StoreAPPOrderResult.DataBean> resultList;
    private StoreListAdapter adapter;

    /**
     * Values used here: 1 all, 2 unpaid, 3 done, 4 awaiting shipment, 0 search.
     */
    private int state = 1; //全部状态

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_orders);
    }

    @Override
    protected void initViews() {
        // Registered before any request is posted, so replies can reach onRefresh.
        Utils.registerUIHandler(this);
        type = getIntent().getIntExtra("type", type);
        done = getIntent().getBooleanExtra("done", false);

        searchEdt = (EditText) findViewById(R.id.commentEdt);
        allRl = (RelativeLayout) findViewById(R.id.allRl);
        sellView = findViewById(R.id.sellView);
        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);
        noSendRl = (RelativeLayout) findViewById(R.id.noSendRl);
        noSendView = findViewById(R.id.noSendView);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        contentView = (ListView) findViewById(R.id.content_view);
        contentView.setDividerHeight(8);
    }

    @Override
    protected void initData() {
        // When the done extra is set, the done tab is preselected and the first fetch uses state
        // 3; otherwise state stays 1.
        if (done) {
            hideallView();
            doneView.setVisibility(View.VISIBLE);
            state = 3;
        }
        // Creates resultList and the adapter before the first fetch, so the reply has a list to
        // fill.
        initModle();
        getStoreOrdersData();
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes resultList directly, and the tapped order's buyid and uid are
                // passed on.
                StoreAppOrderDetailsActivity.gotoActivity(StoreAppOrderListActivity.this, resultList.get(i).getBuyid(),resultList.get(i).getUid());
            }
        });

        findViewById(R.id.commentBtn).setOnClickListener(this);
        allRl.setOnClickListener(this);
        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
        noSendRl.setOnClickListener(this);
    }

    private void initModle() {
        resultList = new ArrayList<>();
        adapter = new StoreListAdapter(this, resultList);
        contentView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nopayRl: //未付款
                hideallView();
                state = 2;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.noSendRl: //待发货
                hideallView();
                noSendView.setVisibility(View.VISIBLE);
                state = 4;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                break;
            case R.id.doneRl: //已完成
                hideallView();
                doneView.setVisibility(View.VISIBLE);
                state = 3;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                break;
            case R.id.allRl: //全部
                hideallView();
                state = 1;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                sellView.setVisibility(View.VISIBLE);
                break;
            case R.id.commentBtn: //查询
                isFresh = true;
                // A search sends state 0 and leaves the tab indicator as it was.
                state = 0;
                pageIndex = 1;
                getStoreOrdersData();
                break;
        }
    }

    void hideallView() {
        noPayView.setVisibility(View.GONE);
        noSendView.setVisibility(View.GONE);
        sellView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    private void getStoreOrdersData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("state", state);
            jsObj.put("ordertype", type);
            // The key is read from the search box on every request, so tab and paging requests
            // also filter by whatever text the box holds.
            jsObj.put("key", searchEdt.getText().toString());
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/company/buy/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {

            Message msg = (Message) obj;

            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both animations are ended on any reply, whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/company/buy/list")) {
            Gson gson = new Gson();
            StoreAPPOrderResult result = gson.fromJson(apiResult, StoreAPPOrderResult.class);
            // A reply with null data clears isLoad and steps pageIndex back, so the next load more
            // asks for the same page again; isFresh stays set.
            if (result.getData() != null) {
                // After a tab click isFresh is true, so the old rows are dropped and page 1
                // replaces them. On load-more it is false, so the new rows are appended.
                if (isFresh) {
                    resultList.clear();
                    isFresh = false;
                }
                isLoad = false;
                resultList.addAll(result.getData());
                adapter.notifyDataSetChanged();

                // The placeholder is checked again only when data arrives.
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    private void showNodaView() {
        // An empty list shows the no-data panel and hides the ListView.
        if (resultList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有信息！";

            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens without the done flag, so the first fetch uses state 1.
     */
    public static void gotoActivity(Activity con, int type) {
        Intent intent = new Intent(con, StoreAppOrderListActivity.class);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }

    public static void gotoActivity(Activity con, int type, boolean done) {
        Intent intent = new Intent(con, StoreAppOrderListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("done", done);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down restarts from page 1 and marks the reply to replace the list, keeping the
            // current state and key.
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // On page 2, for example, the first load-more sets isLoad and asks for page 3; further
            // swipes do nothing until the reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                ++pageIndex;
                getStoreOrdersData();
            }
        }
    }
}
