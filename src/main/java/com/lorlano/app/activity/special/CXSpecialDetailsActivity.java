/*
 * Shows one company's detail page. It reads the company id from the launching Intent, fires
 * several JSON POST requests through MyUtils.postToServer, and fills the header, flash-sale,
 * bargain, rebate-product and group-buy sections as replies arrive. Replies come back through
 * onRefresh, which hands the Bundle to handleReturnObj, where the endpoint path in "apiName" picks
 * the parser and the section to update. The group-buy list is the only paged section: the category
 * reply picks the first category and requests its first page, and the tab bar and pull-to-refresh
 * listener then reload or extend it through pageIndex, isFresh and isLoad. The share, route and
 * dial actions read the cached hospitalInfoResult and show a toast until it holds data.
 */
package com.lorlano.app.activity.special;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.GpbuyDetailHActivity;
import com.lorlano.app.activity.MyGroupGoodsListActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.adapter.MyHomeProductAdapter;
import com.lorlano.app.adapter.SpecialListAdapter;
import com.lorlano.app.bean.FetchHotProductResult;
import com.lorlano.app.bean.FetchLuboNewResult;
import com.lorlano.app.data.assist.AssistListResult;
import com.lorlano.app.data.bargain.SpikeListDeta;
import com.lorlano.app.data.special.SpHospitalInfoResult;
import com.lorlano.app.data.special.SpecialCategoriesResult;
import com.lorlano.app.data.special.SpecialGroupListResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GPSUtil;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.app.widgetnew.malltab.HorizontalNavigationBar;
import com.lorlano.app.widgetnew.malltab.SpYYHorizontalNavigationBar;
import com.lorlano.app.widgetnew.view.CycleViewPager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own receiver for server replies (OnUIRefresh) and as the listener for category tab
 * selection.
 */
