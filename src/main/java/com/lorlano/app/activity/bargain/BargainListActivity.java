/*
 * Lists bargain items page by page, 10 per request, from "/zero/mall/list" under a header image
 * fetched from "/setting/page". Both replies come back through onRefresh as a Bundle keyed by
 * apiName. pageIndex, isFresh and isLoad are shared by the pull-to-refresh listener, onResume and
 * the reply handler. A refresh resets to page 1 and marks the list to be replaced when the reply
 * arrives, while a load-more advances the page behind an isLoad guard. Tapping a row opens the buy
 * screen when the item has a record and the details screen otherwise.
 */
package com.lorlano.app.activity.bargain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BargainAdapter;
import com.lorlano.app.data.HeadIconData;
import com.lorlano.app.data.bargain.BargainListData;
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

public class BargainListActivity extends BaseActivity implements OnUIRefresh {

    private ListView listView;
    private BargainAdapter bargainAdapter;
    /**
     * The adapter holds this same list, so clear and addAll followed by notifyDataSetChanged
     * update the rows in place.
     */
    private List<BargainListData.DataBean> bargainListData;
    private ImageView headIv;
    //请求用到的参数
    private boolean isPause = false;
    /**
     * 1-based page number sent with each list request.
     */
    private int pageIndex = 1;
    /**
     * Marks that the next list reply replaces the rows instead of appending; clearing waits for
     * the reply, so old rows stay visible until then.
     */
    private boolean isFresh = false;

    PullToRefreshLayout pullToRefreshLayout;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_auction_today);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_title)).setText("砍价");
        listView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        initHeadView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header view, so list index is position - 1; a tap at position
                // 3 opens item 2.
                if (position != 0) {
                    if (bargainListData.get(position - 1).getRecord() != null) {
                        BargainBuyActivity.gotoActivity(BargainListActivity.this,bargainListData.get(position - 1));
                    } else {
                        BargainDetailsActivity.gotoActivity(BargainListActivity.this, bargainListData.get(position - 1));
                    }
                }
            }
        });
        getHeadIcon();
        getBarginInfoList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            pageIndex = 1;
            isFresh = true;
            getBarginInfoList();
        }
    }

    @Override
    protected void initData() {
        bargainListData = new ArrayList<>();
        bargainAdapter = new BargainAdapter(this, bargainListData);
        listView.setAdapter(bargainAdapter);
    }

    private void initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.auction_list_head, null, false);
        headIv = (ImageView) view.findViewById(R.id.head_icon);
        listView.addHeaderView(view);
    }

    @Override
    protected void initListeners() {

    }

    private void getHeadIcon() {
        // Sends a null body; the reply sets the header image.
        MyUtils.postToServer(this, null, null, "/setting/page");
    }

    private void getBarginInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Page size is fixed at 10, so load-more asks for the next block of 10.
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/zero/mall/list");
    }

    @Override
    public void onRefresh(Object obj) {

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners are ended on every reply, including the header-image reply, whichever
        // gesture started them.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            HeadIconData headIcon = gson.fromJson(apiResult, HeadIconData.class);
            if (headIcon.getData() != null) {
                // Uses the configured image when data is present and falls back to the bundled
                // drawable otherwise.
                Glide.with(this).load(headIcon.getData().getKanIndex().getImgurl()).into(headIv);
            }else {
                Glide.with(this).load(R.drawable.bargin_head_icon).into(headIv);
            }
        }
        if (apiName.equals("/zero/mall/list")) {
            Gson gson = new Gson();
            BargainListData bargain = gson.fromJson(apiResult, BargainListData.class);
            if (bargain.getData() != null) {
                // Clearing happens only for a refresh reply that carries data, so a failed refresh
                // leaves the old rows in place.
                if (isFresh) {
                    bargainListData.clear();
                    isFresh = false;
                }
                // Clears the load-more guard only after a page arrives, so repeated pull-ups
                // cannot skip pages. A reply with null data clears it too and steps pageIndex
                // back, so the next load-more asks for the same page again.
                isLoad = false;
                bargainListData.addAll(bargain.getData());
                bargainAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * Shows the no-data panel and hides the list when the list is empty, and the reverse
     * otherwise; it is only called after a list reply with data.
     */
    void showNodaView() {
        String msgTemp;
        msgTemp = "暂时没有竞拍！";
        if (bargainListData.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            ((TextView) findViewById(R.id.nodata_tv)).setTextColor(getResources().getColor(R.color.back));
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down also refetches the header image before reloading page 1.
            getHeadIcon();
            pageIndex = 1;
            isFresh = true;
            getBarginInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // Only one load-more is in flight at a time; pulls made while it is pending are
            // ignored.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getBarginInfoList();
            }

        }
    }

    /**
     * True from a load-more request until its list reply arrives.
     */
    private boolean isLoad = false;

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, BargainListActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen from receiving further onRefresh callbacks once it is destroyed.
        Utils.unRegisterUIHandler(this);
    }
}
