/*
 * Lists the current user's raffle orders ten per page, and tapping a row opens the details of that
 * order's raffle. All setup happens in onCreate, which also sends the first request. Replies reach
 * onRefresh, and handleReturnObj parses the user-records endpoint into the list the adapter
 * shares. After each reply with data, showNodaView swaps between the list and a no-data panel.
 * Pull-down reloads page 1 and replaces the rows, pull-up appends the next page, and closing the
 * screen opens MainActivity.
 */
package com.lorlano.app.activity.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.adapter.RaffleOrderAdapter;
import com.lorlano.app.data.assist.RaffleRecordsResult;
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
 * This class extends Activity directly, so the layout, views, listeners and first request are all
 * set up in onCreate rather than in separate init methods.
 */
public class MyRaffleListActivity extends Activity implements OnUIRefresh {


    private View backView;
    PullToRefreshLayout pullToRefreshLayout;
    private ListView raffleListView;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<RaffleRecordsResult.DataBean> raffleList;
    private RaffleOrderAdapter adapter;
    int pageIndex = 1;
    /**
     * Set by pull-down so the next reply with data clears the old rows before adding page 1.
     */
    boolean isFresh = false;
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_service_list);
        backView = findViewById(R.id.header_left);
        ((TextView) findViewById(R.id.textView_title)).setText("中奖订单");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        raffleListView = (ListView) findViewById(R.id.content_view);
        raffleList = new ArrayList<>();
        adapter = new RaffleOrderAdapter(this, raffleList);
        raffleListView.setAdapter(adapter);
        // Registered before getNetData is called below, so the first reply has a receiver.
        Utils.registerUIHandler(this);

        raffleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header view is added here, so i indexes raffleList directly. The order's
                // raffleid is passed rather than any id of the order itself.
                AssistDetailsActivity.gotoActivity(MyRaffleListActivity.this, raffleList.get(i).getRaffleid());
            }
        });
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            // Ten rows per page, half the size used by the raffle list screens.
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            // A failed put is only printed, and the request is still sent.
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/user/records");

    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no reply is delivered to a screen that is going away.
        Utils.unRegisterUIHandler(this);
        // Every exit from this screen, including the back button, opens MainActivity; a
        // recreation (such as a rotation) does not.
        if (isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onDestroy();
    }

    void showNodaView() {
        // With an empty list the message panel is shown and the list is hidden; once any row
        // exists the list is shown and the panel is hidden.
        if (raffleList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "你还没有抽奖订单";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            raffleListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            raffleListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            switch (what) {
                case 0:
                    // The cast happens only after the type check, so a what-0 message without a
                    // Bundle is ignored.
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners stop on every reply, with or without data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/raffle/user/records")) {
            Gson gson = new Gson();
            RaffleRecordsResult recordsResult = gson.fromJson(apiResult, RaffleRecordsResult.class);
            if (recordsResult.getData() != null) {
                if (isFresh) {
                    raffleList.clear();
                    isFresh = false;
                }
                isLoad = false;
                raffleList.addAll(recordsResult.getData());
                adapter.notifyDataSetChanged();
                // Checked after every reply with data, so a refresh whose page 1 is an empty array
                // shows the no-data panel.
                showNodaView();
            } else if (isLoad) {
                // Example: a load-more moved pageIndex from 2 to 3 and page 3 had no data, so it
                // returns to 2 and the next pull requests page 3 again.
                pageIndex--;
                isLoad = false;
            }
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Page 1 is reloaded, and isFresh makes its reply replace the existing orders.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad stays true until the page's reply arrives, so repeated pulls do not skip page
            // numbers.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }
}
