/*
 * Shows a store's paged list of promotional activities of one of three kinds, chosen by the
 * launching intent, with two tabs that filter the list by a display flag sent to the server. Every
 * request goes out through MyUtils.postToServer, and its answer comes back later through
 * onRefresh, which hands it to handleReturnObj to be routed by its API path. List answers fill the
 * shared bargainList that the adapter renders, while status-change answers trigger a reload of
 * page 1. Pull-to-refresh, load-more, tab clicks and onResume all set the paging fields pageIndex,
 * isFresh and isLoad before calling getStoreOrdersData, and the handler registration in initViews
 * and onDestroy brackets the time in which answers are delivered.
 */
package com.lorlano.app.activity.store.bargain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.bargain.BargainDetailsActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.benefits.CXBenefitsDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.activity.store.StoreAppOrderListActivity;
import com.lorlano.app.adapter.store.StoreBargainListAdapter;
import com.lorlano.app.data.StoreBargainListResult;
import com.lorlano.app.data.bargain.BargainListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBargainListActivity extends BaseActivity implements View.OnClickListener, OnUIRefresh {

    private RelativeLayout nopayRl, doneRl;
    View noPayView, doneView;
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;
    private StoreBargainListAdapter listAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so handleReturnObj clears and
     * appends to it in place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<StoreBargainListResult.DataBean> bargainList;
    // 0--砍价活动，1--新人惠活动，其他--秒杀活动
    private int type;
    private int position = 0;
    /**
     * Confirmation text built in the lower callback just before its dialog is shown; it is
     * overwritten on each tap.
     */
    private String msg = "";
    boolean isLoading = false;//离开页面后置为true，返回时重新加载
    /**
     * One-based page number sent to the server; each request asks for 10 items.
     */
    private int pageIndex = 1;
    /**
     * When true, the next list answer with data replaces the list instead of appending to it, and
     * the flag is then cleared.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is pending; it blocks further load-more pulls and tells
     * handleReturnObj to step pageIndex back if that answer has no data.
     */
    private boolean isLoad = false;
    private TextView titleTv,msgTv;
    /**
     * Current tab's filter: 1 for the nopay tab (the default) and 0 for the done tab. It is sent
     * with every list request and stamped on each item as switchType.
     */
    private  int display = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_bargain_list);
    }

    @Override
    protected void initViews() {
        // Lets onRefresh receive the server answers; onDestroy undoes it.
        Utils.registerUIHandler(this);
        titleTv =  (TextView)findViewById(R.id.textView_title);
        msgTv =  (TextView)findViewById(R.id.add_msg_tv);
        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
        // ListView divider height is given in pixels.
        contentView.setDividerHeight(10);
    }

    @Override
    protected void initData() {
        // Read once; a missing extra gives 0, the bargain kind.
        type = getIntent().getIntExtra("type",0);
        if(type==0){
            titleTv.setText("疯狂砍价");
            msgTv.setText("添加砍价活动");
        }else if(type==1){
            titleTv.setText("新人惠");
            msgTv.setText("添加商品活动");
        }else {
            titleTv.setText("秒杀");
            msgTv.setText("添加秒杀活动");
        }

        bargainList = new ArrayList<>();
        listAdapter = new StoreBargainListAdapter(this, bargainList, type, new StoreBargainListAdapter.ItemLowerClickListener() {
            @Override
            public void lower(int bargainId, int delete, final int position) {
                // The delete value is the status to send. With 0 the dialog asks about taking the
                // activity down; otherwise it asks about deleting it, or, for type 1, about
                // putting it back on sale.
                if(delete == 0) {
                    if (type == 0) {
                        msg = "确定要下架该砍价活动吗？";
                    } else if (type == 1) {
                        msg = "确定要下架该商品活动吗？";
                    }else {
                        msg = "确定要下架该秒杀活动吗？";
                    }
                }else {
                    if (type == 0) {
                        msg = "确定要删除该砍价活动吗？";
                    } else if (type == 1) {
                        msg = "确定要上架该商品活动吗？";
                    } else {
                        msg = "确定要删除该秒杀活动吗？";
                    }
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(StoreBargainListActivity.this);
                builder.setMessage(msg);
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The button labelled "确定" is registered as the negative button and is the only
                // one that sends the change; delete is passed on as the display value of the
                // request.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updataBargainInfo(bargainId,delete);
                            }
                        });
                builder.createNew(R.layout.dia_add_product_nor).show();

            }
        }, new StoreBargainListAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(bargainList.get(postion).getTitle());
                shareContentData.setShareContent(bargainList.get(postion).getShareintro() + " ");
                shareContentData.setSharePicUrl(bargainList.get(postion).getImgindex());
                shareContentData.setShareUrl(bargainList.get(postion).getShareurl());

                // openShare may be null, in which case both the original id and the WeChat path
                // are set to null.
                shareContentData.setOriginalId(bargainList.get(postion).getOpenShare()!=null?bargainList.get(postion).getOpenShare().getOriginalid():null);
                shareContentData.setShareWechatUrl(bargainList.get(postion).getOpenShare()!=null?bargainList.get(postion).getOpenShare().getPath():null);
                ShareGBuyActivity.gotoActivity(StoreBargainListActivity.this, shareContentData,1);
            }
        }, new StoreBargainListAdapter.ItemEditClickListener() {
            @Override
            public void edit(int postion) {
                // Opens the add page that matches the current kind, passing the selected item.
                if(type == 0){
                    StoreAddBargainActivity.gotoActivity(StoreBargainListActivity.this,bargainList.get(postion));
                }else if(type == 1){
                    StoreAddNewBenefitsActivity.gotoActivity(StoreBargainListActivity.this,bargainList.get(postion));
                }else {
                    StoreAddSpikeActivity.gotoActivity(StoreBargainListActivity.this,bargainList.get(postion));
                }
            }
        });
        contentView.setAdapter(listAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(type == 0) {
                    // The bargain details page takes a BargainListData.DataBean, so the fields are
                    // copied over one by one; the other two kinds pass only the id.
                    BargainListData.DataBean data = new BargainListData.DataBean();
                    data.setId(bargainList.get(i).getId());
                    data.setProductid(bargainList.get(i).getProductid());
                    data.setTitle(bargainList.get(i).getTitle());
                    data.setImgindex(bargainList.get(i).getImgindex());
                    data.setPrice(bargainList.get(i).getPrice());
                    data.setOriginalprice(bargainList.get(i).getOriginalprice());
                    data.setIntro(bargainList.get(i).getIntro());
                    data.setShareurl(bargainList.get(i).getShareurl());
                    data.setShareintro(bargainList.get(i).getShareintro());
                    data.setNumber(bargainList.get(i).getNumber());
                    data.setTotal(bargainList.get(i).getTotal());
                    BargainDetailsActivity.gotoActivity(StoreBargainListActivity.this, data);
                }else if(type==1){
                    CXBenefitsDetailsActivity.gotoActivity(StoreBargainListActivity.this,bargainList.get(i).getId());
                }else {
                    CXSpikeDetailsActivity.gotoActivity(StoreBargainListActivity.this,bargainList.get(i).getId());
                }
            }
        });
        // First load. isFresh is still false, but the list is empty, so appending gives the same
        // result as replacing.
        getStoreOrdersData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isLoading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing shown resets isLoading, so after the first pause every resume reloads page 1 of
        // the current tab.
        if(isLoading)    {
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
        findViewById(R.id.rankings_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order list with argument 1.
                StoreAppOrderListActivity.gotoActivity(StoreBargainListActivity.this,1);
            }
        });
        //添加活动
        findViewById(R.id.add_group_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type ==0) {
                    startActivity(new Intent(StoreBargainListActivity.this, StoreAddBargainActivity.class));
                }else if(type==1){
                    startActivity(new Intent(StoreBargainListActivity.this, StoreAddNewBenefitsActivity.class));
                }else {
                    startActivity(new Intent(StoreBargainListActivity.this, StoreAddSpikeActivity.class));
                }
            }
        });
    }

    /**
     * Builds the list request from the tab filter, the page and a fixed size of 10, and picks the
     * endpoint by type. The answer is matched in handleReturnObj by that same path string.
     */
    private void getStoreOrdersData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("display", display);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This default is always overwritten by one of the branches below.
        String url = "/company/kan/list";
        if(type == 0){
            url = "/company/kan/list";
        }else if(type==1){
            url = "/company/newyi/list";
        }else {
            url = "/company/miaosha/list";
        }
        MyUtils.postToServer(this, jsObj, null, url);
    }
    //设置门店活动上下架状态
    private void updataBargainInfo(int bargainId, int delete) {
        // Sends the item id and the new display value. The answer arrives with a "/display" path
        // and leads to getDisplay_2.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", bargainId);
            jsObj.put("display", delete);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "/company/kan/display";
        if(type == 0){
            url = "/company/kan/display";
        }else if(type==1){
            url = "/company/newyi/display";
        }else {
            url = "/company/miaosha/display";
        }
        MyUtils.postToServer(this, jsObj, null, url);
    }

    /**
     * Hides both tab indicators so that only the clicked tab's indicator is shown afterwards.
     */
    void hideallView() {
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each tab resets to page 1 and sets isFresh before requesting, so the answer replaces the
        // other tab's items rather than being appended to them.
        switch (view.getId()) {
            case R.id.nopayRl:

                hideallView();
                display = 1;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                display = 0;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                doneView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only what == 0 messages are handled, and their obj is expected to be a Bundle holding
        // apiName and apiContent; all others are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both the refresh and the load-more spinners are stopped with SUCCEED on every answer,
        // whatever action started it.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // The three list branches differ only in their path, and each display path leads to
        // getDisplay_2. An apiName matching none of them is ignored, but the spinners above are
        // still stopped.
        if (apiName.equals("/company/kan/list")) {
            Gson gson = new Gson();
            StoreBargainListResult result = gson.fromJson(apiResult, StoreBargainListResult.class);
            if (result.getData() != null) {
                if (isFresh) {
                    bargainList.clear();
                    isFresh = false;
                }
                // Reopens load-more for the next page. A response without data reopens it too and
                // steps pageIndex back, so the next load-more asks for the same page again instead
                // of skipping it.
                isLoad = false;
                // Tags each item with the tab it came from. For example, on the done tab (display
                // 0) every item gets switchType 0.
                for(int i=0;i<result.getData().size();i++){
                    if(display==0){
                        result.getData().get(i).setSwitchType(0);
                    }else {
                        result.getData().get(i).setSwitchType(1);
                    }
                }
                bargainList.addAll(result.getData());
                listAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/company/kan/display")) {
            getDisplay_2();
        } else if (apiName.equals("/company/newyi/list")) {
            Gson gson = new Gson();
            StoreBargainListResult result = gson.fromJson(apiResult, StoreBargainListResult.class);
            if (result.getData() != null) {
                if (isFresh) {
                    bargainList.clear();
                    isFresh = false;
                }
                isLoad = false;
                for(int i=0;i<result.getData().size();i++){
                    if(display==0){
                        result.getData().get(i).setSwitchType(0);
                    }else {
                        result.getData().get(i).setSwitchType(1);
                    }
                }
                bargainList.addAll(result.getData());
                listAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }else if(apiName.equals("/company/newyi/display")) {
            getDisplay_2();
        }else if(apiName.equals("/company/miaosha/list")) {
            Gson gson = new Gson();
            StoreBargainListResult result = gson.fromJson(apiResult, StoreBargainListResult.class);
            if (result.getData() != null) {
                if (isFresh) {
                    bargainList.clear();
                    isFresh = false;
                }
                isLoad = false;
                for(int i=0;i<result.getData().size();i++){
                    if(display==0){
                        result.getData().get(i).setSwitchType(0);
                    }else {
                        result.getData().get(i).setSwitchType(1);
                    }
                }
                bargainList.addAll(result.getData());
                listAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }else if(apiName.equals("/company/miaosha/display")) {
            getDisplay_2();
        }
    }

    /**
     * After a status change, reloads page 1 of the current tab and shows a toast. The toast's
     * wording follows the tab's display value, not the value that was sent: tab 1 says taken down,
     * while tab 0 says put on sale for type 1 and deleted for the other kinds.
     */
    private void getDisplay_2(){
        pageIndex = 1;
        isFresh = true;
        getStoreOrdersData();
        if(display==1){
            T.showShort(this,"下架成功");
        }else {
            if(type==1) {
                T.showShort(this, "上架成功");
            }else {
                T.showShort(this, "删除成功");
            }
        }
    }

    //显示暂无数据视图
    private void showNodaView(){
        // An empty list, for example after the last item is removed, hides the ListView and shows
        // a placeholder whose text is chosen by type.
        if(bargainList.size()<1){
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "当前未设置砍价活动";
            if(type == 0){
                msgTemp = "当前未设置砍价活动";
            }else if(type==1){
                msgTemp = "当前未设置商品活动";
            }else {
                msgTemp = "当前未设置秒杀活动";
            }
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        }else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title argument is stored as the "type" extra, which initData reads to choose the kind.
     */
    public static void gotoActivity(Activity con, int title) {
        Intent intent = new Intent(con, StoreBargainListActivity.class);
        intent.putExtra("type",title);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    /**
     * Pull-down restarts at page 1 and replaces the list; pull-up requests the next page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // While one load-more is pending, further pulls are ignored, so pageIndex cannot
            // advance twice before an answer arrives.
            if(!isLoad) {
                isLoad = true;
                pageIndex++;
                getStoreOrdersData();
            }
        }
    }

}
