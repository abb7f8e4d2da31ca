/*
 * Shows a paged list of auction products fetched from "/ptc/products", with pull-to-refresh and
 * load-more. getAuctionDay posts the current page through MyUtils.postToServer. Replies come back
 * through onRefresh as a Message whose Bundle carries "apiName" and "apiContent". handleReturnObj
 * parses them with Gson into ptcAuctionList and updates the adapter and the empty view. RefreshLis
 * and the reply handler share pageIndex, isFresh and isLoad, so a refresh or load-more sets them
 * before sending and the reply reads and resets them. Tapping a row opens PTCAuctionDetails with
 * that product's id.
 */
package com.lorlano.app.activity.ptc;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.MyPtcWalletAdapter1;
import com.lorlano.app.data.PTCAuctionListData;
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

public class PTCAuctionActivity extends BaseActivity implements OnUIRefresh {
    PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private MyPtcWalletAdapter1 auctionAdapter;
    private List<PTCAuctionListData.DataBean> ptcAuctionList;
    private TextView titleTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_auction_today);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.top_rl).setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.textView_title);
        listView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        // Registering lets server replies reach onRefresh; onDestroy unregisters so a finished
        // screen stops receiving them.
        Utils.registerUIHandler(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes ptcAuctionList, the same list given to the adapter, so the
                // tapped row and the id sent match.
                PTCAuctionDetails.gotoActivity(PTCAuctionActivity.this, ptcAuctionList.get(position).getId());
            }
        });
    }

    @Override
    protected void initData() {
        titleTv.setText("兑换商城");
        // handleReturnObj clears and appends to this list and then calls notifyDataSetChanged, so
        // it must exist before the first reply arrives.
        ptcAuctionList = new ArrayList<>();
        auctionAdapter = new MyPtcWalletAdapter1(this, ptcAuctionList);
        listView.setAdapter(auctionAdapter);
        getAuctionDay();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The page number is 1-based. RefreshLis resets or advances it, and handleReturnObj rolls it
     * back when a load-more reply has no data.
     */
    int pageIndex = 1;

    private void getAuctionDay() {
        JSONObject jsObj = new JSONObject();
        try {
            // Each request asks for 10 items; for example, the second load-more after opening
            // sends page 3, size 10.
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/products");
    }


    @Override
    public void onRefresh(Object object) {
        // Only messages with what 0 are treated as replies; anything else is ignored.
        if (object != null && object instanceof Message) {
            Message messageTemp = (Message) object;
            if (messageTemp.what == 0) {
                handleReturnObj((Bundle) ((Message) object).obj);
            }
        }
    }

    /**
     * When isFresh is true, the next reply with data replaces the list instead of appending. When
     * isLoad is true, a load-more is in flight and further load-more gestures are ignored.
     */
    boolean isFresh = false;
    boolean isLoad = false;

    void handleReturnObj(Bundle bundleTemp) {
        // Ends the refresh and load-more indicators on every reply, even one from another
        // endpoint or with no data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies for other endpoints only end the indicators above and change nothing else.
        if (apiName.equals("/ptc/products")) {
            Gson gson = new Gson();
            PTCAuctionListData ptcAuctionData = gson.fromJson(apiResult, PTCAuctionListData.class);
            if (ptcAuctionData.getData() != null) {
                // A refresh clears the old rows only once new data has arrived, so a reply without
                // data leaves the old list on screen.
                if (isFresh) {
                    ptcAuctionList.clear();
                    isFresh = false;
                }
                isLoad = false;
                ptcAuctionList.addAll(ptcAuctionData.getData());
                auctionAdapter.notifyDataSetChanged();
                showNodaView(ptcAuctionData.getNow());
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    void showNodaView(String timer) {
        // An empty list after an update hides the ListView and shows the no-data layout with a
        // message.
        if (ptcAuctionList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有竞拍！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            ((TextView) findViewById(R.id.nodata_tv)).setTextColor(getResources().getColor(R.color.back));
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }


    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A refresh restarts from page 1 and marks the list to be cleared when the reply
            // arrives.
            pageIndex = 1;
            isFresh = true;
            getAuctionDay();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The isLoad flag blocks a second load-more until handleReturnObj clears it.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getAuctionDay();
            }
        }
    }
}
