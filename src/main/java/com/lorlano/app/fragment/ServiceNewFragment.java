/*
 * Builds a shop home screen whose layout is switched by a horizontal menu bar. The fixed first tab
 * shows preferred goods, three recommended goods, two flash-sale and two bargain entries, and
 * nearby stores; every other tab shows that menu's sub-icons when it has any, plus its product
 * page. Requests go out through MyUtils, and replies come back either as EventBus NetResult events
 * to onMessage or as handler Messages to onRefresh. Both paths end in a handleReturnObj that
 * parses with Gson, refills a list shared with its adapter and toggles section visibility. A
 * one-shot AMap fix, started once location permission passes, fills mLocation, updates the saved
 * display city and requests nearby stores; pull-to-refresh sets isFresh and replays the current
 * tab's requests.
 */
package com.lorlano.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GpbuyDetailHActivity;
import com.lorlano.app.activity.MedicalOrderActivity;
import com.lorlano.app.activity.MyGroupGoodsListActivity;
import com.lorlano.app.activity.MyStoreListActivity;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeListActivity;
import com.lorlano.app.adapter.CXIconRlvAdapter;
import com.lorlano.app.adapter.MyHomeProductAdapter;
import com.lorlano.app.adapter.MyMenusProductAdapter;
import com.lorlano.app.adapter.OptimizationGoodsAdapter;
import com.lorlano.app.adapter.StoreProductAdapter;
import com.lorlano.app.bean.FetchHotProductResult;
import com.lorlano.app.bean.FetchMenusProductResult;
import com.lorlano.app.bean.FetchMenusResult;
import com.lorlano.app.bean.FetchNearbyHospitalResult;
import com.lorlano.app.bean.Location;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.data.assist.AssistListResult;
import com.lorlano.app.data.bargain.SpikeListDeta;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.malltab.HomeHorizontalNavigationBar;
import com.lorlano.app.widgetnew.malltab.HorizontalNavigationBar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a LocationSource with its own AMap listener, takes handler replies through OnUIRefresh
 * and reacts to navigation-bar tab selection in onSelect. Both location clients created here
 * report to the separate locationListener field, not to this class.
 */
