/*
 * Shows one pet-care topic chosen by the "type" extra: a header with an image and intro text, then
 * an expandable list of groups fetched with the device location, each group holding group-buy
 * products. initViews builds the views and checks location permission. If it is granted,
 * getLocation starts a location request whose result passes through mHandler into
 * getAssistInfoList; otherwise the list is requested without coordinates. Server replies are
 * expected through onRefresh as a Message with what 0 carrying a Bundle of apiName and apiContent,
 * which handleReturnObj routes by apiName. pageIndex, isFresh and isLoad are shared between
 * RefreshLis, which sets them before a request, and handleReturnObj, which settles them when the
 * reply arrives.
 */
package com.lorlano.app.activity.special;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.special.ExpandableAdapter;
import com.lorlano.app.data.special.SpecialHeadInfoResult;
import com.lorlano.app.data.special.SpecialNewListResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表
 */

public class CXSpecialListActivity extends BaseActivity implements OnUIRefresh, AMapLocationListener {
    private ExpandableListView listView;
    private TextView titleTv, headMsgTv;
    private ImageView headIv;
    private int type;
    private List<SpecialNewListResult.DataBean> specialList;
    private ExpandableAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Coarse and fine location are checked together in one permission request.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_special_list);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Utils.registerUIHandler(this);
        // Defaults to 1 when the extra is missing; type drives the title, the header texts, the
        // header request id and the list category.
        type = getIntent().getIntExtra("type", 1);
        titleTv = (TextView) findViewById(R.id.header_title);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ExpandableListView) findViewById(R.id.expand_listView);

        specialList = new ArrayList<>();
        adapter = new ExpandableAdapter(this, specialList);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CXSpecialDetailsActivity.gotoActivity(CXSpecialListActivity.this, specialList.get(groupPosition).getId());
                // Returning true consumes the group click, so tapping a group opens its detail
                // page instead of collapsing it, and the groups that handleReturnObj expands stay
                // open.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Opens the product at childPosition within the tapped group's group-buy products;
                // returning false leaves the framework's default child-click handling in place.
                GbuyDetailHActivity.gotoActivity(CXSpecialListActivity.this, specialList.get(groupPosition).getGroupBuyProducts().get(childPosition).getId(), 1);
                return false;
            }
        });
        initHeadView();
        // Types with no branch here, such as 4, keep whatever title the layout sets.
        if (type == 1) {
            titleTv.setText("免疫专题");

        } else if (type == 2) {
            titleTv.setText("驱虫专题");

        } else if (type == 3) {
            titleTv.setText("绝育专题");
        } else if (type == 5) {
            titleTv.setText("口腔专题");

        } else if (type == 6) {
            titleTv.setText("体检专题");
        } else if (type == 7) {
            titleTv.setText("人宠共患");

        } else if (type == 8) {
            titleTv.setText("洗澡专题");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // On grant, the list request waits for the location result. On denial it is sent at once
        // with latitude and longitude still at their default 0.0, and a toast asks the user to
        // enable location.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                getLocation();
            }

            @Override
            public void forbitPermissons() {
                getAssistInfoList();
                T.showShort(CXSpecialListActivity.this, "请打开定位权限");

            }

        });


    }

    private void initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.special_list_head, null, false);
        headIv = (ImageView) view.findViewById(R.id.head_icon);
        headMsgTv = (TextView) view.findViewById(R.id.head_msg_tv);
        TextView aboutTv = (TextView) view.findViewById(R.id.about_more_tv);
        TextView msgTv = (TextView) view.findViewById(R.id.msg_tv); //  拼团抢购 邀请好友享终身优惠

        int width = ScreenUtils.getScreenWidth(this);
        int height = width;
        ViewGroup.LayoutParams params = headIv.getLayoutParams();
        // The header image spans the screen width and is four fifths of it tall, e.g. a
        // 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels.
        params.height = height * 4 / 5;
        params.width = width;
        headIv.setLayoutParams(params);
        if (type == 1) { //免疫专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setText("关于狂犬》");
            msgTv.setText("拼团抢购 邀请好友享终身优惠");
            aboutTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(CXSpecialListActivity.this, "关于狂犬");
                }
            });
        } else if (type == 2) {//驱虫专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setText("关于驱虫》");
            msgTv.setText("线下宠物医院支持无假货 安全有效");
            aboutTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(CXSpecialListActivity.this, "关于驱虫");
                }
            });
        } else if (type == 3) {//绝育专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setVisibility(View.GONE);
            msgTv.setText("固本元气恢复组合 领取免费绝育套餐");


        } else if (type == 5) {//口腔专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setVisibility(View.GONE);
            msgTv.setText("及时检查发现 及早预防口腔疾病");


        } else if (type == 6) {//体检专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setVisibility(View.GONE);
            msgTv.setText("定期检查 及时发现");

        } else if (type == 7) {//人宠共患专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setVisibility(View.GONE);
            msgTv.setText("及时检查发现 及早预防口腔疾病");

        } else if (type == 8) {//洗澡专题
            headMsgTv.setVisibility(View.VISIBLE);
            aboutTv.setVisibility(View.GONE);
            msgTv.setText("专业、专注、精洗、耐心、细致、周到");
        }
        // Runs after every branch, so the about link and its click toasts set for types 1 and 2
        // end up hidden as well.
        aboutTv.setVisibility(View.GONE); //取消  关于疾病
        // Added as a list header, so the header scrolls together with the groups.
        listView.addHeaderView(view);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, including the first one after creation, so returning to the
        // screen reloads the header image and intro.
        getHeadIcon();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CXSpecialListActivity.this.finish();
            }
        });
    }

    /**
     * pageIndex is the 1-based page sent to the server; isFresh marks a pull-to-refresh whose
     * reply replaces the list, and isLoad marks a load-more whose reply appends.
     */
    private int pageIndex = 1;
    private boolean isFresh = false;
    private boolean isLoad = false;

    private void getHeadIcon() { //专题头部信息
        JSONObject jsObj = new JSONObject();
        try {
            // The topic type is sent as the page id; the reply is handled under "/setting/page" in
            // handleReturnObj.
            jsObj.put("id", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/setting/page");
    }


    private void getAssistInfoList() { //拼团公司(定位)接口

        JSONObject jsObj = new JSONObject();
        try {
            // Asks for up to 20 entries of page pageIndex near the stored coordinates, which are
            // 0.0 until a location arrives; the reply is handled under "/groupbuy/companys".
            jsObj.put("category", type);
            jsObj.put("longtitude", longitude);
            jsObj.put("latitude", latitude);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/groupbuy/companys");

    }

    private double latitude;  //纬度x
    private double longitude; //经度y
    /**
     * Created while the activity is constructed on the main thread, so location results are
     * handled on the main thread's queue.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // A what-1 message carries an AMapLocation in obj; its coordinates are
                        // stored first so the list request built next includes them.
                        AMapLocation loc = (AMapLocation) msg.obj;
                        latitude = loc.getLatitude();
                        longitude = loc.getLongitude();
                        getAssistInfoList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are dropped; others are posted to mHandler as what 1 instead of being
        // handled inside the callback.
        if (aMapLocation != null) {
            android.os.Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Kept as a field so onDestroy can release the client; it stays null when the permission was
     * denied.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    @Override
    public void onRefresh(Object obj) {
        // Only Messages with what 0 are handled, and their obj must be the Bundle that
        // handleReturnObj reads.
        if (obj != null && obj instanceof android.os.Message) {
            android.os.Message msg = (android.os.Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are finished on every reply, whichever request it answers.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            SpecialHeadInfoResult headIcon = gson.fromJson(apiResult, SpecialHeadInfoResult.class);
            if (headIcon.getData() != null) {
                // Falls back to the bundled image when the reply has no top image.
                if (headIcon.getData().getTopimg() != null) {
                    Glide.with(this).load(headIcon.getData().getTopimg()).into(headIv);
                } else {
                    headIv.setImageResource(R.drawable.immune_head_icon);
                }
                // An empty intro hides the text; any other value is shown after four tab
                // characters that indent the first line.
                if (headIcon.getData().getIntro() != null && headIcon.getData().getIntro().equals("")) {
                    headMsgTv.setVisibility(View.GONE);
                } else {
                    headMsgTv.setText("\t\t\t\t" + headIcon.getData().getIntro());

                }
            }
        }
        if (apiName.equals("/groupbuy/companys")) {
            Gson gson = new Gson();
            SpecialNewListResult specialResult = gson.fromJson(apiResult, SpecialNewListResult.class);
            if (specialResult.getData() != null) {
                // A refresh reply clears the list before appending, so the new page 1 replaces the
                // old entries. If a refresh reply has null data, isFresh stays set and the next
                // list reply does the clearing instead.
                if (isFresh) {
                    specialList.clear();
                    isFresh = false;
                }
                // When a load-more page starts with the same id as the first entry already shown,
                // the page is dropped so the loaded entries stay, and the end-of-list toast is
                // shown. This check must stay ahead of the isLoad reset below.
                boolean reachedEnd = false;
                if (isLoad && specialResult.getData().size() > 0 && !specialList.isEmpty() && specialResult.getData().get(0).getId() == specialList.get(0).getId()) {
                    reachedEnd = true;
                    pageIndex--;
                    T.showShort(this, "已经到底了");

                }
                // An empty load-more page rolls pageIndex back: page 3 coming back empty leaves
                // pageIndex at 2, so the next load-more requests page 3 again.
                if (isLoad && specialResult.getData().isEmpty()) {
                    pageIndex--;
                }
                // Cleared on every reply with non-null data, which lets RefreshLis.onLoadMore
                // start another request.
                isLoad = false;
                if (!reachedEnd) {
                    specialList.addAll(specialResult.getData());
                }

                adapter.notifyDataSetChanged();
                // Each group is expanded after the adapter refresh, so every product row shows
                // without tapping. Group clicks never collapse them because the group listener
                // consumes the click.
                int groupCount = specialList.size();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }


        }
    }

    private TextView noDataView;

    private void showNodaView() {
        // noDataView records whether the empty-state header is attached. It is added at most once
        // while the list is empty and removed once entries arrive; the minimum height of 150 is in
        // pixels.
        if (specialList.size() < 1 && noDataView == null) {
            TextView textView = new TextView(this);
            textView.setText("附近还未有定点医院");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.login_divider));
            textView.setMinHeight(150);
            listView.addHeaderView(textView);
            noDataView = textView;
        } else if (specialList.size() > 0 && noDataView != null) {
            listView.removeHeaderView(noDataView);
            noDataView = null;
        }


    }

    /**
     * 跳转界面
     *
     * @param context
     */
    public static void gotoActivity(Activity context, int type) {
        // type picks the topic shown; initViews defaults it to 1 if the extra is absent.
        Intent intent = new Intent(context, CXSpecialListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * 获取位置
     */
    public void getLocation() {
        try {
            // A new client is created on each call. Battery_Saving mode with setOnceLocation(true)
            // asks for a single fix per start.
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationClient.setLocationListener(this);
            locationOption.setOnceLocation(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
            mHandler.sendEmptyMessage(1);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        Utils.unRegisterUIHandler(this);
        // The client is null when location was never started, for example after the permission was
        // denied.
        if(null != locationClient){
            locationClient.onDestroy();
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Restarts at page 1; isFresh makes the reply replace the list rather than append to
            // it.
            pageIndex = 1;
            isFresh = true;
            getAssistInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad blocks a second load-more until a company list response clears it, so
            // pageIndex moves forward only once per outstanding request.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getAssistInfoList();
            }

        }
    }
}
