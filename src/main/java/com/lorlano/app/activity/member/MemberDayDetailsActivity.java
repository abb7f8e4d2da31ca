/*
 * Shows a member-day product page and picks what its bottom button does. initData sends the "gId"
 * extra to "/memberday/product"; the reply comes through onRefresh as a Message with what 0
 * holding a Bundle, and Gson parses it. The product then fills either an image/video pager or one
 * square image, plus a WebView with the HTML detail and the title and price fields. The result's
 * status decides whether the button opens payment, shows a countdown or offers membership. The
 * customer-service button takes a second path: a "/user/load" request whose reply comes as an
 * EventBus NetResult, only while the activity is started, and opens a chat.
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.avoscloud.chat.contrib.entity.User;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.clb.MemberDayDetailsResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.countdown.TimeViewComm2;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDayDetailsActivity extends BaseActivity implements OnUIRefresh,ObservableScrollView.OnObservableScrollViewListener {

    private RelativeLayout IconRll;
    private RelativeLayout PagerRll;
    private ViewPager viewPager;
    private TextView fanYeTv;
    private ObservableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent;
    /**
     * Pixel distance over which the header fades in: the pager's or the single image's height
     * minus the header's height. It is set in a global-layout callback, and the scroll listener is
     * registered in that same callback, so scroll events always see a measured value.
     */
    private int mHeight;
    private ImageView avatarIconImage;
    private TextView goodsNameTv;
    private TextView rebateTv;
    private TextView originalPriceTv;
    private TextView exchangsNumTv;
    private TimeViewComm2 timeViewComm;
    private WebView webView;
    private LinearLayout commitLL;
    private TextView commitTv;
    private TextView introTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_member_day_details);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        Utils.registerUIHandler(this);
        IconRll = findViewById(R.id.good_details_rll);
        PagerRll = findViewById(R.id.good_view_pager_rll);
        viewPager = findViewById(R.id.viewpager);
        // The pager is made square at full screen width; the single-image branch of initData sizes
        // avatarIconImage the same way.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int height = screenWidth;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        params.width = screenWidth;
        viewPager.setLayoutParams(params);
        fanYeTv = findViewById(R.id.fanye_tv);

        mObservableScrollView =  findViewById(R.id.sv_main_content);
        mHeaderContent = findViewById(R.id.ll_header_content);
        avatarIconImage=findViewById(R.id.good_details_icon);
        goodsNameTv=findViewById(R.id.good_details_name);
        rebateTv=findViewById(R.id.rebate_tv);
        originalPriceTv=findViewById(R.id.opriceTv);
        exchangsNumTv=findViewById(R.id.prouct_count_tv);
        webView=findViewById(R.id.hl_wbv);
        timeViewComm=findViewById(R.id.member_time_tvc);
        commitTv=findViewById(R.id.commit);
        commitLL=findViewById(R.id.commit_ll);
        introTv=findViewById(R.id.intro);
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is absent; gotoActivity is the entry point that puts it.
        int gId = getIntent().getIntExtra("gId",0);
        getMemberDayProduct(gId);
    }

    private void getMemberDayProduct(int productId) {
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("id",productId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Nothing is returned here; handleReturnObj(Bundle) handles the reply by matching this
        // same path string.
        MyUtils.postToServer(this,jsObj,null,"/memberday/product");
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Loads the profile of user 1 and shows a wait dialog. Passing this as the last argument lets
     * onMessage keep only the NetResult that belongs to this activity.
     */
    protected void chatWithser() {
        JSONObject reqjo=new JSONObject();
        try {
            reqjo.put("uid",1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postNewServer(this,reqjo,"/user/load",this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes a wait dialog that chatWithser may have left open, for example when coming back
        // from the chat screen.
        MyUtils.dismissProgressDia(this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // it is paired with the unregister in onStop.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once stopped, this activity no longer receives NetResult events, so a "/user/load" reply
        // that arrives then is not handled here.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // NetResult events are posted to every subscriber; only those whose obj is this activity
        // are handled.
        if(event.obj.equals(this)){
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Only "/user/load" is handled. A reply with null data opens nothing.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if(apiName.equals("/user/load")){
            Gson gson = new Gson();
            LoadProfileResult listResult= gson.fromJson(apiResult, LoadProfileResult.class);
            if(listResult.getData()!=null){
                gotoChat(listResult.getData());
            }
        }
    }

    /**
     * Builds the chat extras: the other user's id as a string, a User copied from the profile, the
     * stored token and the signed-in user's own uid. It expects DataManager to hold a profile.
     */
    void gotoChat(Profile profileSer){
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("chatUserId", "" + profileSer.getUid());
        User userS=new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int)profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile=DataManager.getInstance().getProfile();
        intent.putExtra("selfId", "" + profile.getUid());
        startActivity(intent);
    }

    /**
     * Null objects, non-Message objects and any what other than 0 are ignored.
     */
    @Override
    public void onRefresh(Object obj) {
        if(obj!=null){
            if(obj instanceof Message) {
                Message msg=(Message) obj;
                switch(msg.what) {
                    case 0:
                        handleReturnObj((Bundle)msg.obj);
                        break;
                    default:break;
                }
            }
        }
    }

    /**
     * The Bundle carries the request path under "apiName" and the raw JSON under "apiContent";
     * other paths are ignored.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName=bundleTemp.getString("apiName");
        String apiResult=bundleTemp.getString("apiContent");
        if(apiName.equals("/memberday/product")){
            Gson gson = new Gson();
            final MemberDayDetailsResult memberResult= gson.fromJson(apiResult, MemberDayDetailsResult.class);
            if(memberResult.getData()!=null){
                // The product views are filled first, whatever the status below decides for the
                // bottom button.
                initData(memberResult.getData().getProduct());
                // A non-zero status takes the member path, with either buy now or a countdown.
                // Zero shows the prompt to become a member.
                if(memberResult.getChonglebao().getStatus()!=0){
                    // times is treated as milliseconds by the split below. For example, 90,061,000
                    // gives days 1 and leaves 3,661,000, then hours 1 and leaves 61,000, then
                    // minutes 1 and seconds 1.
                    long times=GetTimeFormat.get_time_difference(GetTimeFormat.getRandTimeStr(),GetTimeFormat.strToDateHHMMSS(memberResult.getData().getMemberDay().getDate()));
                    int days= Integer.parseInt(times/3600/24/1000+"");
                    int hours=(int) (times-3600*24*1000*days)/3600/1000;
                    int minutes=(int) (times-(3600*24*1000*days)-3600*1000*hours)/60/1000;
                    int seconds=(int)(times-(3600*24*1000*days)-3600*1000*hours-60*1000*minutes)/1000;
                    // A gap of zero or less means the sale has opened, so the countdown is zeroed
                    // and hidden and the button buys the product.
                    if(times<=0){
                        timeViewComm.startTime(0,0,0,0);
                        timeViewComm.addTimeoutPoint(0,0,0);
                        timeViewComm.setVisibility(View.GONE);
                        commitTv.setText("立即购买");
                        commitTv.setTextSize(13);
                        commitLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Payment gets a one-item list with quantity 1. The product id is
                                // taken from the data entry's id, while the images, prices and
                                // counts come from the product.
                                ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                                GoodListData goodListDataTemp=new GoodListData();
                                goodListDataTemp.setProductid(memberResult.getData().getId());
                                goodListDataTemp.setImgsmall(memberResult.getData().getProduct().getImgurl());
                                goodListDataTemp.setImgurl(memberResult.getData().getProduct().getImgurl());
                                goodListDataTemp.setPrice(memberResult.getData().getProduct().getPrice());
                                goodListDataTemp.setMarketprice(memberResult.getData().getProduct().getOprice());
                                goodListDataTemp.setMemberprice(memberResult.getData().getProduct().getMemberprice());
                                goodListDataTemp.setSubprice(memberResult.getData().getProduct().getSubprice());
                                goodListDataTemp.setCprice(memberResult.getData().getProduct().getCprice());
                                goodListDataTemp.setProduct(memberResult.getData().getProduct().getTitle());
                                goodListDataTemp.setCount(memberResult.getData().getProduct().getCount());
                                goodListDataTemp.setTotal(memberResult.getData().getProduct().getTotal());
                                goodListDataTemp.setSumNum(1);
                                datas.add(goodListDataTemp);
                                GoodsPayActivity.gotoActivitys(MemberDayDetailsActivity.this, datas, 14);
                            }
                        });
                    }else{
                        // While the start time lies ahead, the countdown runs from the split
                        // values and a tap only shows a short "not started yet" message.
                        timeViewComm.setVisibility(View.VISIBLE);
                        commitTv.setText("距离开场:");
                        commitTv.setTextSize(11);
                        timeViewComm.startTime(days,hours,minutes,seconds);
                        timeViewComm.addTimeoutPoint(0,0,0);
                        commitLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                T.showShort(MemberDayDetailsActivity.this,"还未开场，请耐心等待...");
                            }
                        });
                    }
                }else{
                    // Captured as final so the click listener can pass the share image to
                    // OpenMemberActivity1.
                    final String share=memberResult.getChonglebao().getShareimg();
                    timeViewComm.setVisibility(View.GONE);
                    commitTv.setTextSize(13);
                    commitTv.setText("您还不是会员 立即开通");
                    commitLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenMemberActivity1.gotoActivity(MemberDayDetailsActivity.this,share);
                        }
                    });
                }
            }
        }
    }

    /**
     * Picks one of two layouts. When imgurls is non-empty, the main imgurl is inserted at the
     * front of that same list, so the adapter and the page listener both see it. For example,
     * imgurl A with imgurls [v.mp4, B] becomes [A, v.mp4, B] and the counter starts at "1/3".
     * Otherwise one square image is loaded with Glide.
     */
    private void initData(final MemberDayDetailsResult.DataBean.ProductBean dataBean) {
        if(dataBean.getImgurls().size()>0){
            if(dataBean.getImgurl()!=null){
                List<String> image=new ArrayList<>();
                image.add(dataBean.getImgurl());
                dataBean.getImgurls().addAll(0,image);
            }
            ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so mHeight is measured once, after the pager has
                    // its real height.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mHeight = viewPager.getHeight() - mHeaderContent.getHeight();
                    mObservableScrollView.setOnObservableScrollViewListener(MemberDayDetailsActivity.this);
                }
            });
            IconRll.setVisibility(View.GONE);
            PagerRll.setVisibility(View.VISIBLE);
            // Uses the size after insertion, so the main image is counted.
            fanYeTv.setText("1/"+dataBean.getImgurls().size());
            BannerAdapter adapter = new BannerAdapter(this);
            adapter.update(dataBean.getImgurls());
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // Only the entry of the selected page decides the volume, and whether the
                    // counter text is rewritten.
                    int i=position%dataBean.getImgurls().size();
                    {
                        if(dataBean.getImgurls().get(i).contains(".mp4")){
                            // With [A, v.mp4, B], selecting position 1 shows "2/3". If the video
                            // were the last entry, at index 2, the counter would keep its previous
                            // text.
                            if(position%dataBean.getImgurls().size()!= dataBean.getImgurls().size()-1){
                                fanYeTv.setVisibility(View.VISIBLE);
                                fanYeTv.setText((position%dataBean.getImgurls().size()+1)+"/"+dataBean.getImgurls().size());
                            }
                            // Video entries play with sound; every other entry mutes the player
                            // through the same JZMediaManager instance.
                            JZMediaManager.instance().jzMediaInterface.setVolume(1f,1f);
                        }else{
                            JZMediaManager.instance().jzMediaInterface.setVolume(0f,0f);
                            // Image pages always rewrite the counter.
                            fanYeTv.setText((position%dataBean.getImgurls().size()+1)+"/"+dataBean.getImgurls().size());
                        }
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }else{
            ViewTreeObserver viewTreeObserver = avatarIconImage.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same measure-once pattern as the pager branch, but here the fade distance
                    // comes from the single image's height.
                    avatarIconImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mHeight = avatarIconImage.getHeight() - mHeaderContent.getHeight();
                    mObservableScrollView.setOnObservableScrollViewListener(MemberDayDetailsActivity.this);
                }
            });
            IconRll.setVisibility(View.VISIBLE);
            PagerRll.setVisibility(View.GONE);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int height = screenWidth;
            ViewGroup.LayoutParams params = avatarIconImage.getLayoutParams();
            params.height = height;
            params.width = screenWidth;
            avatarIconImage.setLayoutParams(params);
            // The same drawable is used while loading and on failure.
            Glide.with(this).load(dataBean.getImgurl())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存源资源
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(avatarIconImage);
        }
        introTv.setText(dataBean.getShareintro());
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        //WebView加载js,让其有交互事件的动作
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // The detail is loaded as HTML data with a null base URL.
        webView.loadDataWithBaseURL(null, dataBean.getDetail(), "text/html", "UTF-8", null);
        // Returning true after loading the URL in this view keeps tapped links inside this WebView
        // instead of passing them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The title, counts, prices and the back, home, service and share buttons are set up only
        // when a profile is stored; without one they stay unbound. The rebate line is fixed text
        // rather than product data.
        Profile mProfile = DataManager.getInstance().getProfile();
        if(mProfile!=null){
            goodsNameTv.setText(dataBean.getTitle());
            exchangsNumTv.setText("已售："+dataBean.getCount());
            rebateTv.setText("第二件半价、第三件免费");
            originalPriceTv.setText(""+dataBean.getMarketprice());
            findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MemberDayDetailsActivity.this, MainActivity.class));
                }
            });
            findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatWithser();
                }
            });
            findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile is read again at tap time. The share text falls back to the
                    // title when shareintro is null, and the link is built from the product id.
                    Profile mProfile = DataManager.getInstance().getProfile();
                    ShareContentData shareContentData =new ShareContentData();
                    shareContentData.setUserId(mProfile.getUid());
                    shareContentData.setSharePicUrl(dataBean.getImgurl());
                    if(dataBean.getShareintro()!=null){
                        shareContentData.setShareContent(dataBean.getShareintro());
                    }else{
                        shareContentData.setShareContent(dataBean.getTitle());
                    }
                    shareContentData.setShareUrl("http://shop.example/shop/detail_open?id="+dataBean.getProductid());
                    shareContentData.setShareTitle(dataBean.getTitle());
                    // No original id and no WeChat-specific URL are passed, only the generic share
                    // URL.
                    shareContentData.setOriginalId(null);
                    shareContentData.setShareWechatUrl(null);
                    ShareFeedActivity.gotoActivity(MemberDayDetailsActivity.this, shareContentData,2);
                }
            });
        }
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // At the top (t of zero or less) the header is fully transparent and the title is hidden.
        // The RGB values there have no effect at alpha 0.
        if(t <= 0) {
            mHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
           findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if(t > 0 && t < mHeight) {
            // Alpha grows linearly with scroll. With mHeight 600 and t 150, scale is 0.25 and
            // alpha 63.75, which the cast turns into 63.
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past mHeight the header is opaque white. The title's color is not set here, so it
            // keeps the value the middle branch last gave it.
            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the id is passed; all product data is fetched again in initData.
     */
    public static void gotoActivity(Activity con, int _id) {
        Intent intent = new Intent(con, MemberDayDetailsActivity.class);
        intent.putExtra("gId", _id);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerUIHandler call in initViews.
        Utils.unRegisterUIHandler(this);
    }
}
