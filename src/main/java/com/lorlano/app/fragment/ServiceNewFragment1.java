/*
 * Builds a home screen that collects several server-fed sections into one scrolling page: an image
 * carousel, an icon grid, a coupon badge, a two-item flash sale with a countdown, two bargain
 * items, group-buy and hot-product lists, and the nearest hospital shown on a static AMap preview.
 * onCreateView wires the views and then sends every request at once. Responses arrive through two
 * routes. EventBus NetResult events go to handleReturnObj(String, String), and UI-handler Messages
 * go to onRefresh and then handleReturnObj(Bundle). Each handler parses JSON with Gson and fills
 * the matching section. Pull-to-refresh sets the shared isFresh flag and re-sends five of the
 * requests. A floating chat button can be dragged, snaps to the nearer screen edge, and opens chat
 * with the hospital's user on a tap.
 */
package com.lorlano.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.CouponHBActivity;
import com.lorlano.app.activity.CouponListActivity;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.MapActivity;
import com.lorlano.app.activity.MedicalOrderActivity;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.ShareHtmlAct;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.activity.bargain.BargainListActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.member.MemberClubActivity1;
import com.lorlano.app.activity.member.MemberDayActivity;
import com.lorlano.app.activity.member.OpenMemberActivity1;
import com.lorlano.app.activity.special.CXSpecialListActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeListActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.CXGroupRlvAdapter;
import com.lorlano.app.adapter.CXIconRlvAdapter;
import com.lorlano.app.adapter.HomeTopicPagerAdapter;
import com.lorlano.app.adapter.HotProductAdapter;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.bean.FetchLuboNewResult;
import com.lorlano.app.bean.FetchProductRestlt;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.LunBoDataDao;
import com.lorlano.app.data.NearHospitalData;
import com.lorlano.app.data.assist.AssistListResult;
import com.lorlano.app.data.bargain.SpikeListDeta;
import com.lorlano.app.data.coupon.CouponIconInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GPSUtil;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.AwardRotateAnimation;
import com.lorlano.app.widgetnew.view.CycleViewPager;
import com.lorlano.app.widgetnew.viewpagerindicator.CirclePageIndicator;
import com.lorlano.banner.Banner;
import com.lorlano.banner.listener.OnBannerListener;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Several of the interface methods below have empty bodies or return null or false. Only the
 * UI-refresh callback, the EventBus subscriber and the carousel listener route data into the page.
 */
public class ServiceNewFragment1 extends BaseFragment implements LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, OnUIRefresh, OnMsgRefresh, OnBannerListener {

