/*
 * Builds the mall home screen from four server-fed sections: a banner carousel, a flash-sale strip
 * with a countdown, a free-order strip and a group-buy strip. loadData finds the views, builds an
 * adapter around an empty list for each section, and posts one request per section through
 * MyUtils.postNewServer, passing the fragment as the caller. Replies arrive as NetResult events on
 * the main thread. handleReturnObj picks the section by API path, parses the JSON with Gson,
 * refills that section's list in place and notifies its adapter. The lists and adapters are
 * fields, so the init methods must run before any reply is handled.
 */
package com.lorlano.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.R;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.ExemptionListActivity;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.InvitingFriendsActivity;
import com.lorlano.app.activity.SecKillGoodsActivity;
import com.lorlano.app.activity.SeckillDetailHActivity;
import com.lorlano.app.activity.ShareHtmlAct;
import com.lorlano.app.activity.yelj.MallActivity;
import com.lorlano.app.adapter.GoodListAdapter;
import com.lorlano.app.adapter.GroupBuyAda;
import com.lorlano.app.adapter.MDMallAdaRlv;
import com.lorlano.app.adapter.SeckillSellAda;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.bean.FetchLuboRes;
import com.lorlano.app.bean.FetchMDListResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.SeckillGoodsReq;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.data.ExemptionData;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.LunBoData;
import com.lorlano.app.data.LunBoDataDao;
import com.lorlano.app.data.ProductMenu;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseHomeFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomGalleryThi;
import com.lorlano.app.widgetnew.HorizontalScollTabhost;
import com.lorlano.app.widgetnew.countdown.OnTimeoutListener;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;
import com.lorlano.app.widgetnew.viewpagerindicator.CirclePageIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Besides EventBus replies, the fragment receives UI messages through OnUIRefresh (after
 * Utils.registerUIHandler) and handles its own clicks on the "more" image through
 * View.OnClickListener.
 */
