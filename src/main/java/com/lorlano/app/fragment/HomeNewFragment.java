/*
 * Drives a tabbed feed screen: a list header holds six tab buttons over one pull-to-refresh list,
 * and each tab click records the choice through setCHRedVIew, sets isFresh and requests its first
 * page. Five tabs post JSON through MyUtils.postNewServer to "/feed/list" (typeId 0 or 1),
 * "/toutiao/list", "/feed/list/at" or "/feed/topics", while the notification tab reads stored
 * messages from DataManager. Replies come back as NetResult events on the main thread, and
 * handleReturnObj routes them by API path into one of four backing lists, swapping the list's
 * adapter on a fresh load. The fields chooseIndex, isFresh, isLoad, startIndex and typeId are
 * shared by the tab clicks, the pull-down and load-more listener and the reply handler to decide
 * what to request and whether to replace or append. Replies are handled only between onStart and
 * onStop, when EventBus registration is active.
 */
package com.lorlano.app.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.R;
import com.lorlano.app.YHLDetailActivity;
import com.lorlano.app.activity.HotTopicActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.adapter.HotDogAdapter;
import com.lorlano.app.adapter.HotTopicAdapter;
import com.lorlano.app.adapter.ServHLAdapter;
import com.lorlano.app.adapter.yelj.MyZanMesListAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.FetchHotDogRes;
import com.lorlano.app.bean.FetchHotTagRes;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.yelj.FetchHeadLineResult;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.HeadlineInfo;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomGalleryThi;
import com.lorlano.newapp.module.AllpetListAct;
import com.lorlano.newapp.module.PetDetailAct;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the network replies, receives OnUIRefresh.onRefresh messages once registered with Utils
 * in onCreateView, and OnMsgRefresh.onMsgRefresh messages carrying new like notifications.
 */
public class HomeNewFragment extends Fragment implements OnUIRefresh, OnMsgRefresh {
    private final String TAG = "HomeNewFragment";

    /**
     * Assigned by HomeNewFragment$$ViewInjector during onCreateView and nulled again in
     * onDestroyView.
     */
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    @InjectView(R.id.content_view)
    PullableListView contentView;

