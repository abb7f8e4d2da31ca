/*
 * Shows the paged participation records of one raffle, whose id arrives as the "_id" extra.
 * initViews reads that id, wires the pull-to-refresh layout and gives the adapter the list it
 * displays, and initData requests page 1. Each request posts the raffle id, a level of -1, the
 * page and a size of 20. The reply returns through onRefresh to handleReturnObj, which acts only
 * on the records endpoint. Pull-down resets to page 1 and replaces the rows, and pull-up appends
 * the next page, with isLoad blocking overlapping load-mores.
 */
package com.lorlano.app.activity.assist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.prize.AssistRecordsAdapter;
import com.lorlano.app.data.assist.AssistRecordsResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistRafflePrizeActivity extends BaseActivity implements OnUIRefresh {


    private PullToRefreshLayout refreshView;
    private ListView listView;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<AssistRecordsResult.DataBean> recordsList;
    private int pageIndex = 1;
    /**
     * Set by pull-down so the next reply with data clears the list before adding page 1.
     */
    boolean isFresh = false;
    boolean isLoad = false;
    private AssistRecordsAdapter recordsAdapter;
    /**
     * The raffle id comes from the intent and is 0 when the extra is absent. It is sent with every
     * page request, so all pages belong to the same raffle.
     */
    private int _id;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_prize_raffle_list);
    }

    @Override
    protected void initViews() {
        // Registered before any request is sent, so replies have a receiver, and removed in
        // onDestroy.
        Utils.registerUIHandler(this);
        _id = getIntent().getIntExtra("_id", 0);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
        recordsList = new ArrayList<>();
        recordsAdapter = new AssistRecordsAdapter(this, 1, recordsList);
        listView.setAdapter(recordsAdapter);
    }

    @Override
    protected void initData() {
        // The first request uses pageIndex 1.
        getJoinPrizeInfo();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getJoinPrizeInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("raffleid", _id);
            jsObj.put("level", -1);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            // A failed put is only printed, and the request is still sent.
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/records");

    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what == 0 carries the reply Bundle.
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners stop on every reply, including replies without data, so a failed page does
        // not leave the layout waiting.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies from other endpoints are ignored apart from the spinner calls above.
        if (apiName.equals("/raffle/records")) {
            Gson gson = new Gson();
            final AssistRecordsResult recordsResult = gson.fromJson(apiResult, AssistRecordsResult.class);
            if (recordsResult.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                    recordsList.clear();
                }
                // Releasing the guard here allows the next load-more. A response without data
                // releases it too and steps pageIndex back.
                isLoad = false;
                recordsList.addAll(recordsResult.getData());
                recordsAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                // Example: a load-more raised pageIndex from 4 to 5 and page 5 had no data, so it
                // returns to 4 and the next pull retries page 5.
                pageIndex--;
                isLoad = false;
            }
        }

    }

    /**
     * The id is stored under "_id", the key initViews reads.
     */
    public static void gotoActivity(AssistDetailsActivity context, int id) {
        Intent intent = new Intent(context, AssistRafflePrizeActivity.class);
        intent.putExtra("_id", id);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Page 1 is reloaded, and isFresh makes its reply replace the current rows.
            pageIndex = 1;
            isFresh = true;
            getJoinPrizeInfo();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                // The guard is set before the request, so further pulls are ignored until the
                // reply clears it.
                isLoad = true;
                pageIndex++;
                getJoinPrizeInfo();
            }
        }
    }
}
