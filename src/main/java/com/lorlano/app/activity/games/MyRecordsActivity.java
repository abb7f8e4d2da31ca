/*
 * Lists the records for a user id passed in the intent, paged from "/doginfo/logs", with
 * pull-to-refresh and load-more. initData requests page 1. RefreshLis either resets to page 1 and
 * sets isFresh so the next response replaces the list, or moves pageIndex forward while isLoad
 * blocks repeat load-more requests. Replies arrive through onRefresh, where handleReturnObj parses
 * them with Gson and appends them to the recordList shared with ExChangeRecordAdapter.
 * showNodaView then switches between the list and a no-data placeholder.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.ExChangeRecordAdapter;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecordsActivity extends BaseActivity implements OnUIRefresh {
    private TextView titleTv;
    private ImageView backIv;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Defaults to 0 when the intent has no "userId" extra.
     */
    private int userId = 0;
    /**
     * Pages count from 1: refresh resets to 1 and load-more increments before requesting, so the
     * first load-more asks for page 2.
     */
    private int pageIndex = 1;

    private ExChangeRecordAdapter recordAdapter;
    private List<GameRecordsResult.DataBean> recordList;
    private ListView contentView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_base_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        userId = getIntent().getIntExtra("userId", 0);
        backIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
    }

    @Override
    protected void initData() {
        titleTv.setText("我的记录");
        recordList = new ArrayList<GameRecordsResult.DataBean>();
        recordAdapter = new ExChangeRecordAdapter(this, recordList);
        contentView.setAdapter(recordAdapter);

        getMsgs();
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getMsgs(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", userId);
            jsObj.put("page",pageIndex);
            // Example: after two load-mores the body is {"uid":userId,"page":3,"size":20}.
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/logs");
    }

    @Override
    public void onRefresh(Object obj) {
        if(obj!=null && obj instanceof Message) {
            Message msg = (Message)obj;
            switch(msg.what) {
                case 0:
                    // Messages whose payload is not a Bundle are skipped.
                    if(msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle)msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * isFresh marks that the next response should replace the list; isLoad blocks further
     * load-more requests until a response arrives.
     */
    private boolean isFresh = false;
    private boolean isLoad = false;

    void handleReturnObj(Bundle bundleTemp) {
        // Both the refresh and load-more indicators are closed on every response, whichever
        // gesture started it, and before the path is even checked.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/doginfo/logs")){
            Gson gson = new Gson();
            GameRecordsResult recordsResult = gson.fromJson(apiResult, GameRecordsResult.class);
            // isLoad is reset for every response, with or without data, so load-more can request
            // again.
            isLoad = false;
            // With null data the list and the no-data view stay as they were, and isFresh stays
            // set, so the next response with data still clears the list first.
            if (recordsResult.getData() != null){
                if (isFresh){
                    recordList.clear();
                    isFresh = false;
                }
                recordList.addAll(recordsResult.getData());
                recordAdapter.notifyDataSetChanged();
                showNodaView();
            }
        }
    }

    void showNodaView() {
        // An empty list, such as a first page with zero entries, hides the ListView and shows the
        // placeholder text instead.
        if(recordList.size()<1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp  = "暂无记录！";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public static void gotoActivity(Activity con, int userId) {
        Intent intent = new Intent(con, MyRecordsActivity.class);
        intent.putExtra("userId", userId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Refresh does not look at isLoad; a refresh during a pending load-more still resets
            // the page to 1 and sets isFresh.
            pageIndex = 1;
            isFresh = true;
            getMsgs();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // With pageIndex at 1, the first load-more sends page 2; another pull before that
            // reply arrives is ignored, so page 3 is not requested early.
            if (!isLoad){
                isLoad = true;
                pageIndex++;
                getMsgs();
            }
        }
    }
}
