package com.lorlano.app.activity.ptc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PTCTransactionAdapter;
import com.lorlano.app.data.PTCTransactionData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A user's PTC wallet transactions (/ptc/logs for the uid, the list OtherPersonActivity sums). */
public class PTCTransactionListActivity extends BaseActivity implements OnUIRefresh {

    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private BaseAdapter adapter;
    private List<PTCTransactionData.DataBean> list = new ArrayList<>();
    private int pageIndex = 1;
    private boolean isFresh = false;
    private boolean isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_list);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.top_rl).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.ptc_trs_title);
        listView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        Utils.registerUIHandler(this);
    }

    @Override
    protected void initData() {
        adapter = new PTCTransactionAdapter(this, list);
        listView.setAdapter(adapter);
        getList();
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

    private void getList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("uid", getIntent().getLongExtra("uid", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/logs");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message && ((Message) obj).what == 0) {
            handleReturnObj((Bundle) ((Message) obj).obj);
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        pullToRefreshLayout.refreshFinish(0);
        if (!"/ptc/logs".equals(bundleTemp.getString("apiName"))) {
            return;
        }
        PTCTransactionData result = new Gson().fromJson(bundleTemp.getString("apiContent"), PTCTransactionData.class);
        if (result.getData() != null) {
            if (isFresh) {
                list.clear();
                isFresh = false;
            }
            isLoad = false;
            list.addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
        boolean empty = list.isEmpty();
        findViewById(R.id.nodata_rl).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.nodata_tv)).setText(R.string.ptc_no_record);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getList();
            }
        }
    }

    public static void gotoActivity(Context con, long uid) {
        Intent intent = new Intent(con, PTCTransactionListActivity.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }
}
