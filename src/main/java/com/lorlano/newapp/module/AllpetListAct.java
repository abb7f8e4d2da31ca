/*
 * Shows a paged grid of pets for sale, filtered by pet category (cid) and price range (startprice
 * to endprice). initViews sets up the grid and its adapter, then getAllRank fetches page 1.
 * Pull-to-refresh resets to page 1 and sets isFresh so the next result replaces the list, while
 * load-more raises pageIndex, with isLoad keeping load-mores from overlapping. The type and price
 * buttons share one PopupWindow and one ListView, swapping its adapter and item listener each
 * time. Picking a row sets the filter, resets to page 1 and refetches, and categories load only on
 * the first type tap that finds the list empty.
 */
package com.lorlano.newapp.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.ScreenSizeUtils;
import com.lorlano.newapp.adapter.PetSellAda;
import com.lorlano.newapp.adapter.PetTyeTjAda;
import com.lorlano.newapp.adapter.PriceRangeAda;
import com.lorlano.newapp.base.RxAppCompatBaseActivity;
import com.lorlano.newapp.data.PriceRange;
import com.lorlano.newapp.entity.PetTypeData;
import com.lorlano.newapp.network.HttpResultFunc;
import com.lorlano.newapp.network.RetrofitHelper;
import com.google.gson.JsonObject;
import com.iasii.app.citylist.utils.DensityUtil;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 所有宠物列表
 *
 */
public class AllpetListAct extends RxAppCompatBaseActivity {

    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @InjectView(R.id.content_view)
    PullableGridView contentView;
    @InjectView(R.id.type)
    RelativeLayout type;
    @InjectView(R.id.price)
    RelativeLayout price;
    @InjectView(R.id.type_arr)
    ImageView typeArr;
    @InjectView(R.id.price_arr)
    ImageView priceArr;
    /**
     * Backing list for the grid adapter; change it in place and then call notifyDataSetChanged so
     * the grid stays in step.
     */
    private List<PetInfo> chongxinbuyList;
    private PetSellAda adapter;
    /**
     * Sent as "cid" on every fetch; 0 matches the id given to the "不限" type row that
     * getPetTypeList puts first.
     */
    int cid = 0;
    /**
     * One-based page number sent with each fetch; load-more raises it before the request and takes
     * it back if that request fails.
     */
    int pageIndex = 1;
    /**
     * Set before a request whose result should replace the list rather than append to it; cleared
     * when a result or an error arrives.
     */
    boolean isFresh = false;
    /**
     * True while a load-more request is in flight, so a second load-more is ignored until it
     * finishes.
     */
    boolean isLoad = false;
    /**
     * Defaults equal the 0 and 1000000 bounds used by the "不限" price row, so the first fetch sends
     * the same range as choosing that row.
     */
    double startprice = 0,endprice = 1000000;

    List<PetTypeData> petTypeDatas;// 宠物类型列表
    PetTyeTjAda petTyeTjAda;// 宠物类型适配器
    PopupWindow popupwindow;// 筛选PopupWindow
    ListView typeLV;//type list
    ArrayList<PriceRange>  prList;// 价格范围列表
    PriceRangeAda pricRanAda;
    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int getLayoutId() {
        return R.layout.act_all_pet;
    }

