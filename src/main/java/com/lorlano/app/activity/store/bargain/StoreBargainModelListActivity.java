/*
 * Lets the user search and page through product templates and pick one to hand back to the screen
 * that opened it. Each request posts the search text, page and size 20 to
 * /company/product/templates. Replies arrive in onRefresh as a Message whose Bundle carries
 * apiName and apiContent, and handleReturnObj parses them into modelList. pageIndex, isFresh and
 * isLoad are shared by the request side (search button, pull refresh, load-more) and the reply
 * side, which uses them to replace, append or roll back a page.
 */
package com.lorlano.app.activity.store.bargain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreBargainModelListAdapter;
import com.lorlano.app.data.StoreBargainModelResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBargainModelListActivity extends BaseActivity implements OnUIRefresh {
    private EditText commentEdt;//搜索
    private Button commentBtn;//搜索按钮
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;
    private StoreBargainModelListAdapter adapter;
    /**
     * Backing list given to the adapter in initData; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter always sees this same instance.
     */
    private List<StoreBargainModelResult.DataBean> modelList;
    /**
     * One-based page number sent as "page"; search and pull refresh reset it to 1, and load-more
     * adds 1.
     */
    private int pageIndex = 1;
    /**
     * Set before a first-page request so the next list reply clears modelList before appending.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is pending; it blocks further load-more calls until a list
     * reply clears it.
     */
    private boolean isLoad = false;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_bargain_model);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);//注册更新UI事件
        commentEdt= (EditText) findViewById(R.id.commentEdt);
        commentBtn= (Button) findViewById(R.id.commentBtn);
        pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView= (ListView) findViewById(R.id.content_view);
        // The first request is sent here, before initData creates modelList and the adapter, so
        // its reply has to be handled after initData has run.
        getModelInfo();
    }

    @Override
    protected void initData() {
        modelList=new ArrayList<>();
        adapter=new StoreBargainModelListAdapter(this,modelList);
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen DataBean goes back under "model" in the intent that started this
                // screen, so DataBean must be Serializable; the caller reads it with request code
                // 11.
                getIntent().putExtra("model",(Serializable) modelList.get(position));
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching restarts at page 1 with isFresh set, so the matches replace the
                // current list instead of being appended.
                pageIndex = 1;
                isFresh=true;
                getModelInfo();
            }
        });
    }
    private void getModelInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            // The search text is read on every call, so paging and refreshing keep the current
            // filter.
            jsObj.put("key", commentEdt.getText().toString());
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/company/product/templates");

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
    private void handleReturnObj(Bundle bundleTemp) {
        // The pull-to-refresh and load-more animations are stopped for every reply, even one for
        // another endpoint, so a spinner never stays stuck.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if(apiName.equals("/company/product/templates")) {
            Gson gson=new Gson();
            StoreBargainModelResult modelListDate=gson.fromJson(apiResult,StoreBargainModelResult.class);
            // A reply with null data keeps the list, isFresh and the empty view as they were; a
            // pending load-more clears isLoad and steps pageIndex back.
            if (modelListDate.getData() != null) {
                if(isFresh){
                    modelList.clear();
                    isFresh=false;
                }
                if(isLoad&&modelListDate.getData().size()==0){
                    //没有数据了。
                }
                isLoad=false;
                modelList.addAll(modelListDate.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }
    private void showNodaView() {
        // An empty list, for example after a search with no matches, hides the ListView and shows
        // the no-data panel with its message.
        if(modelList.size()<1){
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="亲，还没有你选择的类型哦~";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        }else{
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StoreBargainModelListActivity.class);
        con.startActivityForResult(intent,11);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);//反注册更新UI事件
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh=true;
            getModelInfo();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Example: from page 1, a load-more sets isLoad and asks for page 2; further pulls are
            // ignored until the reply arrives, and a reply with data keeps page 2 and appends its
            // items.
            if(!isLoad) {
                isLoad = true;
                pageIndex++;
                getModelInfo();
            }
        }
    }
}
