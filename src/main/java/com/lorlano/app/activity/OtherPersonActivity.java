/*
 * Shows a user's profile page, which may be the viewer's own, inside one ListView. The list header
 * holds the avatar, nickname, counters, background image and three tabs: feeds, pets and profile
 * details. At start it reads a serialized User from the intent and posts /user/load, /feed/user
 * and /ptc/logs. Replies arrive on the main thread as EventBus NetResult events, dispatched by API
 * path in handleReturnObj, or as Bundles or Messages through the OnUIRefresh callback. Switching
 * tabs swaps the ListView adapter, and uiIndex records the active tab, which decides the
 * empty-data message and whether pull-to-refresh and load-more do anything. Following, liking,
 * starting a chat and, on one's own page, replacing the background through gallery or camera, crop
 * and upload are handled here too.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.MyAttentionActivity;
import com.lorlano.app.MyFansActivity;
import com.lorlano.app.R;
import com.lorlano.app.activity.ptc.PTCTransactionListActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.adapter.OtherPerDocAdapter;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.PTCTransactionData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.MemLevelSet;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.util.ArrayList;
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
 * Acts as click listener for its own tabs and follow bar, and as the OnUIRefresh receiver for
 * requests posted with this activity as callback.
 */
public class OtherPersonActivity extends FragmentActivity implements View.OnClickListener, OnUIRefresh {