    /**
     * Created in initTypeViewPager; it holds one RecyclerView per page of icons.
     */
    HomeTopicPagerAdapter menuViewPagerAdapter;
    /**
     * Timestamp of ACTION_DOWN on the chat button; ACTION_UP compares it with the current time to
     * spot a tap shorter than 150 ms.
     */
    private long downTime;
    private LinearLayout mHeaderContent;
    private View view;
    private RecyclerView topicRecyclerView;//个性化图标
    private CXIconRlvAdapter iconRlvAdapter;
    private List<FetchLuboNewResult.DataBean> iconList;//个性化图标集合
    private CirclePageIndicator indicator;
    /**
     * X of the chat button at ACTION_DOWN; ACTION_UP compares it with the pre-snap x to report
     * whether the button was dragged.
     */
    float downViewX = 0;
    private View mIndicatorLayout;//圆点layout
    private View mIndicatorView;//小圆圈
    private RecyclerView groupbuyRL;
    private List<GBuyListData> gbList;
    private CXGroupRlvAdapter rlvAdapter;
    private RelativeLayout pagerRll;
    private PullableScrollView mObservableScrollView;
    /**
     * Scroll distance, in px, over which the header fades from transparent to white; measured once
     * after the first layout.
     */
    private int mHeight;
    private boolean isRunning = true;
    private LinearLayout contentLL;//抢购
    private LinearLayout couponLL;//优惠券
    private LinearLayout groupLL;//拼团
    private CountDownTimer countDownTimer;
    /**
     * Null until a /coupon/no response carries data; the red-packet popup passes it on to
     * CouponHBActivity.
     */
    private String couponId;//优惠券id
    private PullToRefreshLayout pullToRefreshLayout;
    private boolean flag = true;
    /**
     * Set by a pull refresh and reset by whichever response handler reads it first; the flag is
     * shared by all sections.
     */
    private boolean isFresh = false;
    /**
     * Set by onLoadMore and reset by the flash-sale and icon responses; no request depends on it.
     */
    private boolean isLoad = false;
    /**
     * True when the last flash-sale response had at least two items; getBragainReslut reads it to
     * decide whether the shared contentLL is shown.
     */
    private boolean isSkills = false;
    /**
     * True when the last bargain response had at least two items.
     */
    private boolean isBbargain = false;
    private GifImageView gifImageView;
    private GifImageView chatllImage;
    private float downX, downY;
    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient;
    private ArrayList<FetchLuboNewResult.DataBean> aidViewList;
    private AutoScrollViewPager aidPager;
    private CycleViewPager mCycleViewPager;
    private PagerAdapter aidAdpter;
    private TextView hospitalNameTv, hospitalAddressTv, hospitalTimeTv;
    private AMapLocationClientOption clientOption = null;
    private Banner mBanner;
    private RecyclerView hotProductRL;
    private List<FetchProductRestlt.DataBean> hotProductList;
    private HotProductAdapter hotProductAdapter;
    private TextView skillsTimeTv, skillsTimersTv;
    private ImageView skillsProductIv1, skillsProductIv2, bargainIv1, bargainIv2, msgIv;
    private TextView skProductPriceTv, skProductOPriceTv, skProductPriceTv1, skProductOPriceTv1;
    private LunBoDataDao noteDao;
    /**
     * Null until /chonglebao/load returns data; the member icon (id 8) and member banner (id 15)
     * ignore taps while it is null.
     */
    private CLBUserInfoData.DataBean clbInfo;
    private TextView bargainMoreTv, bargainTv, bargainTv1;
    /**
     * Measured once in initData, in px; used both to clamp the drag and to snap the chat button to
     * an edge.
     */
    private int with;//屏幕宽带
    private int height;//屏幕高带
    /**
     * Stays 0 until a /company/nearby response arrives; chatWithser sends it in the /user/load
     * request.
     */
    private int uid;//最近医院的用户id


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_new_service1, null);
        // Registers for the Messages that arrive in onRefresh(Object) before any request is sent;
        // onDestroy unregisters.
        Utils.registerUIHandler(this);
        MsgDistrHandle.listeners.add(this);
        // Must run first: the loaders below and the response handlers write into views found here
        // and into the lists each init method creates before it sends its request.
        initViews(savedInstanceState);
        initAids();//图片轮播
        getCLBInfo();//会员相关信息
        getIconImages();//图标icon轮播
        getCouponInfo();//优惠券获取
        // Flash-sale request; its response fills contentLL together with the bargain response.
        getSpokeInfoList();
        getBarginInfoList();//获取砍价数据
        initGroupBuy();  //拼团
        initProductList();
        getNearHospital();//获取最近的一家医院
        return view;
    }

    /**
     * Looks up every view the handlers use, then sets up the map. It runs initData, ininListener
     * and initMapData last, so their settings override the map flags set above.
     */
    private void initViews(Bundle savedInstanceState) {
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        mObservableScrollView = (PullableScrollView) view.findViewById(R.id.sv_main_content);
        mHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        pagerRll = (RelativeLayout) view.findViewById(R.id.pager_rll);
        aidPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        mCycleViewPager = (CycleViewPager) view.findViewById(R.id.cycle_view);
        contentLL = (LinearLayout) view.findViewById(R.id.cx_start_ll);
        groupLL = (LinearLayout) view.findViewById(R.id.cx_gorup_ll);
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
        couponLL = (LinearLayout) view.findViewById(R.id.coupon_ll);
        gifImageView = (GifImageView) view.findViewById(R.id.service_item_coupon);
        chatllImage = (GifImageView) view.findViewById(R.id.chatll);
        hospitalNameTv = (TextView) view.findViewById(R.id.hospital_name_tv);
        hospitalAddressTv = (TextView) view.findViewById(R.id.hospital_address_tv);
        hospitalTimeTv = (TextView) view.findViewById(R.id.hospital_timer_tv);
        msgIv = (ImageView) view.findViewById(R.id.msg_iv);
        //获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map1);
        // The MapView has to receive onCreate with the saved state before getMap; the other
        // lifecycle calls are passed on in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        //初始化地图控制器对象
        if (aMap == null) {
            // Guarded by the null check so the controller and its UiSettings are fetched together,
            // once.
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // Zoom and scroll gestures are off, so the map is a fixed preview; a tap on the marker
        // opens a navigation app instead.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setMyLocationButtonEnabled(false);
        // initMapData runs later in this method and turns the location layer and its button back
        // on, so these two disables do not last.
        aMap.setMyLocationEnabled(false);
        mUiSettings.setLogoPosition(-50);//设置logo的位置
        mUiSettings.setScrollGesturesEnabled(false);//禁止手势滚动
        initData();
        ininListener();
        initMapData();
    }


    /**
     * Installs the header fade that follows scrolling, shows or hides the chat button by role,
     * records the screen size, and makes the chat button draggable.
     */
    private void initData() {
        ViewTreeObserver viewTreeObserver = pagerRll.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so mHeight is measured only once, after the pager and
                // header have real heights; at construction time both are still 0.
                pagerRll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 600 px pager under a 150 px header gives mHeight 450, so the fade
                // is complete once the header has scrolled past the pager.
                mHeight = pagerRll.getHeight() - mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(new PullableScrollView.OnObservableScrollViewListener() {
                    @Override
                    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
                        if (t <= 0) { //滑动到banner下面设置普通颜色
                            mHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
                            msgIv.setBackgroundResource(R.drawable.cx_msg);
                        } else if (t > 0 && t < mHeight) { //滑动过程中渐变
                            // With mHeight 450 and t = 90, scale is 0.2 and alpha is 51, so the
                            // header becomes white at alpha 51 and the message icon switches to
                            // its dark variant.
                            float scale = (float) t / mHeight;
                            float alpha = (255 * scale);
                            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            msgIv.setBackgroundResource(R.drawable.send_icon_1);
                        } else {    //过顶部后不在变化
                            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            msgIv.setBackgroundResource(R.drawable.send_icon_1);
                        }
                    }
                });
            }
        });
        // Roles 2 and 3 hide the floating chat button and every other role shows it; with no
        // stored profile it keeps the visibility from the layout.
        Profile profileTemp = DataManager.getInstance().getProfile();
        if (profileTemp != null) {
            if (profileTemp.getRole() == 2 || profileTemp.getRole() == 3) {
                chatllImage.setVisibility(View.GONE);
            } else {
                chatllImage.setVisibility(View.VISIBLE);
            }
        }
        // Screen width and height in px, used as the bounds for dragging and snapping.
        with = ScreenUtils.getScreenWidth(getActivity());
        height = ScreenUtils.getSreenHeight(getActivity());
        chatllImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the finger position inside the view, the view's x and the press
                        // time. Returning true claims the gesture so that MOVE and UP are
                        // delivered.
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = chatllImage.getX();
                        downTime = System.currentTimeMillis();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //拿到相对手指移动的x,y距离
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        //上次view的位置，加上x，y轴的移动距离
                        float viewX = chatllImage.getX();
                        float viewY = chatllImage.getY();
                        int viewWidth = chatllImage.getWidth();
                        int viewHeight = chatllImage.getHeight();
                        // Each axis is clamped to [0, screen size - the view's other side], which is
                        // the view's own size only when the button is square. For example, with a
                        // 1080 px screen and a 120 px square view, x never goes past 960.
                        if (viewX + moveX + viewHeight > with) {
                            chatllImage.setX((float) (with - viewHeight));
                        } else if ((viewX + moveX) <= 0) {
                            chatllImage.setX((float) (0));
                        } else {
                            chatllImage.setX(viewX + moveX);
                        }
                        if (viewY + moveY + viewWidth > height) {
                            chatllImage.setY((float) (height - viewWidth));
                        } else if ((viewY + moveY) <= 0) {
                            chatllImage.setY((float) (0));
                        } else {
                            chatllImage.setY(viewY + moveY);
                        }

                        return true;
                    case MotionEvent.ACTION_UP:
                        // Read before snapping so the return value can tell a drag from a press in
                        // place.
                        float upX = chatllImage.getX();
                        // Integer division: a 1080 px screen gives 540. A button released at x 600
                        // is moved to 1080 minus its width; one released at 500 goes to 0.
                        float center = with / 2;
                        //大于中线贴到屏幕右边，否则贴到屏幕左边
                        if (chatllImage.getX() > center) {
                            chatllImage.setX(with - chatllImage.getWidth());
                        } else {
                            chatllImage.setX(0);
                        }

                        long twoTime = System.currentTimeMillis();
                        //设置单击时间
                        if ((twoTime - downTime) < 150) {
                            chatWithser();
                        }

                        // True when the button's x changed between DOWN and UP, that is, it was
                        // dragged.
                        return downViewX != upX;
                }

                return false;
            }
        });

    }

    /**
     * Wires fixed entry points to their screens. The special-list entries pass type codes 1, 2 and
     * 3, the same codes that icon ids 1 to 3 use in initTypeViewPager.
     */
    private void ininListener() {
        chatllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request as a short tap in the touch listener: load the hospital user's
                // profile, then open chat.
                chatWithser();
            }
        });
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
        // 救助

        view.findViewById(R.id.assist_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXSpecialListActivity.gotoActivity(getActivity(),1);
            }
        });


        //猫猫狗狗自愿领养
        view.findViewById(R.id.coupon_image1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXSpecialListActivity.gotoActivity(getActivity(),2);
            }
        });

        //驱虫专场
        view.findViewById(R.id.insect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXSpecialListActivity.gotoActivity(getActivity(),3);
            }
        });
        // 红包
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastHBaoMeth();
            }
        });
        // 我要拼购
        view.findViewById(R.id.purchase_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GroupBuyListActivity.class));
            }
        });
        // 商城
        view.findViewById(R.id.shopping_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fromwhere is set before the tab switch; icon id 7 and banner id 17 repeat the
                // same two steps.
                MainActivity.getInst().fromwhere = 2;
                MainActivity.getInst().switchFragment(2);
            }
        });
        view.findViewById(R.id.my_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BargainListActivity.gotoActivity(getActivity());
            }
        });
        // 查看更多秒杀

        view.findViewById(R.id.skill_all_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CXSpikeListActivity.gotoActivity(getActivity());
            }
        });


        view.findViewById(R.id.coupon_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // coupon_image and bargainMoreTv both open the assist list.
                AssistListActivity.gotoActivity(getActivity());
            }
        });


        bargainMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistListActivity.gotoActivity(getActivity());
            }
        });
        // 美容院
        view.findViewById(R.id.beatuLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MapActivity.class));
            }
        });
    }

    /**
     * 获取轮播图数据
     */
    private void initAids() {
        // Created before the request so the response handler can clear and refill it.
        aidViewList = new ArrayList<>();

        getLunbo();

    }

    /**
     * Asks /setting/menus for type 1 through postNewServer with this fragment as receiver; the
     * carousel branch of handleReturnObj(String, String) handles the reply. Also re-sent on pull
     * refresh.
     */
    private void getLunbo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("platform", "app");
            jsObj.put("type", 1);

        } catch (JSONException e1) {
            // org.json throws here only for a null name or a non-finite number, so with these
            // literal keys the catch is there only to satisfy the checked exception.
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/setting/menus", this);
    }

    //与客服聊天
    protected void chatWithser() {
        // uid belongs to the nearest hospital and is 0 until /company/nearby has answered. The
        // /user/load reply is routed to gotoChat.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.showWaitDialog(getActivity());
        MyUtils.postNewServer(getActivity(), jsObj, "/user/load", this);

    }

    //初始化拼团
    private void initGroupBuy() {
        // Sets up the group-buy grid and its click handling, then requests page 1.
        groupbuyRL = (RecyclerView) view.findViewById(R.id.groupRlv);
        // Three columns, vertical; each cell gets 10 px of left, right and bottom spacing from the
        // decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        groupbuyRL.setLayoutManager(gridLayoutManager);
        groupbuyRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;

            }
        });
        gbList = new ArrayList<>();
        rlvAdapter = new CXGroupRlvAdapter(getActivity(), gbList, 0);
        groupbuyRL.setAdapter(rlvAdapter);
        rlvAdapter.setOnItemClickLitener(new CXGroupRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                gbList.get(position % gbList.size()).getDetailurl();
                // The modulo maps the adapter position onto gbList; for a position below the list
                // size it is the position itself, for example 4 % 10 = 4.
                GBuyListData goodListDataTemp = gbList.get(position % gbList.size());
                GbuyDetailHActivity.gotoActivity(getActivity(), goodListDataTemp.getGpid());
            }
        });

        view.findViewById(R.id.enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupBuyListActivity.class));
            }
        });

        // Sent only after the adapter and listener exist, so a response can be shown at once.
        getgbList();

    }


    //获取图标
    private void getIconImages() {
        // The indicator track and line are kept for initTypeViewPager's page listener. iconList is
        // created before the request because the bundle handler appends to it.
        mIndicatorLayout = view.findViewById(R.id.parent_layout);
        mIndicatorView = view.findViewById(R.id.main_line);
        iconList = new ArrayList<>();
        getIconImage();


    }

    /**
     * 图标轮播
     */

    private void initTypeViewPager(List<FetchLuboNewResult.DataBean> iconList, int rowNum, int columnNum) {
        // Splits iconList into pages of rowNum by columnNum icons, each a grid RecyclerView, and
        // puts them in a ViewPager whose height fits one row or all rows.
        ViewPager topicViewPager = (ViewPager) view.findViewById(R.id.topicViewPager);
        //判断显示多少页
        int singlePageDatasNum = rowNum * columnNum;
        // Ceiling division: 11 icons with 2 rows of 5 give 10 per page, so one full page plus a
        // remainder of 1, which makes pageNum 2.
        int pageNum = (iconList.size()) / singlePageDatasNum;//整页数
        if (((iconList.size()) % singlePageDatasNum) > 0) {
            pageNum++; //余出的要算成1页
        }
        //创建Pager list
        ArrayList<RecyclerView> mList = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            RecyclerView recyclerView = new RecyclerView(getActivity());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnNum);
            recyclerView.setLayoutManager(gridLayoutManager);


            // For page 1 of that example, fromIndex is 10 and toIndex 20, cut to 11, so the page
            // holds one icon.
            int fromIndex = i * singlePageDatasNum;
            int toIndex = (i + 1) * singlePageDatasNum;
            if (toIndex > iconList.size()) {
                toIndex = iconList.size();
            }
            // A copy of the page's slice, so the click handler can index by the position inside
            // that page.
            ArrayList<FetchLuboNewResult.DataBean> menuItems = new ArrayList<>(iconList.subList(fromIndex, toIndex));//数据分页
            // Every page gets the same iconRlvAdapter instance.
            recyclerView.setAdapter(iconRlvAdapter);
            iconRlvAdapter.setOnItemClickLitener(new CXIconRlvAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Dispatches on the server icon id. Ids 1 to 3 open special lists 1 to 3; ids
                    // 4, 5 and 6 open lists 6, 5 and 7; id 9 opens list 8. Ids 16 and any unknown
                    // id show the pending-update message.
                    if (menuItems.get(position).getId() == 1) {
                        //救助
                        CXSpecialListActivity.gotoActivity(getActivity(),1);
                    } else if (menuItems.get(position).getId() == 2) {
                        //猫猫狗狗
                        CXSpecialListActivity.gotoActivity(getActivity(),2);
                    } else if (menuItems.get(position).getId() == 3) {
                        //驱虫
                        CXSpecialListActivity.gotoActivity(getActivity(),3);
                    } else if (menuItems.get(position).getId() == 4) {
                        CXSpecialListActivity.gotoActivity(getActivity(),6);
                    } else if (menuItems.get(position).getId() == 5) {
                        CXSpecialListActivity.gotoActivity(getActivity(),5);
                    } else if (menuItems.get(position).getId() == 6) {
                        CXSpecialListActivity.gotoActivity(getActivity(),7);
                    } else if (menuItems.get(position).getId() == 7) {
                        //商城
                        MainActivity.getInst().fromwhere = 2;
                        MainActivity.getInst().switchFragment(2);
                    } else if (menuItems.get(position).getId() == 8) {
                        //会员：未开通时去开通页，否则进会员俱乐部
                        if (clbInfo == null) {
                            return;
                        }
                        // Status 0 means not yet a member: open the join page with the share
                        // image; any other status opens the member club.
                        if (clbInfo.getStatus() == 0) {
                            OpenMemberActivity1.gotoActivity(getActivity(), clbInfo.getShareimg());
                        } else {
                            MemberClubActivity1.gotoActivity(getActivity());
                        }
                    }else if (menuItems.get(position).getId() == 9) {
                        CXSpecialListActivity.gotoActivity(getActivity(), 8);
                    } else if (menuItems.get(position).getId() == 10) {
                        //我要砍价
                        BargainListActivity.gotoActivity(getActivity());
                    }  else if (menuItems.get(position).getId() == 11) {
                        // 救助列表
                        AssistListActivity.gotoActivity(getActivity());
                    }
                    else if (menuItems.get(position).getId() == 14) {
                        // 跳转到集采列表页面
                        startActivity(new Intent(getActivity(), GroupBuyListActivity.class));
                    }  else if (menuItems.get(position).getId() == 16) {
                        T.showShort(getActivity(), "等待更新...");
                    } else if (menuItems.get(position).getId() == 18) {
                        // 去优惠券列表
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CouponListActivity.class);
                        getActivity().startActivity(intent);
                    } else if (menuItems.get(position).getId() == 19) {
                        ActivityInterposeData interposeData = new ActivityInterposeData();
                        String token = DataManager.getInstance().getToken();
                        // The session token is appended as the sid query parameter of the
                        // luck-draw page shown in the web screen.
                        interposeData.setUrl("https://www.petapp.example/activityInterpose/luckdraw?aid=9&sid=" + token);
                        ShareHtmlAct.gotoActivity(getActivity(), interposeData);
                    } else if (menuItems.get(position).getId() == 20) {
                        PetLokBaoActivity.gotoActivity(getActivity());
                    } else {
                        T.showShort(getActivity(), "等待更新...");
                    }
                }
            });
            mList.add(recyclerView);//装入Pager list
        }
        menuViewPagerAdapter = new HomeTopicPagerAdapter(getActivity(), mList);
        topicViewPager.setAdapter(menuViewPagerAdapter);
        // Each row is 76 dp. With more icons than one row holds, the pager gets rowNum rows, for
        // example 2 × 76 = 152 dp; otherwise it gets one row.
        int height = dp2px(getActivity(), 76);
        if (iconList.size() > columnNum) {
            height = rowNum * height;
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        topicViewPager.setLayoutParams(layoutParams);
        // pageNum − 1 keeps every page alive. With a single page this is 0, which ViewPager raises
        // to its minimum of 1.
        topicViewPager.setOffscreenPageLimit(pageNum - 1);   //设置预加载叶子数
        topicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The line moves by the full free width for each page: a 200 px track with a 50 px
                // line gives 150 px, so page 1 puts the line at the right end.
                int layoutWidth = mIndicatorLayout.getWidth();
                int indicatorViewWidth = mIndicatorView.getWidth();
                int scrollableDistance = layoutWidth - indicatorViewWidth;

                mIndicatorView.setTranslationX(scrollableDistance * position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // Multiplies by the display density; 76 dp at density 3.0 gives 228 px, and the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取图标
     */
    private void getIconImage() {
        // Same endpoint as getLunbo but type 0 and sent through postToServer; the icon branch of
        // handleReturnObj(Bundle) handles the reply.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("platform", "app");
            jsObj.put("type", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/setting/menus");
    }


    /**
     * 获取优惠券
     */
    private void getCouponInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            // The reply decides whether the coupon strip is shown and sets couponId.
            jsObj.put("no", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/coupon/no");
    }


    /**
     * 获取秒杀数据
     */
    private void getSpokeInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Size 2 matches the two flash-sale slots that getSpikeResult fills.
            jsObj.put("size", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/activity/miaosha/mall");
    }

    /**
     * 获取会员信息
     */
    private void getCLBInfo() {
        // Sent without a body; the reply sets clbInfo.
        MyUtils.postToServer(getActivity(), null, null, "/chonglebao/load");
    }

    /**
     * 我要砍价
     */
    private void getBarginInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Page 1, two items, matching the two bargain slots.
            jsObj.put("page", 1);
            jsObj.put("size", 2);
            jsObj.put("deleted", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/raffle/list");
    }

    /**
     * 拼团
     */
    private void getgbList() {
        JSONObject jsObj = new JSONObject();
        try {
            // First page of 10; each reply replaces the list rather than appending.
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/groupbuy/mall/commend", this);
    }


    //热销商品
    private void initProductList() {
        // Vertical hot-product list inside the outer scroll view; nested scrolling is off, so the
        // page scrolls as one.
        hotProductRL = (RecyclerView) view.findViewById(R.id.productRlv);
        //设置RecyclerView 布局
        hotProductRL.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotProductRL.setLayoutManager(linearLayoutManager);
        hotProductRL.setNestedScrollingEnabled(false);
        hotProductList = new ArrayList<>();
        hotProductAdapter = new HotProductAdapter(getActivity(), hotProductList);
        hotProductRL.setAdapter(hotProductAdapter);
        //设置Item 之间的分割线
        hotProductRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });
        //设置Item的点击事件
        hotProductAdapter.setOnItemClickLitener(new HotProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes hotProductList directly.
                GoodsDetailHActivity.gotoActivity(getActivity(), hotProductList.get(position).getProductid());
            }
        });
        view.findViewById(R.id.hot_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //热销
                MainActivity.getInst().fromwhere = 1;
                MainActivity.getInst().switchFragment(1);
            }
        });
        gethotSellList();
    }

    /**
     * 热销列表
     */
    private void gethotSellList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Page 1, size 10; the reply replaces hotProductList.
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/product/recommend", this);
    }


    /**
     *  获取最近医院的信息
     */
    private void getNearHospital() {
        // No body; the reply supplies the hospital name, address, hours, uid and coordinates.
        MyUtils.postNewServer(getActivity(), null, "/company/nearby", this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The MapView must get the host's lifecycle calls; onPause and onDestroy forward theirs
        // too.
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every onStop, which unregisters, and EventBus throws if a
        // subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // From here until the next onStart, NetResult events are not delivered to this fragment.
        EventBus.getDefault().unregister(this);
        flag = false;
        super.onStop();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Events for other receivers are ignored by comparing the event's obj with this fragment;
        // delivery is on the main thread.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }


    /**
     * Its branches cover the endpoints this class sends through postNewServer: the carousel menus,
     * group buy, hot products, nearest hospital and user load. If a reply has null data, its
     * section is left as it was.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/setting/menus")) {
            Gson gson = new Gson();
            FetchLuboNewResult listResult = gson.fromJson(apiResult, FetchLuboNewResult.class);
            if (listResult.getData() != null) {

                // The carousel list is replaced, not appended, so a refresh does not duplicate
                // images.
                aidViewList.clear();
                aidViewList.addAll(listResult.getData());

                  /*
                      设置轮播数据
                   */
                assert mCycleViewPager != null;
                // Selected and unselected dot drawables, a 5000 ms auto-advance, and the click
                // listener that dispatches on carousel item ids.
                mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
                mCycleViewPager.setDelay(5000);
                mCycleViewPager.setData(aidViewList, mAdCycleViewListener);

            }
        } else if (apiName.equals("/groupbuy/mall/commend")) {
            Gson gson = new Gson();
            FetchGBListResult listResult = gson.fromJson(apiResult, FetchGBListResult.class);
            if (listResult.getData() != null) {
                // On the first response after a pull refresh, the refresh is marked finished. Each
                // request fetches the first page, so the old items are always replaced.
                if (isFresh) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isFresh = false;
                }
                gbList.clear();
                gbList.addAll(listResult.getData());
                rlvAdapter.notifyDataSetChanged();
                // An empty result hides the group-buy block.
                if (gbList.size() < 1) {
                    groupLL.setVisibility(View.GONE);
                }

            }
        } else if (apiName.equals("/product/recommend")) {
            Gson gson = new Gson();
            FetchProductRestlt loginResultInfos = gson.fromJson(apiResult, FetchProductRestlt.class);
            if (loginResultInfos.getData() != null) {
                // Like group buy, the first reply after a pull refresh ends the refresh and clears
                // the shared flag.
                if (isFresh) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isFresh = false;
                }
                hotProductList.clear();
                hotProductList.addAll(loginResultInfos.getData());
                hotProductAdapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/company/nearby")) {
            Gson gson = new Gson();
            final NearHospitalData nearHospital = gson.fromJson(apiResult, NearHospitalData.class);
            if (nearHospital.getData() != null) {
                // Stored for chatWithser before the texts and the marker are updated.
                uid = nearHospital.getData().getUid();
                hospitalNameTv.setText(nearHospital.getData().getName());
                hospitalAddressTv.setText(nearHospital.getData().getAddress());
                hospitalTimeTv.setText(nearHospital.getData().getOpentime());
                //将最近的医院的经纬度添加到地图上
                addPointMarkersToMap(nearHospital.getData());
            }
        }
        else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult.getData() != null) {
                // Only a reply that carries a profile starts the chat screen.
                gotoChat(listResult.getData());
            }
        }
    }


    /**
     * Opens the chat screen with the other party's id as a string, a chat-library User built from
     * the loaded profile, the session token and the signed-in user's own id.
     */
    void gotoChat(Profile profileSer) {

        Intent intent = new Intent(getActivity(), NewChatActivity.class);
        intent.putExtra("chatUserId", profileSer.getUid() + "");
        com.avoscloud.chat.contrib.entity.User userS = new com.avoscloud.chat.contrib.entity.User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        // Narrowed to int for the chat library's User.
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        // Needs a signed-in profile; the own uid is sent as selfId and logged.
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", profile.getUid() + "");
        LogUtil.log(profile.getUid() + ";selftuid");
        getActivity().startActivity(intent);
    }


    /**
     * 三方地图初始化
     */
    private void initMapData() {
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // Uses the default location style and turns on the location button and layer. The location
        // source is this fragment, whose activate and deactivate do nothing.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 在地图上添加最近的医院的经纬度标记
     */
    private void addPointMarkersToMap(NearHospitalData.DataBean nearData) {
        // Latitude and longitude arrive as strings and are parsed with Double.valueOf, which
        // throws on non-numeric text. They are converted from BD-09 to GCJ-02, the frame the AMap
        // SDK draws in, and come back as [lat, lon].
        double[] gps = GPSUtil.bd09_To_Gcj02(Double.valueOf(nearData.getLatitude()), Double.valueOf(nearData.getLongtitude()));
        LatLng latlng = new LatLng(gps[0], gps[1]);
        int zoomXY = 14;
        // Each call replaces the map's marker listener. Returning false lets the map's default
        // marker handling run after the navigation app is opened.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                invokingGD(nearData);//跳转地图
                return false;
            }
        });
        // Centers the camera on the hospital at zoom level 14.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomXY));
        //设置覆盖物样式
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.title(nearData.getName());
        markerOptions.visible(true);
        markerOptions.draggable(false);
        //设置覆盖物图片
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loc_pic_diw)));
        //添加覆盖物
        aMap.addMarker(markerOptions);
    }

    /**
     * 调用百度地图或高德地图客户端
     */
    public void invokingGD(NearHospitalData.DataBean dataBean) {
        // 如果安装了百度地图客户端
        Intent intent = null;
        // Prefers the Baidu Map app, then the AMap app, and otherwise shows a message asking the
        // user to install one.
        if (isInstallByread("com.baidu.BaiduMap")) {
            try {
                // the URI read "mode=drivingion=杭州" ("&reg" lost): Baidu got no mode and no region
                String uri = "intent://map/direction?origin=latlng:0,0|name:我的位置&destination=" + dataBean.getAddress() + "&mode=driving&region=杭州&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                intent = Intent.getIntent(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent); // 启动调用
            LogUtil.log("百度地图客户端已经安装");
        } else if (isInstallByread("com.autonavi.minimap")) {
            //如果安装了高德地图客户端
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            // The AMap app takes GCJ-02 coordinates, so the same conversion as the marker is
            // applied again.
            double[] gps = GPSUtil.bd09_To_Gcj02(Double.valueOf(dataBean.getLatitude()), Double.valueOf(dataBean.getLongtitude()));
            Uri uri = Uri.parse("androidamap://navi?sourceApplication=petapp" + "&poiname=" + dataBean.getAddress() + "&lat=" + gps[0] + "&lon=" + gps[1] + "&dev=1&style=2");
            intent1.setData(uri);
            startActivity(intent1); // 启动调用
        } else {
            T.showShort(getActivity(), "没有安装高德地图或者百度地图客户端,请先下载相应地图APP");
        }
    }

    /**
     * 根据包名检测某个APP是否安装
     */
    private boolean isInstallByread(String packageName) {
        // An app counts as installed when the package manager knows its package.
        try {
            // Flags 0 asks for no extra package details; only whether the lookup succeeds matters.
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 切换公司
     */
    private void getSlectHospital(int companyid) {
        // Posts the chosen company id through postToServer with no UI receiver.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("companyid", companyid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(getActivity(), jsObj, null, "/index/chanagecompany");
    }

    /**
     * 图片轮播监听
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(FetchLuboNewResult.DataBean info, int position,
                                 View imageView) {
            // In cycle mode the pager reports positions one higher than the data index, so the
            // first image arrives as 1 and reads aidViewList[0].
            if (mCycleViewPager.isCycle()) {
                position = position - 1;
            }

            // Ids 13, 12, 15 and 17 open the luck draw, member day, membership and shop tab; any
            // other id does nothing.
            int _id = aidViewList.get(position).getId();
            if (_id == 13) {
                //抽奖
                ActivityInterposeData interposeData = new ActivityInterposeData();
                // The web page gets the carousel item's title and the token-bearing luck-draw
                // address.
                interposeData.setTitle(aidViewList.get(position).getTitle());
                String token = DataManager.getInstance().getToken();
                interposeData.setUrl("https://www.petapp.example/activityInterpose/luckdraw?aid=9&sid=" + token);
                ShareHtmlAct.gotoActivity(getActivity(), interposeData);
            } else if (_id == 12) {
                //会员日
                MemberDayActivity.gotoActivity(getActivity());

            } else if (_id == 15) {
                //会员：未开通时去开通页，否则进会员俱乐部
                if (clbInfo == null) {
                    return;
                }
                // Same membership rule as icon id 8: status 0 opens the join page, anything else
                // the club.
                if (clbInfo.getStatus() == 0) {
                    OpenMemberActivity1.gotoActivity(getActivity(), clbInfo.getShareimg());
                } else {
                    MemberClubActivity1.gotoActivity(getActivity());
                }

            } else if (_id == 17) {
                //商城
                MainActivity.getInst().fromwhere = 2;
                MainActivity.getInst().switchFragment(2);
            }
        }
    };

    @Override
    public void OnBannerClick(int position) {
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Shows the marker's info window, then opens a person page for a user with uid 0, an
            // empty avatar and role 3; returning false keeps the map's default handling.
            marker.showInfoWindow();
            User userTem = new User();
            userTem.setUid(0);
            userTem.setAvatar("");
            userTem.setRole(3);
            OtherPersonActivity.gotoActivity(getActivity(), userTem);
            return false;
        }
    };


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both info-window methods lets the map fall back to its default
        // window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMsgRefresh(Message obj) {
        return false;
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Messages with what 0 are handled, and their obj must be the response Bundle; the
        // case then falls through to break.
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0: {

                    handleReturnObj((Bundle) ((Message) obj).obj);
                }
                default:
                    break;
            }
        }
    }

    //网络请数据
    private void handleReturnObj(Bundle bundleTemp) {
        // Every reply on this route ends the pull-refresh animation, whatever its endpoint.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Its branches cover the endpoints this class sends through postToServer: coupon, icon
        // menus, flash sale, bargain and membership.
        if (apiName.equals("/coupon/no")) {
            Gson gson = new Gson();
            CouponIconInfo iconInfo = gson.fromJson(apiResult, CouponIconInfo.class);
            if (iconInfo.getData() != null) {
                // A coupon reply with data shows the strip, stores couponId and loads the animated
                // image; one without data hides the strip.
                couponLL.setVisibility(View.VISIBLE);
                couponId = iconInfo.getData().getId();
                Glide.with(getActivity()).load(iconInfo.getData().getAdimg()).asGif().into(gifImageView);
            } else {
                couponLL.setVisibility(View.GONE);
            }

        } else if (apiName.equals("/setting/menus")) {
            Gson gson = new Gson();
            FetchLuboNewResult newResult = gson.fromJson(apiResult, FetchLuboNewResult.class);
            if (newResult.getData() != null) {
                // On a refresh the icons are cleared before appending; otherwise each reply
                // appends, so two replies without a refresh give a doubled list.
                if (isFresh) {
                    isFresh = false;
                    iconList.clear();
                }
                isLoad = false;
                iconList.addAll(newResult.getData());

            }
        } else if (apiName.equals("/activity/miaosha/mall")) {
            Gson gson = new Gson();
            SpikeListDeta spikeListDeta = gson.fromJson(apiResult, SpikeListDeta.class);
            if (spikeListDeta.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                isLoad = false;
                //  判断秒杀是不是只有两条数据,少于两条就是不显示秒杀,
                if (spikeListDeta.getData().size() > 1) {
                    isSkills = true;
                    getSpikeResult(spikeListDeta);
                } else {
                    isSkills = false;
                    contentLL.setVisibility(View.GONE);
                }

            }
        } else if (apiName.equals("/raffle/list")) {
            Gson gson = new Gson();
            AssistListResult assistReult = gson.fromJson(apiResult, AssistListResult.class);
            if (assistReult.getData() != null) {
                if (isFresh) {
                    isFresh = false;
                }
                // 判断砍价只有两条数据，少于两条不显示砍价
                if (assistReult.getData().size() > 1) {
                    isBbargain = true;
                    getBragainReslut(assistReult);
                } else {
                    isBbargain = false;
                    contentLL.setVisibility(View.GONE);
                }


            }
        } else if (apiName.equals("/chonglebao/load")) {
            Gson gson = new Gson();
            CLBUserInfoData clbData = gson.fromJson(apiResult, CLBUserInfoData.class);
            if (clbData.getData() != null) {
                // A reply without data keeps any earlier clbInfo.
                clbInfo = clbData.getData();
            }
        }
    }


    /**
     * 红包弹窗
     */
    public void toastHBaoMeth() {
        // Builds a full-screen popup. The close button, a tap on the background and the membership
        // link all dismiss it; the open button spins and then goes to the coupon screen.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_hb, null);
        LinearLayout openLL = (LinearLayout) inflate.findViewById(R.id.sign_layout);
        ImageView btnIv = (ImageView) inflate.findViewById(R.id.hb_btn_iv);
        ImageView lookIv = (ImageView) inflate.findViewById(R.id.look_clb_iv);
        final PopupWindow popWin = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        btnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation repeats every 800 ms. The repeat callback clears the animation after
                // the first cycle, and the end callback hides the open panel and opens
                // CouponHBActivity with couponId, which is null if no coupon reply arrived.
                AwardRotateAnimation animation = new AwardRotateAnimation();
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(800);
                btnIv.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnIv.clearAnimation();
                        openLL.setVisibility(View.GONE);
                        CouponHBActivity.gotoActivity(getActivity(), couponId);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        btnIv.clearAnimation();
                    }
                });

            }
        });

        lookIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PetLokBaoActivity.gotoActivity(getActivity());
                popWin.dismiss();
            }
        });
        // 设置点击外部区域可消失
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        popWin.showAsDropDown(inflate);
    }


    /**
     * 我要砍价
     */
    private void getBragainReslut(final AssistListResult bargainData) {
        // contentLL is shared with the flash sale, so it is shown only when isSkills is true. If
        // the bargain reply arrives first it hides the block, and a later flash-sale reply with
        // two items shows it again.
        if (!isSkills) {
            contentLL.setVisibility(View.GONE);
        } else {
            contentLL.setVisibility(View.VISIBLE);
        }
        // Each slot loads the first image URL of its item; an item with null imgurls leaves its
        // image unchanged.
        if (bargainData.getData().size() > 1) {
            if (bargainData.getData().get(0).getImgurls() != null) {
                Glide.with(getActivity()).
                        load(bargainData.getData().get(0).getImgurls().get(0)).into(bargainIv1);
            }
            if (bargainData.getData().get(1).getImgurls() != null) {
                Glide.with(getActivity()).
                        load(bargainData.getData().get(1).getImgurls().get(0)).into(bargainIv2);
            }
            // The image and the title of each slot open the same detail page for that item's id.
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
    }


    /**
     * 限时抢购
     */
    private void getSpikeResult(final SpikeListDeta spikeListDeta) {
        //  判断秒杀是不是只有两条数据,少于两条就是不显示秒杀,
        if (spikeListDeta.getData().size() > 1) {
            contentLL.setVisibility(View.VISIBLE);
            // The result serves as the countdown length in ms, measured from now to the first
            // item's start time.
            int times = GetTimeFormat.isSameDayWith(GetTimeFormat.getNowTimeString(),
                    GetTimeFormat.strToDateHHMMSS(spikeListDeta.getData().get(0).getStarttime()));
            // The session label shows the server's current hour.
            skillsTimeTv.setText(GetTimeFormat.strToDateHH(spikeListDeta.getNow()) + "点场");
            // Each response cancels the previous timer and starts a new one. onDestroy cancels the
            // last one.
            if (countDownTimer != null) {
                // Each reply cancels the previous timer and starts a new one, so two timers never
                // update the same text.
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(times, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds, shown
                    // as 01:02:05. Days are left out of the text, so 25 hours shows as 01:00:00.
                    long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                    long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000)) / (60 * 1000);
                    long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                    skillsTimersTv.setText(getTv(hour) + ":" + getTv(minute) + ":" + getTv(second));
                }

                @Override
                public void onFinish() {
                    // When the countdown runs out, the timer text reads as ended and is recolored.
                    skillsTimersTv.setText("已结束");
                    skillsTimersTv.setTextColor(getActivity().getResources().getColor(R.color.app_txt_black));
                }
            };
            countDownTimer.start();
            Glide.with(getActivity()).
                    load(spikeListDeta.getData().get(0).getImgindex()).into(skillsProductIv1);
            Glide.with(getActivity()).
                    load(spikeListDeta.getData().get(1).getImgindex()).into(skillsProductIv2);
            skProductPriceTv.setText("￥" + spikeListDeta.getData().get(0).getPrice());
            skProductOPriceTv.setText("￥" + spikeListDeta.getData().get(0).getOriginalprice());
            // The original prices are drawn with a strike-through.
            skProductOPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            skProductPriceTv1.setText("￥" + spikeListDeta.getData().get(1).getPrice());
            skProductOPriceTv1.setText("￥" + spikeListDeta.getData().get(1).getOriginalprice());
            skProductOPriceTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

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
            contentLL.setVisibility(View.GONE);
        }
    }

    private String getTv(long l) {
        // Pads to two digits: 5 becomes "05", and 12 stays "12".
        return l >= 10 ? l + "" : "0" + l;
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // Requires locationClient and clientOption to be set, since unlike the other location
        // methods it has no null check.
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // Both fields are nulled after destroy, so later stop or destroy calls do nothing.
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }


    /**
     * 生命周期处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView, destroys the map view and cancels the
        // countdown so onTick no longer writes to the views.
        Utils.unRegisterUIHandler(this);
        mapView.onDestroy();
        isRunning = false;
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * fragment上拉下拉刷新
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Marks the refresh and re-sends the carousel, group-buy, hot-product, flash-sale and
            // bargain requests. The icons, coupon, membership and hospital are not reloaded.
            isFresh = true;
            getLunbo();
            getgbList();
            gethotSellList();
            getSpokeInfoList();
            getBarginInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // No further request is sent; the load-more state is just marked and finished at once.
            if (!isLoad) {
                isLoad = true;
            }
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }


}
