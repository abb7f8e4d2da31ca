/*
 * Shows a paged feed for one topic tag, passed in the launching intent, under a list header that
 * shows the tag, a logo, a discussion total and a publish button. onCreate wires the
 * pull-to-refresh layout, the feed adapter and the header, then posts page 1 to
 * "/feed/list/topic". Each request passes this activity as its target, so replies come back
 * through onMessage on the main thread while EventBus is registered between onStart and onStop,
 * and handleReturnObj dispatches them by API path. Paging state is shared by startIndex, isFresh
 * and isLoad: refresh and later resumes reset to page 1 and mark the list for clearing, while
 * load-more moves forward one page. Follow replies and handler messages arrive by a second route,
 * onRefresh.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.activity.yelj.PublishNewActivity;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.adapter.OtherPerDocAdapter;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedsResultByTag;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.ScreenSizeUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements OnUIRefresh because the follow request and the UI handler registered in onCreate
 * report back through onRefresh rather than through EventBus.
 */
public class TagListActivity extends FragmentActivity implements View.OnClickListener, OnUIRefresh {
    LinearLayout headManyLL;
    /**
     * Kind of the last like request sent: 0 is a like, any other value a cancel, and the
     * "/feed/zan" reply picks its toast from it.
     */
    int zanRes = 0;
    private ImageView fanhuizc;
    List<FeedInfo> feedInfoList;
    FeedsNewAdapter feedsAdapter;

    TextView tag_name;
    LinearLayout nodataLL;
    TextView nodataTv;
    private ListView listView;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set when page 1 is requested as a refresh; the next reply that carries data clears
     * feedInfoList before appending, so the list is replaced rather than doubled.
     */
    boolean isFresh = false;
    int clickPostion = 0;
    int clickState = 0;
    /**
     * 1-based page number sent as "page"; refresh and every resume after the first reset it to 1,
     * and load-more adds 1.
     */
    long startIndex = 1;
    /**
     * Set while a load-more request is in flight so repeated pulls do not skip pages; cleared
     * when its reply arrives, and a reply without data also steps startIndex back.
     */
    boolean isLoad = false;
    boolean isRefresh = false;
    private User feedInfo;
    private RelativeLayout Tab1, Tab2;

    PetAdapter petAdapter;//宠物
    ArrayList<PetInfo> petsList;


