/*
 * Shows a pet-care benefit screen with the member's balance and membership level, a nearby
 * hospital card, an invite banner, and links to detail, history and share screens. initViews sends
 * the nearby-hospital and member-info requests. A nearby reply comes back through onRefresh as a
 * Message whose Bundle holds apiName and apiContent. The member-info reply is handled by onMessage
 * from an EventBus NetResult addressed to this instance. Both paths end in a handleReturnObj
 * overload, which parses the JSON with Gson and fills the views and the fields that click handlers
 * read later.
 */
package com.lorlano.app.activity.lebo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.CxbHtmlActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.SharePetActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.data.NearHospitalData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GlideImageLoader;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.banner.Banner;
import com.lorlano.banner.listener.OnBannerListener;
import com.lorlano.newapp.module.CxbListAct;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetLokBaoActivity extends BaseActivity implements OnUIRefresh, OnBannerListener {
    private TextView allCashTv, noprofitTv, activationTv, clbStartTv, lookDetailsTv, lookDetails1Tv, lookDetails2Tv;
    private Banner mBanner;
    private TextView hospitalNameTv, hospitalAddressTv, hospitalTimeTv, hospitalLookATv;
    private ImageView hospitalAvatarIv;
    /**
     * Profit from the member-info reply, kept as text; it stays "0" until that reply is handled.
     */
    private String amount = "0";
    /**
     * Membership status from the member-info reply. 0 leaves the level text as it is, 1 is shown
     * as level I, and any other value is shown as level II.
     */
    private int clbStart = 0;
    private String clbUrl;
    /**
     * Kept after the nearby reply so the distance view's click listener can read the hospital's
     * uid and logo when it is tapped.
     */
    private NearHospitalData nearHospital;
    /**
     * Share image URL from the member-info reply, used by the banner click; it is null until that
     * reply is handled.
     */
    private String sharePic;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_lebao_mian);
    }

    @Override
    protected void initViews() {
        // Registers this activity as the receiver for onRefresh replies. onDestroy undoes this, so
        // replies that arrive after destroy are not delivered here.
        Utils.registerUIHandler(this);
        hospitalAvatarIv = (ImageView) findViewById(R.id.hospital_avatar_tv);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        hospitalAddressTv = (TextView) findViewById(R.id.hospital_address_tv);
        hospitalTimeTv = (TextView) findViewById(R.id.hospital_timer_tv);
        hospitalLookATv = (TextView) findViewById(R.id.lookstore);
        allCashTv = (TextView) findViewById(R.id.allCash);
        noprofitTv = (TextView) findViewById(R.id.noprofit);
        activationTv = (TextView) findViewById(R.id.activation_tv);
        mBanner = (Banner) findViewById(R.id.me_banner);
        lookDetailsTv = (TextView) findViewById(R.id.look_details_tv);
        lookDetails1Tv = (TextView) findViewById(R.id.look_details_1_tv);
        lookDetails2Tv = (TextView) findViewById(R.id.look_details_2_tv);
        clbStartTv = (TextView) findViewById(R.id.clb_start_tv);
        // Underlines the membership text to mark it as tappable; its listener opens the rules
        // popup.
        clbStartTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Both requests are sent once the views are bound, because their replies write into the
        // hospital card, balance and level views found above.
        getNearHospital();
        getCLBUserInfo();

    }

    @Override
    protected void initData() {

        Integer[] images = {R.drawable.item_open_yaoqing};
        List<Integer> list = Arrays.asList(images);
        // Arrays.asList returns a fixed-size view, so the single drawable is copied into a
        // modifiable ArrayList before it is handed to the banner.
        List<Integer> imageList = new ArrayList<Integer>(list);
        // The banner rotates every 8000 ms and reports taps to OnBannerClick on this activity.
        mBanner.setImages(imageList).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).setDelayTime(8000).start();
    }

    //获取宠乐宝信息
    private void getCLBUserInfo() {
        // Unlike the two calls below, this one passes the activity as its last argument. Its reply
        // is matched by that object in onMessage, not through onRefresh.
        MyUtils.postNewServer(this, null, "/chonglebao/load", this);
    }

    //请求宠乐宝红包
    private void getCLBHBaoStart() {
        MyUtils.postToServer(this, null, null, "/chonglebao/hongbao");
    }

    //获取附近医院
    private void getNearHospital() {
        MyUtils.postToServer(this, null, null, "/company/nearby");
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clbStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        lookDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PetLokBaoActivity.this, CxbListAct.class));
            }
        });

        lookDetails1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is the only value passed to CxbHtmlActivity besides the context; this
                // link passes 404 and the next one passes 407.
                CxbHtmlActivity.gotoActivity(PetLokBaoActivity.this, 404);
            }
        });

        lookDetails2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CxbHtmlActivity.gotoActivity(PetLokBaoActivity.this, 407);
            }
        });

        findViewById(R.id.what_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        findViewById(R.id.mingxi_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PetLokBaoListActivity.gotoActivity(PetLokBaoActivity.this);
            }
        });

        findViewById(R.id.tuijianTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets fromwhere on the MainActivity instance returned by getInst before this
                // screen closes.
                MainActivity.getInst().fromwhere = 1;
                finish();
            }
        });

        findViewById(R.id.serverTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServPetShopListActivity.gotoActivity(PetLokBaoActivity.this, 2);
            }
        });

        findViewById(R.id.friendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfo();
            }
        });

        findViewById(R.id.shareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfo();
            }
        });

        findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServPetShopListActivity.gotoActivity(PetLokBaoActivity.this, 2);
            }
        });
    }

    /**
     * Shows the rules layout full screen in a focusable PopupWindow, with its confirm row hidden
     * and its benefit section shown. A tap on the content view or outside the window dismisses it.
     * The membership text and the what_rll row both open it.
     */
    void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dia_bargain_rule_nor, null);
        view.findViewById(R.id.sure_rll).setVisibility(View.GONE);
        view.findViewById(R.id.lebao_rll).setVisibility(View.VISIBLE);
        final PopupWindow popWin = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        popWin.showAsDropDown(view);
    }

    /**
     * Builds a share card from the signed-in user's uid, read from DataManager's profile, plus a
     * fixed title, text, link and picture, then passes it to SharePetActivity. Both the friend
     * button and the share button call this.
     */
    private void getShareInfo() {
        Profile mProfile = DataManager.getInstance().getProfile();
        ShareContentData shareContentData=new ShareContentData();

        shareContentData.setUserId(mProfile.getUid());
        shareContentData.setShareContent("宠信用户专享，消费型宠物医疗保障金,全国数百家宠物医院可用");
        shareContentData.setShareUrl("http://www.petapp.example/shop/chonglebao/hongbao/201902251042227961732");
        shareContentData.setShareTitle("20元宠乐宝红包 点击免费领取");
        shareContentData.setSharePicUrl("http://www.petapp.example/assets/shopv2/img/hongbaodian.png");
        SharePetActivity.gotoActivity(this,shareContentData);
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, PetLokBaoActivity.class);
        con.startActivity(intent);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Message objects are handled; null and any other object are ignored.
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        // what 0 marks a reply whose obj is a Bundle with apiName and apiContent; other codes are
        // dropped.
        if (msg.what == 0) {
            handleReturnObj((Bundle) msg.obj);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the check is needed. Registration
        // lasts from onStart to onStop, so NetResult events posted while the screen is stopped are
        // not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Every registered subscriber receives each NetResult, so only events whose obj is this
        // instance are handled. event.obj must be non-null, because equals is called on it.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies with any other API name pass through without changing anything.
        if (apiName.equals("/company/nearby")) {
            Gson gson = new Gson();
            nearHospital = gson.fromJson(apiResult, NearHospitalData.class);
            if (nearHospital != null) {
                // The shop icon is shown while the logo loads and stays if loading fails.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.petshop_ico)
                        .setLoadingDrawableId(R.drawable.petshop_ico)
                        .build();
                x.image().bind(hospitalAvatarIv, nearHospital.getData().getLogo(), imageOptions);

                hospitalNameTv.setText(nearHospital.getData().getName());

                hospitalAddressTv.setText(nearHospital.getData().getAddress());

                // "电话：" is a label placed before the phone number.
                hospitalTimeTv.setText("电话：" + nearHospital.getData().getTelephone());

                // The distance view also acts as the link to the hospital's profile.
                hospitalLookATv.setText(nearHospital.getData().getDistance() + "km");
                hospitalLookATv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // nearHospital is read when the view is tapped, not when the listener is
                        // set, so the tap uses the most recently parsed reply.
                        User userTem = new User();
                        userTem.setUid(nearHospital.getData().getUid());
                        userTem.setAvatar(nearHospital.getData().getLogo());
                        userTem.setRole(3);
                        OtherPersonActivity.gotoActivity(PetLokBaoActivity.this, userTem);
                    }
                });
            }
        } else if (apiName.equals("/chonglebao/hongbao")) {
            Gson gson = new Gson();

        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/chonglebao/load")) {
            Gson gson = new Gson();
            CLBUserInfoData clbData = gson.fromJson(apiResult, CLBUserInfoData.class);
            // A reply without data leaves the balance, the level texts and all fields unchanged.
            if (clbData.getData() != null) {

                clbStart = clbData.getData().getStatus();
                // Profit is kept both in the amount field and as the balance text.
                amount = clbData.getData().getProfit() + "";
                allCashTv.setText(clbData.getData().getProfit() + "");
                clbUrl = clbData.getData().getIntrourl();
                sharePic = clbData.getData().getShareimg();
                // Example: status 1 sets the level-I text, hides the first detail link and
                // relabels the second link as the upgrade to level II. Status 2 sets the level-II
                // text and hides the whole upgrade block with INVISIBLE, so the block keeps its
                // space.
                if (clbStart == 0) {
                    lookDetailsTv.setVisibility(View.GONE);
                } else if (clbStart == 1) {
                    clbStartTv.setText("尊贵的I级宠乐宝会员");
                    lookDetails1Tv.setVisibility(View.GONE);
                    lookDetails2Tv.setText("升II级宠乐宝");
                } else {
                    clbStartTv.setText("尊贵的II级宠乐宝会员");
                    findViewById(R.id.clb_ll).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    @Override
    public void OnBannerClick(int position) {
        ShareContentData shareContentData=new ShareContentData();
        shareContentData.setShareTitle("邀请您开通宠乐宝");
        // position is not read, since the banner holds one image. The card uses sharePic from the
        // member-info reply, an empty link, and a fixed title and content.
        shareContentData.setShareContent("1");
        shareContentData.setSharePicUrl(sharePic);
        shareContentData.setShareUrl("");
        shareContentData.setOriginalId(null);
        shareContentData.setShareWechatUrl(null);
        ShareImageActivity.gotoActivity(this,shareContentData);
    }
}
