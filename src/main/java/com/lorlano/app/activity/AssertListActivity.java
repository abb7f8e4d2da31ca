/*
 * Lists profit detail entries from "/profit/detail" in pages of 10, with pull-to-refresh and
 * load-more. The title and an optional uid come from the intent, and a uid of 0 means none is
 * sent. Replies arrive through OnUIRefresh: onRefresh passes Bundles to handleReturnObj, which
 * replaces or extends the list according to isFresh and isLoad, the flags set by the refresh
 * listener.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.AssertListAdapter;
import com.lorlano.app.bean.FetchAssertListResult;
import com.lorlano.app.data.AssertListData;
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

public class AssertListActivity extends Activity implements OnUIRefresh {

    private View backView;
    private TextView headerTitleTv;
    private AssertListAdapter adapter;
    private List<AssertListData> chongxinbuyList;
    private ListView chongxinbuyListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_assert_list);
        backView = findViewById(R.id.header_left);
        headerTitleTv=(TextView)findViewById(R.id.header_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (ListView) findViewById(R.id.content_view);
        Intent intent=getIntent();
        // Both extras are optional: a missing title keeps the layout's header text, and a missing
        // _id leaves uId at 0.
        if (intent!=null){
            String title=intent.getStringExtra("title");
            if (title!=null){
                headerTitleTv.setText(title);
            }
            uId=intent.getLongExtra("_id",0);
        }
        // The list is created before the adapter and before the first request, because
        // handleReturnObj adds into it.
        chongxinbuyList = new ArrayList<>();
        adapter = new AssertListAdapter(this, getLayoutInflater(), chongxinbuyList);
        chongxinbuyListView.setAdapter(adapter);
        // First request for page 1, with isFresh false, so the reply is appended to the empty
        // list.
        getNetData();
        Utils.registerUIHandler(this);
    }

    /**
     * 0 means no uid; getNetData then leaves the "uid" key out of the request.
     */
    private long uId;
    /**
     * 1-based page number sent as "page"; isFresh makes the next data reply clear the list first.
     */
    int pageIndex = 1;
    boolean isFresh = false;
    /**
     * Set while a load-more request is pending; cleared by its reply, and an empty reply also
     * steps pageIndex back, so the next load-more asks for the same page again.
     */
    boolean isLoad = false;

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Example: after three load-mores pageIndex is 4; a refresh sets it to 1, and the
            // reply replaces all 40 entries with the first 10.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }

    PullToRefreshLayout pullToRefreshLayout;

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page",pageIndex);
            jsObj.put("size",10);
            // Example: _id 0 sends only page and size, while _id 42 also adds "uid": 42.
            if (uId!=0){
                jsObj.put("uid",uId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null,"/profit/detail");
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }


    /**
     * Shows the "暂无明细！" panel in place of the list when no entries are loaded, and the list
     * otherwise.
     */
    void showNodaView() {
        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="暂无明细！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);

        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    // Messages with any other what, or with a non-Bundle obj, are ignored.
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Stops the refresh and load-more spinners for every reply, even for other endpoints or null data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName=bundleTemp.getString("apiName");
        String apiResult=bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);

        if (apiName.equals("/profit/detail")) {
            Gson gson=new Gson();
            FetchAssertListResult loginResultInfos = gson.fromJson(apiResult, FetchAssertListResult.class);
            // Null data changes neither the list nor isFresh; it only undoes a pending load-more.
            if (loginResultInfos.getData() != null) {
                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }
                isLoad = false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }


    /**
     * The extra keys "_id" and "title" match the ones onCreate reads.
     */
    public  static void gotoActivity(Activity con,long _id,String title){
        Intent intent = new Intent(con, AssertListActivity.class);
        intent.putExtra("_id",_id);
        intent.putExtra("title",title);
        con.startActivity(intent);
    }
}
