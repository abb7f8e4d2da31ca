/*
 * Lists invite offers in a pull-to-refresh list. onCreate registers with Utils for UI callbacks
 * and requests the first page, and a pull-down asks again. onRefresh takes only replies for API,
 * stops the refresh indicator and refills the adapter's list in place, showing the empty view when
 * nothing came back.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.R;
import com.lorlano.app.adapter.InvitingAdapter;
import com.lorlano.app.data.InvitingFriendsData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友 (mall home's invite strip): the offers InvitingAdapter shows, where inviting friends
 * unlocks the new-user or 1-yuan price, bought through GoodsPayActivity (type 8), from
 * "/activity/invite/list".
 */
public class InvitingFriendsActivity extends Activity implements OnUIRefresh {
    /**
     * Used both as the request path and to recognise its reply in onRefresh.
     */
    private static final String API = "/activity/invite/list";
    private List<InvitingFriendsData.DataBean> dataList = new ArrayList<InvitingFriendsData.DataBean>();
    private InvitingAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, InvitingFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inviting_friends);
        // Registered before the first request so its reply can reach onRefresh; onDestroy
        // unregisters.
        Utils.registerUIHandler(this);
        ((TextView) findViewById(R.id.header_title)).setText("邀请好友");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down repeats the same first-page request and replaces the list.
                getNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more ends at once as successful, since only the first page is ever fetched.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        adapter = new InvitingAdapter(this, dataList);
        ((ListView) findViewById(R.id.content_view)).setAdapter(adapter);
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            // Page 1 with 10 items, the only page requested.
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, API);
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message && ((Message) obj).what == 0) {
            Bundle bundle = (Bundle) ((Message) obj).obj;
            // Replies to other requests are ignored.
            if (API.equals(bundle.getString("apiName"))) {
                // The indicator stops before parsing, so it stops even when data is null.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                InvitingFriendsData result = new Gson().fromJson(bundle.getString("apiContent"), InvitingFriendsData.class);
                // A null data field keeps the previous items.
                if (result.getData() != null) {
                    dataList.clear();
                    dataList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                // Toggled after every reply, so the empty view follows the list's current size.
                findViewById(R.id.nodata_tv).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
}