    /**
     * Builds the request from the current pageIndex, page size 10, price bounds and cid, so
     * callers set those fields before calling. bindToLifecycle ties the subscription to the
     * activity's lifecycle, and both callbacks run on the main thread.
     */
    private void getAllRank() {
        JsonObject jsObj = new JsonObject();
        try {
            jsObj.addProperty("page",pageIndex);
            jsObj.addProperty("size",10);
            jsObj.addProperty("startprice",startprice );
            jsObj.addProperty("endprice", endprice);
            jsObj.addProperty("cid", cid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String token = DataManager.getInstance().getToken();
        RetrofitHelper.getPetApiService()
                .getSaleDogs(jsObj, token)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<PetInfo>>(this))
                .compose(this.<List<PetInfo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PetInfo>>() {
                    @Override
                    public void call(List<PetInfo> loginResultInfos) {
                        // A non-null result is cleared first only when isFresh is set, so a
                        // refresh replaces the list while a load-more appends. For example, page 2
                        // adds up to 10 items after the first 10.
                        if (loginResultInfos != null) {
                            if (isFresh) {
                                chongxinbuyList.clear();
                                isFresh = false;
                            }
                            // A null result or an error clears isLoad too and steps pageIndex
                            // back.
                            isLoad = false;
                            chongxinbuyList.addAll(loginResultInfos);
                            adapter.notifyDataSetChanged();
                            showNoData();
                        } else if (isLoad) {
                            pageIndex--;
                            isLoad = false;
                        }
                        // Stops both the refresh and the load-more indicators whichever one
                        // started this request.
                        finishTask();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the flags are reset, a failed load-more steps pageIndex
                        // back, and the list and the no-data view stay as they were.
                        if (isFresh) {
                            isFresh = false;
                        } else if (isLoad) {
                            pageIndex--;
                        }
                        isLoad = false;
                        // Stops the indicators so the pull gesture does not stay stuck after a
                        // failed request.
                        initEmptyView();
                        LogUtil.log(throwable.toString());
                    }
                });
    }

    /**
     * With an empty list, hides the grid and shows the nodata panel with its text; otherwise it
     * does the reverse.
     */
    void showNoData() {
        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nodata_tv)).setText("暂无宠物");
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Same two calls as finishTask; the error paths use this one.
     */
    public void initEmptyView() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }


    /**
     * Bound to header_left as well as the View handler below, so a header tap reaches both and
     * finish() runs in each.
     */
    @OnClick(R.id.header_left)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.type, R.id.price,R.id.header_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.type:// 选择宠物类型
                // The popup is built on the first tap of either button and then reused by both, so
                // typeLV exists only after this point.
                if(popupwindow == null){initPopWin();}
                // A tap while the popup is open only dismisses it, whichever button opened it, and
                // sets that button's arrow back up.
                if(popupwindow.isShowing()){
                    popupwindow.dismiss();
                    typeArr.setImageResource(R.drawable.up_arrow);
                }else{
                    // Shows the popup anchored below the tapped row, then fills its list with pet
                    // types.
                    popupwindow.showAsDropDown(view,0,0);
                    showTypeView();
                    typeArr.setImageResource(R.drawable.down_arroww);
                }
                break;
            case R.id.price:
                if(popupwindow == null){initPopWin();}
                if(popupwindow.isShowing()){
                    popupwindow.dismiss();
                    priceArr.setImageResource(R.drawable.up_arrow);
                }else{
                    popupwindow.showAsDropDown(view,0,0);
                    priceArr.setImageResource(R.drawable.down_arroww);
                    showPriceView();
                }
                break;
            case R.id.header_left:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the cached categories when there are any; otherwise it fetches them, and the fetch
     * attaches the adapter and listener once they arrive.
     */
    private void showTypeView() {
        if(petTypeDatas != null && petTypeDatas.size() > 0){
            typeLV.setAdapter(petTyeTjAda);
            typeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes petTypeDatas directly because petTyeTjAda was built on that
                    // same list, including the "不限" row at 0.
                    cid = petTypeDatas.get(position).getId();
                    popupwindow.dismiss();
                    // A new category restarts at page 1 and marks the fetch as a refresh, so the
                    // old results are replaced.
                    pageIndex = 1;
                    isFresh = true;
                    getAllRank();
                }
            });
        }else{
            getPetTypeList();
        }
    }

    /**
     * Requests the category list with cid 0. It is only reached from showTypeView, after
     * initPopWin has created typeLV.
     */
    private void getPetTypeList() {
        JsonObject  jsObj = new JsonObject();
        try {
            jsObj.addProperty("cid",0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String token = DataManager.getInstance().getToken();
        RetrofitHelper.getPetApiService()
                .getRv(jsObj,token)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<PetTypeData>>(this))
                .compose(this.<List<PetTypeData>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PetTypeData>>() {
                    @Override
                    public void call(List<PetTypeData> loginResultInfos) {
                        if (loginResultInfos != null) {
                            // Clears before adding so a repeat fetch does not duplicate rows. The
                            // list is the same object petTyeTjAda holds, so it is changed in
                            // place.
                            petTypeDatas.clear();
                            petTypeDatas.addAll(loginResultInfos);
                            PetTypeData petTypeData = new PetTypeData();
                            petTypeData.setId(0);
                            petTypeData.setName("不限");
                            // Prepends an id-0 "不限" row, so choosing position 0 puts cid back to
                            // 0. If the server returns [A, B], the list becomes [不限, A, B], and
                            // row 2 sets cid to B's id.
                            petTypeDatas.add(0,petTypeData);
                            // Setting the adapter here also replaces the price adapter if the
                            // price list was showing last.
                            typeLV.setAdapter(petTyeTjAda);
                            typeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    cid = petTypeDatas.get(position).getId();
                                    popupwindow.dismiss();
                                    pageIndex = 1;
                                    isFresh = true;
                                    getAllRank();
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // petTypeDatas stays empty on error, so the next type tap calls
                        // getPetTypeList again.
                        initEmptyView();
                        LogUtil.log(throwable.toString());
                    }
                });
    }

    private void showPriceView() {
        // The price rows and their adapter are built once and reused on every later price tap.
        if(prList == null){
            prList = new ArrayList<PriceRange>();
            prList.add(new PriceRange(0,"不限",1000000));
            prList.add(new PriceRange(0,"2000以下",2000));
            prList.add(new PriceRange(2000,"2000~5000",5000));
            prList.add(new PriceRange(5000,"5000~10000",10000));
            prList.add(new PriceRange(10000,"10000以上",1000000));
            pricRanAda = new PriceRangeAda(this,getLayoutInflater(),prList);
        }
        // Swaps the shared ListView over to the price rows, replacing any type adapter and type
        // listener.
        typeLV.setAdapter(pricRanAda);
        typeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen row's bounds into the fields that getAllRank sends, then
                // refetches page 1 as a refresh.
                startprice = prList.get(position).getStartprice();
                endprice = prList.get(position).getEndprice();
                popupwindow.dismiss();
                pageIndex = 1;
                isFresh = true;
                getAllRank();
            }
        });
    }


    private void initPopWin() {
        View popView = getLayoutInflater().inflate(R.layout.item_pop_petna,null,false);
        // The popup spans the full screen width and is 116dp tall.
        popupwindow = new PopupWindow(popView, ScreenSizeUtils.getScreenWidth(this),
                DensityUtil.dp2px(getApplicationContext(),116));

        // A background together with outside touch lets a tap outside the popup dismiss it.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popwindow可聚焦
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        // typeLV points into this popup's layout, so rebuilding the popup also replaces the list
        // that later adapters go into.
        typeLV = (ListView)popView.findViewById(R.id.listview);
    }

    /**
     * 初始化popWin
     */
    public void initmPopupWindowView() {
        View popView = getLayoutInflater().inflate(R.layout.item_pop_petna,null,false);
        popupwindow = new PopupWindow(popView, ScreenSizeUtils.getScreenWidth(this),
                DensityUtil.dp2px(getApplicationContext(),116));

        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popwindow可聚焦
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        typeLV = (ListView)popView.findViewById(R.id.listview);
    }

    private void getTypeList() {

    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A refresh always restarts at page 1, whatever page load-more had reached.
            pageIndex = 1;
            isFresh = true;
            getAllRank();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad lets only one load-more run at a time. pageIndex is raised before the call,
            // so from page 1 the request asks for page 2.
            if (!isLoad) {
                isLoad = true;
                pageIndex += 1;
                getAllRank();
            }
        }
    }

    /**
     * Ends both indicators, since either a refresh or a load-more may have started the request.
     */
    private void finishTask() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Starts this screen from con and puts orderId, name and oddNumber on the intent as string
     * extras.
     */
    public static void gotoActivity(Activity con, String orderId, String name, String oddNumber) {
        Intent intent = new Intent(con, AllpetListAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("name", name);
        intent.putExtra("oddNumber", oddNumber);
        con.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refreshView.setOnRefreshListener(new RefreshLis());
        // The list must exist before the adapter is built on it, and it is the same object
        // getAllRank fills.
        chongxinbuyList = new ArrayList<PetInfo>();

        adapter = new PetSellAda(this, getLayoutInflater(), chongxinbuyList);
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into chongxinbuyList because the grid's adapter wraps
                // that list.
                PetDetailAct.gotoActivity(AllpetListAct.this,chongxinbuyList.get(position).getPetid());
            }
        });
        petTypeDatas = new  ArrayList<PetTypeData> ();
        petTyeTjAda = new PetTyeTjAda(this,getLayoutInflater(),petTypeDatas);
        // The first fetch uses page 1 with the default filters; isFresh is false, but the list is
        // empty, so appending gives the same result.
        getAllRank();
    }

}
