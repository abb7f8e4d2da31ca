/*
 * Builds the user's "me" screen: profile header, counters, a two-image banner, a paged grid of
 * hot-selling goods and many shortcut tiles that open other activities. Results come back on two
 * paths. Requests sent with MyUtils.postNewServer pass this fragment and return as EventBus
 * NetResult events, which are filtered and routed to handleReturnObj(String, String). Requests
 * sent with MyUtils.postToServer are the ones handled in handleReturnObj(Bundle), reached through
 * the UI handler registered with Utils and its onRefresh callback. Shared fields such as
 * profileTemp, memlv, amount, first and the paging flags carry state between these replies, the
 * click handlers and refreshProUi.
 */
package com.lorlano.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.AppApplication;
import com.lorlano.app.Consts;
import com.lorlano.app.MyAttentionActivity;
import com.lorlano.app.MyFansActivity;
import com.lorlano.app.R;
import com.lorlano.app.YHLDetailActivity;
import com.lorlano.app.YMyFeedsActivity;
import com.lorlano.app.activity.BindMobileRecommnActivity;
import com.lorlano.app.activity.CompApplyFailAct;
import com.lorlano.app.activity.CompApplyIngAct;
import com.lorlano.app.activity.CompanyInfoActivity;
import com.lorlano.app.activity.CompanyInfoPetActivity;
import com.lorlano.app.activity.CouponListActivity;
import com.lorlano.app.activity.FeedMainActivity;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.MeMoreActivity;
import com.lorlano.app.activity.MedPayAct;
import com.lorlano.app.activity.MemIntroList;
import com.lorlano.app.activity.MyGroupOrderListActivity;
import com.lorlano.app.activity.MyOrderListActivity;
import com.lorlano.app.activity.MyWalletActivity;
import com.lorlano.app.activity.PerAuthenAct;
import com.lorlano.app.activity.PetMainActivity;
import com.lorlano.app.activity.ProfileActivity;
import com.lorlano.app.activity.SettingActivity;
import com.lorlano.app.activity.ShowUserPhotoActivity;
import com.lorlano.app.activity.ShowUserZanActivity;
import com.lorlano.app.activity.assist.MyRaffleListActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.member.MemberClubActivity;
import com.lorlano.app.activity.member.UpgradeMembersActivity;
import com.lorlano.app.activity.ptc.PTCAuctionJoinActivity;
import com.lorlano.app.activity.ptc.PTCAuctionListActivity;
import com.lorlano.app.activity.ptc.PTCInviteFriendsActivity;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.activity.yelj.MyMesActivity;
import com.lorlano.app.activity.yelj.MyOrderActivity;
import com.lorlano.app.activity.yelj.SharePetActivity;
import com.lorlano.app.adapter.MeGoodListAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.bean.FetchUiMeCount;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.ProfileUserInfo;
import com.lorlano.app.bean.clb.CLBHBaoData;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.GlideImageLoader;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.MemLevelSet;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.AwardRotateAnimation;
import com.lorlano.banner.Banner;
import com.lorlano.banner.listener.OnBannerListener;
import com.lorlano.newapp.module.CxbListAct;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements four callback interfaces: its own onClick serves the tiles wired in initClickListe,
 * OnBannerClick serves the banner, onMsgRefresh serves MsgDistrHandle messages, and onRefresh
 * serves the UI handler. All of them run against the same views and fields.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, OnBannerListener, OnMsgRefresh, OnUIRefresh {
    private static final String TAG = "MeFragment";
    private View myCartLL; //商城
    private View mdOrderLL;
    private View myPetLayout;
    private View myFeedsLayout;
    private View myOrderLayout;
    private View myGroupLayout;
    private View myAppointmentLayout;
    private View mySettingLayout;
    private ImageView avatar;
    private ImageView bg_iv;
    private ProfileUserInfo userInfo;
    private PullToRefreshLayout pullToRefreshLayout;
    private GridView goldGoodGridView;
    MeGoodListAdapter goldGoodListAdapter;
    /**
     * Backing list of the goods grid adapter. It is created in onCreateView, and handleReturnObj
     * clears or appends to it when a "/product/listbyhot" reply arrives.
     */
    private List<GoodListData> hotSellList;
    /**
     * One-based page number sent to "/product/listbyhot". A pull-to-refresh resets it to 1, a
     * load-more raises it, and an empty or missing load-more reply lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Set by a pull-to-refresh so the next goods reply replaces the list instead of appending to
     * it. The reply handler clears it again.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is outstanding. It blocks a second load-more from moving
     * pageIndex again until the reply is handled.
     */
    private boolean isLoad = false;
    View view;
    private LinearLayout openLL;
    private ImageView btnIv;
    private LinearLayout lookLL;
    private Banner mBanner;
    /**
     * Sent as the "type" extra when opening MyGroupOrderListActivity. The shown code never changes
     * it from 1.
     */
    private int type = 1;
    ImageView markIv;
    ImageView exmalIV;
    private int ptcStart = 0;
    /**
     * Profit text from the "/chonglebao/load" reply. refreshProUi parses it as a double for the
     * gold text view, so it starts as "0", which shows as "0.00".
     */
    private String amount = "0";
    private String money;
    private int clbStart = 0;
    private CLBHBaoData clbhBaoData;
    /**
     * Copied from the "/chonglebao/load" reply. While it is 0, tapping the first banner image
     * opens the red-packet popup instead of the share screen.
     */
    private int first = 0;
    ImageView couponIv;
    TextView couponTv;
    /**
     * Path of the background image file. It is chosen when a picked image is sent for cropping and
     * read again when the crop or camera result returns, so it must survive between those
     * onActivityResult calls.
     */
    String bgIv = "";
    TextView redTv;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inflates the layout, binds view fields, starts the banner, fills the header from the cached
     * profile, sends the initial requests, sets up the goods grid and wires the remaining click
     * handlers. Replies arrive later through the two result paths described above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null parent means no container layout parameters are applied to the inflated root.
        // The fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_me,null);
        mBanner = (Banner) view.findViewById(R.id.me_banner);
        myPetLayout = view.findViewById(R.id.my_pet_layout);
        myCartLL = view.findViewById(R.id.cart_btn);
        mdOrderLL = view.findViewById(R.id.me_order_md);
        myFeedsLayout = view.findViewById(R.id.my_feeds_layout);
        myOrderLayout = view.findViewById(R.id.my_order_layout);
        myGroupLayout = view.findViewById(R.id.my_group_layout);
        myAppointmentLayout = view.findViewById(R.id.my_appointment_layout);
        mySettingLayout = view.findViewById(R.id.my_setting_layout);
        exmalIV = (ImageView) view.findViewById(R.id.exampleIv);
        redTv = (TextView) view.findViewById(R.id.red_home);
        bg_iv = (ImageView)view.findViewById(R.id.bg_iv);
        bg_rl = (RelativeLayout)view.findViewById(R.id.bg_rl);
        avatar = (ImageView)view.findViewById(R.id.avatar);
        couponIv = (ImageView)view.findViewById(R.id.couponIv);
        couponTv = (TextView)view.findViewById(R.id.couponTv);
        markIv = (ImageView)view.findViewById(R.id.mark_iv);
        goldGoodGridView = (GridView)view.findViewById(R.id.content_gold_view);
        // Stops the grid from taking focus. A focused grid inside the refresh layout could
        // otherwise steal focus or scroll position.
        goldGoodGridView.setFocusable(false);
        pullToRefreshLayout=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        // Pull-down and pull-up gestures go to RefreshLis, which adjusts pageIndex and the
        // isFresh/isLoad flags before asking for goods again.
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        // The view fields above must be bound before these calls run. initData uses mBanner,
        // initPic uses avatar and bg_iv, and initClickListe uses the layout fields.
        initData();
        initPic();
        initClickListe();
        // The goods request goes out before hotSellList and the adapter are created a few lines
        // below. handleReturnObj assumes both exist by the time the reply is processed.
        gethotSellList();
        getRebateInfo();
        getPTCUserInfo();
        getCLBUserInfo();

        // The adapter keeps this same list instance. Later replies mutate it in place and call
        // notifyDataSetChanged, and they never replace the reference.
        hotSellList = new ArrayList<>();
        goldGoodListAdapter = new MeGoodListAdapter(getActivity().getLayoutInflater(), hotSellList, getActivity());
        goldGoodGridView.setAdapter(goldGoodListAdapter);
        goldGoodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hotSellList.get(i).getDetailurl2();
                GoodListData goodListDataTemp = hotSellList.get(i);
                // Opens the goods detail by the tapped item's product id. The position i indexes
                // hotSellList directly because the adapter is backed by that list.
                GoodsDetailHActivity.gotoActivity(getActivity(), goodListDataTemp.getProductid());
            }
        });
        // Registers for onRefresh callbacks. This is paired with unRegisterUIHandler in onDestroy,
        // and postToServer replies reach handleReturnObj(Bundle) only while the registration
        // holds.
        Utils.registerUIHandler(this);
        // Adds this fragment to the static MsgDistrHandle listener collection so onMsgRefresh
        // receives message events. onDestroy removes it again.
        MsgDistrHandle.listeners.add(this);

        view.findViewById(R.id.me_photo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the uid from the cached profile at click time, so the photo screen always
                // opens for the currently stored user. The trailing 0 and 1 in the two calls
                // differ between the photo and "zaned" screens.
                int uid = (int) DataManager.getInstance().getProfile().getUid();
                ShowUserPhotoActivity.gotoActivity(MeFragment.this.getActivity(),uid,0);
            }
        });
        view.findViewById(R.id.me_zaned_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int uid = (int) DataManager.getInstance().getProfile().getUid();
                ShowUserZanActivity.gotoActivity(MeFragment.this.getActivity(),uid,1);
            }
        });
        view.findViewById(R.id.mygold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PetLokBaoActivity.gotoActivity(MeFragment.this.getActivity());
            }
        });
        view.findViewById(R.id.me_mygold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.pet_baoxian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeFragment.this.startActivity(new Intent(getActivity(),CxbListAct.class));
            }
        });
        view.findViewById(R.id.me_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeFragment.this.startActivity(new Intent(getActivity(),GroupBuyListActivity.class));
            }
        });
        view.findViewById(R.id.balancerl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeFragment.this.startActivity(new Intent(getActivity(),MyWalletActivity.class));
            }
        });
        view.findViewById(R.id.gold_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fromwhere on the main activity is set before switchFragment(1), so the value is
                // already in place when the switch to fragment index 1 runs.
                MainActivity.getInst().fromwhere = 1;
                MainActivity.getInst().switchFragment(1);
            }
        });
        view.findViewById(R.id.me_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyRaffleListActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.me_pet_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),PetMainActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.cyqRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),FeedMainActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.tuijian_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCInviteFriendsActivity.gotoActivity(MeFragment.this.getActivity());
            }
        });
        view.findViewById(R.id.mycoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),CouponListActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.memIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile profile = DataManager.getInstance().getProfile();
                // Acts only for a profile whose ismember is 0. For members the tap does nothing,
                // matching the different icon refreshProUi sets on memIv for the two cases.
                if(profile.getIsmember() == 0){
                    String url = "/product/chongxinbao_1";
                    url = "http://www.petapp.example/" + url;
                    YHLDetailActivity.gotoActivity(MeFragment.this.getActivity(), url, 2);
                }
            }
        });
        return view;
    }

    /**
     * Starts the banner with two local drawables. OnBannerClick treats position 0, the first
     * drawable, differently from the other one.
     */
    private void initData(){
        //banner
        Integer imagesPic[] = {R.drawable.server_mid_icon_le_1, R.drawable.server_mid_icon_1};
        List<Integer> stringList = Arrays.asList(imagesPic);
        // Arrays.asList returns a fixed-size view over the array, so the ids are copied into a
        // resizable ArrayList before being handed to the banner.
        List<Integer> images = new ArrayList<Integer>(stringList);
        // The builder chain sets the image loader, this fragment as click listener and a delay of
        // 8000 between pages, and only then calls start(). Starting before configuring would run
        // the banner without them.
        mBanner.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).setDelayTime(8000).start();
    }

    /* 加载 PTC 用户信息 */

    private void getPTCUserInfo(){
        // Sends no body. The "/ptc/load" reply reaches handleReturnObj(String, String), where it
        // is ignored, and this request is sent again on every onResume.
        MyUtils.postNewServer(getActivity(), null, "/ptc/load", this);
    }

    /* 加载 CLB 用户信息 */

    private void getCLBUserInfo(){
        // Its reply fills clbStart, amount and first. The gold text only changes once refreshProUi
        // runs again after a later "/user/load" reply.
        MyUtils.postNewServer(getActivity(), null, "/chonglebao/load", this);
    }

    /* 获取返利账户信息 */
    private void getRebateInfo(){
        // Requests page 1 with 20 entries. The reply is read only for data.profit, which is shown
        // in the balance text.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/rebate/user/info");
    }

    /* 领取 CLB 红包 */
    private void getCLBHBaoStart(){
        // Sent when the popup button is tapped. The reply is stored in clbhBaoData by the Bundle
        // handler, and getCLBHBaoReceive reads it from there.
        MyUtils.postToServer(getActivity(), null, null, "/chonglebao/hongbao");
    }

    /**
     * Requests one page of hot goods, 10 per page, at the current pageIndex. Whether the reply
     * replaces or extends the list depends on isFresh and isLoad, not on this method.
     */
    private void gethotSellList(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/product/listbyhot", this);
    }

    /**
     * Fills the header from the cached profile before any network reply arrives. A null profile
     * leaves the header untouched.
     */
    private void initPic(){
        Profile profile = DataManager.getInstance().getProfile();
        if(profile != null) {
            refreshProUi(profile);
            if (profile.getAvatar() != null) {
                String urlPic = profile.getAvatar();
                // The circular avatar uses the default avatar drawable while loading and on
                // failure. The memory cache is disabled so a changed avatar at the same address is
                // fetched again.
                ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar).setFailureDrawableId(R.drawable.avatar).setCircular(true).setUseMemCache(false).build();
                x.image().bind(avatar, urlPic, imageOptions);
            }
            if (profile.getTopicPic() != null) {
                String urlPic = profile.getTopicPic();
                // The header background falls back to me_bg while loading and on failure.
                ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.me_bg).setFailureDrawableId(R.drawable.me_bg).build();
                x.image().bind(bg_iv, urlPic, imageOptions);
            }
        }
    }

    RelativeLayout bg_rl;
    Bitmap bmp;

    /**
     * Handles three steps of changing the header background: a gallery pick is sent to cropping, a
     * crop result is shown and uploaded, and a camera result is sent to cropping. Only RESULT_OK
     * results are processed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A picked image is not used directly. It is cropped into a new file whose path is
            // kept in bgIv for the crop result.
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Makes sure the app's folder on external storage exists before a file path
                    // inside it is handed to the cropper.
                    File fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/");
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.mkdirs();
                        } catch (Exception e) {

                        }
                    }
                    // Each pick gets a new file name built from GetTimeFormat.getRandTimeString(),
                    // so earlier cropped backgrounds are not overwritten.
                    bgIv = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                    ImageUtils.getCropImageForBg(getActivity(), uri, bgIv);
                }
            }else if(requestCode== Consts.REQUEST_CODE_CROP_IMAGE){
                LogUtil.log("bg:"+bgIv);
                // Shows the cropped local file at once, before the upload below finishes.
                x.image().bind(bg_iv, bgIv);
                try {
                    // Compression and the multipart upload run on a plain background thread
                    // because Android does not allow network calls on the main thread.
                    new Thread() {
                        public void run() {
                            // The compressed copy always goes to the same file name, so each
                            // upload overwrites the previous one.
                            String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/0.jpg";
                            PhotoUtil.compressImage(bgIv, urlfile);
                            File fileTemp = new File(urlfile);
                            Profile profileTemp = DataManager.getInstance().getProfile();
                            profileTemp.setTopicPic("file://"+bgIv);
                            DataManager.getInstance().setProfile(profileTemp);

                            Map<String, File> map = new HashMap<String, File>();
                            // The server receives the compressed file under the part name
                            // "bgPic.jpg". The session token is appended to the upload address as
                            // the sid query parameter.
                            map.put("bgPic.jpg", fileTemp);
                            String token = DataManager.getInstance().getToken();
                            String url = "https://sev.petapp.example/server/user/updatetopic?sid=" + token;
                            String uploadAvatarResult = UploadUtil.postFile(url, map);
                            // A null result skips parsing. Otherwise data.topicPic is read from
                            // the JSON reply, and JSON errors are only printed.
                            if (uploadAvatarResult != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                    if(jsonObject.has("data")){
                                        JSONObject avatarJsonArray = jsonObject.getJSONObject("data");
                                        if(avatarJsonArray.has("topicPic")) {
                                            String avatarUrl = avatarJsonArray.getString("topicPic");
                                            LogUtil.log("avatarUrl:" + avatarUrl);
                                            Profile profile = new Profile();
                                            profile.setTopicPic(avatarUrl);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //拍照
            else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // Crops the camera image in place. The source and the destination are both the
                // file at bgIv, and the crop result branch above then shows and uploads that file.
                ImageUtils.getCropImage(getActivity(), Uri.fromFile(new File(bgIv)), bgIv);
            }
        }
    }

    /**
     * Wires the header and tile clicks. Eight tiles and the avatar share this fragment's onClick,
     * while the follow, fans, wallet, company and more entries get their own listeners.
     */
    private void initClickListe(){
        // Opens MemIntroList. It uses the fragment's startActivity, whereas most other handlers go
        // through the activity.
        view.findViewById(R.id.jiaruhy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MemIntroList.class));
            }
        });
        myCartLL.setOnClickListener(this);
        mdOrderLL.setOnClickListener(this);
        myPetLayout.setOnClickListener(this);
        myFeedsLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myGroupLayout.setOnClickListener(this);
        myAppointmentLayout.setOnClickListener(this);
        mySettingLayout.setOnClickListener(this);
        avatar.setOnClickListener(this);
        view.findViewById(R.id.me_follow_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0){
                Intent intent=new Intent(getActivity(),MyAttentionActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.me_fans_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0){
                Intent intent=new Intent(getActivity(),MyFansActivity.class);
                MeFragment.this.getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.me_wallet).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0){
                // Member levels 1 to 4 open the upgrade screen with the current level. Any other
                // value, including the default 0 before a profile is loaded, opens the member club
                // screen.
                if (memlv == 1 || memlv == 2 || memlv == 3 || memlv == 4) {
                    UpgradeMembersActivity.gotoActivity(getActivity(), memlv);
                }else {
                    Intent intent=new Intent(getActivity(), MemberClubActivity.class);
                    MeFragment.this.getActivity().startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.me_company).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0){
                // profileTemp is only set by a "/user/load" reply with a matching uid, so tapping
                // before that reply does nothing.
                if(profileTemp!=null) {
                    LogUtil.log("role:"+profileTemp.getRole());
                    if(profileTemp.getChecked()==1){
                        // Roles 2 and 3 are forced to applystate 2 on the stored profileTemp
                        // object itself, so they always take the "certified" branch of the switch
                        // below.
                        if(profileTemp.getRole()==2 || profileTemp.getRole()==3){
                            profileTemp.setApplystate(2);
                        }
                        // Maps the application state to a screen: -1 opens the matching
                        // certification form, 0 the pending screen, 1 the failure screen, 2 the
                        // role's info screen, and any other value the personal certification form.
                        switch (profileTemp.getApplystate()) {
                            case -1://未认证
                                if(profileTemp.getRole()==2){//宠物医院
                                    Intent intent=new Intent(getActivity(),CompanyInfoPetActivity.class);
                                    MeFragment.this.getActivity().startActivity(intent);
                                }else{
                                    if(profileTemp.getRole()==3){//宠物机构
                                        Intent intent=new Intent(getActivity(),CompanyInfoActivity.class);
                                        MeFragment.this.getActivity().startActivity(intent);
                                    }else{//个人认证
                                        Intent intent=new Intent(getActivity(),PerAuthenAct.class);
                                        MeFragment.this.getActivity().startActivity(intent);
                                    }
                                }
                                break;
                            // Cases 0 and 1 open the same screen whatever the role is.
                            case 0://审核中
                                Intent intent=new Intent(getActivity(),CompApplyIngAct.class);
                                MeFragment.this.getActivity().startActivity(intent);
                                break;
                            case 1://审核失败
                                Intent intent2=new Intent(getActivity(),CompApplyFailAct.class);
                                MeFragment.this.getActivity().startActivity(intent2);
                                break;
                            // Only roles 2 and 3 open a screen here. The role 3 branch also passes
                            // the uid as the "uId" extra.
                            case 2://认证成功
                                if(profileTemp.getRole()==2){//宠物医院
                                    Intent intent1=new Intent(getActivity(),CompanyInfoPetActivity.class);
                                    MeFragment.this.getActivity().startActivity(intent1);
                                }else if(profileTemp.getRole()==3){//宠物机构
                                    Intent intent1=new Intent(getActivity(),CompanyInfoActivity.class);
                                    intent1.putExtra("uId",profileTemp.getUid());
                                    MeFragment.this.getActivity().startActivity(intent1);
                                }
                                break;
                            // Unknown states, for example 5, fall back to the personal
                            // certification form.
                            default:
                                Intent intent3=new Intent(getActivity(),PerAuthenAct.class);
                                MeFragment.this.getActivity().startActivity(intent3);
                                break;
                        }
                    }else{
                        // 未认证则先绑定手机
                        Intent intent=new Intent(getActivity(),BindMobileRecommnActivity.class);
                        // Reached when checked is not 1. The bind-mobile screen is shown instead
                        // of any certification screen.
                        MeFragment.this.getActivity().startActivity(intent);
                    }

                }
            }
        });
        view.findViewById(R.id.me_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeMoreActivity.gotoActivity(MeFragment.this.getActivity());
            }
        });
    }

    /**
     * Refreshes everything that can change while other screens are open: the profile, the message
     * badge and its position, the coupon and unpaid counts, and the PTC info.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The "/user/load" reply drives refreshProUi, which also shows the latest amount received
        // from "/chonglebao/load".
        refreShPer();
        checkMsgNum();
        moveRedPoint();
        getCouponCout();
        getPTCUserInfo();
    }

    /**
     * Badge total is conversations plus stored "zan" and "at" message counts. For example, 2 + 3 +
     * 0 shows "5", and a total of 0 hides the badge.
     */
    private void checkMsgNum(){
        if (getActivity().getApplication() instanceof AppApplication) {
            AppApplication app = ((AppApplication) getActivity().getApplication());
            app.setConversationList();
            int msgNum = app.getMsgNumNo();
            int zanNum = DataManager.getInstance().getZanMsgCount();
            int atNum = DataManager.getInstance().getAtMsgCount();
            // The three counts are summed as ints. The result goes to showMsgNum, which caps the
            // text at "99+".
            int msgAll = msgNum + zanNum + atNum;
            if (msgAll > 0) {
                showMsgNum(msgAll);
            } else {
                view.findViewById(R.id.red_home).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used when a MyZanMsgData message arrives. It adds a fixed 1 to the conversation and stored
     * "zan" counts and leaves out the "at" count.
     */
    private void checkMsgNumPlus(){
        if (getActivity().getApplication() instanceof AppApplication) {
            AppApplication app = ((AppApplication) getActivity().getApplication());
            app.setConversationList();
            int msgNum = app.getMsgNumNo();
            int zanNum = DataManager.getInstance().getZanMsgCount();
            // Because of the added 1, the badge is always shown here for non-negative counts. For
            // example, 0 + 0 + 1 shows "1".
            int msgAll = msgNum + zanNum +1;
            if (msgAll > 0) {
                showMsgNum(msgAll);
            } else {
                view.findViewById(R.id.red_home).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Values above 99 show "99+". For example, 150 becomes "99+" and 42 stays "42".
     */
    private void showMsgNum(int msgNum){
        String shString = "" + msgNum;
        if(msgNum > 99)
            shString = "99+";
        redTv.setVisibility(View.VISIBLE);
        redTv.setText(shString);
    }

    /**
     * Moves the badge horizontally relative to the pet tile. It runs in a posted Runnable because
     * the widths it reads are 0 until the views have been laid out.
     */
    private void moveRedPoint(){
        // Badge x = half the tile width plus five fourteenths of exampleIv's width, in integer
        // math. For example, a tile width of 200 and an image width of 56 give 100 + 280/14 = 120.
        myPetLayout.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("dd1:"+myPetLayout.getX()+","+myPetLayout.getWidth());
                LogUtil.log("dd3:"+myPetLayout.getX()+","+exmalIV.getWidth());
                //红点的新 x 坐标
                int xTemp = myPetLayout.getWidth()/2+exmalIV.getWidth()*5/14;
                //此处只移动 X轴
                LogUtil.log("dd4:"+xTemp);
                // Lays the badge out at the new x and keeps its current y, width and height, so
                // only the horizontal position changes.
                redTv.layout(xTemp,(int)redTv.getY(),xTemp+redTv.getWidth(),(int)redTv.getY()+redTv.getHeight());

            }
        });
    }


    /**
     * Asks for the current user's profile by uid, sent as a string. The reply is accepted only if
     * its uid still matches the cached profile.
     */
    private void refreShPer(){
        JSONObject jsOb= new JSONObject();
        try{
            // Reads the cached profile without a null check, so this assumes a stored profile
            // exists whenever the fragment resumes.
            jsOb.put("uid",""+ DataManager.getInstance().getProfile().getUid());
        }catch(JSONException e1){
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsOb, "/user/load", this);
    }

    /**
     * Asks for the coupon count and the unpaid count in a single request. The Bundle handler
     * updates couponTv and the unpaid banner from the reply.
     */
    private void getCouponCout(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("couponcount", "true");
            jsObj.put("nopaycount", "true");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/user/uime/count");
    }

    /**
     * Undoes the two registrations made in onCreateView. Once the fragment is gone, the UI handler
     * and MsgDistrHandle stop calling it.
     */
    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        MsgDistrHandle.listeners.remove(this);
        super.onDestroy();
    }

    /**
     * Tells the tiles apart by object identity with the view fields bound in onCreateView. A view
     * with no match does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == myPetLayout) {
            getActivity().startActivity(new Intent(getActivity(), MyMesActivity.class));
        }else if(v == myFeedsLayout){
            getActivity().startActivity(new Intent(getActivity(), YMyFeedsActivity.class));
        }else if(v == myOrderLayout){
            getActivity().startActivity(new Intent(getActivity(), MyOrderListActivity.class));
        }else if(v == myGroupLayout){
            Intent intent = new Intent(getActivity(), MyGroupOrderListActivity.class);
            // The group order list receives the type field, which stays 1 in the shown code.
            intent.putExtra("type", type);
            getActivity().startActivity(intent);
        }else if(v == myAppointmentLayout){
            getActivity().startActivity(new Intent(getActivity(), MyOrderActivity.class));
        }else if(v == mySettingLayout){
            getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
        }else if(v == avatar){
            getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class));
        }else if(v == myCartLL){
            startActivity(new Intent(getActivity(), MallCartActivity.class));
        }else if(v == mdOrderLL){
            PTCAuctionJoinActivity.gotoActivity(getActivity());
        }
    }

    /**
     * Registers with EventBus only if not already registered, because registering the same
     * subscriber twice throws. onStop unregisters it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Runs on the main thread. It receives every NetResult posted on the default bus, including
     * results meant for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event)
    {
        // Only results whose obj is this fragment are handled. This is the object passed to
        // MyUtils.postNewServer, which keeps replies for other requesters out.
        if (event.obj.equals(this)){
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Handles the postNewServer replies: "/user/load", "/product/listbyhot", "/ptc/load" and
     * "/chonglebao/load". It also ends the pull-to-refresh spinner whichever of them arrives.
     */
    void handleReturnObj(String apiName, String apiResult) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            // Rejects a profile reply when either side is missing or the uids differ. The cached
            // profile, profileTemp and the header are then left unchanged.
            if (listResult.getData() != null && DataManager.getInstance().getProfile() != null && DataManager.getInstance().getProfile().getUid() == listResult.getData().getUid()) {
                profileTemp = listResult.getData();
                DataManager.getInstance().saveProfile(listResult.getData());
                refreshProUi(listResult.getData());
            }
        }else if(apiName.equals("/product/listbyhot")){
            Gson gson = new Gson();
            FetchGoodListResult loginResultInfos = gson.fromJson(apiResult, FetchGoodListResult.class);
            if(loginResultInfos.getData() != null){
                // A refresh empties the list only when a non-null page arrives, so a failed
                // refresh keeps the old goods visible.
                if (isFresh) {
                    hotSellList.clear();
                    isFresh = false;
                }
                // Example: pageIndex goes from 3 to 4 on load-more, and an empty page 4 sets it
                // back to 3, so the next pull asks for page 4 again.
                if (isLoad) {
                    // a load-more page is appended; an empty page keeps the index
                    if(loginResultInfos.getData().isEmpty()){
                        pageIndex--;
                    }
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    isLoad = false;
                }
                // The page is appended after any clear. For a refresh this is the new first page,
                // and for a load-more it is the next page.
                hotSellList.addAll(loginResultInfos.getData());
                goldGoodListAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                isLoad = false;
            }
        }else if(apiName.equals("/ptc/load")){
            // 暂不处理
        }else if(apiName.equals("/chonglebao/load")){
            // Stores status, profit and the first flag for later use. The profit is kept as text
            // and shown by refreshProUi.
            Gson gson = new Gson();
            CLBUserInfoData clbData = gson.fromJson(apiResult, CLBUserInfoData.class);
            if(clbData.getData() != null){
                clbStart = clbData.getData().getStatus();
                amount = "" + clbData.getData().getProfit();
                first = clbData.getData().getFirst();
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Callback from the UI handler. It accepts only Message objects: what 10020 updates the avatar
     * and what 0 carries a postToServer reply.
     */
    @Override
    public void onRefresh(Object obj) {
        if(obj != null && obj instanceof Message){
            Message msg = (Message)obj;
            // A 10020 message carries either a Bitmap or a file path string. Other payload types
            // are ignored.
            if(msg.what == 10020){
                if(msg.obj instanceof Bitmap){
                    // A Bitmap is cut to a circle and then scaled to 177 by 177 before being shown
                    // as the avatar.
                    avatar.setImageBitmap(ImageUtils.getScaleImage(ImageUtils.createCircleImage((Bitmap)msg.obj), 177, 177));
                }else if(msg.obj instanceof String){
                    String filePath = (String)msg.obj;
                    LogUtil.log(filePath);
                    // A file path is loaded with the memory cache off, so a new image written to
                    // the same path is not served from the cache.
                    ImageOptions imageOptions = new ImageOptions.Builder().setUseMemCache(false).build();
                    x.image().bind(avatar, filePath, imageOptions);
                }
            }else if(msg.what == 0){
                // For what 0, the Bundle holds "apiName" and "apiContent" and is passed to the
                // Bundle handler.
                handleReturnObj((Bundle)msg.obj);
            }
        }
    }

    /**
     * Handles the postToServer replies: "/user/uime/count", "/chonglebao/hongbao" and
     * "/rebate/user/info". Other api names are ignored.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // The coupon count goes into couponTv. The unpaid count switches between the unpaid banner
        // and a plain divider line.
        if(apiName.equals("/user/uime/count")){
            Gson gson = new Gson();
            FetchUiMeCount listResult = gson.fromJson(apiResult, FetchUiMeCount.class);
            if(listResult != null){
                int coupcount = listResult.getData().getCouponcount();
                couponTv.setText(""+coupcount);

                int nopaycount = listResult.getData().getNopaycount();
                // These views are looked up through the activity rather than this fragment's root
                // view, so they must exist in the hosting activity's view hierarchy.
                if(nopaycount > 0){
                    // The click listener is set again on every reply with a positive count. It
                    // always opens MedPayAct.
                    getActivity().findViewById(R.id.nopayRl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MedPayAct.class));
                        }
                    });
                    getActivity().findViewById(R.id.nopay_line).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.nopayRl).setVisibility(View.VISIBLE);
                    TextView nopayTv = (TextView)getActivity().findViewById(R.id.nopaytv);
                    // For example, a nopaycount of 3 shows "你有3条待付款信息".
                    nopayTv.setText("你有" + nopaycount + "条待付款信息");
                }else{
                    getActivity().findViewById(R.id.nopay_line).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.nopayRl).setVisibility(View.GONE);
                }
            }
        }else if(apiName.equals("/chonglebao/hongbao")){ // CLB 红包
            Gson gson = new Gson();
            // Kept for getCLBHBaoReceive, which builds share content from it. It stays null until
            // a red-packet reply has arrived.
            clbhBaoData = gson.fromJson(apiResult, CLBHBaoData.class);
        }else if(apiName.equals("/rebate/user/info")){
            try {
                // Shows data.profit exactly as the server sends it. A missing field or malformed
                // JSON is only printed.
                JSONObject data = new JSONObject(apiResult).getJSONObject("data");
                ((TextView)view.findViewById(R.id.balancetv)).setText("" + data.getString("profit"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The "0.00" pattern always shows two decimals. For example, 3.5 becomes "3.50" and 7 becomes
     * "7.00".
     */
    public static String doubleToString(double num){
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Latest profile accepted from "/user/load". The company click handler reads it, and may
     * change its applystate.
     */
    private Profile profileTemp;
    /**
     * Member level copied from the profile by refreshProUi. The wallet click handler uses it to
     * choose between the upgrade screen and the club screen.
     */
    private int memlv =0;
    /**
     * Redraws the header from a profile: level badge, member icon, counters, nickname, gold amount
     * and role mark. It is called from initPic with the cached profile and after each accepted
     * "/user/load".
     */
    private void refreshProUi(Profile profile) {
        if(profile.getAvatar() != null){
        }
        ImageView huiyuanlv = (ImageView) view.findViewById(R.id.huiyuanlv);
        // Stored before the icon update so later wallet taps use this profile's level.
        memlv = profile.getMemlv();
        MemLevelSet.showPic(huiyuanlv,profile.getMemlv());
        ImageView checkMemIv = (ImageView) view.findViewById(R.id.memIv);
        if(profile.getIsmember() == 0){
            checkMemIv.setImageResource(R.drawable.check_mem);
        }else{
            checkMemIv.setImageResource(R.drawable.cxb_ic_mem);
        }
        if (profile.getRole() == 2 || profile.getRole() == 3 ) {
            view.findViewById(R.id.me_company).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.me_company).setVisibility(View.GONE);
        }
        // The photo, follow, fans and zaned counters are updated only when the profile carries a
        // count object. Otherwise they keep their previous text.
        if(profile.getCount() != null){
            ((Button) view.findViewById(R.id.me_photo_layout)).setText("照片 " + String.valueOf(profile.getCount().picCount));
            ((TextView) view.findViewById(R.id.me_follow)).setText(String.valueOf(profile.getCount().friendCount));
            ((TextView) view.findViewById(R.id.me_fans)).setText(String.valueOf(profile.getCount().fansCount));
            ((TextView) view.findViewById(R.id.me_zaned)).setText(String.valueOf(profile.getCount().zanCount));
        }
        ((TextView) view.findViewById(R.id.alias)).setText(profile.getNickname());
        ((TextView)view.findViewById(R.id.goldtv)).setText("" + doubleToString(Double.parseDouble(amount)));
        // goldNum is taken from the profile's level object when that object is present.
        if (profile.getLevel() != null) {
            goldNum = profile.getLevel().getGoldCount();
            String vouNum = profile.getLevel().getVoucherCount();
            if (vouNum != null && !vouNum.equals("") && !vouNum.equals("0")) {
            }
        }
        // Role 2 and role 3 each get their own mark image and make it visible. Other roles leave
        // the mark as it already is.
        switch (profile.getRole()) {
            case 2:
                markIv.setImageResource(R.drawable.dogic_bigg);
                markIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                markIv.setImageResource(R.drawable.pet_shop_v);
                markIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    String goldNum = "0";

    /**
     * Handles MsgDistrHandle messages: what 0 recounts the badge, what 1 with a MyZanMsgData
     * payload uses the plus-one count, and what 7 reloads the coupon and unpaid counts. It always
     * returns false.
     */
    @Override
    public boolean onMsgRefresh(Message obj) {
        switch(obj.what){
            case 0:
                checkMsgNum();
                break;
            case 1:
                if(obj.obj instanceof MyZanMsgData){
                    checkMsgNumPlus();
                }
                break;
            case 7:
                getCouponCout();
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void OnBannerClick(int position) {
        // Any position other than 0 opens the auction list. Position 0 depends on the first flag
        // from "/chonglebao/load".
        if(position != 0){
            PTCAuctionListActivity.gotoActivity(getActivity());
        }else {
            // first is 0 before any "/chonglebao/load" reply has arrived, so early taps on image 0
            // open the popup.
            if(first == 0){
                toastHBaoMeth();
            }else{
                SharePetActivity.gotoActivity(getActivity());
            }
        }
    }

    /**
     * Does nothing until a red-packet reply is stored. It then fills the share data with the
     * current uid and the reply's intro, address and title.
     */
    private void getCLBHBaoReceive(){
        if(clbhBaoData != null){
            Profile mProfile =DataManager.getInstance().getProfile();

            ShareContentData shareContentData =new ShareContentData();
            shareContentData.setUserId(mProfile.getUid());
            shareContentData.setShareContent(clbhBaoData.getData().getShareIntro());
            shareContentData.setShareUrl(clbhBaoData.getData().getShareUrl());
            shareContentData.setShareTitle(clbhBaoData.getData().getShareTitle());
            SharePetActivity.gotoActivity(getActivity(), shareContentData);
        }
    }

    /**
     * Shows a full-screen popup with an open button. Tapping it requests the red packet and spins
     * the button, and the popup then switches to a panel whose image opens PetLokBaoActivity.
     */
    public void toastHBaoMeth(){
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_hb, null);
        openLL = (LinearLayout)inflate.findViewById(R.id.sign_layout);
        btnIv = (ImageView)inflate.findViewById(R.id.hb_btn_iv);
        lookLL = (LinearLayout)inflate.findViewById(R.id.look_layout);
        ImageView lookIv = (ImageView)inflate.findViewById(R.id.look_clb_iv);
        // openLL, btnIv and lookLL are fields reassigned for each popup, because the animation
        // listener reads them after this method has returned.
        final PopupWindow popWin = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        // Tapping anywhere on the popup's content, not only the close icon, dismisses it.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        btnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent as the spin starts. The spin does not wait for the reply,
                // which is handled later by the Bundle handler.
                getCLBHBaoStart();
                AwardRotateAnimation animation = new AwardRotateAnimation();
                // The animation is set to repeat forever. Clearing it in onAnimationRepeat stops
                // the spin after its first 800 ms cycle.
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(800);
                btnIv.startAnimation(animation);
                // When the animation ends, onAnimationEnd hides the open panel and shows the look
                // panel in its place.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnIv.clearAnimation();
                        openLL.setVisibility(View.GONE);
                        lookLL.setVisibility(View.VISIBLE);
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

        // Focus plus outside touch let the popup be dismissed by the back key or by taps outside
        // it.
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        popWin.showAsDropDown(inflate);
    }

    /**
     * Pull-to-refresh listener. A refresh restarts paging at page 1 and marks the next reply for
     * replacement, and a load-more asks for the following page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Resets paging without clearing the list. The list is cleared only when the page 1
            // reply arrives and isFresh is still set.
            pageIndex = 1;
            isFresh = true;
            gethotSellList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Ignores a second load-more while one is outstanding, so pageIndex rises by at most
            // one per reply.
            if (!isLoad) {
                isLoad = true;
                // Raised before the request is sent. The reply handler lowers it again if the page
                // comes back empty or missing.
                pageIndex++;
                gethotSellList();
            }
        }
    }
}
