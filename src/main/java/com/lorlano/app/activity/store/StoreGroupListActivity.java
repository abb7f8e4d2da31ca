/*
 * Shows a store's group-buy products in a paged, pull-to-refresh list split into two tabs by the
 * deleted flag: 0 for listed items and 1 for delisted ones. Each load posts deleted, page and a
 * size of 10 to the list path. Replies come back through onRefresh, which hands the Bundle to
 * handleReturnObj; that method branches on the reply's apiName to append a page or react to a
 * delete. The tabs, the pull listener, onResume and the delete reply all share pageIndex, isFresh
 * and isLoad, and each sets them before calling getStoreOrdersData. Row callbacks lower or delete
 * an item, open sharing, or open the detail screen.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreGroupListAdapter;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.StoreAddGroupResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGroupListActivity extends BaseActivity implements View.OnClickListener,OnUIRefresh {
    private RelativeLayout nopayRl;
    View noPayView;
    private RelativeLayout doneRl;
    View doneView;
    private ListView contentView;
    private PullToRefreshLayout pullToRefreshLayout;
    private StoreGroupListAdapter listAdapter;
    /**
     * Backs the adapter directly. It is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged on listAdapter picks up each change.
     */
    private List<StoreAddGroupResult.DataBean> groupResultList;
    /**
     * Row index saved by the lower callback and read later, when the delete reply arrives, to
     * remove that row on the listed tab.
     */
    private int position =0;
    /**
     * Stays false until the first onPause. After that, every onResume reloads page 1.
     */
    boolean isLoading=false;


    /**
     * 1-based page number sent as page. Load-more raises it, and every reset path sets it back to
     * 1.
     */
    private int pageIndex = 1;
    private boolean isFresh = false;//是否是刷新
    private boolean isLoad = false;//是否加载中

    private int deleted=0;// 是否是下架产品 0为上架商品，1为下架商品


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_group_list);
    }

    @Override
    protected void initViews() {
        // Lets server replies reach onRefresh. onDestroy removes the registration.
        Utils.registerUIHandler(this);

        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView =  findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);


        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
        contentView.setDividerHeight(10);
    }

    @Override
    protected void initData() {
        groupResultList = new ArrayList<>();

        listAdapter = new StoreGroupListAdapter(this, groupResultList, new StoreGroupListAdapter.ItemLowerClickListener() {
            @Override
            public void lower(int gpId,int delete,int position) {
                // Saved before the request is sent, so handleReturnObj knows which row to drop
                // when the delete reply comes back.
                StoreGroupListActivity.this.position = position;
                updataGroupInfo(gpId,delete);
            }
        }, new StoreGroupListAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                // Builds the share data from the tapped row. getOpenShare() supplies the values
                // for setOriginalId and setShareWechatUrl.
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(groupResultList.get(postion).getTitle());
                shareContentData.setShareContent(groupResultList.get(postion).getShareIntro() + " ");
                shareContentData.setSharePicUrl(groupResultList.get(postion).getImgindex());
                shareContentData.setShareUrl(groupResultList.get(postion).getShareUrl());

                shareContentData.setOriginalId(groupResultList.get(postion).getOpenShare().getOriginalid());
                shareContentData.setShareWechatUrl(groupResultList.get(postion).getOpenShare().getPath());
                ShareGBuyActivity.gotoActivity(StoreGroupListActivity.this,shareContentData,1);
            }
        });
        contentView.setAdapter(listAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = groupResultList.get(position).getDetailurl();

                GBuyListData goodListDataTemp = new GBuyListData();
                // Copies the row's fields into a GBuyListData. The detail screen is then opened by
                // gpid.
                StoreAddGroupResult.DataBean dataBean = groupResultList.get(position);
                goodListDataTemp.setGpid(dataBean.getGpid());
                goodListDataTemp.setTitle(dataBean.getTitle());
                goodListDataTemp.setProductid(dataBean.getProductid());
                goodListDataTemp.setPrice(dataBean.getPrice());
                goodListDataTemp.setOriginalprice(dataBean.getOriginalprice());
                goodListDataTemp.setNumber(dataBean.getNumber());
                goodListDataTemp.setCurrenttime(dataBean.getCurrenttime());
                goodListDataTemp.setEndtime(dataBean.getEndtime());
                goodListDataTemp.setJoined(dataBean.getJoined());
                goodListDataTemp.setShareIntro(dataBean.getShareIntro());
                goodListDataTemp.setShowimg(dataBean.getShowimg());
                goodListDataTemp.setDetailurl(dataBean.getIntro());
                goodListDataTemp.setImgindex(dataBean.getImgindex());

                GbuyDetailHActivity.gotoActivity(StoreGroupListActivity.this, goodListDataTemp.getGpid());
            }
        });

        // First load uses the listed tab and page 1, with isFresh false because the list is still
        // empty.
        getStoreOrdersData();

    }


    @Override
    protected void onPause() {
        super.onPause();
        isLoading=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, because initData has already requested page 1. After a
        // pause, the list is rebuilt from page 1 with isFresh set, so the old rows are cleared
        // when the reply arrives.
        if(isLoading){
            pageIndex=1;
            isFresh = true;
            getStoreOrdersData();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreGroupListActivity.this.finish();
            }
        });
        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);

        findViewById(R.id.rankings_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreAppOrderListActivity.gotoActivity(StoreGroupListActivity.this,1);
            }
        });
        findViewById(R.id.add_group_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreGroupListActivity.this,StoreAddGroupActivity.class));
            }
        });
    }

    /**
     * Requests one page of 10 for the current tab. The reply is matched in handleReturnObj by this
     * same path string.
     */
    private void getStoreOrdersData() {
        JSONObject jsObj = new JSONObject();
        try {
            
            jsObj.put("deleted", deleted);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        MyUtils.postToServer(this, jsObj, null, "/company/group/product/list");
    }

    /**
     * Sends the row id and the deleted value passed in by the adapter's lower callback. The reply
     * branch for this path expects position to be set already.
     */
    private void updataGroupInfo(int gpId,int delete) {
        JSONObject jsObj = new JSONObject();
        try {

            jsObj.put("id", gpId);
            jsObj.put("deleted", delete);


        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        MyUtils.postToServer(this, jsObj, null, "/company/group/product/delete");
    }

    /**
     * Hides both tab views, so that onClick can then show only the one for the chosen tab.
     */
    void hideallView(){
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    
    }
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            // Switching tabs resets to page 1 with isFresh set, so the reply replaces the other
            // tab's rows instead of appending to them.
            case R.id.nopayRl:
                hideallView();
                deleted=0;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                deleted=1;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                doneView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null)
            return;

        if (!(obj instanceof Message))
            return;

        Message msg = (Message) obj;
        // Only what == 0 carries a reply Bundle. Other codes are ignored here.
        if (msg.what == 0) {
            handleReturnObj((Bundle) msg.obj);
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {

        // Both indicators are finished on every reply, whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // apiName equals the path given to postToServer, which is how list replies are told apart
        // from delete replies.
        if(apiName.equals("/company/group/product/list")){
            Gson gson = new Gson();
            StoreAddGroupResult  result = gson.fromJson(apiResult,StoreAddGroupResult.class);

            // Null data leaves the list unchanged. If a load-more caused it, for example pageIndex
            // going from 2 to 3, it drops back to 2, so the next pull asks for page 3 again.
            if(result.getData() == null){
                if (isLoad) {
                    pageIndex--;
                    isLoad = false;
                }
                return;
            }

            // isFresh is set by refresh, tab switch, resume or delist, so page 1 replaces the
            // rows. A load-more leaves it false and the page is appended.
            if(isFresh ){
                groupResultList.clear();
                this.isFresh=false;

            }
            isLoad = false;
            // Each row is tagged with the tab it was loaded under: switch type 0 when deleted is
            // 0, otherwise 1.
            for(int i = 0;i<result.getData().size();i++){
                if(deleted==0){
                    result.getData().get(i).setSwitchType(0);
                }else{
                    result.getData().get(i).setSwitchType(1);
                }
            }
            groupResultList.addAll(result.getData());
            listAdapter.notifyDataSetChanged();
            // Called after the adapter update, so the empty view reflects the whole list and not
            // just this page.
            showNodaView();
        }else if(apiName.equals("/company/group/product/delete")){
            // On the listed tab, a lowered item only leaves this view, so one local removal is
            // enough. On the delisted tab, the list is reloaded from page 1 with isFresh set.
            if(deleted == 0){
                groupResultList.remove(position);
                listAdapter.notifyDataSetChanged();
                T.showShort(this, "下架成功");
            }else{
                pageIndex = 1;
                isFresh=true;
                getStoreOrdersData();
                T.showShort(this, "删除成功");
            }
        }
    }

    private void showNodaView() {
        // Example: a refresh whose data list is empty clears groupResultList, so nodata_rl is
        // shown and the list is hidden.
        if (groupResultList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down goes through the same reset as a tab switch: page 1 with isFresh set.
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                // The page advances before the request and is rolled back if that page
                // returns null data.
                pageIndex++;
                getStoreOrdersData();
            }

        }
    }

    /**
     * Starts this screen with no extras. It opens on the listed tab, because deleted starts at 0.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StoreGroupListActivity.class);

        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
