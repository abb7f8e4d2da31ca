/*
 * Shows one pet listed for sale and lets the user share it, chat with customer service, add it to
 * the cart or buy it. onCreate reads petId from the intent and posts /dog/petDetail. Server
 * replies come back as NetResult events on EventBus, which the activity joins in onStart and
 * leaves in onStop; onMessage keeps only replies whose obj is this activity, and handleReturnObj
 * routes them by path. The pet-detail reply builds the three-page pager and the header, then
 * fethDetal drives a /product/load request. That reply sets goodListData, which the share,
 * add-to-cart and buy actions all depend on.
 */
package com.lorlano.newapp.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.R;
import com.lorlano.app.activity.AllpetSellListAct;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.FetchPetDetail;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.yelj.FetchProductRes;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomViewpager;
import com.lorlano.newapp.adapter.PetFragPageAda;
import com.lorlano.newapp.entity.CxbListData;
import com.lorlano.newapp.fragment.petdetailfrag.HtmlFrag;
import com.lorlano.newapp.fragment.petdetailfrag.PetDetailFrag;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetDetailAct extends FragmentActivity {

    @InjectView(R.id.header_title)
    TextView headerTitle;
    @InjectView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @InjectView(R.id.imageHead)
    ImageView imageHead;
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.nameTv)
    TextView nameTv;
    @InjectView(R.id.petnumTv)
    TextView petnumTv;
    @InjectView(R.id.gotoPet)
    TextView gotoPet;
    @InjectView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @InjectView(R.id.viewpager)
    CustomViewpager viewpager;
    @InjectView(R.id.petname)
    TextView petname;
    @InjectView(R.id.sexIv)
    ImageView sexIv;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.dingjin)
    TextView dingjin;
    @InjectView(R.id.pricell)
    LinearLayout pricell;
    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.contSer)
    TextView contSer;
    @InjectView(R.id.addCart)
    TextView addCart;
    @InjectView(R.id.buyNow)
    TextView buyNow;
    @InjectView(R.id.foot)
    LinearLayout foot;

    ArrayList<Fragment> fragments;
    private PetFragPageAda pagerAdapter;
    /**
     * Same view as the injected viewpager field; initData looks it up again by id and uses this
     * reference for the adapter and the page listener.
     */
    private CustomViewpager viewPager;
    private TabLayout tabLayout;
    /**
     * Stays 0 when the intent has no "petId" extra, and 0 is then sent as the id to
     * /dog/petDetail.
     */
    int petId = 0;
    /**
     * Set in initHeadView from the pet-detail reply; getProduct reads its pid, so it must be
     * assigned before getProduct runs.
     */
    FetchPetDetail fethDetal;
    /**
     * Null until a /product/load reply with data arrives; addCart and buyNow show a toast and stop
     * while it is null.
     */
    GoodListData goodListData;
    String orderId = "";
    private List<CxbListData> chongxinbuyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.inject, because inject looks each view up
        // by id and fails on the first one it cannot find.
        setContentView(R.layout.act_pet_detail);
        ButterKnife.inject(this);
        initViews(null);
        // The cart icon is wired here directly, not through onClick; addCart later changes its
        // image after a successful save.
        findViewById(R.id.cart_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PetDetailAct.this, MallCartActivity.class));
            }
        });
    }

    public void initViews(Bundle savedInstanceState) {
        petId = getIntent().getIntExtra("petId", 0);
        // Only sends the request; the screen fills in later, when the reply arrives through
        // onMessage.
        getPetDetail();
    }

    private void getPetDetail() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path string must match the one tested in handleReturnObj, because replies are routed
        // by apiString and this activity only accepts events whose obj equals itself.
        MyUtils.postNewServer(PetDetailAct.this, jsObj, "/dog/petDetail", this);
    }

    public void initToolBar() {

    }


    @Override
    public void onStart() {

        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(PetDetailAct.this);
        super.onStop();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so handleReturnObj can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Other screens post requests through the same EventBus, so events belonging to another
        // object are ignored.
        if (event.obj.equals(PetDetailAct.this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }


    /**
     * The three checks are independent ifs on the path, and a path that matches none of them does
     * nothing.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/dog/petDetail")) {
            Gson gson = new Gson();
            LogUtil.log(apiResult);
            FetchPetDetail listResult = gson.fromJson(apiResult, FetchPetDetail.class);
            initData(listResult);
        }
        if (apiName.equals("/user/load")) {
            // Closes the wait dialog that chatWithser opened; it is closed even when the profile
            // data is null and no chat opens.
            MyUtils.hideProgressDia();
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }
        }
        if (apiName.equals("/product/load")) {
            Gson gson = new Gson();
            FetchProductRes listResult = gson.fromJson(apiResult, FetchProductRes.class);
            if (listResult.getData() != null) {
                // Stored before initShaClick, so the share button only gets its listener once
                // product data exists.
                goodListData = listResult.getData();
                initShaClick();
            }
        }
    }

    private void initShaClick() {
        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile mProfile = DataManager.getInstance().getProfile();

                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl(goodListData.getImgsmall());
                // Uses shareintro as the share text when the product has one, otherwise the
                // product name; the title is always the product name, and the link carries the
                // product id.
                if (null != goodListData.getShareintro()) {
                    shareContentData.setShareContent(goodListData.getShareintro());
                } else {
                    shareContentData.setShareContent(goodListData.getProduct());
                }
                shareContentData.setShareUrl("http://sev.pethub.example/shop/detail_open?id=" + goodListData.getProductid());
                LogUtil.log(shareContentData.getShareUrl());
                shareContentData.setShareTitle(goodListData.getProduct());
                ShareFeedActivity.gotoActivity(PetDetailAct.this, shareContentData, 2);
            }
        });
    }

    /**
     * Opens a chat with the given profile. The peer's uid and the user's own uid are both passed
     * as strings, the peer is also sent as a User built from the profile, and the stored token
     * travels with them.
     */
    void gotoChat(Profile profileSer) {
        Intent intent = new Intent(PetDetailAct.this,
                NewChatActivity.class);
        intent.putExtra("chatUserId", profileSer.getUid() + "");

        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager
                .getInstance().getProfile();
        intent.putExtra("selfId", profile.getUid() + "");
        LogUtil.log(profile.getUid() + ";selftuid");
        startActivity(intent);
    }


    /**
     * Builds the pages in a fixed order: pet details, breed introduction, customer-service page.
     * The index passed to SecurityInfoFragment matches each page's position in the list, which is
     * the same position onPageSelected passes to resetHeight.
     */
    private void initData(FetchPetDetail listResult) {
        fragments = new ArrayList<Fragment>();
        PetDetailFrag petDetailFrag = new PetDetailFrag();

        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("petDetail", listResult);
        petDetailFrag.setArguments(dataBundle);
        petDetailFrag.SecurityInfoFragment(viewpager, 0);
        fragments.add(petDetailFrag);


        HtmlFrag htmlFragType = new HtmlFrag();
        Bundle dataType = new Bundle();
        // Left empty when getDog or getPetvarieties is null; like initHeadView, both are checked
        // here.
        String imgeUrl = "";
        if (listResult.getDog() != null && listResult.getDog().getPetvarieties() != null) {
            imgeUrl = "http://www.pethub.example/dog/pcIntro?cid=" + listResult.getDog().getPetvarieties().getId();
        }
        dataType.putString("image", imgeUrl);
        LogUtil.log("url:" + imgeUrl);
        htmlFragType.setArguments(dataType);
        htmlFragType.SecurityInfoFragment(viewpager, 1);
        fragments.add(htmlFragType);


        HtmlFrag htmlFragSer = new HtmlFrag();
        Bundle dataSer = new Bundle();
        // The customer-service page gets the server's customerservice value under the same "image"
        // key that page 1 uses for its URL.
        dataSer.putString("image", listResult.getCustomerservice());
        htmlFragSer.SecurityInfoFragment(viewpager, 2);
        htmlFragSer.setArguments(dataSer);
        fragments.add(htmlFragSer);

        pagerAdapter = new PetFragPageAda(
                getSupportFragmentManager(), getApplicationContext(), fragments);

        viewPager = (CustomViewpager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // setupWithViewPager creates one tab per adapter page and takes the tab labels from the
        // adapter's page titles. MODE_FIXED then gives every tab the same width.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Runs after setAdapter, because resetHeight sizes the pager for a given page.
        initScroLView();

        initHeadView(listResult);
    }


    private void initScroLView() {
        // ViewPager does not report the first page through onPageSelected, so the height for page
        // 0 is set here once. Each later selection resizes the pager to that page's index.
        viewPager.resetHeight(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initHeadView(final FetchPetDetail listResult) {
        // Kept for getProduct, which is called at the end of this method and reads fethDetal's
        // pid.
        fethDetal = listResult;
        if (listResult.getDog() != null && listResult.getDog().getAvatar() != null) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.avatar)
                    .setFailureDrawableId(R.drawable.avatar).build();
            x.image().bind(imageHead, listResult.getDog().getAvatar(),
                    imageOptions);
        }
        // Any sex value other than 1 falls to the else branch and shows the female icon.
        if (listResult.getDog() != null) {
            // Sex is saved 1 male / 2 female.
            if (listResult.getDog().getSex() == 1) {
                // 公
                sexIv.setBackgroundResource(R.drawable.male_pet);
            } else {
                sexIv.setBackgroundResource(R.drawable.female_pet);
            }
        }
        if (listResult.getDog() != null && listResult.getDog().getName() != null) {
            petname.setText(listResult.getDog().getName());
            headerTitle.setText(listResult.getDog().getName());
        }
        if (listResult.getDog() != null) {
            // The price is appended to a currency sign: a price of 1200 shows as "￥1200".
            price.setText("￥"+listResult.getDog().getPrice());
        }
        if (listResult.getDog() != null && listResult.getDog().getUser() != null) {
            if (listResult.getDog().getUser().getAvatar() != null) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setCircular(true)
                        .build();
                x.image().bind(avatar, listResult.getDog().getUser().getAvatar(),
                        imageOptions);
            }
            if (listResult.getDog().getUser().getNickname() != null) {
                nameTv.setText(listResult.getDog().getUser().getNickname());
                // The pet count is only written when the seller's nickname is present.
                petnumTv.setText("宠物 " + listResult.getCount());
            }
        }
        gotoPet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listResult.getDog().getUser() != null) {
                    AllpetSellListAct.gotoActivity(PetDetailAct.this, listResult.getDog().getUser(), listResult.getCount());
                }

            }
        });
        // Chains the second request, so /product/load is only sent after a pet-detail reply has
        // been handled.
        getProduct();
    }

    /**
     * Entry point for other screens; the "petId" key must match the one read in initViews.
     */
    public static void gotoActivity(Activity con, int petIdP) {
        Intent intent = new Intent(con,
                PetDetailAct.class);
        intent.putExtra("petId", petIdP);
        con.startActivity(intent);
    }

    @OnClick({R.id.header_left, R.id.contSer, R.id.addCart, R.id.buyNow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.contSer:
                LogUtil.log("ss");
                chatWithser();
                break;
            case R.id.addCart:
                addCart();
                break;
            case R.id.buyNow:
                if (goodListData == null) {
                    // The buy flow needs the product record from /product/load, so nothing happens
                    // until it has arrived.
                    T.showShort(getApplicationContext(), "商品详情暂末获得，请刷新后尝试");
                    return;
                }
                // The pay screen takes a list, so the single product is wrapped in one; the third
                // argument is passed as null.
                ArrayList<GoodListData> datas = new ArrayList<>();
                datas.add(goodListData);

                GoodsPayActivity.gotoActivity(this, datas, null);
                break;
        }
    }


    private void getProduct() {

        JSONObject jsObj = new JSONObject();
        try {
            // The product id comes from the pet detail, which ties the listing to its product
            // record.
            jsObj.put("productid", fethDetal.getPid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(PetDetailAct.this, jsObj, "/product/load", this);
    }


    private void addCart() {
        if (goodListData == null) {
            T.showShort(getApplicationContext(), "商品详情暂末获得，请刷新后尝试");
        } else {
            // Nothing is shown when saveCartData reports failure; on success a toast appears and
            // the cart icon changes to another drawable.
            boolean isSuc = DataManager.getInstance().saveCartData(goodListData, null);
            if (isSuc) {
                T.toastCart(PetDetailAct.this, "购物车", "购物车");
                ((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
            }
        }

    }

    /**
     * Loads the profile for the fixed uid 1. The wait dialog shown here is closed in the
     * /user/load branch of handleReturnObj, which then opens the chat.
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(PetDetailAct.this);
        MyUtils.postNewServer(PetDetailAct.this, jsObj, "/user/load", this);
    }


}
