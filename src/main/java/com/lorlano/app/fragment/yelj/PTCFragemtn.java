/*
 * Drives a wallet screen. onCreateView fires four server requests through MyUtils.postToServer.
 * The replies come back asynchronously through onRefresh and are dispatched by api name in
 * handleReturnObj, which fills the fields and lists. A /ptc/load reply with data runs initData,
 * which switches to the wallet layout and attaches the click listeners. Because of that, most
 * buttons stay inert until that reply arrives. Pull-to-refresh and load-more page through
 * /ptc/products using pageIndex, isFresh and isLoad as shared state. The /ptc/intros reply also
 * reads and clears isFresh.
 */
package com.lorlano.app.fragment.yelj;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.member.MemberClubActivity;
import com.lorlano.app.activity.member.UpgradeMembersActivity;
import com.lorlano.app.activity.ptc.PTCAuctionDetails;
import com.lorlano.app.activity.ptc.PTCAuctionListActivity;
import com.lorlano.app.activity.ptc.PTCIntroduceActivity;
import com.lorlano.app.activity.ptc.PTCInviteFriendsActivity;
import com.lorlano.app.activity.ptc.PTCRankingActivity;
import com.lorlano.app.activity.ptc.PTCRenWuMoreActivity;
import com.lorlano.app.activity.ptc.PTCTransactionListActivity;
import com.lorlano.app.activity.yelj.MallActivity1;
import com.lorlano.app.activity.yelj.SharePetActivity;
import com.lorlano.app.adapter.MyPtcWalletAdapter;
import com.lorlano.app.adapter.PTCMoreAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.clb.CLBHBaoData;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.bean.ptc.FectchPTCUserInfo;
import com.lorlano.app.data.PTCAuctionListData;
import com.lorlano.app.data.PTCWalletMoreData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GlideImageLoader;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.AwardRotateAnimation;
import com.lorlano.banner.Banner;
import com.lorlano.banner.listener.OnBannerListener;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives server replies as an OnUIRefresh registered with Utils, and banner taps as an
 * OnBannerListener.
 */
