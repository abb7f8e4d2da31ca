/*
 * Lists CxbListData entries in a pull-to-refresh list, ten per request, and opens a tapped entry's
 * page in CxbHtmlActivity. initViews wires the refresh listener, the adapter and item clicks
 * around one shared list, then loads page 1 through getAllRank. The listener sets pageIndex,
 * isFresh and isLoad before each request. The callbacks use those flags to replace or extend the
 * list, undo a failed load-more and close the indicators. After a non-null result, showNoData
 * switches between the list and an empty placeholder; the header back image finishes the activity.
 */
package com.lorlano.newapp.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.activity.CxbHtmlActivity;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.newapp.adapter.CxbListAda;
import com.lorlano.newapp.base.RxAppCompatBaseActivity;
import com.lorlano.newapp.entity.CxbListData;
import com.lorlano.newapp.network.HttpResultFunc;
import com.lorlano.newapp.network.RetrofitHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CxbListAct extends RxAppCompatBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_cxb_list;
    }

    @Override
    public void initToolBar() {

    }

    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.content_view)
    PullableListView contentView;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;


    private CxbListAda adapter;
    /**
     * Shared with the adapter. The item click handler indexes this list by the clicked position.
     */
    private List<CxbListData> chongxinbuyList;
    /**
     * pageIndex is the page of the next request, counted from 1. A failed load-more steps it back,
     * for example from 3 to 2.
     */
    int pageIndex = 1;
    boolean isFresh = false;
    boolean isLoad = false;
    String orderId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Posts page pageIndex with size 10, plus the stored token, to the list service. Results reach
     * the callbacks on the main thread.
     */
    private void getAllRank() {

        JsonObject jsObj = new JsonObject();
        try {
            jsObj.addProperty("page", pageIndex);
            jsObj.addProperty("size", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token =  DataManager.getInstance().getToken();
        // The mapping runs on the main thread after the first observeOn, while subscribeOn moves
        // the request's subscription onto an IO thread.
        RetrofitHelper.getCxbListService()
                .getCxbList(jsObj, token)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<CxbListData>>(this))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CxbListData>>() {

                    @Override
                    public void call(List<CxbListData> loginResultInfos) {

                        Gson gson = new Gson();
                        gson.toJson(loginResultInfos);

                        if (loginResultInfos != null) {
                            // A refresh result clears the old rows first. Pulling down after three
                            // pages (30 rows) therefore leaves just the 10 new ones.
                            if (isFresh) {
                                chongxinbuyList.clear();
                                isFresh = false;
                            }
                            isLoad = false;
                            chongxinbuyList.addAll(loginResultInfos);
                            adapter.notifyDataSetChanged();
                            // Runs after the list changes, so an empty first page shows the
                            // placeholder. A null result or an error skips this call and leaves
                            // visibility as it was.
                            showNoData();
                        } else if (isLoad) {
                            pageIndex--;
                            isLoad = false;
                        }
                        finishTask();


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error leaves the list untouched and restores only the flags,
                        // pageIndex and the indicators.
                        if (isFresh) {
                            isFresh = false;
                        } else if (isLoad) {
                            pageIndex--;
                        }
                        isLoad = false;
                        initEmptyView();
                        LogUtil.log(throwable.toString());
                    }
                });
    }

    /**
     * Chooses visibility from the list size. With zero rows it shows the nodata_rl placeholder
     * with its text and hides the list; otherwise it does the reverse. These views are looked up
     * by id on each call, not bound as fields.
     */
    void showNoData() {


        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            ((TextView) (findViewById(R.id.nodata_tv))).setText("暂无活动");

            contentView.setVisibility(View.GONE);


        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

    }


    public void initEmptyView() {

        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);

    }

    /**
     * Also reached through the debounced click listener that CxbListAct$$ViewInjector attaches to
     * header_left. It closes this screen.
     */
    @OnClick(R.id.header_left)
    public void onClick() {
        finish();
    }

    private void finishTask() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * A pull-down resets to page 1 and marks a refresh. A pull-up asks for the next page unless a
     * load-more is already pending.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            pageIndex = 1;
            isFresh = true;
            getAllRank();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            if (!isLoad) {
                // Set before the request so that another pull-up during it is ignored, and
                // pageIndex rises once per page.
                isLoad = true;
                pageIndex++;
                getAllRank();
            }

        }
    }

    /**
     * Starts CxbListAct with orderId, name and oddNumber put as string extras under keys of the
     * same names.
     */
    public static void gotoActivity(Activity con, String orderId, String name, String oddNumber) {

        Intent intent = new Intent(con, CxbListAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("name", name);
        intent.putExtra("oddNumber", oddNumber);

        con.startActivity(intent);

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        refreshView.setOnRefreshListener(new RefreshLis());
        chongxinbuyList = new ArrayList<CxbListData>();
        adapter = new CxbListAda(this, getLayoutInflater(), chongxinbuyList);
        contentView.setAdapter(adapter);




        // Copies the tapped entry's image, URLs, prices, product, product id, type and share text
        // into a GoodListData. It then opens CxbHtmlActivity with detailurl2 as the URL.
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

               String url = chongxinbuyList.get(position).getDetailurl2();
                GoodListData goodListDataTemp = new GoodListData();
                chongxinbuyList.get(position);

                goodListDataTemp.setImgurl( chongxinbuyList.get(position).getImg());
                goodListDataTemp.setDetailUrl( chongxinbuyList.get(position).getDetailurl());
                goodListDataTemp.setDetailurl2( chongxinbuyList.get(position).getDetailurl2());
                goodListDataTemp.setImgsmall( chongxinbuyList.get(position).getImgsmall());
                goodListDataTemp.setMarketprice( chongxinbuyList.get(position).getMarketprice());
                goodListDataTemp.setPrice( chongxinbuyList.get(position).getPrice());
                goodListDataTemp.setProduct( chongxinbuyList.get(position).getProduct());
                goodListDataTemp.setProductid( chongxinbuyList.get(position).getProductid());
                goodListDataTemp.setType( chongxinbuyList.get(position).getType());
                goodListDataTemp.setShareintro( chongxinbuyList.get(position).getShareintro());

                CxbHtmlActivity.gotoActivity(CxbListAct.this,url,goodListDataTemp);


            }
        });
        // The first request is made once the adapter and listeners are in place, because its
        // callbacks use them.
        getAllRank();

    }

}
