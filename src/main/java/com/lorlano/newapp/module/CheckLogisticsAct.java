/*
 * Shows the tracking entries for one order, along with its carrier name and tracking number.
 * onCreate sets the layout, binds views and runs initViews, which reads the intent extras, seeds a
 * placeholder "暂无物流信息" row and posts "/product/express" with the order id. The reply arrives as a
 * NetResult EventBus event; onMessage passes on only events whose obj equals this activity, and
 * handleReturnObj parses them with Gson and refills the list. The activity registers with EventBus
 * in onStart and unregisters in onStop. Pull-to-refresh repeats the request, while load-more only
 * stops its indicator.
 */
package com.lorlano.newapp.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchLogisticResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.adapter.LogisticListAda;
import com.lorlano.newapp.entity.logistic.LoginsticInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 *
 */
public class CheckLogisticsAct extends Activity {

    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.nodata_tv)
    TextView nodataTv;
    @InjectView(R.id.nodata_rl)
    RelativeLayout nodataRl;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @InjectView(R.id.content_view)
    PullableListView contentView;
    @InjectView(R.id.companyname)
    TextView companyname;
    @InjectView(R.id.oddnum)
    TextView oddnum;

    /**
     * Backing list for the adapter; it starts with one placeholder row, so the list view is never
     * empty.
     */
    private List<LoginsticInfo> chongxinbuyList;
    private LogisticListAda adapter;

    int pageIndex = 1;
    boolean isFresh = false;
    boolean isLoad = false;
    /**
     * Sent as "bid"; stays "" when the intent has no orderId extra.
     */
    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_logis);
        // Views must be bound before initViews, which uses refreshView, contentView and the two
        // text views.
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * Sends only "bid", so pageIndex has no effect on this request; the reply comes back through
     * onMessage and handleReturnObj.
     */
    private void getAllRank() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("bid",orderId) ;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postSpeSer(this,jsObj,"/product/express",this);
    }

    private void getAllRank22() {
        JsonObject jsObj = new JsonObject();
        try {
            jsObj.addProperty("page",pageIndex);
            jsObj.addProperty("size",10);
            jsObj.addProperty("bid", orderId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DataManager.getInstance().getToken();
    }



    /**
     * An empty list gets the placeholder row back instead of showing the nodata panel; a non-empty
     * one hides that panel and shows the list.
     */
    void showNoData() {
        if (chongxinbuyList.size() < 1) {
            LoginsticInfo logInfo = new LoginsticInfo();
            logInfo.setContext("暂无物流信息");
            chongxinbuyList.add(logInfo);
            adapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }


    public void initEmptyView() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }


    @OnClick(R.id.header_left)
    public void onClick() {
        finish();
    }


    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getAllRank();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // No paging here, so load-more only ends its indicator.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    private void finishTask() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    public int getLayoutId() {
        return R.layout.act_check_logis;
    }

    public static void gotoActivity(Activity con, String orderId ,String name,String oddNumber) {
        Intent intent= new Intent(con, CheckLogisticsAct.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("name",name);
        intent.putExtra("oddNumber",oddNumber);
        con.startActivity(intent);
    }

    public void initViews() {
        // The placeholder row is added before the adapter is attached, so the screen shows it
        // until the first reply.
        refreshView.setOnRefreshListener(new RefreshLis());
        chongxinbuyList = new ArrayList<LoginsticInfo>();
        LoginsticInfo logInfo = new LoginsticInfo();
        logInfo.setContext("暂无物流信息");
        chongxinbuyList.add(logInfo);
        adapter = new LogisticListAda(this, getLayoutInflater(), chongxinbuyList);
        contentView.setAdapter(adapter);

        if(getIntent().getStringExtra("orderId") != null){
            orderId = getIntent().getStringExtra("orderId") ;
        }
        String compName = getIntent().getStringExtra("name");
        if(compName != null){
            companyname.setText(compName);
        }

        String oddNumber = getIntent().getStringExtra("oddNumber");
        if(oddNumber != null){
            oddnum.setText(oddNumber);
        }

        // Marks the first request as a refresh so its result replaces the placeholder row instead
        // of following it.
        isFresh = true;
        getAllRank();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second register when onStart runs again, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }// 在接收消息的Activity的onStart/onStop要正确的注册/注销事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // NetResult events for other subscribers are ignored by comparing their obj with this
        // activity.
        if (event.obj.equals(this))
            handleReturnObj(event.apiString, event.resultString);
    }// 每个接收消息的Activity/Fragmeng都需要定义onMessage方法

    void handleReturnObj(String apiName, String apiResult) {
        // Stops the refresh indicator for any reply, before parsing and even when the data is
        // rejected.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (apiName.equals("/doctor/beforeConsult")) {
        }else if(apiName.equals("/product/express")){
            Gson gson =new Gson();
            FetchLogisticResult loginResultInfos;
            try {
                // A malformed reply is logged and dropped, and the list keeps its current rows.
                loginResultInfos =gson.fromJson(apiResult,FetchLogisticResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            // Only state 0 with both data levels non-null changes the list; any other reply leaves
            // it unchanged.
            if(loginResultInfos != null && loginResultInfos.getState() == 0 && loginResultInfos.getData() != null && loginResultInfos.getData().getData() != null){
                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }
                isLoad = false;
                chongxinbuyList.addAll(loginResultInfos.getData().getData());
                adapter.notifyDataSetChanged();
                // If the reply held an empty data list, the refresh cleared the rows and this puts
                // the placeholder back.
                showNoData();
            }
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the register in onStart, so no events are delivered
        // while the activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


}