public class CXSpecialDetailsActivity extends BaseActivity implements OnUIRefresh, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    private TextView titleTv;

    /**
     * Company id from the "companyId" extra, 0 when the extra is absent; sent as "cid" or
     * "companyid" in the company, rebate, category and group-buy requests.
     */
    private int companyId;

    private CycleViewPager mCycleViewPager;
    private TextView fanyeTv;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableScrollView scrollView;
    private ListView listView;

    private TextView hospitalNameTv;
    private TextView hospitalTimeTv;
    private TextView hospitalAddressTv;
    private TextView hospitalShareTv;
    private TextView hospitalNavTv;
    private TextView hospitalPhoneTv;

    private TextView skillsTimersTv;
    private ImageView skillsProductIv1;
    private TextView skProductPriceTv;
    private TextView skProductOPriceTv;
    private ImageView skillsProductIv2;
    private TextView skProductPriceTv1;
    private TextView skProductOPriceTv1;

    private TextView bargainMoreTv;
    private ImageView bargainIv1;
    private ImageView bargainIv2;
    private TextView bargainTv;
    private TextView bargainTv1;

    private LinearLayout gpNavigationLL;
    private SpYYHorizontalNavigationBar mHorizontalNavigationBar;
    private TextView moreFlTv;
    private RecyclerView flProductRlv;

    /**
     * Banner entries built from the company reply; only appended to, never cleared, and handed to
     * the cycle view together with mAdCycleViewListener.
     */
    private List<FetchLuboNewResult.DataBean> banner = new ArrayList<>();
    /**
     * Category tabs, created in initData and filled by the categories reply; onSelect's index maps
     * straight into this list.
     */
    private ArrayList<SpecialCategoriesResult.DataBean> menuToplist;

    private MyHomeProductAdapter productAdapter;
    private List<FetchHotProductResult.DataBean> productList;
    private SpecialListAdapter adapter;
    private List<SpecialGroupListResult.DataBean> specialList;

    /**
     * Permission set checked before the dialer is opened.
     */
    private String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Last parsed company reply; null until /company/get answers, which is why the share, route
     * and dial handlers check it first.
     */
    private SpHospitalInfoResult hospitalInfoResult;
    /**
     * 1-based page number of the group-buy list, reset to 1 on refresh or tab change and stepped
     * by load-more.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-to-refresh; the next list reply with data clears it, and for categories, rebates
     * and group-buy first empties that list. One flag serves every endpoint, so whichever such
     * reply arrives first consumes it.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is outstanding; blocks further load-more and tells the
     * group-buy handler to step pageIndex back when the reply has no data.
     */
    private boolean isLoad = false;
    /**
     * Category of the group-buy list on screen, reused by refresh and load-more so they stay on
     * the same tab.
     */
    private int categoryId;

    /**
     * Flash-sale countdown, kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_special_details);
    }

    @Override
    protected void initViews() {
        // Registers this activity for reply delivery; paired with unRegisterUIHandler in
        // onDestroy.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Read here, before initData runs, because every request body built there that needs the
        // company id takes it from this field.
        companyId = getIntent().getIntExtra("companyId", 0);
        titleTv = (TextView) findViewById(R.id.header_title);
        mCycleViewPager = (CycleViewPager) findViewById(R.id.cycle_view);
        fanyeTv = (TextView) findViewById(R.id.fanye_tv);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        scrollView = (PullableScrollView) findViewById(R.id.scroll_view);

        // Pull-down reloads and pull-up pages only the group-buy list; the other sections are not
        // re-requested.
        pullToRefreshLayout.setOnRefreshListener(new CXSpecialDetailsActivity.RefreshLis());


        moreFlTv = (TextView) findViewById(R.id.product_more_tv);
        flProductRlv = (RecyclerView) findViewById(R.id.hot_rlv);

        hospitalNameTv = (TextView) findViewById(R.id.sp_name_tv);
        hospitalTimeTv = (TextView) findViewById(R.id.sp_time_tv);
        hospitalAddressTv = (TextView) findViewById(R.id.sp_addres_tv);
        hospitalShareTv = (TextView) findViewById(R.id.sp_share_tv);
        hospitalNavTv = (TextView) findViewById(R.id.sp_nav_tv);
        hospitalPhoneTv = (TextView) findViewById(R.id.sp_dh_tv);

        skillsTimersTv = (TextView) findViewById(R.id.seckill_timer_tv);
        skillsProductIv1 = (ImageView) findViewById(R.id.service_skills_product_iv);
        skProductPriceTv = (TextView) findViewById(R.id.skills_product_price_tv);
        skProductOPriceTv = (TextView) findViewById(R.id.skills_product_o_price_tv);
        skillsProductIv2 = (ImageView) findViewById(R.id.service_skills_product_iv1);
        skProductPriceTv1 = (TextView) findViewById(R.id.skills_product_price_tv1);
        skProductOPriceTv1 = (TextView) findViewById(R.id.skills_product_o_price_tv1);

        bargainMoreTv = (TextView) findViewById(R.id.service_bargain_tv);
        bargainIv1 = (ImageView) findViewById(R.id.service_bargain_product_iv);
        bargainIv2 = (ImageView) findViewById(R.id.service_bargain_product_iv1);
        bargainTv = (TextView) findViewById(R.id.bargain_product_tv);
        bargainTv1 = (TextView) findViewById(R.id.bargain_product_tv1);

        gpNavigationLL = (LinearLayout) findViewById(R.id.gp_navigation_ll);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapters keep these same list instances, so the reply handlers change the lists in
        // place and call notifyDataSetChanged instead of replacing them.
        specialList = new ArrayList<>();
        adapter = new SpecialListAdapter(CXSpecialDetailsActivity.this, specialList);
        listView.setAdapter(adapter);

        productList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        flProductRlv.setLayoutManager(linearLayoutManager);
        productAdapter = new MyHomeProductAdapter(CXSpecialDetailsActivity.this, productList);
        flProductRlv.setAdapter(productAdapter);
        //spacing below each item
        flProductRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 12 pixels of space under each product row.
                outRect.bottom = 12;
            }
        });

        moreFlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupGoodsListActivity.gotoActivity(CXSpecialDetailsActivity.this, 1);
            }
        });

        productAdapter.setOnItemClickLitener(new MyHomeProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes productList, the same list the adapter was built on.
                GpbuyDetailHActivity.gotoActivity(CXSpecialDetailsActivity.this, productList.get(position).getId());
            }
        });

        pullToRefreshLayout.setFocusable(true);
        pullToRefreshLayout.setFocusableInTouchMode(true);
        pullToRefreshLayout.requestFocus();
    }

    @Override
    protected void initData() {
        titleTv.setText("\u533b\u9662\u4fe1\u606f");
        menuToplist = new ArrayList<>();
        // The five requests go out back to back without waiting; replies may arrive in any order
        // and are told apart by endpoint. Only the group-buy list depends on another reply, the
        // categories one.
        getHospitalInfo();
        getSpokeInfoList();
        getBarginInfoList();
        getFLProducts();
        getHospitalMenulist();

    }

    private void initNavs() {
        // Called only once menuToplist has at least one entry, since setItems takes that list and
        // the bar is then set to item 0.
        mHorizontalNavigationBar = (SpYYHorizontalNavigationBar) findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(false);
        mHorizontalNavigationBar.setChanneTextBG(true);

        mHorizontalNavigationBar.setTextColor(Color.parseColor("#EC7043"));

        mHorizontalNavigationBar.setSplitColor((getResources().getColor(R.color.pet_cy1)));
        mHorizontalNavigationBar.setItems(menuToplist);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(CXSpecialDetailsActivity.this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXSpecialDetailsActivity.this.finish();
            }
        });

        hospitalShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hospitalInfoResult stays null until the company reply is parsed, so the lookup
                // guards both levels.
                SpHospitalInfoResult.DataBean dataBean = hospitalInfoResult == null ? null : hospitalInfoResult.getData();
                if (dataBean == null) {
                    T.showShort(CXSpecialDetailsActivity.this, "\u672a\u83b7\u53d6\u5230\u6570\u636e");
                } else {
                    ShareContentData shareContentData = new ShareContentData();
                    // Title and content are both the company name followed by one space.
                    shareContentData.setShareTitle(dataBean.getName() + " ");
                    shareContentData.setShareContent(dataBean.getName() + " ");
                    shareContentData.setSharePicUrl(dataBean.getShareqr());//QR code image
                    shareContentData.setShareUrl(dataBean.getShareurl());
                    shareContentData.setOriginalId(dataBean.getOpenShare().getOriginalid());
                    shareContentData.setShareWechatUrl(hospitalInfoResult.getData().getOpenShare().getPath());
                    ShareImageActivity.gotoActivity(CXSpecialDetailsActivity.this, shareContentData);
                }
            }
        });

        hospitalNavTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpHospitalInfoResult.DataBean dataBean = hospitalInfoResult == null ? null : hospitalInfoResult.getData();
                if (dataBean == null) {
                    T.showShort(CXSpecialDetailsActivity.this, "\u672a\u83b7\u53d6\u5230\u6570\u636e");
                } else {
                    invokingGD(dataBean);
                }
            }
        });

        hospitalPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer opens only from the granted callback, and the data check runs there,
                // after the permission result.
                PermissionsUtils.getInstance().chekPermissions(CXSpecialDetailsActivity.this, permissions, new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        SpHospitalInfoResult.DataBean dataBean = hospitalInfoResult == null ? null : hospitalInfoResult.getData();
                        if (dataBean == null) {
                            T.showShort(CXSpecialDetailsActivity.this, "\u672a\u83b7\u53d6\u5230\u6570\u636e");
                            return;
                        }
                        // ACTION_DIAL opens the dialer with the number filled in; placing the call
                        // is left to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getTelephone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void forbitPermissons() {
                        T.showShort(CXSpecialDetailsActivity.this, "\u8bf7\u6253\u5f00\u901a\u8bdd\u6743\u9650");
                    }
                });
            }
        });

        bargainMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistListActivity.gotoActivity(CXSpecialDetailsActivity.this);
            }
        });

    }

    //hospital info
    private void getHospitalInfo() {
        // Request body is {"cid": companyId}; if put fails, the catch only prints the trace and
        // the request is still sent.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("cid", companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/get");
    }

    private void getSpokeInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Asks for 2 items, matching the two flash-sale slots filled in getSpikeResult.
            jsObj.put("size", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/activity/miaosha/mall");//flash sale list
    }

    private void getBarginInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            // First page of 2 items with deleted 0, matching the two bargain slots filled in
            // getBragainReslut.
            jsObj.put("page", 1);
            jsObj.put("size", 2);
            jsObj.put("deleted", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/raffle/list");
    }

    private void getFLProducts() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("companyid", companyId);
            jsObj.put("recommend", 1);
            jsObj.put("page", 1);
            // Up to 6 recommended rebate products for this company; the reply is appended to
            // productList.
            jsObj.put("size", 6);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/rebate/company");
    }


    private void getHospitalMenulist() {//categories
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("companyid", companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/groupbuy/categories");
    }

    /**
     * Page size is 10. pageIndex is read at call time, so callers set it before calling.
     */
    private void getGroupList(int categoryId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("category", categoryId);
            jsObj.put("companyid", companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(CXSpecialDetailsActivity.this, jsObj, null, "/groupbuy/product/list");//group-buy list

    }

    @Override
    public void onRefresh(Object object) {
        if (object == null) {
            return;
        }

        if (object instanceof Message) {
            Message msg = (Message) object;
            // Replies are expected as a Message with what 0 whose obj is a Bundle; anything else
            // is ignored.
            if (msg.what == 0) {
                handleReturnObj(((Bundle) msg.obj));
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners are closed on every reply, whatever its endpoint, and always marked
        // SUCCEED.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // Each branch parses apiContent with Gson into the bean for that endpoint and acts only
        // when its data is non-null.
        if (apiName.equals("/company/get")) {
            Gson gson = new Gson();
            hospitalInfoResult = gson.fromJson(apiResult, SpHospitalInfoResult.class);
            if (hospitalInfoResult.getData() != null) {
                //banner data
                for (int i = 0; i < hospitalInfoResult.getData().getBanners().size(); i++) {
                    FetchLuboNewResult.DataBean bean = new FetchLuboNewResult.DataBean();
                    bean.setImgurl(hospitalInfoResult.getData().getBanners().get(i).getImgurl());
                    banner.add(bean);
                }
                assert mCycleViewPager != null;
                mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
                // 5000 ms between banner pages.
                mCycleViewPager.setDelay(5000);
                mCycleViewPager.setData(banner, mAdCycleViewListener);

                hospitalNameTv.setText(hospitalInfoResult.getData().getName());
                // Shows a fixed label followed by the opening time from the reply.
                hospitalTimeTv.setText("\u8425\u4e1a\u65f6\u95f4\uff1a" + hospitalInfoResult.getData().getOpentime());
                hospitalAddressTv.setText(hospitalInfoResult.getData().getAddress());
            }
        } else if (apiName.equals("/activity/miaosha/mall")) {//flash sale list
            Gson gson = new Gson();
            SpikeListDeta spikeListDeta = gson.fromJson(apiResult, SpikeListDeta.class);
            if (spikeListDeta.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                isLoad = false;
                // The flash-sale and bargain replies fill fixed slots, so there is no list to
                // clear on refresh.
                getSpikeResult(spikeListDeta);
            }
        } else if (apiName.equals("/raffle/list")) {
            Gson gson = new Gson();
            AssistListResult assistReult = gson.fromJson(apiResult, AssistListResult.class);
            if (assistReult.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                isLoad = false;
                getBragainReslut(assistReult.getData());
            }
        } else if (apiName.equals("/groupbuy/categories")) {//categories
            Gson gson = new Gson();
            SpecialCategoriesResult specialCategoriesResult = gson.fromJson(apiResult, SpecialCategoriesResult.class);
            if (specialCategoriesResult.getData() != null) {
                if (isFresh) {
                    menuToplist.clear();
                    isFresh = false;
                }
                isLoad = false;
                menuToplist.addAll(specialCategoriesResult.getData());

                // The first category becomes current: its id is stored for refresh and load-more,
                // its first page is requested and the tab bar is built. An empty category list
                // leaves the group-buy section unrequested.
                if (menuToplist.size() > 0) {
                    categoryId = menuToplist.get(0).getId();
                    getGroupList(menuToplist.get(0).getId());
                    initNavs();
                }
            }
        } else if (apiName.equals("/rebate/company")) {
            Gson gson = new Gson();
            FetchHotProductResult productResult = gson.fromJson(apiResult, FetchHotProductResult.class);
            if (productResult.getData() != null) {
                if (isFresh) {
                    productList.clear();
                    isFresh = false;
                }
                isLoad = false;
                productList.addAll(productResult.getData());
                productAdapter.notifyDataSetChanged();
            }

        } else if (apiName.equals("/groupbuy/product/list")) {//group-buy products
            Gson gson = new Gson();
            SpecialGroupListResult specialGroupListResult = gson.fromJson(apiResult, SpecialGroupListResult.class);
            if (specialGroupListResult.getData() != null) {
                if (isFresh) {
                    specialList.clear();
                    isFresh = false;
                }
                isLoad = false;
                specialList.addAll(specialGroupListResult.getData());
                adapter.notifyDataSetChanged();

                // Hides the tab strip when the list is still empty after the append, for example
                // when the first page comes back as an empty array.
                if (specialList.size() < 1) {
                    gpNavigationLL.setVisibility(View.GONE);
                }
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }

    }


    public void invokingGD(SpHospitalInfoResult.DataBean attentionList) {
        Intent intent = null;
        // Tries the first map app with an intent URI that takes the address as destination, then
        // the second with coordinates, and otherwise shows a toast.
        if (isInstallByread("com.baidu.BaiduMap")) {//Baidu Maps
            try {
                String uri = "intent://map/direction?origin=latlng:0,0|name:\u6211\u7684\u4f4d\u7f6e&destination=" + attentionList.getAddress() + "&mode=driving" + "ion=\u676d\u5dde&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                intent = Intent.getIntent(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
            LogUtil.log("\u767e\u5ea6\u5730\u56fe\u5ba2\u6237\u7aef\u5df2\u7ecf\u5b89\u88c5");
        } else if (isInstallByread("com.autonavi.minimap")) {//Amap
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            // Latitude and longitude strings are parsed with Double.valueOf, which throws
            // NumberFormatException for non-numeric text; index 0 of the converted pair is used as
            // lat and index 1 as lon.
            double[] gps = GPSUtil.bd09_To_Gcj02(Double.valueOf(attentionList.getLatitude()), Double.valueOf(attentionList.getLongtitude()));
            Uri uri = Uri.parse("androidamap://navi?sourceApplication=demoapp" + "&poiname=" + attentionList.getAddress() + "&lat=" + gps[0] + "&lon=" + gps[1] + "&dev=1" + "&style=2");
            intent1.setData(uri);
            startActivity(intent1);
        } else {
            T.showShort(CXSpecialDetailsActivity.this, "\u6ca1\u6709\u5b89\u88c5\u9ad8\u5fb7\u5730\u56fe\u6216\u8005\u767e\u5ea6\u5730\u56fe\u5ba2\u6237\u7aef,\u8bf7\u5148\u4e0b\u8f7d\u76f8\u5e94\u5730\u56feAPP");
        }
    }

    /**
     * Checks whether an app is installed by asking the package manager for it.
     */
    private boolean isInstallByread(String packageName) {
        try {
            // Flags 0 requests no extra package details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private void getBragainReslut(final List<AssistListResult.DataBean> bargainData) {
        // Needs at least two entries because both slots are filled; with one or none the section
        // is left as it was. Each image is the first URL of its entry, or the placeholder drawable
        // when the URL list is null.
        if (bargainData != null && bargainData.size() > 1) {
            if (bargainData.get(0).getImgurls() != null) {
                Glide.with(this).load(bargainData.get(0).getImgurls().get(0)).into(bargainIv1);
            } else {
                bargainIv1.setImageDrawable(getResources().getDrawable(R.drawable.sel_pet_ic));
            }

            if (bargainData.get(1).getImgurls() != null) {
                Glide.with(this).load(bargainData.get(1).getImgurls().get(0)).into(bargainIv2);
            } else {
                bargainIv2.setImageDrawable(getResources().getDrawable(R.drawable.sel_pet_ic));
            }

            // A slot's image and caption open the same detail page; the listeners capture
            // bargainData, so they point at this reply's items.
            bargainIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssistDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, bargainData.get(0).getId());
                }
            });
            bargainTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssistDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, bargainData.get(0).getId());
                }
            });

            bargainIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssistDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, bargainData.get(1).getId());
                }
            });

            bargainTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssistDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, bargainData.get(1).getId());
                }
            });
        }
    }


    private void getSpikeResult(final SpikeListDeta spikeListDeta) {
        // Runs only with two or more items. The countdown length comes from GetTimeFormat
        // comparing the current time with the first item's start time, and the timer ticks once
        // per second.
        if (spikeListDeta.getData().size() > 1) {
            int times = GetTimeFormat.isSameDayWith(GetTimeFormat.getNowTimeString(), GetTimeFormat.strToDateHHMMSS(spikeListDeta.getData().get(0).getStarttime()));
            countDownTimer = new CountDownTimer(times, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 90,061,000 ms gives day 1, hour 1, minute 1, second 1, shown as
                    // "01:01:01". The day count is computed but not displayed, so hours show only
                    // the remainder after whole days.
                    long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                    long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                    long minute = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                    long second = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                    skillsTimersTv.setText(getTv(hour) + ":" + getTv(minute) + ":" + getTv(second));
                }

                @Override
                public void onFinish() {
                    // At zero the timer text is replaced by a fixed label and switched to the
                    // black text color.
                    skillsTimersTv.setText("\u5df2\u7ed3\u675f");
                    skillsTimersTv.setTextColor(getResources().getColor(R.color.app_txt_black));
                }
            };
            countDownTimer.start();

            Glide.with(this).load(spikeListDeta.getData().get(0).getImgindex()).into(skillsProductIv1);
            Glide.with(this).load(spikeListDeta.getData().get(1).getImgindex()).into(skillsProductIv2);

            skProductPriceTv.setText("\uffe5" + spikeListDeta.getData().get(0).getPrice());
            skProductOPriceTv.setText("\uffe5" + spikeListDeta.getData().get(0).getOriginalprice());
            // A strike-through marks the original price.
            skProductOPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            skProductPriceTv1.setText("\uffe5" + spikeListDeta.getData().get(1).getPrice());
            skProductOPriceTv1.setText("\uffe5" + spikeListDeta.getData().get(1).getOriginalprice());
            skProductOPriceTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            skillsProductIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CXSpikeDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, spikeListDeta.getData().get(0).getId());
                }
            });
            skillsProductIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CXSpikeDetailsActivity.gotoActivity(CXSpecialDetailsActivity.this, spikeListDeta.getData().get(1).getId());
                }
            });
        }
    }

    //pads a value to two digits
    private String getTv(long l) {
        // 7 becomes "07" and 12 stays "12".
        return l >= 10 ? l + "" : "0" + l;
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(FetchLuboNewResult.DataBean info, int position, View imageView) {
            // When the pager cycles, positions are taken as offset by one, so 1 is subtracted
            // before showing "n/total" against the banner count.
            int mPosition = mCycleViewPager.isCycle() ? position - 1 : position;
            fanyeTv.setText(mPosition + "/" + hospitalInfoResult.getData().getBanners().size());
        }
    };

    @Override
    public void onSelect(int index) {
        // Switching tabs starts again from page 1 of the chosen category; the list is cleared here
        // directly rather than through isFresh.
        specialList.clear();
        pageIndex = 1;
        categoryId = menuToplist.get(index).getId();
        getGroupList(menuToplist.get(index).getId());
    }

    /**
     * Launch helper; the id is stored under the "companyId" key that initViews reads.
     */
    public static void gotoActivity(Activity con, int companyId) {
        Intent intent = new Intent(con, CXSpecialDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        con.startActivity(intent);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Refresh keeps the current category, restarts at page 1 and sets isFresh so the reply
            // replaces the list instead of appending to it.
            pageIndex = 1;
            isFresh = true;
            getGroupList(categoryId);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            //skip while a page is still loading
            if (!isLoad) {
                isLoad = true;
                // pageIndex moves ahead before the request is sent. A reply without data steps
                // it back and clears isLoad, so the next load-more asks for that page again.
                pageIndex++;
                getGroupList(categoryId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reply delivery once the activity is destroyed and cancels the countdown so its
        // ticks no longer touch the views.
        Utils.unRegisterUIHandler(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