    Profile mProfile;
    int index = 0;
    private int xxx = 1;
    /**
     * Selected tab; only tab 1 pages through the pull-to-refresh callbacks, and showNoData only
     * handles tabs 1 and 2.
     */
    int uiIndex = 1;//1.动态，2宠物，3内容
    private RelativeLayout chatRl;
    private ImageView image1;
    private ImageView image2;
    private TextView alias_1;
    private TextView me_trends;
    private TextView me_follow;
    private TextView me_fans;
    private TextView me_zaned;
    private TextView me_pet;
    private ImageView avatar_1;
    private TextView left_attention;
    private View clawView;
    private ImageView bg_iv;
    private LinearLayout attentionRl;
    private View followview;
    private TextView me_photo;
    RelativeLayout tab3;
    ImageView image3;
    OtherPerDocAdapter otPerAdapter;
    ImageView firdtIv;
    TextView docTv;
    ImageView secondIv;
    ImageView thirdIv;
    ImageView fourthIv;
    TextView commetToatalTv;
    LinearLayout joinUserLL;
    ImageView oneUserIv;
    String mTagStr;
    ImageOptions imageOptionsZanHead;
    /**
     * Lets onResume skip the launch-time resume, because onCreate has already requested page 1.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tag_list);
        initNewFindView();
        feedInfoList = new ArrayList<FeedInfo>();
        // The adapter's like callback is forwarded to setZanNet; its follow callback is ignored on
        // this screen.
        feedsAdapter = new FeedsNewAdapter(this, feedInfoList, new FeedsNewAdapter.IchangeItemClick() {
            @Override
            public void setZan(String fid, int promptRes) {
                setZanNet(fid, promptRes);
            }

            @Override
            public void setAttention(int postion, int promptRes) {

            }
        });
        initIntent();
        initNewHeadView();
        // The header is added in initNewHeadView before the adapter is set, which older ListView
        // versions require.
        listView.setAdapter(feedsAdapter);
        Utils.registerUIHandler(this);
        imageOptionsZanHead = new ImageOptions.Builder().setCircular(true).setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar).build();
        // onResume skips its fetch on the first launch, so page 1 is requested only once here.
        getNetList();
    }

    /**
     * Posts {"fid", "type"} to "/feed/zan" and records the type in zanRes so the reply handler can
     * tell a like from a cancel.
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
     * Inflates item_tag_list as the list header, which then sits at position 0; item positions
     * from click listeners are therefore offset by one.
     */
    private void initNewHeadView() {
        LinearLayout hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tag_list, null);
        listView.addHeaderView(hearderViewLayout);
        initHeadView(hearderViewLayout);
        initHeadListenView(hearderViewLayout);
    }


    /**
     * Handles both pull gestures; on tabs other than the feed it only closes the load-more
     * indicator, because those lists are not paged.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            if (uiIndex != 1) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else {
                // A pull-down restarts at page 1 and sets isFresh, so the reply replaces the
                // current items.
                startIndex = 1;
                isFresh = true;
                getNetList();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (uiIndex != 1) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else if (!isLoad) {
                isLoad = true;
                startIndex = startIndex + 1;
                getNetList();
            }
        }
    }

    private void initNewFindView() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
    }

    /**
     * Requests one page of 10 feeds for mTagStr at startIndex; the reply is handled in
     * handleReturnObj under the same path.
     */
    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("topic", mTagStr);
            jsObj.put("page", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/feed/list/topic", this);
    }


    /**
     * Reads the "tagstr" extra that gotoActivity writes; if the extra is absent, mTagStr is null
     * and both the request and the header text use that value.
     */
    void initIntent() {
        mTagStr = getIntent().getStringExtra("tagstr");
        LogUtil.log(mTagStr + ";tag  nname");
    }

    void initHeadListenView(View viewHead) {

    }

    /**
     * Wires the follow row to onClick and the chat row to a chat screen that receives feedInfo's
     * avatar, nickname, uid and role, copied into the chat library's user type, plus the session
     * token and the signed-in user's uid.
     */
    private void initListenView() {
        attentionRl.setOnClickListener(this);

        (findViewById(R.id.chatRl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TagListActivity.this, NewChatActivity.class);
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
     * Binds the header views and shows the tag wrapped in '#'. The back button finishes this
     * screen, and publish opens the publish screen with the same tag.
     */
    void initHeadView(View headView) {
        tag_name = (TextView) headView.findViewById(R.id.tag_name);
        tag_name.setText("#" + mTagStr + "#");
        joinUserLL = (LinearLayout) headView.findViewById(R.id.join_user);
        fanhuizc = (ImageView) headView.findViewById(R.id.fanhuizc);
        nodataTv = (TextView) headView.findViewById(R.id.nodata_tv);
        nodataLL = (LinearLayout) headView.findViewById(R.id.nodata_ll);
        oneUserIv = (ImageView) headView.findViewById(R.id.one_img);
        headManyLL = (LinearLayout) headView.findViewById(R.id.many_img);
        commetToatalTv = (TextView) headView.findViewById(R.id.comtotal);
        fanhuizc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headView.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishNewActivity.gotoActivity(TagListActivity.this, mTagStr);
            }
        });

    }


    /**
     * Starts with the empty view hidden, then, for the feed or pet tab, shows it only when the
     * backing list is empty and turns off the header divider in that case; any other tab keeps it
     * hidden with empty text.
     */
    void showNoData() {
        nodataLL.setVisibility(View.GONE);
        String textStr = "";
        listView.setHeaderDividersEnabled(true);

        switch (uiIndex) {
            case 1://动态
                if (feedInfoList.size() > 0) {
                    nodataLL.setVisibility(View.GONE);
                    listView.setHeaderDividersEnabled(true);
                } else {
                    nodataLL.setVisibility(View.VISIBLE);
                    listView.setHeaderDividersEnabled(false);
                }
                textStr = "暂时没人参与讨论!";
                break;
            case 2://宠物

                // petsList is created in initPetList, so this case assumes the pet tab has been
                // opened before.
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
     * Friendship values 1 and 3 are shown as already following (unfollow label, claw hidden);
     * every other value is shown as not following.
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
     * Requests the profile of the user held in feedInfo; the reply fills the counters in the
     * "/user/load" branch.
     */
    private void getPerData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", feedInfo.getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postNewServer(this, jsObj, "/user/load", this);
    }

    /**
     * Every screen receives every NetResult on the default bus, so only events whose obj is this
     * activity are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            // Both indicators are closed for any reply, whichever gesture, if any, started the
            // request.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Routes a reply by its API path; each branch parses the JSON with Gson into that path's
     * result type.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/feed/list/topic")) {
            Gson gson = new Gson();
            FetchFeedsResultByTag loginResultInfos = gson.fromJson(apiResult, FetchFeedsResultByTag.class);
            // A reply without data leaves isFresh set, so the next successful reply clears the
            // list; a pending load-more is undone by clearing isLoad and stepping startIndex back.
            if (loginResultInfos.getData() != null) {
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }
                isLoad = false;
                // New items are appended after any existing ones, so page N+1 follows page N in
                // the list.
                feedInfoList.addAll(loginResultInfos.getData().getFeeds());
                feedsAdapter.notifyDataSetChanged();
                showNoData();
                // The header logo and the discussion total are refreshed from each page reply that
                // carries data.
                showHeadView(loginResultInfos.getData());
            } else if (isLoad) {
                startIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/user/load")) {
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
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setLoadingDrawableId(R.drawable.me_bg)
                            .setFailureDrawableId(R.drawable.me_bg)
                            .build();
                    x.image().bind(bg_iv, urlPic, imageOptions);
                }
            }
        } else if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult listResult = gson.fromJson(apiResult, FetchPetsResult.class);
            petsList.addAll(listResult.getData());
            petAdapter.notifyDataSetChanged();
            showNoData();
        } else if (apiName.equals("/feed/zan")) {
            if (zanRes == 0) {
                Gson gson = new Gson();
                FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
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

    /**
     * Binds the tag logo into the single header image with a placeholder, and shows the total next
     * to a fixed prefix.
     */
    private void showHeadView(TagListData data) {
        ImageOptions imgOpTemp = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.toplist_sysy)
                .setFailureDrawableId(R.drawable.toplist_sysy)
                .build();
        x.image().bind(oneUserIv, data.getLogo(), imgOpTemp);
        commetToatalTv.setText("讨论 " + data.getTotal());
    }

    /**
     * Maps indices 0 to 3 onto the four preview image fields; any other index returns null.
     */
    private ImageView getImgaview(int index) {
        ImageView firdtIv = null;
        switch (index) {
            case 0:
                firdtIv = this.firdtIv;
                break;
            case 1:
                firdtIv = secondIv;
                break;
            case 2:
                firdtIv = thirdIv;
                break;
            case 3:
                firdtIv = fourthIv;
                break;
        }
        return firdtIv;
    }

    int picNumberRe = 0;

    /**
     * Computes how many 40dp avatars fit across the screen, minus two, and caches the result. For
     * example, 1080px wide at density 3 gives 120px each, so 9 - 2 = 7. A result of 0 is
     * recomputed on each call.
     */
    private int getPicNumer() {
        if (picNumberRe == 0) {
            int screWidth = ScreenSizeUtils.getScreenWidth(this);
            int itemWidth = DensityUtils.dip2px(getApplicationContext(), 40.0F);
            picNumberRe = (screWidth / itemWidth) - 2;
            LogUtil.log(picNumberRe + ";zan head number");
        }
        return picNumberRe;
    }

    /**
     * Rebuilds the avatar strip from scratch with at most getPicNumer() entries; for example, 12
     * users with room for 7 show the first 7. Tapping an avatar opens that user's page.
     */
    private void showZanLin(LinearLayout zanUserLayout, ArrayList<User> userLists) {
        int picNumber = getPicNumer();
        zanUserLayout.removeAllViews();
        int zanCnt = userLists.size();
        int showCnt;
        if (zanCnt > picNumber) {
            showCnt = picNumber;
        } else {
            showCnt = zanCnt;
        }
        for (int i = 0; i < showCnt; i++) {
            View tempImageview = getLayoutInflater().inflate(R.layout.item_detail_head_image, null);
            ImageView tempIV = (ImageView) tempImageview.findViewById(R.id.activity_note_detail_head2);
            x.image().bind(tempIV, userLists.get(i).getAvatar(), imageOptionsZanHead);
            zanUserLayout.addView(tempImageview);
            // A final copy per iteration lets each click listener capture its own user.
            final User uerTemp = userLists.get(i);
            tempImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OtherPersonActivity.gotoActivity(TagListActivity.this, uerTemp);
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second register call, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, replies for this screen are not delivered; onResume reloads page 1
        // afterwards, so the list is current again on return, for example from the publish screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips only the launch-time resume; each later resume replaces the list with a fresh page
        // 1.
        if (firstResume) {
            firstResume = false;
            return;
        }
        startIndex = 1;
        isFresh = true;
        getNetList();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the UI handler stops calling back into this
        // activity.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Tab rows switch the list. The follow row flips the button and the local friendship value at
     * once, then posts type 0 to follow or type 1 to unfollow; onRefresh reads that local value
     * when the reply arrives.
     */
    @Override
    public void onClick(View v) {
        if (v == Tab1) {
            setNewSelect(1);
        } else if (v == Tab2) {
            setNewSelect(2);
        } else if (v == tab3) {
            setNewSelect(3);
        } else if (v == attentionRl) {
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

    /**
     * Tab 1 restores the feed adapter with a 10px drawable divider; tabs 2 and 3 use a 1px colour
     * divider and swap in the pet or profile adapter. uiIndex is updated here, which turns paging
     * on or off.
     */
    private void setNewSelect(int i) {
        switch (i) {
            case 1:
                listView.setDivider(getResources().getDrawable(R.drawable.list_div));
                listView.setDividerHeight(10);
                uiIndex = 1;
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                // Setting the adapter again is needed because the other tabs replace it on the
                // same ListView.
                listView.setAdapter(feedsAdapter);
                feedsAdapter.notifyDataSetChanged();
                showNoData();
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
            default:
                break;
        }

    }

    /**
     * Builds a new profile adapter from mProfile on each visit, so it shows whatever profile was
     * last loaded.
     */
    private void showPerDoc() {
        otPerAdapter = new OtherPerDocAdapter(getApplicationContext(), mProfile);
        listView.setAdapter(otPerAdapter);
        otPerAdapter.notifyDataSetChanged();
        showNoData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * On the first visit, creates the pet list and fetches it; on later visits, it reuses the
     * loaded list without refetching.
     */
    private void showPetsList() {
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
                // position - 1 skips the list header
                PetDetailNoInfoActivity.gotoActivity(TagListActivity.this, feedInfo.getUid(), petsList.get(position - 1).getPetid(), 1);
            }
        });
    }

    /**
     * The adapter is attached before the fetch so the reply's notifyDataSetChanged updates the
     * visible list.
     */
    private void initPetList() {
        petsList = new ArrayList<>();
        petAdapter = new PetAdapter(this, petsList);
        listView.setAdapter(petAdapter);
        getPetsData();
    }


    /**
     * Requests page 1 with size 100 as a single request; the pet tab has no further paging.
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
     * Sent through postToServer under "/friend/" with "add", so its reply comes back through
     * onRefresh as a Bundle whose apiName is "add", not through onMessage.
     */
    protected void postAttention(final int uid, int type, View v) {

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
     * Entry point for opening this screen; the tag goes in the "tagstr" extra that initIntent
     * reads.
     */
    public static void gotoActivity(Activity con, String tagStr) {
        Intent intent = new Intent(con, TagListActivity.class);
        intent.putExtra("tagstr", tagStr);
        con.startActivity(intent);
    }

    @Override
    public void onRefresh(Object obj) {
        // A Bundle is treated as a follow reply, and a Message as a handler fetch result whose
        // what value is 0.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            bundleTemp.getString("apiContent");
            if (apiName.equals("add")) {
                // The toast reflects the friendship value already set in onClick, so it states the
                // action just taken, and the updated user is then sent to other screens as a UI
                // message.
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
    }

    /**
     * Expects msg.obj to be a Bundle with "apiName" and "apiContent". A "load" reply fills the
     * same counters and background as the "/user/load" branch of handleReturnObj.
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
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setLoadingDrawableId(R.drawable.me_bg)
                            .setFailureDrawableId(R.drawable.me_bg)
                            .build();
                    x.image().bind(bg_iv, urlPic, imageOptions);
                }
            }
        }
    }
}