public class ServiceNewFragment extends BaseFragment implements LocationSource, AMapLocationListener, OnUIRefresh,
        HorizontalNavigationBar.OnHorizontalNavigationSelectListener {

    /**
     * Root of the inflated layout. Every findViewById in this class searches it, so it must be set
     * in onCreateView before initViews runs.
     */
    View view;
    /**
     * Fallback city text, replaced by the city from each successful location fix in
     * locationListener.
     */
    private String city = "杭州市";
    private TextView locTextView;
    private LinearLayout cityView;
    private HomeHorizontalNavigationBar mHorizontalNavigationBar;
    private ImageView msgIv;
    private ScrollView mScollView;
    private TextView skillsTimeTv;
    private TextView skillsTimersTv;
    /**
     * Only one countdown runs at a time: getSpikeResult cancels the previous timer before creating
     * another, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    private ImageView skillsProductIv1;
    private TextView skProductPriceTv;     //秒杀 价格
    private TextView skProductOPriceTv;    //秒杀 原价
    private ImageView skillsProductIv2;
    private TextView skProductPriceTv1;     //秒杀 价格
    private TextView skProductOPriceTv1;    //秒杀 原价
    private TextView bargainTv;
    private TextView bargainTv1;
    private ImageView bargainIv1;
    private ImageView bargainIv2;

    private RelativeLayout headIconLL;
    private RecyclerView headIconRlv;
    private CXIconRlvAdapter iconRlvAdapter;

    private LinearLayout opLL;
    private LinearLayout newPeopleLL;
    private RecyclerView OptimizationRlv;
    private OptimizationGoodsAdapter goodsAdapter;

    private RelativeLayout flTopRL;
    private TextView moreFlTv;
    private RecyclerView flProductRlv;
    private MyHomeProductAdapter productAdapter;
    private TextView bargainMoreTv;
    private RelativeLayout nearbyLL;
    private TextView moreStoreTv;
    private RecyclerView storeRlv;
    private StoreProductAdapter storeAdapter;

    private RelativeLayout menuLL;
    private RecyclerView menuProductRlv;
    private MyMenusProductAdapter menuAdapter;

    private LinearLayout mxStartLL;            //秒杀 和 砍价 布局
    private PullToRefreshLayout pullToRefreshLayout;

    private CLBUserInfoData.DataBean clbInfo;

    /**
     * Tabs for the navigation bar. Index 0 is a locally built featured entry and index i+1 holds
     * the server's menu i, so tab indices passed to onSelect line up with this list.
     */
    private ArrayList<FetchMenusResult.DataBean> menuToplist;
    /**
     * Sub-icons of the selected menu. The same list object is handed to iconRlvAdapter, and icon
     * clicks read the clicked entry's id from it by position.
     */
    private List<FetchMenusResult.DataBean.PagesBean> menusList;
    /**
     * Filled from /rebate/list replies that arrive through onMessage, which come from the
     * preferred-goods request. productList takes the same endpoint's replies that arrive through
     * onRefresh.
     */
    private List<FetchHotProductResult.DataBean> optimizationList;
    private List<FetchHotProductResult.DataBean> productList;
    private List<FetchNearbyHospitalResult.DataBean> nearbyList;
    private List<FetchMenusProductResult.DataBean.DataBeanX> menuProductList;
    private boolean isNeedCheck = true;               //是否需要检查定位权限
    private boolean isMenus = false;
    private boolean isFresh = false;                //是否下拉刷新
    private boolean isLoad = false;                //是否加载
    /**
     * Id of the selected menu, 0 while the featured tab is shown. Pull-to-refresh uses it to
     * decide which requests to replay.
     */
    private int menuId = 0;
    /**
     * Classify value from the last /rebate/page reply. A value of 0 puts the menu adapter in
     * setData(true) mode; any other value uses setData(false).
     */
    private int classify = 0;
    /**
     * Current coordinates as strings. It stays null until initLocation creates it, and the
     * listener fills coordinates only on a successful fix, so it can exist with no coordinates
     * yet.
     */
    private Location mLocation;
    private boolean isSkills = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_service, null);
        // Registers for handler replies delivered to onRefresh; onDestroy unregisters it.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        // The lists are created before initViews because the adapters are built around these
        // objects, which are then refreshed in place.
        menuToplist = new ArrayList<>();
        menusList = new ArrayList<>();
        optimizationList = new ArrayList<>();
        productList = new ArrayList<>();
        nearbyList = new ArrayList<>();
        menuProductList = new ArrayList<>();

        // initViews must run first: initData writes locTextView and initListener attaches to msgIv
        // and moreStoreTv, and all of these are looked up there.
        initViews();
        initData();
        initListener();
        // Initial home-tab requests. getFLProducts is left out because onResume sends it on every
        // resume, including the first.
        getHeadToplist();
        getCLBInfo();
        getPreferredGoods();
        getSpokeInfoList();
        getBarginInfoList();
        return view;
    }

    /**
     * Wires the fixed top-level buttons. It depends on the views that initViews looks up.
     */
    private void initListener() {
        view.findViewById(R.id.net_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EarchSGoodsActiviy.class));
            }
        });
        msgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MedicalOrderActivity.class));
            }
        });

        view.findViewById(R.id.skill_all_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CXSpikeListActivity.gotoActivity(getActivity());
            }
        });

        view.findViewById(R.id.service_bargain_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssistListActivity.gotoActivity(getActivity());
            }
        });

        moreStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location object yet, the store list opens with fixed fallback
                // coordinates. Once initLocation has created mLocation this branch is skipped,
                // even if no fix has arrived.
                if (mLocation == null) {
                    mLocation = new Location();
                    mLocation.setLatitude("30.335302");
                    mLocation.setLongtitude("120.097731");
                }
                MyStoreListActivity.gotoActivity(getActivity(), mLocation);
            }
        });
    }

    /**
     * Coarse and fine location, both checked before the location client is started.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Reloads the three recommended goods on every resume. While isNeedCheck is still true it
     * re-checks location permission and, on success, starts a fresh location fix each time. A
     * denial clears isNeedCheck, so later resumes neither prompt nor locate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFLProducts();
        if (isNeedCheck) {
            PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    getAmapLocation();
                }

                @Override
                public void forbitPermissons() {
                    isNeedCheck = false;
                    Toast.makeText(getActivity(), "定位权限授权失败，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Looks up every section view and builds the four RecyclerViews. Each one is bound to a list
     * created in onCreateView and given its click handling.
     */
    private void initViews() {
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new ServiceNewFragment.RefreshLis());
        mScollView = (ScrollView) view.findViewById(R.id.sv_main_content);

        cityView = (LinearLayout) view.findViewById(R.id.cityView);
        locTextView = (TextView) view.findViewById(R.id.cityTv);
        msgIv = (ImageView) view.findViewById(R.id.msg_iv);

        headIconLL = (RelativeLayout) view.findViewById(R.id.head_icon_ll);
        headIconRlv = (RecyclerView) view.findViewById(R.id.head_icon_rlv);

        mxStartLL = (LinearLayout) view.findViewById(R.id.cx_start_ll);

        skillsTimeTv = (TextView) view.findViewById(R.id.service_skills_time_tv);
        skillsTimersTv = (TextView) view.findViewById(R.id.seckill_timer_tv);
        skillsProductIv1 = (ImageView) view.findViewById(R.id.service_skills_product_iv);
        skProductPriceTv = (TextView) view.findViewById(R.id.skills_product_price_tv);
        skProductOPriceTv = (TextView) view.findViewById(R.id.skills_product_o_price_tv);
        skillsProductIv2 = (ImageView) view.findViewById(R.id.service_skills_product_iv1);
        skProductPriceTv1 = (TextView) view.findViewById(R.id.skills_product_price_tv1);
        skProductOPriceTv1 = (TextView) view.findViewById(R.id.skills_product_o_price_tv1);
        bargainMoreTv = (TextView) view.findViewById(R.id.service_bargain_tv);
        bargainIv1 = (ImageView) view.findViewById(R.id.service_bargain_product_iv);
        bargainIv2 = (ImageView) view.findViewById(R.id.service_bargain_product_iv1);
        bargainTv = (TextView) view.findViewById(R.id.bargain_product_tv);
        bargainTv1 = (TextView) view.findViewById(R.id.bargain_product_tv1);

        // Sub-icons are laid out five per row, so 7 icons take two rows (5 + 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        headIconRlv.setLayoutManager(gridLayoutManager);
        iconRlvAdapter = new CXIconRlvAdapter(getActivity(), menusList);
        headIconRlv.setAdapter(iconRlvAdapter);
        iconRlvAdapter.setOnItemClickLitener(new CXIconRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                isMenus = true;
                // Loads the current menu's products, filtered to the clicked sub-icon's page id.
                // The reply lands in the /rebate/page branch.
                getNearbyMenus(menuId, menusList.get(position).getId());
            }
        });

        opLL = (LinearLayout) view.findViewById(R.id.op_ll);
        newPeopleLL = (LinearLayout) view.findViewById(R.id.new_people_ll);
        OptimizationRlv = (RecyclerView) view.findViewById(R.id.new_people_rlv);
        LinearLayoutManager opLinearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        OptimizationRlv.setLayoutManager(opLinearLayout);
        goodsAdapter = new OptimizationGoodsAdapter(getActivity(), optimizationList);
        OptimizationRlv.setAdapter(goodsAdapter);
        OptimizationRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Item offsets are in pixels, giving 8 px on every side and so 16 px between
                // neighbouring cards.
                outRect.left = 8;
                outRect.right = 8;
                outRect.top = 8;
                outRect.bottom = 8;
            }
        });
        newPeopleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferred row opens the group goods list with 0, while the recommended row's
                // more button opens it with 1.
                MyGroupGoodsListActivity.gotoActivity(getActivity(), 0);
            }
        });
        goodsAdapter.setOnItemClickLitener(new OptimizationGoodsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes optimizationList, the list this adapter was built with.
                GpbuyDetailHActivity.gotoActivity(getActivity(), optimizationList.get(position).getId());
            }
        });

        flTopRL = (RelativeLayout) view.findViewById(R.id.fl_rl);
        moreFlTv = (TextView) view.findViewById(R.id.product_more_tv);
        flProductRlv = (RecyclerView) view.findViewById(R.id.hot_rlv);

        menuLL = (RelativeLayout) view.findViewById(R.id.menu_ll);
        menuProductRlv = (RecyclerView) view.findViewById(R.id.menu_rlv);

        nearbyLL = (RelativeLayout) view.findViewById(R.id.nearby_ll);
        moreStoreTv = (TextView) view.findViewById(R.id.store_more_tv);
        storeRlv = (RecyclerView) view.findViewById(R.id.store_rlv);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        flProductRlv.setLayoutManager(linearLayoutManager);
        productAdapter = new MyHomeProductAdapter(getActivity(), productList);
        flProductRlv.setAdapter(productAdapter);
        flProductRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 12;
            }
        });
        moreFlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupGoodsListActivity.gotoActivity(getActivity(), 1);
            }
        });
        productAdapter.setOnItemClickLitener(new MyHomeProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                GpbuyDetailHActivity.gotoActivity(getActivity(), productList.get(position).getId());
            }
        });

        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuProductRlv.setLayoutManager(menuLayoutManager);
        menuAdapter = new MyMenusProductAdapter(getActivity(), menuProductList);
        menuProductRlv.setAdapter(menuAdapter);
        menuProductRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 14;
            }
        });

        menuAdapter.setOnItemClickLitener(new MyMenusProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // An entry with a null name opens the group-buy detail screen; any entry with a
                // name opens the special detail screen. Both use the entry's id.
                if (menuProductList.get(position).getName() == null) {
                    GpbuyDetailHActivity.gotoActivity(getActivity(), menuProductList.get(position).getId());
                } else {
                    CXSpecialDetailsActivity.gotoActivity(getActivity(), menuProductList.get(position).getId());
                }
            }
        });

        LinearLayoutManager storeLayoutM = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        storeRlv.setLayoutManager(storeLayoutM);
        storeAdapter = new StoreProductAdapter(getActivity(), nearbyList);
        storeRlv.setAdapter(storeAdapter);
    }

    /**
     * Shows the saved display city when a profile and a display name both exist; otherwise the
     * layout's own text stays.
     */
    private void initData() {
        if (DataManager.getInstance().getProfile() != null) {
            if (DataManager.getInstance().getProfile().getCityNameShow() != null) {
                locTextView.setText(DataManager.getInstance().getProfile().getCityNameShow());
            }
        }
    }

    /**
     * Rebuilt after every /setting/menus reply so the bar shows the current menuToplist, then
     * placed on the featured tab at index 0.
     */
    private void initNavBar() {
        mHorizontalNavigationBar = (HomeHorizontalNavigationBar) view.findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
        mHorizontalNavigationBar.setTextColor(getActivity().getResources().getColor(R.color.white));
        mHorizontalNavigationBar.setSplitColor(getActivity().getResources().getColor(R.color.white));
        mHorizontalNavigationBar.setItems(menuToplist);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    /**
     * Requests the navigation menus with type 5 for the app platform. The reply is handled in the
     * /setting/menus branch.
     */
    private void getHeadToplist() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", 5);
            jsObj.put("platform", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/setting/menus");
    }

    /**
     * Loads the user info that is stored in clbInfo. No request body is sent.
     */
    private void getCLBInfo() {
        MyUtils.postToServer(getActivity(), null, null, "/chonglebao/load");
    }

    /**
     * Asks /rebate/list for up to 20 recommended goods of type 1, through postNewServer with the
     * fragment passed as the last argument. onMessage accepts only NetResult events whose obj
     * equals this fragment and fills optimizationList from /rebate/list.
     */
    private void getPreferredGoods() {             //优选商品
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", 1);
            jsObj.put("recommend", 1);
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/rebate/list", this);
    }

    /**
     * Asks /rebate/list for the first three recommended goods of type 0 through postToServer. A
     * reply that comes back via onRefresh fills productList.
     */
    private void getFLProducts() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", 0);
            jsObj.put("recommend", 1);
            jsObj.put("page", 1);
            jsObj.put("size", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/rebate/list");
    }   //推荐的三个商品

    /**
     * Requests two flash-sale items. getSpikeResult needs both, so a reply with fewer than two
     * hides the row.
     */
    private void getSpokeInfoList() {      //  秒杀
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("size", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/activity/miaosha/mall");
    }

    /**
     * Requests the first page of two non-deleted bargain items for today. Both are shown, and a
     * shorter reply hides the row.
     */
    private void getBarginInfoList() {  //砍价
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 2);
            jsObj.put("deleted", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/raffle/today");
    }

    /**
     * Sends the fix's coordinates as numbers and asks for the first 20 stores. It is called from
     * locationListener after each successful fix.
     */
    private void getNearbyStore(double lat, double lon) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("latitude", lat);
            jsObj.put("longitude", lon);
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/company/list");
    }   //附近的商家

    /**
     * Builds a /rebate/page request for one menu. A pageId of 0 leaves pageid out, so onSelect and
     * pull-to-refresh load the whole menu, while an icon click passes its page id. Coordinates are
     * added, as the strings held in mLocation, only when mLocation exists.
     */
    private void getNearbyMenus(int muenId, int pageId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("menuid", muenId);
            if (pageId != 0) {
                jsObj.put("pageid", pageId);
            }
            if (mLocation != null) {
                jsObj.put("latitude", mLocation.getLatitude());
                jsObj.put("longitude", mLocation.getLongtitude());
            }
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/rebate/page");
    }

    /**
     * Runs on the main thread and handles only events whose obj equals this fragment, so results
     * meant for other receivers on the same bus are ignored. Delivery depends on the registration
     * made in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Event-bus counterpart of the Bundle handler below. It ends the refresh spinner for every
     * matching event but acts only on /rebate/list, feeding the preferred row.
     */
    void handleReturnObj(String apiName, String apiResult) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (apiName.equals("/rebate/list")) {
            Gson gson = new Gson();
            FetchHotProductResult productResult = gson.fromJson(apiResult, FetchHotProductResult.class);
            if (productResult.getData() != null) {
                // Each reply replaces optimizationList, so repeated replies never stack duplicates.
                if (isFresh) {
                    optimizationList.clear();
                    isFresh = false;
                }
                isLoad = false;
                optimizationList.clear();
                optimizationList.addAll(productResult.getData());
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handler entry point. Only Messages with what 0 are processed, and their obj must be a Bundle
     * carrying apiName and apiContent.
     */
    @Override
    public void onRefresh(Object obj) {

        if (obj == null) {
            return;
        } else if (obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }
    }

    /**
     * Dispatches a handler reply by endpoint name. Every reply, handled or not, first ends the
     * pull-to-refresh spinner. Branches that find data reset isFresh (all but /chonglebao/load),
     * so after a refresh the first such reply consumes the flag. A reply whose data is null leaves
     * the current list and views unchanged.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/setting/menus")) {
            Gson gson = new Gson();
            FetchMenusResult newResult = gson.fromJson(apiResult, FetchMenusResult.class);
            if (newResult.getData() != null) {
                if (isFresh) {
                    menuToplist.clear();
                    isFresh = false;
                }
                menuToplist.clear();
                isLoad = false;
                // A featured tab is prepended locally, so server menus start at index 1 and tab 0
                // always maps to the home layout in onSelect.
                FetchMenusResult.DataBean dataBean = new FetchMenusResult.DataBean();
                dataBean.setTitle("精选");
                menuToplist.add(dataBean);
                menuToplist.addAll(newResult.getData());
                initNavBar();
                // Preloads the sub-icons of the first server menu when it has pages. With no
                // server menus, or a first menu without pages, menusList keeps its previous
                // content.
                if (menuToplist.size() > 1 && menuToplist.get(1).getPages().size() > 0) {
                    menusList.clear();
                    menusList.addAll(menuToplist.get(1).getPages());
                }
                iconRlvAdapter.setMenusInfoList(menusList);
            }

        } else if (apiName.equals("/rebate/list")) {
            // Handles /rebate/list replies that arrive here, replacing productList with the
            // recommended goods.
            Gson gson = new Gson();
            FetchHotProductResult productResult = gson.fromJson(apiResult, FetchHotProductResult.class);
            if (productResult.getData() != null) {
                if (isFresh) {
                    productList.clear();
                    isFresh = false;
                }
                isLoad = false;
                productList.clear();
                productList.addAll(productResult.getData());
                productAdapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/activity/miaosha/mall")) {
            Gson gson = new Gson();
            SpikeListDeta spikeListDeta = gson.fromJson(apiResult, SpikeListDeta.class);
            if (spikeListDeta.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                isLoad = false;
                if (spikeListDeta.getData().size() > 1) {
                    isSkills = true;
                    getSpikeResult(spikeListDeta);
                } else {
                    isSkills = false;
                    mxStartLL.setVisibility(View.GONE);
                }
            }
        } else if (apiName.equals("/raffle/today")) {
            Gson gson = new Gson();
            AssistListResult assistReult = gson.fromJson(apiResult, AssistListResult.class);
            if (assistReult.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                // The bargain reply shares mxStartLL with the flash-sale reply, so whichever of
                // the two is handled last decides whether the row is shown.
                if (assistReult.getData().size() > 1) {
                    getBragainReslut(assistReult);
                } else {
                    mxStartLL.setVisibility(View.GONE);
                }
            }
        } else if (apiName.equals("/company/list")) {
            Gson gson = new Gson();
            FetchNearbyHospitalResult productResult = gson.fromJson(apiResult, FetchNearbyHospitalResult.class);
            if (productResult.getData() != null) {
                if (isFresh) {
                    nearbyList.clear();
                    isFresh = false;
                }
                nearbyList.clear();
                isLoad = false;
                nearbyList.addAll(productResult.getData());
                storeAdapter.notifyDataSetChanged();
                if (nearbyList.size() < 1) {
                    nearbyLL.setVisibility(View.GONE);
                }
            }
        } else if (apiName.equals("/rebate/page")) {
            Gson gson = new Gson();
            FetchMenusProductResult productResult = gson.fromJson(apiResult, FetchMenusProductResult.class);
            if (productResult.getData() != null) {
                classify = productResult.getData().getClassify();
                if (isFresh) {
                    menuProductList.clear();
                    isFresh = false;
                }
                menuProductList.clear();
                isLoad = false;
                menuProductList.addAll(productResult.getData().getDataX());
                if (classify == 0) {
                    menuAdapter.setData(true);
                } else {
                    menuAdapter.setData(false);
                }
                menuAdapter.notifyDataSetChanged();
                if (menuProductList.size() < 1) {
                    menuProductRlv.setVisibility(View.GONE);
                    view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.nodata_tv)).setText("当前还没有数据");
                } else {
                    menuProductRlv.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
                }
            }
        } else if (apiName.equals("/chonglebao/load")) {
            Gson gson = new Gson();
            CLBUserInfoData clbData = gson.fromJson(apiResult, CLBUserInfoData.class);
            if (clbData.getData() != null) {
                clbInfo = clbData.getData();
            }
        }
    }

    /**
     * The isRegistered check avoids registering twice. Together with onStop, this means onMessage
     * receives events only between start and stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Forwards a successful fix to the map listener handed over in activate. With no listener or a
     * null fix nothing happens, and a failed fix is not forwarded.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
            } else {
                String s = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            }
        }
    }

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    //定位需要的数据
    private AMapLocationClient locationClient = null;
    /**
     * Option object shared by activate, getAmapLocation and startLocation. destroyLocation nulls
     * it together with the client.
     */
    private AMapLocationClientOption clientOption = null;

    /**
     * Starts a high-accuracy client that returns the latest fix once, but only when no client
     * exists. If getAmapLocation already created one, activate just stores the listener. The
     * client reports to locationListener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(locationListener);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    /**
     * Releases the client so that a later activate or getAmapLocation builds a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Tab 0 shows the home sections and reloads the recommended goods. Any other tab hides them
     * and shows the menu section. It stores the menu's id in menuId, loads its full product page
     * and replaces menusList with its pages; the icon strip stays hidden when the menu has none.
     * Example: selecting tab 2 loads the second menu of the /setting/menus reply, because tab 0 is
     * the local featured entry.
     */
    @Override
    public void onSelect(int index) {
        if (index == 0) {
            menuId = 0;
            opLL.setVisibility(View.VISIBLE);
            mxStartLL.setVisibility(View.VISIBLE);
            flTopRL.setVisibility(View.VISIBLE);
            nearbyLL.setVisibility(View.VISIBLE);
            menuLL.setVisibility(View.GONE);
            headIconLL.setVisibility(View.GONE);
            getFLProducts();
        } else {
            headIconLL.setVisibility(View.VISIBLE);
            opLL.setVisibility(View.GONE);
            mxStartLL.setVisibility(View.GONE);
            flTopRL.setVisibility(View.GONE);
            nearbyLL.setVisibility(View.GONE);
            menuLL.setVisibility(View.VISIBLE);
            menuId = menuToplist.get(index).getId();
            getNearbyMenus(menuId, 0);
            menusList.clear();

            if (menuToplist.size() > 0) {
                menusList.addAll(menuToplist.get(index).getPages());
            }
            if (menusList.size() < 1) {
                headIconLL.setVisibility(View.GONE);
            } else {
                headIconLL.setVisibility(View.VISIBLE);
                iconRlvAdapter.setMenusInfoList(menusList);
            }
        }
    }

    /**
     * Fills the flash-sale row from the first two items and starts a countdown. The slot label
     * uses the reply's now time. The countdown length comes from GetTimeFormat, comparing the
     * current time with the first item's start time.
     */
    private void getSpikeResult(final SpikeListDeta spikeListDeta) {
        if (spikeListDeta.getData().size() > 1) {
            mxStartLL.setVisibility(View.VISIBLE);
            // The CountDownTimer below uses times as its length in milliseconds.
            int times = GetTimeFormat.isSameDayWith(GetTimeFormat.getNowTimeString(), GetTimeFormat.strToDateHHMMSS(spikeListDeta.getData().get(0).getStarttime()));
            skillsTimeTv.setText(GetTimeFormat.strToDateHH(spikeListDeta.getNow()) + "点场");
            // Cancelling first keeps a repeated reply from leaving two timers writing to the same
            // TextView.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms until times has elapsed; onFinish then replaces the clock with
            // the ended text.
            countDownTimer = new CountDownTimer(times, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 1000毫秒  = 1秒
                    long day = millisUntilFinished / (1000 * 24 * 60 * 60); //单位天
                    // Splits the remaining milliseconds into units; days are computed but not
                    // printed. Example: 3,723,000 ms gives day 0, hour 3,723,000 / 3,600,000 = 1,
                    // minute 123,000 / 60,000 = 2 and second 3, shown as 01:02:03.
                    long hour = (millisUntilFinished - day * (1000 * 24 * 60 * 60)) / (1000 * 60 * 60); // 单位时
                    long minute = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60)) / (1000 * 60); // 单位分
                    long second = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / (1000); // 单位秒
                    skillsTimersTv.setText(getTv(hour) + ":" + getTv(minute) + ":" + getTv(second));
                }

                @Override
                public void onFinish() {
                    skillsTimersTv.setText("已结束");
                    skillsTimersTv.setTextColor(getActivity().getResources().getColor(R.color.app_txt_black));
                }
            };
            countDownTimer.start();
            Glide.with(getActivity()).load(spikeListDeta.getData().get(0).getImgindex()).into(skillsProductIv1);            //秒杀
            Glide.with(getActivity()).load(spikeListDeta.getData().get(1).getImgindex()).into(skillsProductIv2);
            skProductPriceTv.setText("￥" + spikeListDeta.getData().get(0).getPrice());
            skProductOPriceTv.setText("￥" + spikeListDeta.getData().get(0).getOriginalprice());
            skProductOPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);                //设置中划线
            skProductPriceTv1.setText("￥" + spikeListDeta.getData().get(1).getPrice());
            skProductOPriceTv1.setText("￥" + spikeListDeta.getData().get(1).getOriginalprice());
            skProductOPriceTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);                //设置中划线

            // These listeners capture this reply, so each call replaces them and taps open the ids
            // from the most recent reply.
            skillsProductIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CXSpikeDetailsActivity.gotoActivity(getActivity(), spikeListDeta.getData().get(0).getId());
                }
            });

            skillsProductIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CXSpikeDetailsActivity.gotoActivity(getActivity(), spikeListDeta.getData().get(1).getId());
                }
            });
        } else {
            mxStartLL.setVisibility(View.GONE);
        }

    }

    /**
     * Pads the value to two digits: 5 gives 05, while 12 stays 12.
     */
    private String getTv(long value) {
        String valuet = "";
        valuet = value >= 10 ? value + "" : "0" + value;
        return valuet;
    }

    /**
     * Shows the first two bargain entries; the caller passes only replies with at least two. Each
     * image uses the entry's first image URL, or a local drawable when that list is null. Both the
     * image and the title of an entry open its detail screen.
     */
    private void getBragainReslut(final AssistListResult bargainData) {
        mxStartLL.setVisibility(View.VISIBLE);
        if (bargainData.getData().get(0).getImgurls() != null) {
            Glide.with(getActivity()).load(bargainData.getData().get(0).getImgurls().get(0)).into(bargainIv1);
        } else {
            bargainIv1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sel_pet_ic));
            bargainIv1.setEnabled(true);
        }

        if (bargainData.getData().get(1).getImgurls() != null) {
            Glide.with(getActivity()).load(bargainData.getData().get(1).getImgurls().get(0)).into(bargainIv2);
        } else {
            bargainIv2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sel_pet_ic));
            bargainIv2.setEnabled(true);
        }
        bargainIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistDetailsActivity.gotoActivity(getActivity(), bargainData.getData().get(0).getId());
            }
        });
        bargainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistDetailsActivity.gotoActivity(getActivity(), bargainData.getData().get(0).getId());
            }
        });
        bargainIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistDetailsActivity.gotoActivity(getActivity(), bargainData.getData().get(1).getId());
            }
        });
        bargainTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistDetailsActivity.gotoActivity(getActivity(), bargainData.getData().get(1).getId());
            }
        });
    }

    /**
     * Only successful results are read. For request 10020 the chosen city is shown and saved as
     * the profile's display city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10020:
                String cityName = data.getStringExtra("cityName");
                data.getIntExtra("companyId", 0);
                locTextView.setText(cityName);
                DataManager.getInstance().getProfile().setCityNameShow(cityName);
                DataManager.getInstance().saveProfile(DataManager.getInstance().getProfile());
                break;

            default:
                break;
        }
    }

    /**
     * Takes a detected city name. A name containing the text null counts as a failed detection:
     * the profile city falls back to a fixed label, and the display city is set only if none
     * exists. Otherwise the detected city is saved. If the detected name does not contain the
     * current display city, the user is asked to switch; for example, display X with detected X
     * City is adopted directly, while display Y prompts.
     */
    public void logMsg(String cityName, double lat, double longitude) {
        if (cityName.contains("null")) {
            DataManager.getInstance().getProfile().setCityName("全国");
            if (DataManager.getInstance().getProfile().getCityNameShow() == null) {
                DataManager.getInstance().getProfile().setCityNameShow("全国");
            }
            DataManager.getInstance().saveProfile(DataManager.getInstance().getProfile());
            T.showShort(getActivity().getApplicationContext(), "定位失败，请手动选择城市信息");
        } else {
            try {
                if (locTextView != null) {           //首页城市名
                    DataManager.getInstance().getProfile().setCityName(cityName);
                    String citynashow = DataManager.getInstance().getProfile().getCityNameShow();
                    if (citynashow != null && !cityName.contains(citynashow)) {
                        dialog2(cityName, lat, longitude);
                        // Stops and frees the location client once the prompt is shown, so no
                        // further fix arrives while the choice is pending.
                        stopLocation();
                        destroyLocation();
                    } else {
                        DataManager.getInstance().getProfile().setCityNameShow(cityName);
                    }
                    DataManager.getInstance().saveProfile(DataManager.getInstance().getProfile());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the switch-city prompt. Nothing is saved unless the negative button is pressed; that
     * button shows the detected city and stores it as the display city.
     */
    void dialog2(final String cityNameD, double lat, double longitude) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("系统定位到你在" + cityNameD + "，是否切换城市");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                locTextView.setText(cityNameD);
                DataManager.getInstance().getProfile().setCityNameShow(cityNameD);
                DataManager.getInstance().saveProfile(DataManager.getInstance().getProfile());

            }
        });
        builder.createNew(R.layout.dia_cont_nor).show();
    }

    /**
     * Pull gestures: refresh replays the current tab's requests, while load-more only marks isLoad
     * and ends at once.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Set before sending so the reply branches see the refresh; the first reply that finds
            // data clears it.
            isFresh = true;
            if (menuId == 0) {
                // Home-tab reload. The user-info request is not repeated.
                getHeadToplist();
                getBarginInfoList();
                getSpokeInfoList();
                getPreferredGoods();
                getFLProducts();
            } else {
                // Menu-tab reload always asks for the whole menu, dropping any sub-icon filter.
                getNearbyMenus(menuId, 0);
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
            }
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * Called after permission passes. Each call builds a new client and mLocation through
     * initLocation, which also replaces clientOption with getDefaultOption's result.
     */
    protected void getAmapLocation() {
        if (null == clientOption) {
            clientOption = new AMapLocationClientOption();
        }
        initLocation();
        startLocation();
    }

    /**
     * Replaces mLocation and locationClient with new objects on every call, so coordinates from an
     * earlier fix are gone until the new fix arrives.
     */
    private void initLocation() {
        mLocation = new Location();
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());

        clientOption = getDefaultOption();
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * This listener writes into mLocation, which initLocation creates beforehand. Coordinates are
     * copied only from a successful fix, and the city from that fix becomes the display city and
     * drives the nearby-store request. A failed fix changes nothing.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                // Error code 0 means success; only then are the coordinates copied.
                if (location.getErrorCode() == 0) {
                    mLocation.setLatitude(location.getLatitude() + "");
                    mLocation.setLongtitude(location.getLongitude() + "");

                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : "
                            + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry()
                            + "\n");
                    sb.append("省            : " + location.getProvince()
                            + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict()
                            + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                } else {
                    // 定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                    // A failed fix returns before the city update and the store request below.
                    return;
                }

                // Uses the fix's city as both the shown and the saved display city, which
                // overwrites any city chosen by hand. setNeedAddress(true) in the options requests
                // this address data.
                String locatResult = location.getCity().toString();
                city = locatResult;
                locTextView.setText(city);
                DataManager.getInstance().getProfile().setCityNameShow(locatResult);
                DataManager.getInstance().saveProfile(DataManager.getInstance().getProfile());
                // Triggers the nearby-store reply handled in the /company/list branch.
                getNearbyStore(location.getLatitude(), location.getLongitude());

            } else {
                T.showShort(getActivity(), "定位失败，loc is null");
            }
        }
    };

    /**
     * Builds options for a single high-accuracy fix with address lookup, network-first rather than
     * GPS-first.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setGpsFirst(false);// 设置是否gps优先
        // Network timeout of 30000 ms, i.e. 30 seconds.
        mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
        mOption.setInterval(2000);// 设置定位间隔
        mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);// 设置是否单次定位
        // This is a static setter, so it applies to the option class as a whole, not only to
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
        return mOption;
    }

    /**
     * Reapplies the current option before starting. clientOption must be non-null and
     * locationClient must already be created by initLocation.
     */
    private void startLocation() {
        locationClient.setLocationOption(clientOption);
        // 设置定位参数
        locationClient.startLocation(); // 启动定位
    }

    /**
     * Does nothing when no client exists.
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Nulls both fields so the next getAmapLocation or activate builds fresh ones.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }

    /**
     * Cancels the countdown, unregisters the handler registered in onCreateView and frees any live
     * location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (locationClient != null) {
            stopLocation();
            destroyLocation();
        }
    }
}
