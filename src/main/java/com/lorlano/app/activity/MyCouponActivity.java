/*
 * Shows a paged list of group-buy items fetched from "/groupbuyproduct/list". onCreate binds the
 * adapter to feedInfoList and requests page 1; NetResult events addressed to this activity end the
 * spinners and go to handleReturnObj, which appends each page, clearing the list first after a
 * pull-to-refresh. startIndex, isFresh and isLoad coordinate paging: refresh resets to page 1, and
 * load-more advances one page and blocks more load-more pulls until a reply with data arrives.
 * EventBus delivers replies only between onStart and onStop.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.MyCouponAdapter;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 * 
 */
public class MyCouponActivity extends FragmentActivity implements
        OnUIRefresh {
    PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    List<GBuyListData> feedInfoList;
    MyCouponAdapter feedsAdapter;
    TextView nodataTv;
    LinearLayout nodataLL;
    /**
     * When true, the next reply with data replaces the list instead of extending it.
     */
    boolean isFresh = false;
    /**
     * 1-based page number sent as "page"; only pull-to-refresh resets it to 1.
     */
    long startIndex = 1;
    /**
     * Only a reply with non-null data clears this, so until then further load-more pulls send
     * nothing.
     */
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_coupon);
        initNewFindView();
        feedInfoList = new ArrayList<GBuyListData>();
        feedsAdapter = new MyCouponAdapter(this, getLayoutInflater(),
                feedInfoList);
        listView.setAdapter(feedsAdapter);
        // Paired with Utils.unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);
        getNetList();
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initNewFindView() {
        pullToRefreshLayout = (PullToRefreshLayout) this
                .findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
    }

    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", startIndex);
            // Page size is always 10, e.g. {"page":2,"size":10} after one load-more.
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/groupbuyproduct/list",this);
    }

    void showNoData() {
        String textStr = "暂时没有热门话题!";
        // nodataTv and nodataLL are assigned nowhere in this class, so this does nothing until
        // they are set.
        if (nodataTv == null || nodataLL == null) {
            return;
        }
        nodataTv.setText(textStr);

        // Shows the placeholder only when no rows are loaded, e.g. after a refresh that returned
        // an empty list.
        if (feedInfoList.size() < 1) {
            nodataLL.setVisibility(View.VISIBLE);
        } else {
            nodataLL.setVisibility(View.GONE);
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Leaves isLoad untouched, so a pending load-more keeps blocking further load-more
            // pulls.
            startIndex = 1;
            isFresh = true;
            getNetList();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Example: startIndex 1 becomes 2 and page 2 is requested; later pulls are ignored
            // until isLoad is cleared.
            if (!isLoad) {
                isLoad = true;
                startIndex = startIndex + 1;
                getNetList();
            }
        }
    }
    ;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Skips replies for other screens, since every registered subscriber receives each
        // NetResult.
        if (event.obj.equals(this)) {
            // Ends the refresh and load-more spinners for every reply.
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
            handleReturnObj(event.apiString, event.resultString);
        }
    }
    void handleReturnObj(String apiName,String apiResult) {
        LogUtil.log(apiResult);

        // Replies for any other api name are only logged.
        if (apiName.equals("/groupbuyproduct/list")) {
            Gson gson = new Gson();
            FetchGBListResult listResult = gson.fromJson(apiResult,
                    FetchGBListResult.class);
            // A reply with null data changes nothing: the list, startIndex, isFresh and isLoad all
            // keep their values.
            if (listResult.getData() != null) {
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }
                isLoad=false;
                // The adapter shares this list, so appending and notifying redraws the new rows.
                feedInfoList.addAll(listResult.getData());
                feedsAdapter.notifyDataSetChanged();
                showNoData();
            }

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus.register throws for an already registered subscriber; the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Left empty; list updates arrive through onMessage instead.
     */
    @Override
    public void onRefresh(Object obj) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

}