    /**
     * The user whose page is shown, taken from the intent's "feedInfo" extra. Its uid keys every
     * request, and its friendship field is changed locally when following or unfollowing.
     */
    private User feedInfo;
    private TextView me_photo, me_follow, me_fans, me_zaned, me_trends, me_pet;
    private ImageView avatar_1;
    private TextView alias_1;
    private View followview, clawView;
    private RelativeLayout Tab1;
    private RelativeLayout Tab2;
    private LinearLayout attentionRl;
    private RelativeLayout chatRl;
    private View ptcLine;
    private ImageView image1, image2, fanhuizc, bgIv, bg_iv;
    ImageView image3;
    private TextView left_attention;
    TextView docTv, nodataTv;
    private TextView ptcNumberTv;
    LinearLayout nodataLL;
    /**
     * Logged-in user's profile, read when the activity is constructed. Comparing its uid with
     * feedInfo's decides whether this is the viewer's own page, which enables background editing
     * and hides the att_rl bar.
     */
    private Profile profileTemp = DataManager.getInstance().getProfile();
    RelativeLayout tab3;
    /**
     * Full profile from the last /user/load or load reply, and null until one arrives. It is
     * handed to the details tab adapter.
     */
    Profile mProfile;
    private ListView listView;
    PullToRefreshLayout pullToRefreshLayout;
    ImageView cxb_iv, memlvIv;
    PetAdapter petAdapter;
    /**
     * Stays null until the pets tab is first opened, which is how showPetsList knows the pets have
     * not been requested yet.
     */
    ArrayList<PetInfo> petsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_person);
        Intent intent = getIntent();
        // The activity must be started with a Bundle holding a User under "feedInfo", as both
        // gotoActivity overloads do.
        feedInfo = (User) intent.getExtras().getSerializable("feedInfo");

        // The list, refresh container and follow bar are found first, because the header and
        // adapter set up below attach to listView.
        initNewFindView();

        LogUtil.log("act:OtherPersonActivity");
        // The list must exist before the adapter is built, since the adapter is given this same
        // list, and later /feed/user replies are shown by appending to it and notifying the
        // adapter.
        feedInfoList = new ArrayList<>();
        feedsAdapter = new FeedsNewAdapter(this, feedInfoList, new FeedsNewAdapter.IchangeItemClick() {
            @Override
            public void setZan(String fid, int promptRes) {
                // Likes from a feed row are posted from here, so the reply reaches this activity's
                // handleReturnObj under /feed/zan.
                setZanNet(fid, promptRes);
            }

            @Override
            public void setAttention(int postion, int promptRes) {
            }
        }, 1);
        // The header is added before setAdapter, which ListView on older Android versions
        // requires. The header also shifts data rows to positions starting at 1.
        initNewHeadView();
        listView.setAdapter(feedsAdapter);
        // Paired with unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(OtherPersonActivity.this);
        // Runs only after both find-view passes, because initIntent writes into the header views
        // and follow bar they looked up.
        initIntent();

    }

    /**
     * Posts a like or unlike for one feed. promsrRes is sent as "type" and kept in zanRes, so the
     * /feed/zan reply can pick its prompt: 0 gives the like prompt and any other value the cancel
     * prompt.
     */
    private void setZanNet(String fid, int promsrRes) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid", fid);
            jsObj.put("type", promsrRes);
            zanRes = promsrRes;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/feed/zan", this);
    }

    /**
     * 查询 PTC 交易记录
     */
    private void getPTCData() {
        // Requests page pageIndex of the shown user's PTC transaction log, 10 records per page.
        // The reply is matched by apiName "/ptc/logs" in the Bundle overload of handleReturnObj.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("uid", feedInfo.getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/logs");
    }

    private void initNewHeadView() {
        // Inflated without a parent and added as a ListView header, so it scrolls with whichever
        // tab adapter is set and survives adapter swaps.
        LinearLayout hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_head_oth_per, null);
        listView.addHeaderView(hearderViewLayout);
        bgIv = (ImageView) hearderViewLayout.findViewById(R.id.bg_iv);

        ptcNumberTv = (TextView) hearderViewLayout.findViewById(R.id.person_num_tv);
        ptcLine = hearderViewLayout.findViewById(R.id.ptc_line);
        hearderViewLayout.findViewById(R.id.my_ptc_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet entry opens the transaction list for the shown user's uid, not the
                // viewer's.
                PTCTransactionListActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid());
            }
        });
        // Only on the viewer's own page does tapping the background offer a way to replace it.
        if (profileTemp.getUid() == feedInfo.getUid()) {
            bgIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    new AlertDialog.Builder(OtherPersonActivity.this)
                            .setItems(R.array.picture_picker, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 of picture_picker opens the gallery. Item 1 opens the
                                    // camera, which first fixes the output path in bgIvS so
                                    // onActivityResult can crop and upload that same file.
                                    if (which == 0) {
                                        ImageUtils.pickImage(OtherPersonActivity.this);
                                    } else if (which == 1) {
                                        try {
                                            bgIvS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                                            ImageUtils.getImageFromCameraForBg(OtherPersonActivity.this, bgIvS);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
        // Header widgets are looked up before initHeadListenView attaches listeners to the counter
        // layouts.
        initFindView(hearderViewLayout);
        initHeadListenView(hearderViewLayout);
    }

    private void initNewFindView() {
        // These views live in the activity layout rather than the header: the pull-to-refresh
        // container, the list and the follow bar.
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
        followview = findViewById(R.id.attentionRl_1);
        clawView = findViewById(R.id.claw);
        left_attention = (TextView) findViewById(R.id.left_attention);
    }

    /**
     * Fetches up to 10 feeds of the shown user. startIndex is 0 on first load and on refresh, and
     * the fid of the last loaded feed on load-more.
     */
    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", feedInfo.getUid());
            jsObj.put("start", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/feed/user", this);
    }


    /**
     * Fills the page for the current feedInfo. It is called from onCreate and again from
     * onNewIntent, so it reapplies header data, follow state and listeners before issuing the
     * three initial requests.
     */
    void initIntent() {
        initHeadView();
        initAttentionView();
        initListenView();
        getPerData();
        getNetList();
        getPTCData();
    }


    /**
     * Each header counter opens its own list for the shown user's uid. The photo and liked-item
     * screens get the trailing arguments 0 and 1 as written.
     */
    void initHeadListenView(View viewHead) {
        viewHead.findViewById(R.id.me_follow_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyAttentionActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid());
            }
        });
        viewHead.findViewById(R.id.me_fans_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyFansActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid());
            }
        });
        viewHead.findViewById(R.id.me_photo_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowUserPhotoActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid(), 0);
            }
        });
        viewHead.findViewById(R.id.me_zaned_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowUserZanActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid(), 1);
            }
        });

    }

    /**
     * attentionRl is assigned in initFindView, so this must run after it. Follow clicks go to
     * onClick.
     */
    private void initListenView() {
        attentionRl.setOnClickListener(this);
        findViewById(R.id.chatRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Converts the shown User into the chat library's User type. It passes the
                // partner's id, that user, the session token and the viewer's uid as extras. Ids
                // become strings by concatenation with "", so uid 42 becomes "42".
                Intent intent = new Intent(OtherPersonActivity.this, NewChatActivity.class);
                // 传过去当前用户的friend和自己的name
                User userTemp = feedInfo;
                com.avoscloud.chat.contrib.entity.User userS = new com.avoscloud.chat.contrib.entity.User();
                userS.setAvatar(userTemp.getAvatar());
                userS.setNickname(userTemp.getNickname());
                userS.setUid(userTemp.getUid());
                userS.setRole(userTemp.getRole());
                intent.putExtra("chatUserId", "" + userTemp.getUid());
                intent.putExtra("chatUserName", userS);
                intent.putExtra("userToken", DataManager.getInstance().getToken());
                Profile profile = DataManager.getInstance().getProfile();
                intent.putExtra("selfId", "" + profile.getUid());
                LogUtil.log(profile.getUid() + ";selftuid");
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up header widgets inside headView. bg_iv here and bgIv from initNewHeadView refer to
     * the same view: bg_iv receives the server image, and bgIv receives the cropped local file.
     */
    void initFindView(View headView) {
        cxb_iv = (ImageView) headView.findViewById(R.id.cxb_iv);
        memlvIv = (ImageView) headView.findViewById(R.id.memlvIv);
        docTv = (TextView) headView.findViewById(R.id.doc_tv);

        Tab1 = (RelativeLayout) headView.findViewById(R.id.center_left);
        Tab2 = (RelativeLayout) headView.findViewById(R.id.center_right);
        tab3 = (RelativeLayout) headView.findViewById(R.id.per_det_rl);
        image1 = (ImageView) headView.findViewById(R.id.center_left_im);
        image2 = (ImageView) headView.findViewById(R.id.center_right_im);
        bg_iv = (ImageView) headView.findViewById(R.id.bg_iv);

        image3 = (ImageView) headView.findViewById(R.id.pet_de_iv);
        me_photo = (TextView) headView.findViewById(R.id.me_photo);
        me_follow = (TextView) headView.findViewById(R.id.me_follow);
        me_fans = (TextView) headView.findViewById(R.id.me_fans);
        me_zaned = (TextView) headView.findViewById(R.id.me_zaned);
        me_trends = (TextView) headView.findViewById(R.id.trends_count);
        me_pet = (TextView) headView.findViewById(R.id.pet_count);
        // 返回
        fanhuizc = (ImageView) headView.findViewById(R.id.fanhuizc);
        nodataTv = (TextView) headView.findViewById(R.id.nodata_tv);
        nodataLL = (LinearLayout) headView.findViewById(R.id.nodata_ll);
        Tab1.setOnClickListener(this);
        tab3.setOnClickListener(this);
        avatar_1 = (ImageView) headView.findViewById(R.id.avatar);
        alias_1 = (TextView) headView.findViewById(R.id.alias);
        Tab2.setOnClickListener(this);
        // attentionRl and chatRl come from the activity layout, not the header. attentionRl is the
        // same view as followview, since both use attentionRl_1.
        attentionRl = (LinearLayout) findViewById(R.id.attentionRl_1);
        chatRl = (RelativeLayout) findViewById(R.id.chatRl);
        fanhuizc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Reuses this instance for another user. setIntent makes getIntent return the new intent.
     * startIndex 0 and isFresh true make the next /feed/user reply replace the old feeds instead
     * of appending to them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        feedInfo = (User) intent.getExtras().getSerializable("feedInfo");
        startIndex = 0;
        isFresh = true;
        initIntent();

    }

    /**
     * Shows the empty placeholder for the active tab: on tab 1 when there are no feeds, and on tab
     * 2 when there are no pets. Header dividers are turned off while the placeholder shows. Tab 3
     * falls to default, so the placeholder stays hidden and its text is empty.
     */
    void showNoData() {
        nodataLL.setVisibility(View.GONE);
        String textStr = "";
        listView.setHeaderDividersEnabled(true);
        switch (uiIndex) {
            case 1:
                if (feedInfoList.size() > 0) {
                    nodataLL.setVisibility(View.GONE);
                    listView.setHeaderDividersEnabled(true);
                } else {
                    nodataLL.setVisibility(View.VISIBLE);
                    listView.setHeaderDividersEnabled(false);
                }
                textStr = "Ta还没有动态!";
                break;
            case 2:
                // petsList is non-null here, because uiIndex becomes 2 only in setNewSelect, right
                // before showPetsList creates the list.
                if (petsList.size() > 0) {
                    nodataLL.setVisibility(View.GONE);
                    listView.setHeaderDividersEnabled(true);
                } else {
                    nodataLL.setVisibility(View.VISIBLE);
                    listView.setHeaderDividersEnabled(false);
                }
                textStr = "Ta还没有添加宠物!";
                break;
            default:
                break;
        }

        nodataTv.setText(textStr);
    }


    /**
     * Friendship values 1 and 3 count as already following, so the bar shows the unfollow text and
     * hides the claw icon. Any other value shows the follow state.
     */
    private void initAttentionView() {
        if (feedInfo.getFriendship() == 1 || feedInfo.getFriendship() == 3) {
            followview.setBackgroundResource(R.drawable.new_can_att);
            clawView.setVisibility(View.GONE);
            left_attention.setText(getResources().getString(R.string.unfollow));

        } else {
            followview.setBackgroundResource(R.drawable.new_attention);
            clawView.setVisibility(View.VISIBLE);
            left_attention.setText(getResources().getString(R.string.follow));
        }

    }

    /**
     * 获取个人资料
     */
    private void getPerData() {
        // Loads the shown user's full profile. The reply fills counters, avatar, background and
        // badges in handleReturnObj under /user/load.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", feedInfo.getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/user/load", this);
    }

    /**
     * Runs on the main thread for every NetResult but handles only events whose obj is this
     * activity. Both the refresh and load-more indicators are stopped whatever the API, since
     * either gesture may have started the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Dispatches a JSON reply string by API path.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/feed/user")) {
            Gson gson = new Gson();
            FetchFeedsResult loginResultInfos = gson.fromJson(apiResult, FetchFeedsResult.class);
            if (loginResultInfos.getData() != null) {
                // After a refresh or new intent, the first reply with data replaces the list, and
                // later replies append. For example, a load-more reply of 10 feeds after 10 shown
                // leaves 20.
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }
                // Clearing isLoad lets the next load-more request go out.
                isLoad = false;
                feedInfoList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                showNoData();
            } else if (isLoad) {
                isLoad = false;
            }
        } else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult != null) {
                ImageOptions imageOptions1 = new ImageOptions.Builder().setCircular(true)
                        .setLoadingDrawableId(R.drawable.avatar1).setFailureDrawableId(R.drawable.avatar1).build();
                // Rebinds avatar and nickname from the server, replacing what initHeadView showed
                // from the intent's User.
                x.image().bind(avatar_1, listResult.getData().getAvatar(), imageOptions1);
                alias_1.setText(listResult.getData().getNickname());
                mProfile = listResult.getData();
                me_photo.setText("" + mProfile.getCount().picCount);
                me_follow.setText("" + mProfile.getCount().friendCount);
                me_fans.setText("" + mProfile.getCount().fansCount);
                me_zaned.setText("" + mProfile.getCount().zanCount);
                me_trends.setText("" + mProfile.getCount().feedCount);
                me_pet.setText("" + mProfile.getCount().petCount);
                // Without a topic picture, the layout's own background image stays.
                if (mProfile.getTopicPic() != null) {
                    String urlPic = mProfile.getTopicPic();
                    ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.me_bg)
                            .setFailureDrawableId(R.drawable.me_bg).build();
                    x.image().bind(bg_iv, urlPic, imageOptions);

                }
                MemLevelSet.showPic(memlvIv, mProfile.getMemlv());
                // The member badge shows only when ismember is 1.
                if (mProfile.getIsmember() == 1) {
                    cxb_iv.setVisibility(View.VISIBLE);
                } else {
                    cxb_iv.setVisibility(View.GONE);
                }
            }
        } else if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult listResult = gson.fromJson(apiResult, FetchPetsResult.class);
            // Appends to the list. The pets are requested only once, when petsList is first
            // created, so tab switches do not add duplicates.
            petsList.addAll(listResult.getData());
            petAdapter.notifyDataSetChanged();
            showNoData();
        } else if (apiName.equals("/feed/zan")) {
            if (zanRes == 0) {
                Gson gson = new Gson();
                FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
                // Gold defaults to "1" when the reply or its gold field is missing. A gold of "0"
                // gives the plain success toast, and any other value gives the toast naming that
                // number of coins.
                String numGold = "1";
                if (listResult != null && listResult.getGold() != null) {
                    numGold = listResult.getGold();
                }

                if (numGold.equals("0")) {
                    T.showShort(this, getResources().getString(R.string.zan_succeed));

                } else {
                    T.toastMeth(this, "点赞成功", "恭喜获得" + numGold + "个金币");
                }

            } else {
                T.showShort(this, getResources().getString(R.string.cancel_zan_succeed));

            }
        }
    }

    private void initHeadView() {
        // On the viewer's own page the doc title changes and the att_rl bar is hidden.
        if (profileTemp.getUid() == feedInfo.getUid()) {
            docTv.setText("WO的资料");
            findViewById(R.id.att_rl).setVisibility(View.GONE);
        }
        ImageOptions imageOptions = new ImageOptions.Builder().setCircular(true)
                .setLoadingDrawableId(R.drawable.avatar1).setFailureDrawableId(R.drawable.avatar1).build();
        x.image().bind(avatar_1, feedInfo.getAvatar(), imageOptions);
        alias_1.setText(feedInfo.getNickname());

        avatar_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a one-photo list from the avatar URL for the full-screen viewer.
                List<Photo> photoList = new ArrayList<Photo>();
                Photo photoTemp = new Photo();
                String urltemp = feedInfo.getAvatar();
                // strip the thumbnail suffix to show the full-size avatar
                if (urltemp.contains("!avatar134")) {
                    // Cuts at the last '!', so "a/b.jpg!avatar134" becomes "a/b.jpg".
                    urltemp = urltemp.substring(0, urltemp.lastIndexOf('!'));

                }
                LogUtil.log(urltemp);
                photoTemp.setPhoto(urltemp);
                photoList.add(photoTemp);
                ShowPicDetailActivity.gotoActivity(OtherPersonActivity.this, photoList, 0);
            }
        });
    }

    /**
     * Registers for NetResult events while the activity is started. The isRegistered check avoids
     * EventBus's error on double registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Events posted while stopped are not delivered to this activity, so lists and indicators are
     * not updated by them.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * bgIvS must survive if the activity is recreated while the camera or crop screen is in front,
     * because onActivityResult reads it to find the image file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bgIvS", bgIvS);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bgIvS = savedInstanceState.getString("bgIvS");
    }

    /**
     * Handles the background change chain. A gallery pick is cropped into a new bgIvS file. A
     * camera shot is cropped in place at bgIvS. A finished crop is shown and uploaded. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                // 如果是直接从相册获取
                if (data != null) {
                    Uri uri = data.getData();
                    // Makes sure the folder exists before the crop writes its output there.
                    File fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/");
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.mkdirs();
                        } catch (Exception e1) {
                        }
                    }
                    bgIvS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                    ImageUtils.getCropImageForBg(this, uri, bgIvS);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                LogUtil.log("bg:" + bgIvS);
                // The cropped local file is shown at once, before the upload finishes.
                x.image().bind(bgIv, bgIvS);
                try {
                    // Compression, upload and JSON parsing run on a separate thread, keeping
                    // network work off the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // The compressed copy always goes to the same 0.jpg and is overwritten
                            // on each upload. The uncompressed crop stays at bgIvS.
                            String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/0.jpg";
                            PhotoUtil.compressImage(bgIvS, urlfile);
                            File fileTemp = new File(urlfile);
                            Profile profileTemp = DataManager.getInstance().getProfile();
                            // Caches the local file path as the viewer's topic picture, so the
                            // profile has it before the server URL arrives.
                            profileTemp.setTopicPic("file://" + bgIvS);
                            DataManager.getInstance().setProfile(profileTemp);
                            // Sends the compressed file as multipart part "files", with the
                            // session token in the query string.
                            Map<String, File> map = new HashMap<String, File>();
                            map.put("files", fileTemp);
                            String token = DataManager.getInstance().getToken();
                            String url = "https://api.example/server/user/updatetopic?sid=" + token;
                            String uploadAvatarResult = UploadUtil.postFile(url, map);
                            if (null != uploadAvatarResult) {
                                try {
                                    JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                    // Only a reply containing data.topicPic updates the profile
                                    // through MainAction, using a Profile that carries just that
                                    // field. Other replies leave the cached local path in place.
                                    if (jsonObject.has("data")) {
                                        JSONObject avatarJsonArray = jsonObject.getJSONObject("data");
                                        if (avatarJsonArray.has("topicPic")) {
                                            String avatarUrl = avatarJsonArray.getString("topicPic");
                                            LogUtil.log("avatarUrl:" + avatarUrl);
                                            Profile profile = new Profile();
                                            profile.setTopicPic(avatarUrl);
                                            MainAction.getInstance().updateProfile(profile);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // The camera wrote to bgIvS, so the crop reads and writes the same file.
                ImageUtils.getCropImage(this, Uri.fromFile(new File(bgIvS)), bgIvS);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with registerUIHandler in onCreate.
        Utils.unRegisterUIHandler(OtherPersonActivity.this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == Tab1) {
            setNewSelect(1);
        } else if (v == Tab2) {
            setNewSelect(2);
        } else if (v == tab3) {
            setNewSelect(3);
        } else if (v == attentionRl) {// 关注人
            // The UI and feedInfo's friendship are flipped before the request. Type 0 is sent to
            // follow and 1 to unfollow. The toast in onRefresh reads the new friendship value to
            // choose its text.
            if (feedInfo.getFriendship() != 1 && feedInfo.getFriendship() != 3) {
                followview.setBackgroundResource(R.drawable.new_can_att);
                clawView.setVisibility(View.GONE);
                left_attention.setText(getResources().getString(R.string.unfollow));
                feedInfo.setFriendship(1);
                postAttention(feedInfo.getUid(), 0, v);
            } else {
                followview.setBackgroundResource(R.drawable.new_attention);
                clawView.setVisibility(View.VISIBLE);
                left_attention.setText(getResources().getString(R.string.follow));
                feedInfo.setFriendship(0);
                postAttention(feedInfo.getUid(), 1, v);
            }

        }
    }

    FeedsNewAdapter feedsAdapter;
    OtherPerDocAdapter otPerAdapter;
    /**
     * Switches the shared ListView between feeds (1), pets (2) and profile details (3). uiIndex is
     * set before the content call, so showNoData sees the new tab.
     */
    private void setNewSelect(int i) {
        switch (i) {
            case 1:

                // Feeds use a 10-pixel drawable divider, and the other tabs a 1-pixel colour
                // divider.
                listView.setDivider(getResources().getDrawable(R.drawable.list_div));
                listView.setDividerHeight(10);
                uiIndex = 1;
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                listView.setAdapter(feedsAdapter);
                feedsAdapter.notifyDataSetChanged();
                showNoData();
                // Replaces the item listener left by the pets tab with one that does nothing.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
                break;
            case 2:
                listView.setDivider(getResources().getDrawable(R.color.divider_e5));
                listView.setDividerHeight(1);
                uiIndex = 2;
                image2.setVisibility(View.VISIBLE);
                image1.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                showPetsList();
                LogUtil.log("2ss");
                break;
            case 3:
                listView.setDivider(getResources().getDrawable(R.color.divider_e5));
                listView.setDividerHeight(1);
                uiIndex = 3;
                image2.setVisibility(View.INVISIBLE);
                image1.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.VISIBLE);
                showPerDoc();
                LogUtil.log("3ss");
                break;
        }

    }
    private void showPerDoc() {
        // A new adapter is built from the current mProfile on every switch to tab 3, so it shows
        // the profile as last loaded.
        otPerAdapter = new OtherPerDocAdapter(this.getApplicationContext(),mProfile);
        listView.setAdapter(otPerAdapter);
        otPerAdapter.notifyDataSetChanged();
        showNoData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void showPetsList() {
        // The first visit creates the list and fetches the pets. Later visits reuse the loaded
        // list.
        if (petsList == null) {
            initPetList();
        } else {
            listView.setAdapter(petAdapter);
            petAdapter.notifyDataSetChanged();
            showNoData();

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the list header
                if (position != 0) {
                    // The list position minus the single header gives the pet index, so position 3
                    // opens petsList.get(2).
                    PetDetailNoInfoActivity.gotoActivity(OtherPersonActivity.this, feedInfo.getUid(), petsList.get(position - 1).getPetid(), 1);
                }
            }
        });
    }

    private void initPetList() {

        // The adapter is set on the still-empty list, so the /dog/list reply only has to fill it
        // and notify.
        petsList = new ArrayList<>();
        petAdapter = new PetAdapter(this, petsList);
        listView.setAdapter(petAdapter);
        getPetsData();
    }

    /**
     * Requests page 1 with size 100 in a single call, and no further pages are fetched.
     */
    private void getPetsData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 100);
            jsObj.put("uid", feedInfo.getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/dog/list", this);
    }

    /**
     * type is 0 to follow and 1 to unfollow, as sent by onClick. onRefresh handles the reply whose
     * apiName is "add".
     */
    protected void postAttention(int uid, int type, View v) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, v, "/friend/", "add", this);
    }

    /**
     * Picks the screen by role: 2 and 3 open PetShopActivity, and every other role, including 4,
     * opens this activity. The User is passed whole under "feedInfo".
     */
    public static void gotoActivity(Activity con, User feedInfo) {
        LogUtil.log("role:" + feedInfo.getRole());
        if (feedInfo.getRole() == 4) {
            Intent intent = new Intent(con, OtherPersonActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("feedInfo", feedInfo);
            intent.putExtras(mBundle);
            con.startActivity(intent);
        } else if (feedInfo.getRole() == 2 || feedInfo.getRole() == 3) {
            Intent intent = new Intent(con, PetShopActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("feedInfo", feedInfo);
            intent.putExtras(mBundle);
            con.startActivity(intent);
        } else {
            Intent intent = new Intent(con, OtherPersonActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("feedInfo", feedInfo);
            intent.putExtras(mBundle);
            con.startActivity(intent);
        }
    }


    /**
     * Same routing for the chat library's user type, after copying avatar, uid, nickname and
     * friendship into an app User. Only the PetShopActivity branch also copies the role. A null
     * user opens nothing.
     */
    public static void gotoActivity(Activity con, com.avoscloud.chat.contrib.entity.User userLib) {
        if (userLib != null) {
            LogUtil.log("role:" + userLib.getRole());
            if (userLib.getRole() == 4) {
                User feedInfo = new User();
                feedInfo.setAvatar(userLib.getAvatar());
                feedInfo.setUid(userLib.getUid());
                feedInfo.setNickname(userLib.getNickname());
                feedInfo.setFriendship(userLib.getFriendship());
                Intent intent = new Intent(con, OtherPersonActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo", feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            } else if (userLib.getRole() == 2 || userLib.getRole() == 3) {
                User feedInfo = new User();
                feedInfo.setAvatar(userLib.getAvatar());
                feedInfo.setUid(userLib.getUid());
                feedInfo.setNickname(userLib.getNickname());
                feedInfo.setFriendship(userLib.getFriendship());
                feedInfo.setRole(userLib.getRole());
                Intent intent = new Intent(con, PetShopActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo", feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            } else {
                User feedInfo = new User();
                feedInfo.setAvatar(userLib.getAvatar());
                feedInfo.setUid(userLib.getUid());
                feedInfo.setNickname(userLib.getNickname());
                feedInfo.setFriendship(userLib.getFriendship());
                Intent intent = new Intent(con, OtherPersonActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo", feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            }

        }
    }

    /**
     * Handles callbacks for posts that named this activity. A Bundle with apiName "add" confirms a
     * follow or unfollow and sends UI message 520 with feedInfo. A Message with what 0 carries a
     * reply Bundle.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            bundleTemp.getString("apiContent");
            if (apiName.equals("add")) {
                if (feedInfo.getFriendship() == 1 || feedInfo.getFriendship() == 3) {
                    T.showShort(this, getResources().getString(R.string.msg_attention_suc));
                } else {
                    T.showShort(this, getResources().getString(R.string.msg_attention_cancel_suc));
                }

                MainAction.getInstance().sendUIMessage(520, feedInfo);
            }
        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    doFetch(msg.obj);
                    break;
                default:
                    break;
            }
        }
        // A what-0 Message is also passed to the Bundle overload of handleReturnObj, so one reply
        // goes through both doFetch and that method. Each acts only on its own apiName: "load" or
        // "/ptc/logs".
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    /**
     * Updates counters and background for a profile reply named "load". Unlike the /user/load
     * path, it leaves the avatar, nickname, level and member badge as they are.
     */
    private void doFetch(Object obj) {
        Bundle bundleTemp = (Bundle) obj;
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult != null) {
                mProfile = listResult.getData();
                me_photo.setText("" + mProfile.getCount().picCount);
                me_follow.setText("" + mProfile.getCount().friendCount);
                me_fans.setText("" + mProfile.getCount().fansCount);
                me_zaned.setText("" + mProfile.getCount().zanCount);
                me_trends.setText("" + mProfile.getCount().feedCount);
                me_pet.setText("" + mProfile.getCount().petCount);
                if (mProfile.getTopicPic() != null) {
                    String urlPic = mProfile.getTopicPic();
                    ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.me_bg)
                            .setFailureDrawableId(R.drawable.me_bg).build();
                    x.image().bind(bg_iv, urlPic, imageOptions);

                }
            }
        }

    }


    /**
     * Shows the sum of the amounts of the fetched PTC records. Each amount is a decimal string, so
     * "1.5" and "2" display 3.5 after the label. A reply without data leaves the text unchanged.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/ptc/logs")) {
            Gson gson = new Gson();
            PTCTransactionData listData = gson.fromJson(apiResult, PTCTransactionData.class);
            if (listData.getData() != null){
                double sum = 0;
                for (int i=0;i<listData.getData().size();i++){
                    double amount = Double.parseDouble(listData.getData().get(i).getAmount());
                    sum += amount;
                }
                ptcNumberTv.setText("PTC数量："+sum);
            }
        }

    }

    /**
     * Active tab, 1 for feeds at start. It is read by showNoData and the refresh listener.
     */
    int uiIndex = 1;
    List<FeedInfo> feedInfoList;
    int zanRes = 0;
    /**
     * Path of the background image being picked, shot or cropped. It stays empty until the first
     * choice.
     */
    String bgIvS = "";
    int pageIndex = 1;
    /**
     * Set on refresh or new intent, so the next feed reply clears the list before adding.
     */
    boolean isFresh = false;
    int clickPostion = 0;
    int clickState = 0;
    /**
     * Cursor for /feed/user: 0 for the first page, otherwise the fid of the last feed shown.
     */
    long startIndex = 0;
    /**
     * True while a load-more request is pending, which blocks a second one.
     */
    boolean isLoad = false;
    boolean isRefresh = false;
    int index = 0;
    private int xxx = 1;

    /**
     * Pull-to-refresh and load-more work only on the feeds tab. On the other tabs the gesture is
     * ended at once.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            if (uiIndex != 1) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                // Refresh restarts from the first page and marks the list to be replaced.
                startIndex = 0;
                isFresh = true;
                getNetList();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (uiIndex != 1) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else {
                if (!isLoad) {
                    if (feedInfoList.isEmpty()) {
                        // no feed loaded yet, so there is nothing to continue from
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        return;
                    }
                    // isLoad stays true until a /feed/user reply arrives. With a last fid of 5021,
                    // the next request sends start 5021.
                    isLoad = true;
                    startIndex = feedInfoList.get(feedInfoList.size() - 1).getFid();
                    getNetList();
                }
            }
        }
    }
}
