/*
 * Shows a paged list of rebate goods with a head image on top, opened for a given type through
 * gotoActivity. initData sends two server requests, one for the head image settings and one for
 * the first page of goods. Both replies come back asynchronously through onRefresh(Object) and are
 * routed by apiName in handleReturnObj, which fills goodsList, the list that productAdapter draws.
 * The pull-to-refresh listener drives paging through the shared pageIndex, isFresh and isLoad
 * fields. Each of these fields must be set before the request is sent, so that the reply handler
 * sees the right values.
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
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.MyHotProductAdapter;
import com.lorlano.app.bean.FetchHotProductResult;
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

/**
 * 充返列表
 */
public class MyGroupGoodsListActivity extends BaseActivity implements OnUIRefresh{
    private RecyclerView contetnView;
    private List<FetchHotProductResult.DataBean> goodsList;
    private MyHotProductAdapter productAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Read from the "type" extra and sent with every list request. It also picks the head image: 0
     * uses the rebateNewTop image, and any other value uses rebateIndex.
     */
    private int type = 0;
    /**
     * 1-based page number sent with a page size of 10. A pull-down refresh sets it back to 1, and
     * load-more moves it forward.
     */
    private int pageIndex = 1;
    private String headUrl;
    /**
     * Set by a pull-down refresh so that the next list reply replaces the current rows instead of
     * being appended to them.
     */
    private boolean isFresh = false;
    private boolean isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_mygroup_list);
    }

    @Override
    protected void initViews() {
        // Paired with unRegisterUIHandler in onDestroy. Server replies reach onRefresh(Object)
        // only while this activity is registered.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        type = getIntent().getIntExtra("type",0);
        contetnView = (RecyclerView) findViewById(R.id.contentView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.header_title)).setText("返利列表");
        goodsList = new ArrayList<FetchHotProductResult.DataBean>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contetnView.setLayoutManager(linearLayoutManager);
        productAdapter = new MyHotProductAdapter(this, goodsList,1);
        contetnView.setAdapter(productAdapter);
        // Adds 12 px below, left and right of every row and nothing on top, so neighbouring rows
        // are 12 px apart instead of 24.
        contetnView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 12;
                outRect.left = 12;
                outRect.right = 12;
            }
        });

        productAdapter.setOnItemClickLitener(new MyHotProductAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Adapter position 0 is the head image row, the one refreshed by
                // notifyItemChanged(0). So a goods row at position 1 maps to goodsList index 0.
                GpbuyDetailHActivity.gotoActivity(MyGroupGoodsListActivity.this,goodsList.get(position - 1).getId());
            }
        });

        // The two requests are independent and their replies may arrive in either order.
        // handleReturnObj tells them apart by apiName.
        getHeadIcon();
        getFLProducts();
    }

    /**************************************
     * ----------- 控制类事件处理--------
     **************************************/
    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getHeadIcon(){
        // Sends no body. The reply is handled in handleReturnObj under the "/setting/page" branch.
        MyUtils.postToServer(this, null, null, "/setting/page");
    }

    private void getFLProducts(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", type);
            jsObj.put("page", pageIndex );
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The request body carries type, pageIndex and a fixed size of 10. The reply arrives later
        // as apiName "/rebate/list".
        MyUtils.postToServer(this, jsObj, null, "/rebate/list");
    }


    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled. Their obj is a Bundle holding "apiName" and
        // "apiContent", and any other what value is ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    Bundle bundleTemp = (Bundle) ((Message) obj).obj;
                    handleReturnObj(bundleTemp);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are stopped on every reply, including the head image reply. A running
        // refresh or load-more spinner therefore stops as soon as the first reply comes in.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");


        if(apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            HeadIconData headIcon = gson.fromJson(apiResult, HeadIconData.class);
            if (headIcon.getData() != null) {
                // For example, a type of 1 with no rebateIndex image gives headUrl "". The adapter
                // then always receives a non-null string.
                if(type == 0){
                    if(headIcon.getData().getRebateNewTop() != null && headIcon.getData().getRebateNewTop().getImgurl() != null){
                        headUrl = headIcon.getData().getRebateNewTop().getImgurl();
                    }else{
                        headUrl = "";
                    }
                }else{
                    if(headIcon.getData().getRebateIndex() != null && headIcon.getData().getRebateIndex().getImgurl() != null){
                        headUrl = headIcon.getData().getRebateIndex().getImgurl();
                    }else{
                        headUrl = "";
                    }

                }
                productAdapter.setData(headUrl);
                productAdapter.notifyItemChanged(0);
            }
        }else if(apiName.equals("/rebate/list")) {
            Gson gson = new Gson();
            FetchHotProductResult productResult = gson.fromJson(apiResult, FetchHotProductResult.class);
            if (productResult.getData() != null) {
                // Example: a pull-down sets pageIndex to 1 and isFresh to true. Its reply clears
                // the old rows, adds page 1 and clears isFresh, so later pages append again.
                if (isFresh) {
                    goodsList.clear();
                    isFresh = false;
                }
                // isLoad is reset here; a reply without data resets it too and steps pageIndex
                // back, so the next load-more asks for the same page again.
                isLoad = false;
                goodsList.addAll(productResult.getData());
                productAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * Launches this screen with the list type that is read back in initViews.
     */
    public static void gotoActivity(Activity con, int type){
        Intent intent = new Intent(con,MyGroupGoodsListActivity.class);
        intent.putExtra("type",type);
        con.startActivity(intent);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The flag and the page are set before the request goes out because the reply handler
            // reads them.
            isFresh = true;
            pageIndex = 1;
            getFLProducts();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad stops overlapping load-more requests; pageIndex moves on before the reply,
            // for example 1 to 2, and is rolled back only if that reply carries no data.
            if(!isLoad) {
                isLoad = true;
                pageIndex =pageIndex+1;
                getFLProducts();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reply delivery to this activity once it is destroyed.
        Utils.unRegisterUIHandler(this);
    }
}
