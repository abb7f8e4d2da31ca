/*
 * Shows the benefit balance history as a pull-to-refresh list, fetched ten entries per page from
 * /chonglebao/loglist. Refresh and load-more in RefreshLis set pageIndex and the isFresh or isLoad
 * flag, then send the request. The reply comes back through onRefresh as a Bundle, and
 * handleReturnObj uses the flags to replace or extend petList, which the adapter shares.
 */
package com.lorlano.app.activity.lebo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PetLokBaoAdapter;
import com.lorlano.app.data.PetLokBaoData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetLokBaoListActivity extends BaseActivity implements OnUIRefresh {
    private ListView listView;
    private PullToRefreshLayout refreshView;
    /**
     * Shared with the adapter by reference. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<PetLokBaoData.DataBean> petList;
    private PetLokBaoAdapter adapter;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * isFresh tells the next data reply to clear the list first. isLoad blocks a second load-more
     * until a reply settles the current one.
     */
    private boolean isFresh = false, isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.ptc_transaction_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ((TextView) findViewById(R.id.textView1)).setText("余额明细");
        listView = (ListView) findViewById(R.id.content_view);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshLis());
        petList = new ArrayList<>();
        adapter = new PetLokBaoAdapter(this, petList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first page is requested with pageIndex 1 and neither flag set, so its entries are
        // appended to the empty list.
        getCLBInfoList();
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

    //宠乐宝明细列表
    private void getCLBInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);//int 页码
            jsObj.put("size", 10);//int 每页数量
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/chonglebao/loglist");
    }


    @Override
    public void onRefresh(Object obj) {
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        // Only what 0 carries a Bundle reply; other codes and non-Message objects are ignored.
        if (msg.what == 0) {
            handleReturnObj((Bundle) msg.obj);
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // The refresh and load-more indicators are cleared for every reply, including replies to
        // other APIs and empty ones.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/chonglebao/loglist")) {
            Log.i("way", "handleReturnObj: " + apiResult);
            Gson gson = new Gson();
            PetLokBaoData listData = gson.fromJson(apiResult, PetLokBaoData.class);
            // If the reply has no data, the list stays. A pending load-more clears isLoad and
            // steps pageIndex back, so the next onLoadMore asks for the same page again.
            if (listData.getData() != null) {
                // isFresh is cleared only here. If a refresh reply has no data, the flag stays
                // set, and the next data reply clears the list whatever page it is for.
                if (isFresh) {
                    petList.clear();
                    isFresh = false;
                }
                // Clearing isLoad on any data reply also lets load-more run again after a refresh
                // reply.
                isLoad = false;
                petList.addAll(listData.getData());
                adapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, PetLokBaoListActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Example: with pages 1 and 2 shown (20 rows), a pull sets pageIndex to 1 and sets
            // isFresh. The reply then replaces the 20 rows with page 1's entries.
            pageIndex = 1;
            isFresh = true;
            getCLBInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // While a load-more is pending, further load-more pulls send nothing.
            if (!isLoad) {
                isLoad = true;
                // pageIndex is raised before the request and rolled back by a reply without
                // data, so a failed load asks for the same page again.
                pageIndex++;
                getCLBInfoList();
            }

        }
    }
}