    /**
     * These header views are assigned in initNewHeadView. The three topic labels show hot-topic
     * titles, and the other pairs are tab labels and underline indicators that setCHRedVIew
     * recolors and shows or hides.
     */
    TextView firTvTopic;
    TextView secTvTopic;
    TextView thirdTvTopic;
    TextView feedRlTv;
    TextView feedAttenTv;
    TextView dayInfoRLTV;
    TextView feedZanTv;
    TextView feedMyTv;
    TextView redTv;
    TextView TopicTV;
    View feedRlView;
    View feedAttenView;
    View dayInfoView;
    View feedZanView;
    View feedMyView;
    View TopicView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home_new,container, false);
        // Must run before refreshView or contentView is touched below, since both are null until
        // injected.
        ButterKnife.inject(this, view);
        refreshView.setOnRefreshListener(new RefreshLis());
        // Seeding from DataManager's stored feeds lets the list show content before the first
        // network reply arrives.
        chongxinbuyList = new ArrayList<FeedInfo>();
        List<FeedInfo> feTempS = DataManager.getInstance().getFeeds();
        if (feTempS != null) {
            chongxinbuyList.addAll(feTempS);
        }
        // setZan forwards to setZanNet, which remembers promptRes in zanRes so the "/feed/zan"
        // reply can choose its toast. setAttention does nothing.
        feedsAdapter = new FeedsNewAdapter(getActivity(), chongxinbuyList, new FeedsNewAdapter.IchangeItemClick() {
            @Override
            public void setZan( String fid,int promptRes) {
                setZanNet(fid,promptRes);
            }
            public void setAttention(int postion,int promptRes){

            }
        });
        // These adapters wrap lists that live for the whole fragment. handleReturnObj swaps each
        // one into contentView when its tab's first page arrives.
        headadapter = new ServHLAdapter(getActivity().getApplicationContext(),headlineInfoList);
        hotTopicAdapter=new HotTopicAdapter(getActivity(),getActivity().getLayoutInflater(),feedInfoList);
        myZanMesListAdapter=new MyZanMesListAdapter(getActivity(),getActivity().getLayoutInflater(),myZanMsgDataList);
        // With isFresh set, the first "/feed/list" reply clears the seeded list before appending
        // instead of duplicating entries.
        isFresh=true;
        // The header is added before setAdapter, because older Android ListView versions reject
        // headers added after an adapter is set.
        initNewHeadView();
        contentView.setAdapter(feedsAdapter);
        contentView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        autoPlayVideo();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Releases players scrolled off screen. The window start and size are recorded
                // only when the first visible position changes, and autoPlayVideo later scans that
                // window.
                JZVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount;
                }
            }
        });
        // The first feed page uses typeId 0 and start 0. Later pages pass the last feed's fid as
        // start.
        getNetData(0);
        // Registers for onRefresh callbacks. The matching unregister happens in onDestroy, not
        // onDestroyView.
        Utils.registerUIHandler(this);
        view.findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return  view;
    }
    private void initfootView(){
        footViewLayout = getActivity().getLayoutInflater().inflate(R.layout.item_no_data,null);
        contentView.addFooterView(footViewLayout);
    }
    View view;
    private void initNewHeadView(){
        View hearderViewLayout = getActivity().getLayoutInflater().inflate(R.layout.item_feed_head,null);
        contentView.addHeaderView(hearderViewLayout);
        View moreTopic = hearderViewLayout.findViewById(R.id.moretopic_tv);
        moreTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HotTopicActivity.class));
            }
        });

         firTvTopic=(TextView)hearderViewLayout.findViewById(R.id.firs_topic);
         secTvTopic=(TextView)hearderViewLayout.findViewById(R.id.sec_topic);
         thirdTvTopic=(TextView)hearderViewLayout.findViewById(R.id.third_topic);
        feedRlTv=(TextView)hearderViewLayout.findViewById(R.id.feedRlTv);
        feedAttenTv=(TextView)hearderViewLayout.findViewById(R.id.feedAttenTv);
        dayInfoRLTV=(TextView)hearderViewLayout.findViewById(R.id.dayInfoRLTV);
        feedZanTv=(TextView)hearderViewLayout.findViewById(R.id.feedZanTv);
        feedMyTv=(TextView)hearderViewLayout.findViewById(R.id.feedMyTv);
        redTv =(TextView)hearderViewLayout.findViewById(R.id.red_home);
        TopicTV=(TextView)hearderViewLayout.findViewById(R.id.feedTopicTv);

        feedRlView=hearderViewLayout.findViewById(R.id.feedRlView);
        feedAttenView=hearderViewLayout.findViewById(R.id.feedAttenView);
        dayInfoView=hearderViewLayout.findViewById(R.id.dayInfoView);
        feedZanView=hearderViewLayout.findViewById(R.id.feedZanView);
        feedMyView=hearderViewLayout.findViewById(R.id.feedMyView);
        TopicView=hearderViewLayout.findViewById(R.id.feedTopicView);
        initViewCLick(hearderViewLayout);
        // Must follow the redTv assignment above, because it sets redTv's text and visibility.
        handleAtUserMsg();
         customGallery = (CustomGalleryThi)hearderViewLayout.findViewById(R.id.pet_buy);
        // petsList starts empty and is filled by the "/dog/getRecommend" reply that getHotPet
        // triggers below.
        petPicAdapter = new HotDogAdapter(getActivity(), petsList);
        customGallery.setAdapter(petPicAdapter);

        //滑动过程中不回调选中事件
        customGallery.setCallbackDuringFling(false);

        customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // handleReturnObj selects gallery position petsList.size()*1000, so the position
                // is reduced modulo the list size. For example, with 4 pets, position 4002 maps to
                // index 2.
                PetDetailAct.gotoActivity(getActivity(), petsList.get(position%petsList.size()).getPetid());
            }
        });
        getHotPet();
    }

    private void initListener() {
        onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        autoPlayVideo();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                JZVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount;
                }
            }
        };
        contentView.setOnScrollListener(onScrollListener);
    }
    /**
     * firstVisible and visibleCount change only when the first visible row changes, so
     * visibleCount can lag behind the current window size.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private int firstVisible;
    private int visibleCount;
    private int mScrollState = 0;
    private JZVideoPlayerStandard currPlayer;
    /**
     * Scans the children in the visible window in order and stops at the first player that is
     * fully on screen, meaning its local visible rect runs from 0 to its full height. A 300px
     * player clipped by 40px at the top has rect.top 40 and is skipped. An idle or errored player
     * is started through its start button. A player that is already playing still ends the scan.
     */
    private void autoPlayVideo() {
        for (int i = 0; i < visibleCount; i++) {
            if (contentView != null && contentView.getChildAt(i) != null && contentView.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                currPlayer = (JZVideoPlayerStandard) contentView.getChildAt(i).findViewById(R.id.videoplayer);
                Rect rect = new Rect();
                currPlayer.getLocalVisibleRect(rect);
                int videoheight = currPlayer.getHeight();

                if (rect.top == 0 && rect.bottom == videoheight) {
                    if (currPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || currPlayer.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                        currPlayer.startButton.performClick();
                    }
                    return;
                }
            }
        }
        // Reached only when no child in the window holds a fully visible player, so every player
        // is stopped.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 获取推荐宠物
     */
    private void getHotPet(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page",1);
            jsObj.put("size",4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back through onMessage under "/dog/getRecommend" and refills petsList.
        // The page 1, size 4 request asks for four pets.
        MyUtils.postNewServer(getActivity(),jsObj,"/dog/getRecommend",this);
    }

    /**
     * The selected tab, 0 to 5, written only by setCHRedVIew. It decides what pull-down and
     * load-more request, and which empty-list toast may appear.
     */
    int chooseIndex = 0;
    private void initViewCLick(View viewHead){
        viewHead.findViewById(R.id.newSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHead.findViewById(R.id.find_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllpetListAct.class));
            }
        });

        // Tabs 0 and 1 share "/feed/list" and differ only in typeId, which must be set before
        // getNetData reads it.
        viewHead.findViewById(R.id.feedRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setCHRedVIew(0);
                isFresh=true;
                typeId=0;
                getNetData(0);
            }
        });
        viewHead.findViewById(R.id.feedAtten).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCHRedVIew(1);
                isFresh=true;
                typeId=1;
                getNetData(0);
            }
        });
        // The headline tab leaves typeId unchanged, because "/toutiao/list" does not send it.
        viewHead.findViewById(R.id.dayInfoRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCHRedVIew(2);
                isFresh=true;
                getListData(0);
            }
        });
        // The notification tab loads stored messages synchronously, so no network reply follows.
        viewHead.findViewById(R.id.feedZan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCHRedVIew(3);
                isFresh=true;
                typeId=0;
                getMessageList();
            }
        });
        viewHead.findViewById(R.id.feedMy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCHRedVIew(4);
                isFresh=true;
                getNetList(0);
            }
        });
        viewHead.findViewById(R.id.feedTopic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCHRedVIew(5);
                isFresh=true;
                getHotTopic(0);
            }
        });


    }
    /**
     * Resets all six labels to gray and hides all six indicators, then highlights only the chosen
     * tab and records it in chooseIndex. A value outside 0 to 5 leaves everything gray and
     * chooseIndex unchanged.
     */
    void setCHRedVIew(int choosePos){
        feedRlTv.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));
        feedAttenTv.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));
        dayInfoRLTV.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));
        feedZanTv.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));
        feedMyTv.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));
        TopicTV.setTextColor(getActivity().getResources().getColor(R.color.comment_text_gray));

        feedAttenView.setVisibility(View.INVISIBLE);
        dayInfoView.setVisibility(View.INVISIBLE);
        feedRlView.setVisibility(View.INVISIBLE);
        feedZanView.setVisibility(View.INVISIBLE);
        feedMyView.setVisibility(View.INVISIBLE);
        TopicView.setVisibility(View.INVISIBLE);
        switch (choosePos){
            case 0:
                feedRlTv.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                feedRlView.setVisibility(View.VISIBLE);
                chooseIndex=0;
                break;
            case 1:
                feedAttenTv.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                feedAttenView.setVisibility(View.VISIBLE);
                chooseIndex=1;
                break;
            case 2:
                dayInfoRLTV.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                dayInfoView.setVisibility(View.VISIBLE);
                chooseIndex=2;

                break;
            case 3:
                feedZanTv.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                feedZanView.setVisibility(View.VISIBLE);
                chooseIndex=3;

                break;
            case 4:
                feedMyTv.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                feedMyView.setVisibility(View.VISIBLE);
                chooseIndex=4;

                break;
            case 5:
                TopicTV.setTextColor(getActivity().getResources().getColor(R.color.dialog_red));
                TopicView.setVisibility(View.VISIBLE);
                chooseIndex=5;

                break;

        }

    }
    /**
     * Sends a page number rather than an item cursor, with 10 topics per page. Storing startIndex
     * lets onLoadMore increment it and the reply handler step it back.
     */
    private void getHotTopic(long startIndex){
        //#/feed/topics 热话题
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page",startIndex);
            this.startIndex = startIndex; // each tab pages on from its own first page
            jsObj.put("size",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(),jsObj,"/feed/topics",this);
    }
    /**
     * zanRes keeps the type of the latest like request. When the reply arrives, 0 produces the
     * like toast and any other value produces the cancel toast.
     */
    private void setZanNet(String fid,int promsrRes){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid",fid);
            jsObj.put("type",promsrRes);
            zanRes=promsrRes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(),jsObj,"/feed/zan",this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls refreshView and contentView through the injector. The header views and adapters
        // keep their references.
        ButterKnife.reset(this);
    }
    int zanRes=0;
    int pageIndex=1;
    /**
     * When set, the next list reply with data replaces the list instead of appending to it. Tab
     * clicks, pull-down and onResume set it, and the reply handler clears it.
     */
    boolean isFresh=false;
    /**
     * Marks a load-more in flight. onLoadMore ignores further requests until a list reply clears
     * it.
     */
    boolean isLoad=false;
    private int pagesize=20;
    int typeId=0;
    /**
     * The page counter used by both the mention tab and the topic tab. A request for page 0 or a
     * later page stores its value here.
     */
    long startIndex=1;
    List<HeadlineInfo> headlineInfoList=new ArrayList<HeadlineInfo>();
    List<TagListData > feedInfoList=new ArrayList<TagListData >();
    ArrayList<MyZanMsgData  > myZanMsgDataList=new ArrayList<MyZanMsgData  >();
    /**
     * Local data gives no reply to end the pull-down, so the refresh is finished here. The list is
     * replaced with at most pagesize (20) stored messages, which are marked read before display.
     */
    private void getMessageList() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        myZanMsgDataList.clear();
        myZanMsgDataList.addAll(DataManager.getInstance().loadZanMsg(pagesize));
        if (myZanMsgDataList.size()<1){
            String msgTemp="暂无通知信息";
            T.showShort(getActivity().getApplicationContext(),msgTemp);
        }
        DataManager.getInstance().setMsgRead(myZanMsgDataList);
        contentView.setAdapter(myZanMesListAdapter);

        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the list header, so rows start at 1 and i-1 indexes
                // myZanMsgDataList.
                if (i < 1) {
                    return;
                }
                int fidTemp=myZanMsgDataList.get(i-1).getFeedSend().getFid();
                FeedDetailActivity.gotoActivity(getActivity(),fidTemp,3);
            }
        });
    }
    @Override
    public boolean onMsgRefresh(Message obj) {
        switch (obj.what) {
            case 1:
                if (obj.obj instanceof MyZanMsgData) {
                    DataManager.getInstance().saveZanMsg((MyZanMsgData) obj.obj);
                    myZanMsgDataList.clear();
                    myZanMsgDataList.add(0,(MyZanMsgData) obj.obj);
                    myZanMesListAdapter.notifyDataSetChanged();
                    showNodaView();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * start is 0 for a first page. For load-more it is the fid of the last feed already shown,
     * used as a cursor. Each call asks for 10 items of the current typeId.
     */
    private void getNetData(int start){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type",typeId);
            jsObj.put("start",start);
            jsObj.put("size",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postNewServer(getActivity(),jsObj, "/feed/list",this);
    }

    private void getNetList(long startIndex){
        JSONObject jsObj = new JSONObject();
        try {
            // A page number, like in getHotTopic. Paging continues through the shared startIndex.
            jsObj.put("page",startIndex);
            this.startIndex = startIndex; // each tab pages on from its own first page
            jsObj.put("size",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postNewServer(getActivity(), jsObj, "/feed/list/at", this);
    }
    /**
     * 头条资讯列表
     */
    private void getListData(int start){
        JSONObject jsObj = new JSONObject();
        try {
            // 0 for the first page, or the tid of the last headline when onLoadMore continues the
            // list.
            jsObj.put("start",start);
            jsObj.put("size",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(),jsObj, "/toutiao/list",this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Every poster shares the default bus, so only replies whose obj is this fragment are
        // handled. The load-more spinner is stopped before routing.
        if (event.obj.equals(this)) {
            refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
           handleReturnObj(event.apiString, event.resultString);
        }
    }
    /**
     * Routes each reply by its API path. For the list tabs, isFresh means: clear the list,
     * reattach the matching adapter and reset the flag. isLoad is cleared after any list reply,
     * even one with null data, so the next load-more can run.
     */
    void handleReturnObj(String apiName,String apiResult){
        // Every reply, including like and recommendation replies, ends any pull-down animation.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        LogUtil.log("apiResult="+apiResult);

        if (apiName.equals("/feed/list")) {
            Gson gson = new Gson();
            FetchFeedsResult feedsResultInfos = gson.fromJson(apiResult, FetchFeedsResult.class);
            if (feedsResultInfos.getData() != null) {
                if (isFresh){
                    chongxinbuyList.clear();
                    isFresh=false;
                    contentView.setAdapter(feedsAdapter);
                }
                isLoad=false;
                chongxinbuyList.addAll(feedsResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                showNodaView();
                setFeedList();

            } else if (isLoad) {
                isLoad = false;
            }
        } else if(apiName.equals("/feed/zan")) {
            // When the reply carries no gold value, numGold stays "1". A value of "0" shows the
            // plain success toast, and any other value shows a toast with the gold count, such as
            // 5 coins for "5".
            if (zanRes==0) {
                Gson gson = new Gson();
                FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
                String numGold = "1";
                if (listResult != null && listResult.getGold() != null) {
                    numGold = listResult.getGold();
                }
                if (numGold.equals("0")) {
                    T.showShort(getActivity(), getActivity().getResources().getString(R.string.zan_succeed));
                } else {
                    T.toastMeth(getActivity(), "点赞成功", "恭喜获得" + numGold + "个金币");
                }
            }else {
                T.showShort(getActivity(), getActivity().getResources().getString(R.string.cancel_zan_succeed));
            }
        }else if (apiName.equals("/feed/topics")){
            Gson gson = new Gson();
            FetchHotTagRes  listResult = gson.fromJson(apiResult, FetchHotTagRes .class);

            if (listResult.getData() != null) {

                // Every page with data, including load-more pages, rewrites the three header topic
                // labels from that page's first entries.
                initTopicHead(listResult.getData());
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                    contentView.setAdapter(hotTopicAdapter);
                }
                isLoad = false;
                feedInfoList.addAll(listResult.getData());
                hotTopicAdapter.notifyDataSetChanged();
                showNoData();
                setHotList();
            } else if (isLoad) {
                // Steps the page back so the next load-more asks for the same page again. For
                // example, if page 3 is empty, startIndex returns to 2 and the next load-more
                // requests 3.
                startIndex--;
                isLoad = false;
            }
        }else if (apiName.equals("/dog/getRecommend")){
            LogUtil.log("getRe:"+apiResult);
            Gson gson = new Gson();
            FetchHotDogRes listResult = gson.fromJson(apiResult, FetchHotDogRes.class);
            if (listResult.getData() != null) {
                petsList.clear();
                petsList.addAll(listResult.getData());
                petPicAdapter.notifyDataSetChanged();
                // Selection jumps to size*1000. With 4 pets that is position 4000, which the click
                // handler reduces to index 0. A single pet keeps the default selection.
                if (petsList.size()>1){
                    customGallery.setSelection(petsList.size()*1000);
                }
            }
        }
        else if(apiName.equals("/toutiao/list")) {
            Gson gson = new Gson();
            FetchHeadLineResult feedsResultInfos = gson.fromJson(apiResult, FetchHeadLineResult.class);
            // No counter is adjusted when the data is null, because headline paging follows the
            // last item's tid rather than a page number.
            if (feedsResultInfos.getData() != null) {
                if (isFresh){
                    headlineInfoList.clear();
                    isFresh=false;
                    contentView.setAdapter(headadapter);
                }
                isLoad=false;
                headlineInfoList.addAll(feedsResultInfos.getData());
                headadapter.notifyDataSetChanged();
                showNodaView();
                setHeadList();

            } else if (isLoad) {
                isLoad = false;
            }
        }else if (apiName.equals("/feed/list/at")){
            Gson gson = new Gson();
            FetchFeedsResult loginResultInfos = gson.fromJson(apiResult, FetchFeedsResult.class);
            if (loginResultInfos.getData() != null) {
                if (isFresh){
                    chongxinbuyList.clear();
                    isFresh=false;
                    contentView.setAdapter(feedsAdapter);
                }
                isLoad=false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                // The mention tab uses showNoData, which checks chooseIndex 4, instead of
                // showNodaView.
                showNoData();
                setFeedList();

            } else if (isLoad) {
                startIndex--;
                isLoad = false;
            }

        }
    }
    /**
     * Each list reply replaces contentView's single item-click listener, so clicks always follow
     * the adapter that was filled last.
     */
    private void setHotList(){
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position-1 skips the header. The header click at position 0 is ignored, as in
                // setHeadList.
                if (position < 1) {
                    return;
                }
                TagListActivity.gotoActivity(getActivity(),feedInfoList.get(position-1).getTitle());
            }
        });
    }
    private void  setHeadList(){
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header view
                if (position < 1) {
                    return;
                }
                YHLDetailActivity.gotoActivity(getActivity(), headlineInfoList.get(position - 1).getUrl());
            }
        });
    }
    /**
     * Feed rows get a listener that only logs, replacing any listener left from the topic,
     * headline or notification tab.
     */
    private void setFeedList(){
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              LogUtil.log("dd");
            }
        });
    }
    /**
     * Caps the count at three, because getTextView has labels only for indexes 0 to 2 and returns
     * null otherwise. With two topics, only the first two labels change and the third keeps its
     * earlier text and listener.
     */
    private void initTopicHead(List<TagListData>  listdatas){
        int totalIndex=3;
        if (listdatas.size()<=3){
            totalIndex=listdatas.size();
        }
        for (int i=0;i<totalIndex;i++){
            final String tempPP=listdatas.get(i).getTitle();
              getTextView(i).setText("#"+tempPP+"#");
            getTextView(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagListActivity.gotoActivity(getActivity(),tempPP);
                }
            });
        }
    }

    private TextView getTextView(int posiont){
        TextView tempTv=null;
        switch (posiont){
            case 0:
                tempTv=firTvTopic;
                break;
            case 1:
                tempTv= secTvTopic;
                break;
            case 2:
                tempTv=thirdTvTopic;
                break;
        }
    return tempTv;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects. Unregistering in onStop
        // means replies arriving while stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    /**
     * Backs both "/feed/list" tabs and the mention tab, and is also edited by the publish flow in
     * doGetForid, by deleteFeed and by the 10021 message.
     */
    private List<FeedInfo> chongxinbuyList;
    FeedsNewAdapter feedsAdapter;
    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {
        LogUtil.log("petfragment onrefresh service thread name:" + Thread.currentThread().getName());
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    doGetForid(msg.obj);
                    break;
                case 40002:
                    deleteFeed(msg.obj);
                    break;
                case 10021://刷新动态列表，适用于动态发布成功刷新
                    chongxinbuyList.add(0,(FeedInfo) msg.obj);
                    feedsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * For a "save" reply, shows a toast chosen by the gold value, then marks the first entry whose
     * getisSelf is false as own and gives it the returned fid. At most one entry changes.
     */
    private void doGetForid(Object obj){
        Bundle bundleTemp = (Bundle) obj;

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("save")) {//发布动态
            Gson gson = new Gson();
            FetchFeedSingleResult listResult = gson.fromJson(apiResult, FetchFeedSingleResult.class);
            if (listResult != null) {
                String numGold = listResult.getGold();
                if (numGold.equals("0")) {
                    T.showShort(getActivity(), "动态发布成功");
                } else {
                    T.toastMeth(getActivity(), "动态发布成功", "恭喜获得" + numGold + "个金币");
                }
                for (int i=0;i<chongxinbuyList.size();i++){
                    if (!chongxinbuyList.get(i).getisSelf()){
                        chongxinbuyList.get(i).setisSelf(true);
                        chongxinbuyList.get(i).setFid(listResult.getData().getFid());
                        feedsAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        }

    }
    /**
     * Ignores anything that is not a Long. The scan removes only the first entry with a matching
     * fid and stops early at a null entry.
     */
    private void deleteFeed(Object obj){
        if (obj instanceof Long){
           long fidtemp = (Long) obj;
            for (int i=0;i<chongxinbuyList.size();i++){
                if (chongxinbuyList.get(i)==null){
                    break;
                }
                if (chongxinbuyList.get(i).getFid()==fidtemp){
                    chongxinbuyList.remove(i);
                    feedsAdapter.notifyDataSetChanged();
                    showNodaView();
                    break;
                }
            }

        }
    }
    /**
     * Toasts only when the mention tab (chooseIndex 4) shows an empty feed list.
     */
    void showNoData(){
        if (chooseIndex==4&&chongxinbuyList.size()<1){
           String msgTemp="暂时没有用户@你！";
            T.showShort(getActivity().getApplicationContext(),msgTemp);
        }
    }
    /**
     * Toasts only when the typeId 1 feed tab (chooseIndex 1) shows an empty feed list.
     */
    void showNodaView(){
        if (chooseIndex==1&&chongxinbuyList.size()<1){
           String msgTemp="暂无关注动态";
            T.showShort(getActivity().getApplicationContext(),msgTemp);
            LogUtil.log(msgTemp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first feed page only on tab 0, and only when MainActivity's maxfeedid is
        // above a non-zero oldfeedid. The badge is refreshed on every resume.
        if (MainActivity.getInst().maxfeedid>MainActivity.getInst().oldfeedid&&MainActivity.getInst().oldfeedid != 0
                && chooseIndex == 0) {
            isFresh = true;
            getNetData(0);
        }
        handleAtUserMsg();
    }

    private void handleAtUserMsg(){
        // A positive count shows the badge with the number, and zero or less hides it without
        // taking up space.
        int sumTemp = DataManager.getInstance().getAtMsgCount();
        if (sumTemp>0){
            showAtMsgNum(sumTemp);
            redTv.setVisibility(View.VISIBLE);
        }else{
            redTv.setVisibility(View.GONE);
        }
    }
    private void showAtMsgNum(int num) {
        String shString = num + "";
        // Caps the badge text, so 42 shows "42" and 150 shows "99+".
        if (num>99){
            shString = "99+";
        }
        redTv.setText(shString);
    }
    LinearLayout mlinearNewSign;
    HotTopicAdapter hotTopicAdapter;
    private ServHLAdapter headadapter;
    MyZanMesListAdapter myZanMesListAdapter;

    View footViewLayout;
    CustomGalleryThi customGallery;
    List<PetInfo> petsList = new ArrayList<>();
    HotDogAdapter petPicAdapter;
    /**
     * Pull-down sets isFresh and requests the current tab's first page. Load-more appends, guarded
     * by isLoad.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            isFresh=true;
            //下拉刷新
            if (chooseIndex==2) {
                getListData(0);
            }else if (chooseIndex==3){//通知
                getMessageList();
            }else if(chooseIndex==4){
                getNetList(0);
            }else if(chooseIndex==5){//热话题

                getHotTopic(0);
            }else {
                // Tabs 0 and 1, and any other value, fall through to getNetData with whatever
                // typeId the last tab click set.
                getNetData(0);

            }

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                 if (chooseIndex==2) {
                     // Headlines continue from the tid of the last item. With an empty list,
                     // isLoad stays false, no request is sent and the spinner is stopped.
                     int indexTemp = headlineInfoList.size();
                     // For example, if the last headline has tid 870, the next request sends start
                     // 870.
                     if (indexTemp >= 1) {
                         HeadlineInfo feedInfoTemp = headlineInfoList.get(indexTemp - 1);
                         int fidTemp = feedInfoTemp.getTid();
                         LogUtil.log(fidTemp);
                         isLoad = true;
                         getListData(fidTemp);
                     } else {
                         pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                     }
                 }else if (chooseIndex==3){//通知
                     // Reloads the same stored messages without paging, then stops the spinner
                     // directly because no reply will arrive.
                     getMessageList();
                     pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                 }else if(chooseIndex==4){
                     isLoad=true;
                     // The page is advanced before sending. If the reply has no data,
                     // handleReturnObj decrements it again.
                     startIndex=startIndex+1;
                     getNetList(startIndex);
                 }else if(chooseIndex==5){//热话题
                     isLoad=true;
                     startIndex=startIndex+1;
                     getHotTopic(startIndex);
                 }else
                {
                    int indexTemp = chongxinbuyList.size();
                    if (indexTemp >= 1) {
                        FeedInfo feedInfoTemp = chongxinbuyList.get(indexTemp - 1);
                        // The last feed's fid becomes the cursor after conversion through its
                        // string form. For example, fid 1234 sends start 1234. With an empty list,
                        // no request is sent and the spinner is stopped.
                        int fidTemp = Integer.parseInt(String.valueOf(feedInfoTemp.getFid()));
                        LogUtil.log(fidTemp);
                        isLoad = true;
                        getNetData(fidTemp);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }
            }




    }
}
