/*
 * Shows one group-buy item: it reads the "gpId" extra, requests the item, and fills a banner
 * pager, price labels, a company block, expandable detail lists or an HTML intro, and a grid of
 * recommended group buys. Every request goes through MyUtils.postToServer. Replies come back
 * through onRefresh, which Utils.registerUIHandler hooks up in onCreate, and handleReturnObj
 * routes each reply by its api name. The "/groupbuy/get" reply has to arrive first, because it
 * sets groupResult and companyid. The click handlers, the "/groupbuyproduct/loadgbuy" request and
 * the "/groupbuy/mall/commend" request all read those fields. Scrolling the page fades the title
 * bar in over the height of the banner.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.avoscloud.chat.contrib.entity.User;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.lorlano.app.R;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.adapter.CXGroupRlvAdapter;
import com.lorlano.app.adapter.GpComListviewAdapter;
import com.lorlano.app.adapter.special.GroupDetailExpandAdapter;
import com.lorlano.app.adapter.special.GroupExpandableAdapter;
import com.lorlano.app.adapter.special.GroupGiveExpandableAdapter;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.bean.GroupInfoResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDetailsDialog;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Receives server replies as OnUIRefresh and the scroll position as the ObservableScrollView
 * listener, which drives the title bar fade.
 */
public class GbuyDetailHActivity extends Activity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {

    private String string = "";

    private TextView goodsNameTv, groupNameTv, hNameTv, hAddressTv, numberTv, rebateTv, groupPriceTv, proPriceTv, gPriceTv, allPriceTv, productNameTv;
    private TextView productPriceTv, originalPriceTv, exchangsNumTv, gNameTv;
    private RelativeLayout PagerRll;
    private ViewPager viewPager;
    private TextView fanYeTv;
    private RecyclerView mHRecomRlv;
    private WebView webView;
    /**
     * gpid is sent as "gpid" to /groupbuy/get and as "gbproductid" to /groupbuyproduct/loadgbuy.
     * When type is 1, the home button opens the company page instead of MainActivity. Both default
     * to 0 when the extra is missing.
     */
    private int gpid, type;

    /**
     * Holds the recommended group buys. It is created in initGroupBuy and refilled in place from
     * the /groupbuy/mall/commend reply.
     */
    private List<GBuyListData> gbList;
    private ImageOptions imageOptionsTemp;

    private RoundViewImage avaterIv;

    private ObservableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent, productLL, detailLL, groupLL, groupDetailsLL;
    private ExpandableListView exListView, contentView;
    private GroupDetailExpandAdapter expandAdapter;
    private GroupExpandableAdapter adapter;
    private GroupGiveExpandableAdapter giveAdapter;
    private CXGroupRlvAdapter rlvAdapter;
    /**
     * contentList backs exListView, detailList backs contentView, and giveList backs contentView
     * once the product tab swaps giveAdapter in. Each list is cleared and refilled in place, then
     * its adapter is notified.
     */
    private List<GroupInfoResult.DataBean.ContentsBean> contentList;
    private List<GroupInfoResult.DataBean.DetailContentBean.ChildrenDetailBean> detailList;
    private List<GroupInfoResult.DataBean.GiveContentBean.ChildrenGiveBean> giveList;
    /**
     * Stays null until the /groupbuy/get reply is parsed. initData, handleReturnObj and every
     * click handler in initLis read it through getData().
     */
    private GroupInfoResult groupResult;
    private GpComListviewAdapter comListviewAdapter;
    private CustomDetailsDialog dialog;
    private ArrayList<GroupInfoResult.DataBean> listData;
    /**
     * Created only in initData, and only when joined is 1, just before its request goes out.
     * Otherwise it stays null, which is why the invite handler checks for null.
     */
    private List<Chongxinbuy> chongxinbuyList;
    /**
     * The scroll distance over which the title bar fades: the banner height minus the title bar
     * height, measured after layout. For example, 1080 - 150 = 930.
     */
    private int mHeight;
    private View groupLine, productLine;
    private ImageView dialog_img;
    private TextView dialog_goods_name, dialog_goods_price, goods_type;

