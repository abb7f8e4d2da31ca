/*
 * Lists stores near a location passed in the intent, in a RecyclerView inside a pull-to-refresh
 * layout. With no location, it shows the location_ll panel, hides the list and sends no requests.
 * With a location, initData asks "/setting/page" for a header image and "/company/list" for the
 * first 20 stores. Replies arrive through onRefresh(Object) and handleReturnObj routes them by
 * apiName. initData relies on the views and mLocation already set in initViews.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.MyStoreListAdapter;
import com.lorlano.app.bean.FetchNearbyHospitalResult;
import com.lorlano.app.bean.Location;
import com.lorlano.app.data.HeadIconData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreListActivity extends BaseActivity implements OnUIRefresh {
    private RecyclerView contetnView;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayout locationLL;
    private MyStoreListAdapter storeAdapter;
    /**
     * Read from the "location" extra; null switches the screen to the location panel.
     */
    private Location mLocation;

    /**
     * Passed to the adapter, so clearing or filling it here changes what the adapter shows once it
     * is notified.
     */
    private List<FetchNearbyHospitalResult.DataBean> nearbyList;
    /**
     * Empty string when the reply has no image for the near-store header.
     */
    private String headUrl;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_mygroup_list);
    }

    @Override
    protected void initViews() {
        // Lets network replies reach onRefresh(Object); onDestroy unregisters it.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mLocation = (Location) getIntent().getSerializableExtra(("location"));
        locationLL = (LinearLayout) findViewById(R.id.location_ll);
        contetnView = (RecyclerView) findViewById(R.id.contentView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        if (mLocation == null) {
            locationLL.setVisibility(View.VISIBLE);
            pullToRefreshLayout.setVisibility(View.GONE);
        } else {
            locationLL.setVisibility(View.GONE);
            pullToRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.header_title)).setText("门店列表");
        nearbyList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contetnView.setLayoutManager(linearLayoutManager);
        storeAdapter = new MyStoreListAdapter(this, nearbyList);
        contetnView.setAdapter(storeAdapter);
        contetnView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 12-pixel gap below every item.
                outRect.bottom = 12;
            }
        });
        storeAdapter.setOnItemClickLitener(new MyStoreListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Without a location nothing is requested, and the list stays hidden behind the location
        // panel.
        if (mLocation != null) {
            getHeadIcon();
            getNearbyStore();
        }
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

    private void getHeadIcon() {
        MyUtils.postToServer(this, null, null, "/setting/page");
    }

    /**
     * Sends latitude, longitude, the current page and a page size of 20.
     */
    private void getNearbyStore() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("latitude", mLocation.getLatitude()); // 纬度
            jsObj.put("longitude", mLocation.getLongtitude()); // 经度
            jsObj.put("page", pageIndex); // 当前页
            jsObj.put("size", 20); // 记录数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(MyStoreListActivity.this, jsObj, null, "/company/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0:
                    // The message object is cast to Bundle without a type check, so any message
                    // with what 0 must carry one.
                    handleReturnObj((Bundle) ((Message) obj).obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only position 0 is refreshed after the image URL is handed to the adapter; the store
        // rows are left alone.
        if (apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            HeadIconData headIcon = gson.fromJson(apiResult, HeadIconData.class);
            if (headIcon.getData() != null) {
                if (headIcon.getData().getCompanyNearTop() != null && headIcon.getData().getCompanyNearTop().getImgurl() != null) {
                    headUrl= headIcon.getData().getCompanyNearTop().getImgurl();
                } else {
                    headUrl = "";
                }
                storeAdapter.setData(headUrl);
                storeAdapter.notifyItemChanged(0);
            }
        } else if (apiName.equals("/company/list")) {
            Gson gson = new Gson();
            FetchNearbyHospitalResult productResult = gson.fromJson(apiResult, FetchNearbyHospitalResult.class);
            if (productResult.getData() != null) {
                // A pull-down replaces the list; load-more appends. A null-data reply also clears
                // isLoad and steps pageIndex back, so the next load-more asks for the same page
                // again.
                if (isFresh) { // 刷新
                    nearbyList.clear();
                    isFresh = false;
                }
                isLoad = false;
                nearbyList.addAll(productResult.getData());
                storeAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * Page sent with the next "/company/list" request; 1 on first load and on pull-down.
     */
    private int pageIndex = 1;
    private boolean isFresh = false;
    private boolean isLoad = false;

    /**
     * The location travels as a Serializable extra under "location".
     */
    public static void gotoActivity(Activity con, Location location) {
        Intent intent = new Intent(con, MyStoreListActivity.class);
        intent.putExtra("location", location);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    /**
     * Pull-down resets to page 1 and replaces the list, while load-more is blocked while isLoad is
     * true. A null-data reply lets the next load-more ask for the same page again.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            isFresh = true;
            pageIndex = 1;
            getNearbyStore();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex += 1;
                getNearbyStore();
            }
        }
    }
}