public class PTCFragemtn extends Fragment implements OnUIRefresh, OnBannerListener {
    private LinearLayout ptcCreateWalletLL;
    private LinearLayout ptcPwdLL,ptcWalletLL;
    private EditText editText;
    private TextView ptcAddressTv;
    private TextView allCashTv,noprofitTv;
    private ImageView btnIv, leftBackIv;
    private LinearLayout openLL, lookLL;
    private MyPtcWalletAdapter ptcAdapter;
    private PTCMoreAdapter moreAdapter;
    private List<PTCAuctionListData.DataBean> ptcAuctionList;
    private List<PTCWalletMoreData.DataBean> moreList;
    private GridView ptcGridView;
    View view;
    private ListView moreListView;
    private Banner mBanner;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Holds the full value that the copy button puts on the clipboard, while the address label
     * shows the masked form from hidePhoneNum.
     */
    private String copyStr;
    private String amount,money;
    private CLBHBaoData clbhBaoData;
    private FectchPTCUserInfo ptcUserInfo;
    /**
     * Member level, read from the profile in initData. Levels 1 to 4 route to
     * UpgradeMembersActivity with that level, and any other value, including the default 0, routes
     * to MemberClubActivity.
     */
    private int memlv = 0;
    private int ptcStart = 0;
    private boolean isPtcPwd = false;
    /**
     * Read once when the fragment is constructed. The draw_cash listener uses this snapshot, not
     * the profile that initData reads again.
     */
    private Profile profileTemp=DataManager.getInstance().getProfile();
    /**
     * Page for /ptc/products, starting at 1. isFresh marks a pending pull-to-refresh whose reply
     * must replace the list. isLoad marks a pending load-more request.
     */
    int pageIndex=1;
    boolean isFresh=false;
    boolean isLoad=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_ptc_wallet, null);
        // Registration is what routes server replies to onRefresh, and onDestroy removes it.
        Utils.registerUIHandler(this);
        copyStr = "13000000000";
        initViews();
        // The four requests run in parallel, and their replies may arrive in any order.
        // getAuctionDay posts only if the wallet layout is already visible at this point.
        getPTCUserInfo();
        getAuctionDay();
        getAuctionMore();
        getCLBUserInfo();
        return view;
    }
    private void initViews() {
        leftBackIv = (ImageView) view.findViewById(R.id.header_left);
        ptcCreateWalletLL = (LinearLayout) view.findViewById(R.id.create_ptc_ll);
        ptcPwdLL = (LinearLayout) view.findViewById(R.id.ptc_pwd_ll);
        ptcWalletLL = (LinearLayout) view.findViewById(R.id.ptc_ll);
        editText = (EditText) view.findViewById(R.id.edit_pwd);
        ptcAddressTv = (TextView) view.findViewById(R.id.ptc_address);
        allCashTv = (TextView) view.findViewById(R.id.allCash);
        noprofitTv = (TextView) view.findViewById(R.id.noprofit);
        ptcGridView = (GridView) view.findViewById(R.id.content_ptc_view);
        pullToRefreshLayout= (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Both the refresh and the load-more callbacks go through RefreshLis.
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        ptcAuctionList = new ArrayList<>();
        ptcAdapter = new MyPtcWalletAdapter(getActivity().getLayoutInflater(), ptcAuctionList, getActivity());
        ptcGridView.setAdapter(ptcAdapter);
        ptcGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ptcAuctionList directly, the same list the adapter shows.
                PTCAuctionDetails.gotoActivity(getActivity(),ptcAuctionList.get(position).getId());
            }
        });

        mBanner = (Banner) view.findViewById(R.id.me_banner);
        moreListView = (ListView) view.findViewById(R.id.ptc_more_listView);
        moreList = new ArrayList<>();
        moreAdapter = new PTCMoreAdapter(getActivity(), moreList, 2);
        moreListView.setAdapter(moreAdapter);
        // Items are dispatched on getNo(), not on their position. Numbers 0, 3 and 80 only show a
        // toast. Number 1 switches MainActivity to fragment 1 after setting fromwhere. Number 4
        // opens the membership screen chosen by memlv. Any other number shows a toast built from
        // the item title.
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PTCWalletMoreData.DataBean dataBean = moreList.get(i);
                if (dataBean.getNo() == 0) {
                    T.showShort(getActivity(), "您已经注册成功了！");

                } else if (dataBean.getNo() == 1) {
                    // fromwhere is set before switchFragment so the target fragment can read it
                    // when it is shown.
                    MainActivity.getInst().fromwhere = 1;
                    MainActivity.getInst().switchFragment(1);
                } else if (dataBean.getNo() == 3) {
                    T.showShort(getActivity(), "您已经签到成功了！");

                } else if (dataBean.getNo() == 4) {
                    if (memlv != 1 && memlv != 2 && memlv != 3 && memlv != 4) {
                        Intent intent = new Intent(getActivity(), MemberClubActivity.class);
                        startActivity(intent);
                    } else {
                        UpgradeMembersActivity.gotoActivity(getActivity(), memlv);
                    }
                } else if (dataBean.getNo() == 80) {
                    T.showShort(getActivity(), "您已经签到成功了！");

                } else {
                    T.showShort(getActivity(), dataBean.getTitle() + "功能正在更新");
                }
            }
        });
        view.findViewById(R.id.look_ptc_walletrll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCIntroduceActivity.gotoActivity(getActivity(), 0);
            }
        });

    }

    /**
     * Runs after every /ptc/load reply that has data, so the banner is rebuilt and restarted each
     * time. It shows whatever amount and money hold at that moment. If a later /chonglebao/load
     * reply overwrites amount, the label is only updated the next time this method runs.
     */
    private void initData() {
        Integer[] urls = new Integer[]{
                R.drawable.clb_mid_icon_le_1, R.drawable.server_mid_icon_1,};
        List list1 = Arrays.asList(urls);
        List images = new ArrayList<>(list1);
        // Banner pages are the two drawable resources, switching every 8000 ms. Taps go to
        // OnBannerClick.
        mBanner.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).setDelayTime(8000).start();
        allCashTv.setText("" + amount);
        noprofitTv.setText("¥" + money);
        // For example, "13000000000" is shown as "130****0000".
        ptcAddressTv.setText(hidePhoneNum(copyStr));
        Profile profile = DataManager.getInstance().getProfile();
        // Only with a stored profile does the wallet layout replace the create and password
        // layouts, and only then are memlv and the listeners from initListen set.
        if (profile != null) {
            memlv = profile.getMemlv();
            ptcCreateWalletLL.setVisibility(View.GONE);
            ptcPwdLL.setVisibility(View.GONE);
            ptcWalletLL.setVisibility(View.VISIBLE);
            ptcGridView.setVisibility(View.VISIBLE);
            // The back arrow returns to the create-wallet layout and hides itself.
            leftBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ptcCreateWalletLL.setVisibility(View.VISIBLE);
                    ptcPwdLL.setVisibility(View.GONE);
                    ptcWalletLL.setVisibility(View.GONE);
                    ptcGridView.setVisibility(View.GONE);
                    leftBackIv.setVisibility(View.GONE);
                }
            });
            initListen();
        }
    }
    /**
     * A trimmed, empty password only shows a toast. Otherwise it is sent as {"pwd": text} to
     * /ptc/save, and the layout switch happens later in the /ptc/save branch of handleReturnObj.
     */
    private void getPTCPwd() {
        String textTemp = editText.getText().toString().trim();
        if (textTemp.isEmpty()) {
            T.showShort(getActivity(), "请输入交易密码");
        } else {
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("pwd", textTemp);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            MyUtils.postToServer(getActivity(), jsObj, null, "/ptc/save");
        }
    }
    private void getPTCUserInfo() {
        MyUtils.postToServer(getActivity(), null, null, "/ptc/load");
    }
    /**
     * Requests one page of 10 products for the current pageIndex. When the wallet layout is not
     * visible, no request is sent, so no reply comes back to end the refresh or load state.
     */
    private void getAuctionDay() {
        if (ptcWalletLL.getVisibility()==View.VISIBLE){
            JSONObject jsObj=new JSONObject();
            try {
                jsObj.put("page",pageIndex);
                jsObj.put("size",10);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            MyUtils.postToServer(getActivity(),jsObj,null,"/ptc/products");
        }
    }
    /**
     * Always asks for page 1 with size 10. There is no paging for this list.
     */
    private void getAuctionMore(){
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("page",1);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(),jsObj,null,"/ptc/intros");
    }

    private void getCLBUserInfo() {
        MyUtils.postToServer(getActivity(), null, null, "/chonglebao/load");
    }

    /**
     * The reply is only stored in clbhBaoData. getCLBHBaoReceive reads it.
     */
    private void getCLBHBaoStart() {
        MyUtils.postToServer(getActivity(), null, null, "/chonglebao/hongbao");
    }

    /**
     * Position 0 depends on first, which stays 0 until a /chonglebao/load reply sets it. Until
     * then, or while the server reports 0, the red-packet popup opens instead of the share screen.
     * Every other position opens the auction list.
     */
    @Override
    public void OnBannerClick(int position) {
        if (position != 0) {
            PTCAuctionListActivity.gotoActivity(getActivity());
        } else {
            if (first==0) {
                toastHBaoMeth();
            } else {
                SharePetActivity.gotoActivity(getActivity());
            }
        }
    }

    /**
     * Only messages with what == 0 are handled, and their obj must be a Bundle carrying apiName
     * and apiContent.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            final Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }
    /**
     * Every reply, whatever its api name, ends both the refresh and the load-more indicators with
     * SUCCEED. apiName must be non-null because equals is called on it.
     */
    void handleReturnObj(Bundle bundleTemp){
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Success is shown and the wallet layout is switched on without inspecting apiContent.
        if (apiName.equals("/ptc/save")) {
            T.showShort(FacebookSdk.getApplicationContext(), "创建成功！");
            isPtcPwd = false;
            ptcCreateWalletLL.setVisibility(View.GONE);
            ptcPwdLL.setVisibility(View.GONE);
            ptcWalletLL.setVisibility(View.VISIBLE);
            ptcGridView.setVisibility(View.VISIBLE);
        } else if (apiName.equals("/ptc/load")) {
            Gson gson = new Gson();
            ptcUserInfo = gson.fromJson(apiResult, FectchPTCUserInfo.class);
            // Only a reply with data updates the balances and runs initData. A reply without data
            // leaves the create or password layout as it is.
            if (ptcUserInfo.getData()!=null) {
                amount = ptcUserInfo.getData().getAmount();
                money = ptcUserInfo.getData().getRmb();
                ptcStart = ptcUserInfo.getData().getStatus();
                initData();
            }
        }else if (apiName.equals("/ptc/products")) {
            Gson gson=new Gson();
            PTCAuctionListData ptcAuctionData=gson.fromJson(apiResult,PTCAuctionListData.class);
            if (ptcAuctionData.getData()!=null){
                // isFresh is shared with the /ptc/intros branch below, so whichever of the two
                // replies with data comes first clears its own list and consumes the flag.
                if (isFresh){
                    ptcAuctionList.clear();
                    isFresh=false;
                }
                // isLoad is cleared here. If the reply has no data, isLoad is cleared too and
                // pageIndex stepped back, so the next pull asks for the same page again.
                isLoad=false;
                ptcAuctionList.addAll(ptcAuctionData.getData());
                ptcAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                // Undoes the increment from onLoadMore. For example, a load-more moves pageIndex
                // from 2 to 3, and a reply without data returns it to 2.
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/ptc/intros")) {
            Gson gson=new Gson();
            PTCWalletMoreData ptcAuctionData=gson.fromJson(apiResult,PTCWalletMoreData.class);
            // Appends the returned items to moreList, first clearing the list if a refresh is
            // pending.
            if (ptcAuctionData.getData()!=null){
                if (isFresh){
                    moreList.clear();
                    isFresh=false;
                }
                isLoad=false;
                moreList.addAll(ptcAuctionData.getData());
                moreAdapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/chonglebao/hongbao")) {
            Gson gson = new Gson();
            clbhBaoData = gson.fromJson(apiResult, CLBHBaoData.class);
        }else if (apiName.equals("/chonglebao/load")) {
            Gson gson = new Gson();
            CLBUserInfoData clbData = gson.fromJson(apiResult, CLBUserInfoData.class);
            if (clbData.getData()!=null) {
                // Overwrites the amount taken from /ptc/load with the profit as text. The label
                // shows it only if initData runs again afterwards.
                amount = clbData.getData().getProfit() + "";
                // Feeds the position-0 decision in OnBannerClick.
                first = clbData.getData().getFirst();
            }
        }
    }
    //是否沉乐宝首次打开
    private int first;
    /**
     * Unregisters before the superclass call, so no reply reaches handleReturnObj after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Called from initData, so it can run once per /ptc/load reply with data, replacing the
     * listeners each time.
     */
    private void initListen() {
        view.findViewById(R.id.commit_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPTCPwd();
            }
        });
        // The clipboard gets the unmasked copyStr, not the masked text shown on screen.
        view.findViewById(R.id.ptc_copy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService((Context.CLIPBOARD_SERVICE));
                ClipData clipData = ClipData.newPlainText("Label", copyStr);
                clipboardManager.setPrimaryClip(clipData);
                T.showShort(getActivity(), "已经复制到剪贴板");
            }
        });
        //排行榜
        view.findViewById(R.id.mall_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is attached only through initData, which runs only after a
                // /ptc/load reply whose data was non-null. So ptcUserInfo.getData() is set
                // whenever this tap can occur.
                PTCRankingActivity.gotoActivity(getActivity(),ptcUserInfo.getData());
            }
        });
        view.findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCIntroduceActivity.gotoActivity(getActivity(), 0);
            }
        });
        view.findViewById(R.id.ptc_auction_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCAuctionListActivity.gotoActivity(getActivity());
            }
        });
        view.findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCRenWuMoreActivity.gotoActivity(getActivity());
            }
        });
        view.findViewById(R.id.draw_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the uid from profileTemp, the snapshot taken at construction.
                PTCTransactionListActivity.gotoActivity(getActivity(),profileTemp.getUid());
            }
        });
        view.findViewById(R.id.pull_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCInviteFriendsActivity.gotoActivity(getActivity());
            }
        });
        view.findViewById(R.id.bind_recommn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MallActivity1.class);
                startActivity(intent);
            }
        });
        // Same level routing as item number 4 in the more list.
        view.findViewById(R.id.coupon_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (memlv != 1 && memlv != 2 && memlv != 3 && memlv != 4) {
                    Intent intent = new Intent(getActivity(), MemberClubActivity.class);
                    startActivity(intent);
                } else {
                    UpgradeMembersActivity.gotoActivity(getActivity(), memlv);
                }
            }
        });
        view.findViewById(R.id.hospital_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCIntroduceActivity.gotoActivity(getActivity(), 0);
            }
        });

    }

    /**
     * Checked after each product reply with data. An empty list hides the grid and shows the
     * no-data message, and a non-empty list reverses that.
     */
    void showNodaView() {
        if (ptcAuctionList.size() < 1) {
            view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有竞拍！";
            ((TextView) view.findViewById(R.id.nodata_tv)).setText(msgTemp);
            ((TextView) view.findViewById(R.id.nodata_tv)).setTextColor(getResources().getColor(R.color.back));
            LogUtil.log(msgTemp);
            ptcGridView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            ptcGridView.setVisibility(View.VISIBLE);
        }

    }
    public static String hidePhoneNum(String phone) {
        // Masks the middle four digits of the first run of 3+4+4 digits. For example,
        // "13812345678" becomes "138****5678". A string with no such run is returned unchanged.
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone_s;
    }

    /**
     * Requires clbhBaoData from a /chonglebao/hongbao reply and a stored profile. Status 1 opens
     * PetLokBaoActivity. Any other status opens SharePetActivity with the share title, intro and
     * url from that reply and the user's uid.
     */
    private void getCLBHBaoReceive() {
        if (clbhBaoData.getData().getStatus() == 1) {
            PetLokBaoActivity.gotoActivity(getActivity());
        } else {
            Profile mProfile = DataManager.getInstance().getProfile();
            ShareContentData shareContentData = new ShareContentData();
            shareContentData.setUserId(mProfile.getUid());
            shareContentData.setShareContent(clbhBaoData.getData().getShareIntro());
            shareContentData.setShareUrl(clbhBaoData.getData().getShareUrl());
            shareContentData.setShareTitle(clbhBaoData.getData().getShareTitle());
            SharePetActivity.gotoActivity(getActivity(), shareContentData);
        }
    }

    /**
     * Shows a full-screen popup built from item_add_hb. openLL, btnIv and lookLL are stored in
     * fields so the animation listener can reach them.
     */
    public void toastHBaoMeth() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_hb, null);
        openLL = (LinearLayout) inflate.findViewById(R.id.sign_layout);
        btnIv = (ImageView) inflate.findViewById(R.id.hb_btn_iv);
        lookLL = (LinearLayout) inflate.findViewById(R.id.look_layout);
        ImageView lookIv = (ImageView) inflate.findViewById(R.id.look_clb_iv);
        final PopupWindow popWin = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        // A tap anywhere on the popup's root view, as well as on the close button, dismisses it.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        // The button sends the /chonglebao/hongbao request and spins at the same time. The reply
        // is not awaited before the look layout appears.
        btnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCLBHBaoStart();
                AwardRotateAnimation animation = new AwardRotateAnimation();
                // The repeat count is INFINITE, but onAnimationRepeat clears the animation. So the
                // spin stops after its first 800 ms turn.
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
                        // Swaps the open button layout for the look layout, whose image opens
                        // PetLokBaoActivity and closes the popup.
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
        popWin.setFocusable(true); // 是否具有获取焦点的能力
        popWin.setTouchable(true); // 是否可以触摸
        popWin.setOutsideTouchable(true);
        popWin.showAsDropDown(inflate);
    }
    /**
     * Refresh restarts paging at page 1 and marks the product list for replacement. Load-more
     * advances one page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex=1;
            isFresh=true;
            getAuctionDay();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The isLoad guard drops further load-more pulls until the pending page's reply clears
            // it.
            if (!isLoad){
                isLoad=true;
                pageIndex++;
                getAuctionDay();
            }
        }
    }

}