    private final int SWITCH_PAGE = 291;
    private String type_name = "";
    /**
     * Copied from the group-buy reply and sent as "companyid" when asking for recommendations.
     */
    private int count = 0, companyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is registered before the first request so that its reply can reach
        // onRefresh. initView runs before initLis because the listeners attach to views that
        // initView looks up, such as groupDetailsLL and productLL.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gb_d_h);
        // Paired with unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Intent intent = getIntent();
        // Both extras fall back to 0 when absent. The two-argument launcher sets no "type", so
        // type stays 0 there.
        gpid = intent.getIntExtra("gpId", 0);
        type = intent.getIntExtra("type", 0);

        initView();
        initLis();

        getGroupInfoId();
    }

    /**
     * Looks up every view the rest of the class uses, sizes the banner, then binds the expandable
     * lists.
     */
    private void initView() {

        webView = findViewById(R.id.hl_wbv);

        goodsNameTv = findViewById(R.id.good_details_name);
        rebateTv = findViewById(R.id.rebate_tv);//分享简介
        productPriceTv = findViewById(R.id.priceTv);//价钱
        numberTv = findViewById(R.id.numberTv);//成团人数
        originalPriceTv = findViewById(R.id.opriceTv);//原价
        exchangsNumTv = findViewById(R.id.prouct_count_tv);//已拼
        PagerRll = findViewById(R.id.good_view_pager_rll);
        viewPager = findViewById(R.id.viewpager);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The banner is made square at full screen width. On a 1080 px wide screen it becomes 1080
        // x 1080, and that height feeds the mHeight calculation in initData.
        int height = screenWidth;

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        params.width = screenWidth;
        viewPager.setLayoutParams(params);

        fanYeTv = findViewById(R.id.fanye_tv);

        mObservableScrollView = findViewById(R.id.sv_main_content);
        mHeaderContent = findViewById(R.id.ll_header_content);

        groupPriceTv = findViewById(R.id.group_price);
        proPriceTv = findViewById(R.id.alone_price);

        avaterIv = findViewById(R.id.h_icon_iv);
        hNameTv = findViewById(R.id.h_name_tv);
        hAddressTv = findViewById(R.id.h_details_tv);
        mHRecomRlv = findViewById(R.id.h_recom_rlv);

        //团购详情
        groupDetailsLL = findViewById(R.id.group_d_ll);
        groupNameTv = findViewById(R.id.group_name_tv);
        groupLine = findViewById(R.id.group_line);

        productLL = findViewById(R.id.product_ll);
        productNameTv = findViewById(R.id.prodtct_name_tv);
        productLine = findViewById(R.id.product_line);

        detailLL = findViewById(R.id.detail_ll);
        contentView = findViewById(R.id.ex_content_view);
        groupLL = findViewById(R.id.g_all_ll);
        gPriceTv = findViewById(R.id.all_price_tv);
        gNameTv = findViewById(R.id.name_tv);
        allPriceTv = findViewById(R.id.group_all_tv);

        // Must run after contentView is found above, because initExpandView sets its adapter.
        initExpandView();
    }

    /**
     * Creates empty backing lists and attaches their adapters before any data arrives, so
     * handleReturnObj only has to refill the lists and notify.
     */
    private void initExpandView() {
        detailList = new ArrayList<>();
        giveList = new ArrayList<>();
        adapter = new GroupExpandableAdapter(this, detailList);
        contentView.setAdapter(adapter);
        contentView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the header click as handled, so ExpandableListView skips
                // its own toggle. Groups open only through the expandGroup calls elsewhere in this
                // class.
                return true;//无法取消伸缩
            }
        });
        contentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // exListView shows getContents(), while contentView above shows the detail or give
        // children depending on the selected tab.
        exListView = findViewById(R.id.ex_content_list_view);
        contentList = new ArrayList<>();
        expandAdapter = new GroupDetailExpandAdapter(this, contentList);
        exListView.setAdapter(expandAdapter);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//无法取消伸缩
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    /**
     * Called only from the /groupbuy/get reply after getData() is checked non-null. It copies the
     * reply into the views and, for a group already joined, starts the joined-groups request.
     */
    private void initData() {
        numberTv.setText(groupResult.getData().getNumber() + "人团");

        // When there are no banner URLs but an index image exists, that image becomes the only
        // banner entry. The pager then has one page and the counter reads "1/1". getImgurls() must
        // be non-null here.
        if (groupResult.getData().getImgurls().size() < 1 && groupResult.getData().getImgindex() != null) {
            List<String> image = new ArrayList<>();
            image.add(groupResult.getData().getImgindex());
            groupResult.getData().getImgurls().addAll(0, image);
        }

        /*
        标题栏渐变的滚动范围：轮播图高度减去标题栏高度
         */
        ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
        // Height is known only after layout. The listener removes itself on its first call so
        // mHeight is measured once, and the scroll listener is attached only after mHeight has
        // been set.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = viewPager.getHeight() - mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(GbuyDetailHActivity.this);
            }
        });

        PagerRll.setVisibility(View.VISIBLE);
        // The counter starts at the first page. onPageSelected rewrites it as pages change.
        fanYeTv.setText("1/" + groupResult.getData().getImgurls().size());
        BannerAdapter adapter = new BannerAdapter(this);
        adapter.update(groupResult.getData().getImgurls());
        viewPager.setAdapter(adapter);

        // setOnPageChangeListener replaces any earlier listener, so this listener is the only one
        // on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the URL of the current page sets the volume and counter. The counter uses
                // position modulo the list size, e.g. position 7 with 3 images shows "2/3".
                int i = position % groupResult.getData().getImgurls().size();
                if (groupResult.getData().getImgurls().get(i).contains(".mp4")) {
                    // When an item is a video, the counter is updated for every page except
                    // the last one. Volume is turned on for a ".mp4" URL and turned off for
                    // image URLs.
                    if (position % groupResult.getData().getImgurls().size() != groupResult.getData().getImgurls().size() - 1) {
                        fanYeTv.setVisibility(View.VISIBLE);
                        fanYeTv.setText((position % groupResult.getData().getImgurls().size() + 1) + "/" + groupResult.getData().getImgurls().size());
                    }
                    JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);//取消静音
                } else {
                    JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);//设置静音
                    fanYeTv.setText((position % groupResult.getData().getImgurls().size() + 1) + "/" + groupResult.getData().getImgurls().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        goodsNameTv.setText(groupResult.getData().getTitle());
        exchangsNumTv.setText("已拼：" + groupResult.getData().getTotal());
        productPriceTv.setText("￥" + groupResult.getData().getPrice());
        originalPriceTv.setText("￥" + groupResult.getData().getOriginalprice());
        // setFlags replaces the whole flag set of the Paint with the strike-through bit rather
        // than adding it.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rebateTv.setText(groupResult.getData().getShareIntro());

        groupPriceTv.setText("￥" + groupResult.getData().getPrice());
        proPriceTv.setText("￥" + groupResult.getData().getOriginalprice());

        // The same placeholder drawable shows while the company logo loads and when the load
        // fails.
        imageOptionsTemp = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
        x.image().bind(avaterIv, groupResult.getData().getCompany().getLogo(), imageOptionsTemp);
        hNameTv.setText(groupResult.getData().getCompany().getName());
        hAddressTv.setText(groupResult.getData().getCompany().getAddress());

        // Falls back to the fixed Chinese heading "团购详情" when the detail section has no title.
        if (groupResult.getData().getDetailContent().getTitle() != null)
            groupNameTv.setText(groupResult.getData().getDetailContent().getTitle());
        else
            groupNameTv.setText("团购详情");

        // The detail content price is shown struck through as a reference next to the group price
        // in allPriceTv. The group tab handler sets the same values again when it is tapped.
        gPriceTv.setText(groupResult.getData().getDetailContent().getPrice() + "元");
        gPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        allPriceTv.setText(groupResult.getData().getPrice() + "元");

        // Without a give title, the product tab is hidden and its handler can never be tapped.
        if (groupResult.getData().getGiveContent().getTitle() != null)
            productNameTv.setText(groupResult.getData().getGiveContent().getTitle());
        else
            productLL.setVisibility(View.GONE);

        //是否开团
        if (groupResult.getData().getJoined() == 1) {
            // The commit button reads "invite friends" here. The list is created before getNetData
            // so that the /groupbuyproduct/loadgbuy reply has somewhere to go.
            TextView commit = findViewById(R.id.commit);
            commit.setText("开团中,邀请好友");
            chongxinbuyList = new ArrayList<>();
            getNetData();
        }
    }

    /**
     * Every handler except back and the customer button reads groupResult. These handlers only
     * work once the /groupbuy/get reply has been parsed.
     */
    private void initLis() {
        //返回
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //分享
        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share buttons build the same data. A space is appended to the title and the
                // intro, and the QR image serves as the picture.
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(groupResult.getData().getTitle() + " ");
                shareContentData.setShareContent(groupResult.getData().getShareIntro() + " ");
                shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
                shareContentData.setShareUrl(groupResult.getData().getShareurl());
                shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());
                shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPath());
                ShareImageActivity.gotoActivity(GbuyDetailHActivity.this, shareContentData);
            }
        });
        findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(groupResult.getData().getTitle() + " ");
                shareContentData.setShareContent(groupResult.getData().getShareIntro() + " ");
                shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
                shareContentData.setShareUrl(groupResult.getData().getShareurl());
                shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());
                shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPath());
                ShareImageActivity.gotoActivity(GbuyDetailHActivity.this, shareContentData);
            }
        });

        //去企业首页
        findViewById(R.id.h_goto_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXSpecialDetailsActivity.gotoActivity(GbuyDetailHActivity.this, groupResult.getData().getCompanyid());
            }
        });

        //团购详情
        groupDetailsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productLine.setVisibility(View.INVISIBLE);
                groupLine.setVisibility(View.VISIBLE);

                contentView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // One expandGroup call is made per top-level entry, so that all groups show open.
                int l = detailList.size();
                for (int i = 0; i < l; i++) {
                    contentView.expandGroup(i);
                }

                groupLL.setVisibility(View.VISIBLE);
                gNameTv.setText("团购价：");
                gPriceTv.setText(groupResult.getData().getDetailContent().getPrice() + "元");
                gPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                allPriceTv.setText(groupResult.getData().getPrice() + "元");
            }
        });
        // Product tab. It hides the group price row, shows the give content price as the total,
        // and rebuilds giveAdapter from the give children on every tap.
        productLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupLine.setVisibility(View.INVISIBLE);
                productLine.setVisibility(View.VISIBLE);

                groupLL.setVisibility(View.GONE);
                gNameTv.setText("总价：");
                allPriceTv.setText(groupResult.getData().getGiveContent().getPrice() + "元");

                giveList.clear();
                giveList.addAll(groupResult.getData().getGiveContent().getChildren());
                giveAdapter = new GroupGiveExpandableAdapter(GbuyDetailHActivity.this, giveList);
                contentView.setAdapter(giveAdapter);
                giveAdapter.notifyDataSetChanged();

                int l = giveList.size();
                for (int i = 0; i < l; i++) {
                    contentView.expandGroup(i);
                }
            }
        });

        //首页
        findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When launched with type 1, the home button opens the company page. Any other
                // type goes to MainActivity.
                if (type != 1) {
                    startActivity(new Intent(GbuyDetailHActivity.this, MainActivity.class));
                } else {
                    CXSpecialDetailsActivity.gotoActivity(GbuyDetailHActivity.this, groupResult.getData().getCompanyid());
                }
            }
        });

        findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithser();
            }
        });

        //邀请参团
        findViewById(R.id.commit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a joined group, it shares the first joined group: the title and intro of the
                // item, the small image of that group's first purchase, and the group's own share
                // URL. When the joined list is null or empty, for example before its reply
                // arrives, the tap does nothing.
                if (groupResult.getData().getJoined() == 1) {
                    if (chongxinbuyList != null && chongxinbuyList.size() > 0) {
                        Chongxinbuy chongxinbuy = chongxinbuyList.get(0);
                        GoodListData goodData = chongxinbuy.getBuyInfors().get(0);
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setShareTitle(groupResult.getData().getTitle() + " ");
                        shareContentData.setShareContent(groupResult.getData().getShareIntro() + " ");
                        shareContentData.setSharePicUrl(goodData.getImgsmall());
                        shareContentData.setShareUrl(chongxinbuy.getShareurl());
                        ShareGBuyActivity.gotoActivity(GbuyDetailHActivity.this, shareContentData, 1);
                    }
                } else {
                    //开团
                    GBuyListData buyListData = new GBuyListData();
                    buyListData.setPrice(groupResult.getData().getPrice());
                    buyListData.setTitle(groupResult.getData().getTitle());
                    buyListData.setGpid(groupResult.getData().getGpid());
                    buyListData.setJoined(groupResult.getData().getJoined());
                    buyListData.setCurrenttime(groupResult.getData().getCurrenttime());
                    buyListData.setEndtime(groupResult.getData().getEndtime());
                    buyListData.setNumber(groupResult.getData().getNumber());//组团人数
                    buyListData.setImgindex(groupResult.getData().getImgindex());
                    buyListData.setOriginalprice(groupResult.getData().getOriginalprice());
                    buyListData.setShareIntro(groupResult.getData().getShareIntro());
                    buyListData.setShowimg(groupResult.getData().getShowimg());
                    GBuyPayActivity.gotoActivity(GbuyDetailHActivity.this, buyListData);
                }
            }
        });

        //单独购买
        findViewById(R.id.commit_alone_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buying alone wraps the item in a one-entry GoodListData list with ptc type and
                // id both set to 0, then opens GoodsPayActivity with 18.
                GoodListData goodListData = new GoodListData();
                goodListData.setGpId(groupResult.getData().getGpid());
                goodListData.setImgsmall(groupResult.getData().getShowimg());
                goodListData.setDetailUrl(groupResult.getData().getDetailurl());
                goodListData.setImgurl(groupResult.getData().getImgindex());
                goodListData.setPrice(groupResult.getData().getPrice());
                goodListData.setOprice(groupResult.getData().getOriginalprice());
                goodListData.setProduct(groupResult.getData().getTitle());
                goodListData.setType(groupResult.getData().getType());
                goodListData.setPtcType(0);
                goodListData.setPtcId(0);

                ArrayList<GoodListData> datas = new ArrayList<>();
                datas.add(goodListData);
                GoodsPayActivity.gotoActivitys(GbuyDetailHActivity.this, datas, 18);
            }
        });

    }

    /**
     * Shows a wait dialog and requests the profile for uid 1 from /user/load. The reply reaches
     * handleReturnObj, which opens the chat through gotoChat.
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postToServer(this, jsObj, null, "/user/load");
    }

    /**
     * The first request of the screen. Its reply drives initData, initGroupBuy and the detail
     * lists.
     */
    private void getGroupInfoId() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("gpid", gpid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/groupbuy/get");
    }

    /**
     * Sends the same gpid under the key "gbproductid". The reply fills chongxinbuyList for the
     * invite button.
     */
    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("gbproductid", gpid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/groupbuyproduct/loadgbuy");
    }

    /**
     * Sets up a three-column grid of recommendations and then requests them. It is called on each
     * /groupbuy/get reply that carries data.
     */
    private void initGroupBuy() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // The grid never scrolls on its own, so it moves only with its parent layout.
                return false;//禁止垂直滑动
            }
        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mHRecomRlv.setLayoutManager(gridLayoutManager);
        mHRecomRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 px of spacing left, right and below each cell, and none above.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        gbList = new ArrayList<>();
        rlvAdapter = new CXGroupRlvAdapter(this, gbList, 1);
        mHRecomRlv.setAdapter(rlvAdapter);

        rlvAdapter.setOnItemClickLitener(new CXGroupRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is taken modulo the list size, so position 7 in a list of 6 opens
                // entry 1. The item opens in a new instance of this activity with type 0.
                GBuyListData goodListDataTemp = gbList.get(position % gbList.size());
                gotoActivity(GbuyDetailHActivity.this, goodListDataTemp.getGpid());
            }
        });
        getgbList();
    }

    private void getgbList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Asks for the first page, with 6 recommendations for the company taken from the
            // group-buy reply.
            jsObj.put("companyid", companyid);
            jsObj.put("page", 1);
            jsObj.put("size", 6);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/groupbuy/mall/commend");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that replies stop reaching this activity once it
        // goes away.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yfeed_detail, menu);
        return true;
    }

    /**
     * The launcher puts no "type" extra, so the opened screen treats type as 0.
     */
    public static void gotoActivity(Activity con, int gpId) {
        Intent intent = new Intent(con, GbuyDetailHActivity.class);
        intent.putExtra("gpId", gpId);
        con.startActivity(intent);
    }

    /**
     * The launcher passes type so that the home button can go to the company page when type is 1.
     */
    public static void gotoActivity(Activity con, int gpId, int type) {
        Intent intent = new Intent(con, GbuyDetailHActivity.class);
        intent.putExtra("gpId", gpId);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }


    @Override
    public void onRefresh(Object obj) {
        // Ignores anything that is not a Message. Only what == 0 is handled, and its obj is a
        // Bundle carrying "apiName" and "apiContent".
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        switch (msg.what) {
            case 0:
                handleReturnObj((Bundle) msg.obj);
                break;
        }
    }

    /**
     * Dispatches on apiName. A name that matches no branch is only logged. apiName must be
     * non-null.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);

        if (apiName.equals("/groupbuy/get")) {
            Log.i("way", "团购: " + apiResult);
            Gson gson = new Gson();
            groupResult = gson.fromJson(apiResult, GroupInfoResult.class);
            // With null data, nothing is filled in and the views keep their layout defaults.
            if (groupResult.getData() != null) {

                // companyid must be set before initGroupBuy, because getgbList sends it.
                companyid = groupResult.getData().getCompanyid();

                //详情
                initData();
                //推荐
                initGroupBuy();

                // When detail children exist, the detail section is shown, filled and fully
                // expanded. Otherwise it is hidden.
                if (groupResult.getData().getDetailContent().getChildren() != null) {
                    detailLL.setVisibility(View.VISIBLE);
                    detailList.clear();
                    detailList.addAll(groupResult.getData().getDetailContent().getChildren());
                    adapter.notifyDataSetChanged();

                    int l = detailList.size();
                    for (int i = 0; i < l; i++) {
                        contentView.expandGroup(i);
                    }
                } else {
                    detailLL.setVisibility(View.GONE);
                }

                // Falls back to the HTML intro only when there are no contents and no detail
                // children. The intro loads with a null base URL, and JavaScript is enabled.
                if (groupResult.getData().getContents().size() <= 0 && groupResult.getData().getDetailContent().getChildren() == null) {
                    webView.setVisibility(View.VISIBLE);
                    detailLL.setVisibility(View.GONE);
                    exListView.setVisibility(View.GONE);

                    WebSettings settings = webView.getSettings();
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    settings.setUseWideViewPort(true);//自适应手机屏幕分辨率的宽高比例
                    settings.setLoadWithOverviewMode(true);//适应内容大小
                    settings.setJavaScriptEnabled(true);

                    webView.loadDataWithBaseURL(null, groupResult.getData().getIntro(), "text/html", "UTF-8", null);
                    webView.setWebViewClient(new WebViewClient() {
                        // Links tapped in the intro load inside this same WebView. Returning true
                        // after loadUrl stops the system from handling the link as well.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                } else {
                    // Contents exist, so the intro is hidden and every content group is shown
                    // expanded.
                    webView.setVisibility(View.GONE);
                    //详情
                    contentList.clear();
                    contentList.addAll(groupResult.getData().getContents());
                    expandAdapter.notifyDataSetChanged();

                    int l = contentList.size();
                    for (int i = 0; i < l; i++) {
                        exListView.expandGroup(i);
                    }
                }
            }
        }

        else if (apiName.equals("/groupbuyproduct/loadgbuy")) {
            Gson gson = new Gson();
            // The list was created in initData before this request went out, so it is non-null
            // here. A null data field leaves the previous entries in place.
            FetchChongxinbuyResult loginResultInfos = gson.fromJson(apiResult, FetchChongxinbuyResult.class);
            if (loginResultInfos.getData() != null) {
                chongxinbuyList.clear();
                chongxinbuyList.addAll(loginResultInfos.getData());
            }
        } else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            // A non-null profile opens the chat with that user.
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }
        }

        //推荐的团购
        else if (apiName.equals("/groupbuy/mall/commend")) {
            Gson gson = new Gson();
            // Replaces the recommendation list in place and refreshes the grid.
            FetchGBListResult listResult = gson.fromJson(apiResult, FetchGBListResult.class);
            if (listResult.getData() != null) {
                gbList.clear();
                gbList.addAll(listResult.getData());
                rlvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the other user's uid as a string in "chatUserId" and a User object built from the
     * profile in "chatUserName". It also passes this user's token and own uid as "selfId", and
     * casts the uid to int for the User.
     */
    void gotoChat(Profile profileSer) {
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("product", true);
        intent.putExtra("chatUserId", (profileSer.getUid()) + "");

        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());

        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", (profile.getUid()) + "");

        startActivity(intent);
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // The title bar and its text fade in together, with alpha = 255 * t / mHeight. For
        // example, t = 465 with mHeight = 930 gives a scale of 0.5 and an alpha of 127.
        if (t <= 0) { //设置标题的背景颜色
            // At or above the top of the page, alpha is 0, so the RGB values never show and the
            // bar is fully transparent.
            mHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
            findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (t > 0 && t < mHeight) { //滑动过程中渐变
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));
            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the fade range, the bar stays opaque white and the title stays visible.
            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }
}
