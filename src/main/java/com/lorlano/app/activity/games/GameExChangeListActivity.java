/*
 * Shows a paged, pull-to-refresh list of exchange products for the type passed in the intent, and
 * opens a detail screen for a tapped item. Each request posts page, size and type to
 * "/doginfo/products". The reply comes back through onRefresh as a Message, and handleReturnObj
 * either replaces or appends the rows in beanList, which the adapter shares. The flags isFresh and
 * isLoad record which kind of request is pending. pageIndex is moved forward before a load-more
 * and moved back when that load-more returns no data.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.ExChangeListAdapter;
import com.lorlano.app.data.game.GameExchangeResult;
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

/**
 * 兑换物品
 */
public class GameExChangeListActivity extends BaseActivity implements OnUIRefresh{

    private PullToRefreshLayout refreshView;
    private ListView contentView;
    private TextView titleTv;
    /**
     * The same list instance is handed to the adapter in initViews and is only changed in place,
     * so the adapter always sees the current rows.
     */
    private List<GameExchangeResult.DataBean> beanList;
    private ExChangeListAdapter adapter;
    /**
     * Read once from the intent extra "type", defaulting to 0. It is sent with every products
     * request and also passed to the adapter and to the detail screen.
     */
    private int type;
    /**
     * Page numbers start at 1. A refresh resets this to 1 and each load-more adds one, so the
     * second page is requested with 2.
     */
    private int pageIndex = 1;
    private boolean isFresh = false;
    /**
     * While true, further pull-ups are ignored, so only one load-more request is in flight at a
     * time.
     */
    private boolean isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_base_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        type = getIntent().getIntExtra("type", 0);
        titleTv = (TextView) findViewById(R.id.header_title);
        contentView = (ListView) findViewById(R.id.content_view);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshLis());
        contentView.setDividerHeight(0);
        beanList = new ArrayList<>();
        // Needs beanList to exist first, because the adapter is built on that exact list.
        adapter = new ExChangeListAdapter(this,beanList,type);
        contentView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleTv.setText("兑换列表");
        getProductsData();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameExChangeListActivity.this.finish();
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes beanList directly, which matches the adapter rows because both
                // share that list.
                GameExChangeDetailsActivity.gotoActivity(GameExChangeListActivity.this,beanList.get(position).getId(),type);
            }
        });
    }

    // 获取兑换列表
    private void getProductsData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page",pageIndex);
            // Each request asks for a fixed page size of 10 rows.
            jsObj.put("size",10);
            jsObj.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/products");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both pull indicators are ended on every reply, including the first load and replies for
        // other APIs, so neither stays spinning.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // Replies for any other API are ignored apart from ending the indicators above.
        if (apiName.equals("/doginfo/products")){
            Gson gson = new Gson();
            GameExchangeResult exchangeResult =  gson.fromJson(apiResult,GameExchangeResult.class);
            // With null data, isFresh keeps its value, so a pending refresh still clears on the
            // next success; a pending load-more clears isLoad and steps pageIndex back.
            if (exchangeResult.getData()!=null){
                if (isFresh){
                    // Clearing happens only once new data has arrived, so the old rows stay
                    // visible until then.
                    beanList.clear();
                    isFresh = false;
                }
                isLoad = false;
                beanList.addAll(exchangeResult.getData());
                adapter.notifyDataSetChanged();
            } else if (isLoad) {
                // Undoes the increment from onLoadMore so the next pull-up asks for the same page
                // again. For example, a failed request for page 3 leaves pageIndex at 2.
                pageIndex--;
                isLoad = false;
            }
        }
    }

    public static void gotoActivity(Activity con,int type){
        Intent intent = new Intent(con,GameExChangeListActivity.class);
        intent.putExtra("type",type);
        con.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Restarts at page 1 and marks the reply for replacement; the old rows stay until
            // handleReturnObj clears them.
            pageIndex = 1;
            isFresh = true;
            getProductsData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // A pull-up while a load-more is still pending neither changes the page nor sends a
            // request.
            if (!isLoad){
                isLoad = true;
                pageIndex+=1;
                getProductsData();
            }
        }
    }
}