public class MallNewHomeFragment extends BaseHomeFragment implements OnUIRefresh,OnMsgRefresh,View.OnClickListener{
    private static final String TAG = "MallNewHomeFragment";
    /**
     * The three galleries are jumped to size*1000+1 after each load, so their click positions are
     * reduced with % list size before indexing.
     */
    CustomGalleryThi seckillGG,groupbuyCG,groupbuyMD;
    private AutoScrollViewPager aidPager;
    private ImageView mallMoreImage,mallGo;
    private GoodListAdapter goodListAdapter;
    private List<ProductMenu> menuList;
    private ArrayList<GoodListData> datasList;
    View view;
    private TextView seckillTv;
    private TimeViewComm1 timeViewComm;
    private LinearLayout seckillLL,parentLL;
    /**
     * productsBeans is the same list instance held by SeckillSellAda, so it is filled in place and
     * never reassigned; it is cleared only when isFresh is set.
     */
    private List<SeckillGoodsReq.DataBean.ProductsBean> productsBeans=new ArrayList<SeckillGoodsReq.DataBean.ProductsBean>();
    /**
     * Holds the end time of the flash-sale entry whose current flag is 1; the countdown is
     * computed from the server's "now" up to this value.
     */
    private String endTimer;
    int pageIndex=1;
    /**
     * isFresh makes the next flash-sale reply clear the accumulated lists before appending; isLoad
     * is only reset to false in the shown code.
     */
    boolean isFresh = false,isLoad=false;
    /**
     * Read once when the fragment object is created, so both gold-count clicks send the profile
     * from that moment, not a refreshed one.
     */
    Profile profile = DataManager.getInstance().getProfile() ;
    private ArrayList<LunBoData> aidViewList;
    PagerAdapter aidAdpter;
    CirclePageIndicator indicator;
    LunBoDataDao noteDao;
    private HorizontalScollTabhost mTabhost;
    private TextView seckillNoTv;
    List<SeckillGoodsReq> seckillList =new ArrayList<>();
    GroupBuyAda groupbuyAda;
    List<GBuyListData> gbList;
    List<ExemptionData> mdList;
    MDMallAdaRlv mdMallAdaRlv;
    SeckillSellAda hotSellAda;
    private SeckillGoodsReq.DataBean dataBean;
    int menuid = 0;
   /**
    * Every flash-sale reply is appended here and the list is then reversed; the whole list goes to
    * SecKillGoodsActivity as an intent extra.
    */
   private ArrayList<SeckillGoodsReq> seckillGoodsReqs = new ArrayList<>();
    private final int SWITCH_PAGE = 291;
    /**
     * Created without a Looper argument, so the handler uses the looper of the thread that
     * constructs the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SWITCH_PAGE:
                    // Bundle.getInt returns 0 when "typeId" is absent, so a message without it
                    // selects menu id 0.
                    menuid = msg.getData().getInt("typeId");
                    isFresh = true;
                    // A menu switch resets to the first page and sets isFresh, so the next
                    // flash-sale reply replaces the old lists instead of appending to them.
                    pageIndex = 1;
                    getNetData();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registers for UI callbacks before any request is sent. initViews must come first because
     * later steps use the views it finds. The flash-sale request is posted before initSeckillBuy
     * creates hotSellAda, so this relies on the reply being handled after loadData returns.
     */
    @Override
    protected void loadData() {
          Utils.registerUIHandler(this);
        initViews();
        getNetGoods();
        initAids();
        initSeckillBuy();
        initExemptionRL();
        initGroupBuy();
        initTabhostGoods();
    }
	@Override
	protected View initView() {
		 // Inflating with a null parent means the root's layout_ attributes are not applied when
		 // the view is created.
		 view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_new_home,null);
         return  view;
	             
	}
    /**
     * Converts pixels to dp and rounds to the nearest whole value for positive input: at density
     * 3.0, 100 px gives 33.33 + 0.5, which truncates to 33.
     */
    public static  int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Looks up the header, flash-sale and mall views from the inflated layout and wires the click
     * handlers that open search, the mall, and friend invitation.
     */
    private void initViews() {
        mTabhost=(HorizontalScollTabhost)view.findViewById(R.id.tabhost);
        menuList=new ArrayList<>();//初始化动态商品菜单列表
        seckillTv= (TextView) view.findViewById(R.id.seckill_tv);
        timeViewComm= (TimeViewComm1) view.findViewById(R.id.seckill_timer);
        seckillNoTv= (TextView) view.findViewById(R.id.seckill_no);
        seckillLL= (LinearLayout) view.findViewById(R.id.hotSellLL);
        mallGo= (ImageView) view.findViewById(R.id.mall_inviting_go);
        parentLL= (LinearLayout) view.findViewById(R.id.parent);
        // The drawable is set before it is read back and cast to AnimationDrawable below, so
        // frame_mall_go must be an animation-list resource.
        mallGo.setImageResource(R.drawable.frame_mall_go);
        mallMoreImage= (ImageView) view.findViewById(R.id.mall_more_image);
        view.findViewById(R.id.net_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EarchSGoodsActiviy.class));
            }
        });
        view.findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Passes the gold count from the profile snapshot taken when the fragment was
                // created.
                intent.putExtra("goldNum",profile.getLevel().getGoldCount());
                intent.setClass(getActivity(), MallActivity.class);
                startActivity(intent);
            }
        });
        //设置动画
        AnimationDrawable animationInsect = (AnimationDrawable)mallGo.getDrawable();
        animationInsect.start();
        mallMoreImage.setOnClickListener(this);
        view.findViewById(R.id.cwbxRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvitingFriendsActivity.gotoActivity(getActivity());
            }
        });

    }
    /**
     * Casts the current layout params to LinearLayout.LayoutParams, so the TextView must already
     * sit in a LinearLayout; the margins are raw pixels.
     */
    private void setmLayoutParams(TextView tv){
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        textParams.setMargins(10, 15, 0, 5);
        tv.setLayoutParams(textParams);
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means replies that arrive while the fragment is stopped are not
        // delivered to onMessage.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Pairs with the registerUIHandler call in loadData.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * 初始化轮播图
     */
    private void initAids() {
        aidPager= (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        aidViewList=new ArrayList<LunBoData>();
         // The carousel adapter reads aidViewList directly, so its page count follows that list
         // after each notifyDataSetChanged.
         aidAdpter = new PagerAdapter() {
            // instantiateItem always passes a null convertView, so each page gets a freshly
            // inflated view whose image and click handler are bound right here.
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_mall_lubo, null);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setFailureDrawableId(R.drawable.moic_o)
                            .setLoadingDrawableId(R.drawable.moic_o)
                            .build();
                    // Loads the banner image asynchronously, showing moic_o while loading and if
                    // the load fails.
                    x.image().bind(holder.imageView, aidViewList.get(position).getImg(), imageOptions);//网络图片加载
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityInterposeData interposeData = new ActivityInterposeData();
                            interposeData.setTitle(aidViewList.get(position).getTitle());
                            String token = DataManager.getInstance().getToken();
                            // The session token is joined with "&sid=", so the banner URL is
                            // expected to already carry a query string.
                            interposeData.setUrl(aidViewList.get(position).getUrl()+"&sid="+ token);
                            LogUtil.log(aidViewList.get(position).getUrl());
                            interposeData.setImageshare(aidViewList.get(position).getImageShare());
                            interposeData.setTitleshare(aidViewList.get(position).getTitle());
                            interposeData.setIntroshare(aidViewList.get(position).getTitle());
                            ShareHtmlAct.gotoActivity(getActivity(),interposeData);
                        }
                    });
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                LogUtil.log(aidViewList.get(position).getImg());
                return convertView;
            }

            // Removes the page view that instantiateItem added and returned as the page key.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((AutoScrollViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds the page view, adds it to the pager, and returns the view itself as the
                // page key.
                View viewTemp = getView(position, null, null);
                ((AutoScrollViewPager) container).addView(viewTemp);
                return viewTemp;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page key is the view, so a view matches its page only by identity.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return aidViewList.size();
            }

            class ViewHolder {
                ImageView imageView;
            }
        };
        aidPager.setAdapter(aidAdpter);
        aidPager.setFocusable(true);
        aidPager.setFocusableInTouchMode(true);
        aidPager.requestFocus();
        // Advances one banner every 3000 ms.
        aidPager.setInterval(3000);
        aidPager.startAutoScroll();
        indicator = (CirclePageIndicator) view.findViewById(R.id.titles);
        indicator.setStrokeWidth(0);
        indicator.setPageColor(getActivity().getResources().getColor(R.color.pagegray_cir));
        indicator.setFillColor(getActivity().getResources().getColor(R.color.white));
        // The indicator reads its dot count from the pager's adapter, so it is bound after
        // setAdapter.
        indicator.setViewPager(aidPager);

        // Requested only after the list, adapter and indicator exist, because the reply handler
        // writes into aidViewList and notifies aidAdpter.
        getLunbo();
    }
    private void initSeckillBuy(){
        seckillGG= (CustomGalleryThi) view.findViewById(R.id.seckillGG);
        hotSellAda=new SeckillSellAda(getActivity(), productsBeans);
        seckillGG.setAdapter(hotSellAda);
        // The shown code sets this to false on all three galleries.
        seckillGG.setCallbackDuringFling(false);
        seckillGG.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reduces the gallery position to a list index. For example, with 4 products the
                // selection jumps to 4001 and 4001 % 4 = 1. The click assumes productsBeans is
                // non-empty.
                String url=productsBeans.get(position%productsBeans.size()).getDetailurl();
                GoodListData goodListDataTemp=new GoodListData();
                goodListDataTemp.setMpId(productsBeans.get(position%productsBeans.size()).getMpid());
                goodListDataTemp.setProductid(productsBeans.get(position%productsBeans.size()).getProductid());
                goodListDataTemp.setMiaoshaid(productsBeans.get(position%productsBeans.size()).getMiaoshaid());
                goodListDataTemp.setTitle(productsBeans.get(position%productsBeans.size()).getTitle());
                goodListDataTemp.setImgsmall(productsBeans.get(position%productsBeans.size()).getImgsmall());
                goodListDataTemp.setImgurl(productsBeans.get(position%productsBeans.size()).getImgurl());
                goodListDataTemp.setPrice(productsBeans.get(position%productsBeans.size()).getPrice());
                goodListDataTemp.setOriginalprice(productsBeans.get(position%productsBeans.size()).getOriginalprice());
                goodListDataTemp.setProduct(productsBeans.get(position%productsBeans.size()).getTitle());
                goodListDataTemp.setNumber1(productsBeans.get(position%productsBeans.size()).getNumber());
                goodListDataTemp.setTotal(productsBeans.get(position%productsBeans.size()).getTotal());
                // The detail screen receives a generated current-time string and today's end time,
                // not values from the product.
                goodListDataTemp.setNowData(GetTimeFormat.getRandTimeStr());
                goodListDataTemp.setEndData(GetTimeFormat.getDayEndTime());
                // Every item opened from this strip is labelled with a fixed status string, while
                // the product's own status is copied on the next line.
                goodListDataTemp.setStartT("抢购中");
                goodListDataTemp.setStatus(productsBeans.get(position%productsBeans.size()).getStatus());
                SeckillDetailHActivity.gotoActivity(getActivity(),goodListDataTemp.getMpId(),url,goodListDataTemp);
            }
        });
        view.findViewById(R.id.sell_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//秒杀跳转
                // Sends every flash-sale reply received so far, newest first after the reversals
                // in handleReturnObj.
                startActivity(new Intent(getActivity(), SecKillGoodsActivity.class)
                        .putExtra("seckillGoodsReqs",seckillGoodsReqs));
            }
        });
    }
    private void initExemptionRL(){
        groupbuyMD= (CustomGalleryThi) view.findViewById(R.id.exemptionRL);
        mdList=new ArrayList<ExemptionData>();
        mdMallAdaRlv=new MDMallAdaRlv(getActivity(), mdList);
        groupbuyMD.setAdapter(mdMallAdaRlv);
        groupbuyMD.setCallbackDuringFling(false);
        groupbuyMD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking a free-order item only logs its title; navigation goes through the
                // zl_more button.
                Log.i("way", "onItemClick: "+mdList.get(i%mdList.size()).getTitle());
            }
        });

        view.findViewById(R.id.zl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExemptionListActivity.gotoActivity(getActivity());
            }
        });
        // Requested after mdList and its adapter exist, since the reply refills that list.
        getExemptionList();
    }
    private void initGroupBuy(){
        groupbuyCG= (CustomGalleryThi) view.findViewById(R.id.groupbuyCG);
        gbList=new ArrayList<GBuyListData>();
        groupbuyAda=new GroupBuyAda(getActivity(),gbList);
        groupbuyCG.setAdapter(groupbuyAda);
        groupbuyCG.setCallbackDuringFling(false);
        groupbuyCG.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url=gbList.get(position%gbList.size()).getDetailurl();
                GBuyListData goodListDataTemp= gbList.get(position%gbList.size());
                // Only the group-buy id is passed on; the detail screen finds the rest by that id.
                GbuyDetailHActivity.gotoActivity(getActivity(),goodListDataTemp.getGpid());
            }
        });
        view.findViewById(R.id.find_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),GroupBuyListActivity.class));
            }
        });
        // Requested after gbList and groupbuyAda exist so the reply has somewhere to go.
        getgbList();
    }
    private void initTabhostGoods(){
    }
    /*获取轮播图*/
    private void getLunbo() {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("uid", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postNewServer(getActivity(), jsObj, "/index/carousel", this);
    }
    /**
     * Asks for the first page of 10 hot products; the matching branch in handleReturnObj has no
     * body.
     */
    private void getseckillList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/product/listbyhot", this);
    }
    /**
     * First page of 10 free-order items; the reply fills mdList.
     */
    private void getExemptionList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/zero/list", this);
    }
    /**
     * First page of 10 group-buy items; the reply fills gbList.
     */
    private void getgbList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/groupbuyproduct/list", this);
    }
    private void getMenu() {
    }
    private void getNetData() {
    }
    /**
     * day 0 is sent as the only parameter; the reply carries both the sale time slots and their
     * products.
     */
    private void getNetGoods() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("day", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/activity/miaosha/day", this);
    }
    /**
     * Only the "more" image is registered with this listener, so other ids fall to the default
     * branch.
     */
    @Override
    public void onClick(View view) {
        int viewId =view.getId();
        switch (viewId){
            case R.id.mall_more_image:
                Intent intent = new Intent();
                intent.putExtra("goldNum",profile.getLevel().getGoldCount());
                intent.setClass(getActivity(), MallActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Runs on the main thread, so adapter and view updates below are allowed. Replies requested by
     * other objects are ignored through the event.obj check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (!event.obj.equals(this))
            return ;
        handleReturnObj(event.apiString,event.resultString);
    }

    /**
     * Handles only Message objects whose what is 0. Their Bundle goes to the overload below, which
     * only logs the content.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0)
                handleReturnObj((Bundle) msg.obj);
        }
    }

    @Override
    public boolean onMsgRefresh(Message obj) {
        return false;
    }

    /**
     * Dispatches on the API path. Every branch clears and refills its list in place so the adapter
     * holding that list sees the change. A reply with null data leaves the previous list
     * untouched.
     */
    void  handleReturnObj(String apiName,String apiResult){//处理网络请求返回的结果
        LogUtil.log("热销商品 "+apiResult);
        if (apiName.equals("/product/listbyhot")) {//秒杀列表
        } else if (apiName.equals("/groupbuyproduct/list")) {//拼团列表
            Gson gson=new Gson();
            FetchGBListResult listResult=gson.fromJson(apiResult,FetchGBListResult.class);
            if(listResult.getData()!=null){
                gbList.clear();
                gbList.addAll(listResult.getData());
                groupbuyAda.notifyDataSetChanged();
                // Jumps to an index that reduces to item 1: with 5 items the selection is 5001,
                // and 5001 % 5 = 1. This happens only when there are at least two items.
                if (gbList.size() > 1) {
                    groupbuyCG.setSelection(gbList.size() * 1000 + 1);
                }
                // Runs only when data is non-null, so an empty but present list also reaches it.
                showNoGpData();
            }
        } else if (apiName.equals("/zero/list")) {//免单列表
            Gson gson=new Gson();
            FetchMDListResult listResult=gson.fromJson(apiResult,FetchMDListResult.class);
            if(listResult.getData()!=null){
                mdList.clear();
                mdList.addAll(listResult.getData());
                mdMallAdaRlv.notifyDataSetChanged();
                if (mdList.size() > 1) {
                    groupbuyMD.setSelection(mdList.size() * 1000 + 1);
                }
                showNoMDData();
            }
        } else if (apiName.equals("/index/carousel")) {//轮播图片
            Gson gson=new Gson();
            FetchLuboRes listResult=gson.fromJson(apiResult,FetchLuboRes.class);
            if(listResult.getData()!=null){
                aidViewList.clear();
                aidViewList.addAll(listResult.getData());
                // Refreshes the pager count; the indicator follows the same adapter.
                aidAdpter.notifyDataSetChanged();
            }
        }else if (apiName.equals("/activity/miaosha/day")) {//秒杀时间菜单
            Gson gson=new Gson();
            SeckillGoodsReq goodsReq=gson.fromJson(apiResult,SeckillGoodsReq.class);
            if (goodsReq.getData() != null){
                // A menu switch through mHandler sets isFresh, so this reply replaces earlier
                // data. Otherwise products and replies accumulate across calls.
                if (isFresh){
                    seckillGoodsReqs.clear();
                    productsBeans.clear();
                    isFresh = false;
                } isLoad = false;
                // Appending and then reversing reorders the whole list each time. With [A], adding
                // B gives [A,B], reversed to [B,A]. Adding C then gives [B,A,C], reversed to
                // [C,A,B].
                seckillGoodsReqs.add(goodsReq);
                Collections.reverse(seckillGoodsReqs);
                for (int i = 0; i < goodsReq.getData().size(); i++) {
                    dataBean = goodsReq.getData().get(i);
                    // If several entries are current, the last one wins. If none is current,
                    // endTimer keeps its earlier value.
                    if (dataBean.getCurrent() == 1){
                        endTimer = dataBean.getEndtime();
                    }
                    if (dataBean.getProducts()!=null) {
                        // Products from every time slot go into one list. The adapter is notified
                        // and the selection recentred after each slot is appended.
                        productsBeans.addAll(dataBean.getProducts());
                        hotSellAda.notifyDataSetChanged();
                        if (productsBeans.size() > 1) {
                            seckillGG.setSelection(productsBeans.size() *1000 + 1);
                        }
                    }
                }
                //倒计时
                int day;
                int hour;
                int minute;
                int second;
                // The difference is in milliseconds. For example, 3,725,000 gives day 0, hour 1,
                // minute 2 and second 5.
                int millis=GetTimeFormat.isSameDayWith(GetTimeFormat.strToDateHHMMSS(goodsReq.getNow()),GetTimeFormat.strToDateHHMMSS(endTimer));
                //计算天数
                day= millis /(24*60*60*1000);
                //计算小时
                hour=(millis-day*24*60*60*1000)/(60*60*1000);
                //计算分钟
                minute=(millis-day*24*60*60*1000-hour*60*60*1000)/(60*1000);
                //计算秒
                second=(millis-day*24*60*60*1000-hour*60*60*1000-minute*60*1000)/1000;
                //显示秒杀
                if (hour<0||minute<0||second<0) {
                    // A negative part means the end time has already passed. For example, -5,000
                    // ms gives day 0, hour 0, minute 0 and second -5, so the strip and timer are
                    // hidden and the timer is started at zero.
                    seckillTv.setText("秒杀已结束");
                    seckillLL.setVisibility(View.GONE);
                    timeViewComm.setVisibility(View.GONE);
                    timeViewComm.startTime(0,0,0,0);
                    timeViewComm.addTimeoutPoint(0,0,0);
                }else {
                    seckillLL.setVisibility(View.VISIBLE);
                    // Starts the countdown from the remaining time; a zero timeout point is
                    // registered in both branches.
                    timeViewComm.startTime(day,hour,minute,second);
                    timeViewComm.addTimeoutPoint(0,0,0);
                }
                // When the timeout point fires, the end text is shown and the timer is hidden.
                // onTimeOut itself does nothing.
                timeViewComm.setOnTimeoutListener(new OnTimeoutListener() {
                    @Override
                    public void onTimePoint(String hour, String minute, String second) {
                        seckillTv.setText("秒杀已结束");
                        timeViewComm.setVisibility(View.GONE);
                    }
                    @Override
                    public void onTimeOut() {
                    }
                });
            }
            // Applied even when data is null, so an empty or missing reply hides the flash-sale
            // strip and a non-empty one shows it.
            if (goodsReq.getData() == null || goodsReq.getData().size() < 1) {
                seckillLL.setVisibility(View.GONE);
            } else
                seckillLL.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads the "apiName" and "apiContent" keys and only logs the content; no list or view is
     * updated from this path.
     */
    void  handleReturnObj(Bundle bundleTemp){//处理网络请求返回的结果
        String apiName =  bundleTemp.getString("apiName");
        String apiResult =  bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
    }
    /**
     * Hides the no-data view once datasList has at least one item, and never shows it again.
     */
    void showNodaView(){
        if (datasList.size() >= 1 )
            view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
    }

    /**
     * The free-order and group-buy results both reveal the same gbLL container. Neither method
     * hides it when its list is empty.
     */
    private void showNoMDData(){
        if (mdList.size() >= 1 )
            view.findViewById(R.id.gbLL).setVisibility(View.VISIBLE);
    }
    /**
     * Called only after a non-null group-buy reply; it shares the gbLL container with the
     * free-order section.
     */
    private void showNoGpData(){
        if (gbList.size() >=1 )
            view.findViewById(R.id.gbLL).setVisibility(View.VISIBLE);
    }

}
