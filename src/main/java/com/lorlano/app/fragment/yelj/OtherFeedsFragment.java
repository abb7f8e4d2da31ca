/*
 * Shows one user's feed list and handles likes on its items. A ReFreshFeeds event asks for a page:
 * start index 0 fetches the first page, and any other value calls loadMore, which pages on from
 * the last loaded fid. Feed results come back through onRefresh as Messages from the registered UI
 * handler and are parsed and appended or prepended to feedInfoList. Like requests post to
 * /feed/zan with this fragment as owner, and the matching NetResult event on the main thread shows
 * a toast. The isGetNote flag and the footer's visibility together decide whether another page may
 * be requested.
 */
package com.lorlano.app.fragment.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.FeedsNewAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.eventbus.ReFreshFeeds;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherFeedsFragment extends BaseFragment implements OnUIRefresh,View.OnClickListener{
    private NoScrollListView feedsListView;
    List<FeedInfo> feedInfoList;
    FeedsNewAdapter feedsAdapter;
    /**
     * Set to true once loadMore requests a page, and cleared only when a "user" result is parsed
     * in doGetForid; while it is true, further loadMore calls do nothing.
     */
    public boolean isGetNote = false;
    /**
     * Its visibility also serves as a has-more flag: doFetch hides it after a batch of fewer than
     * 5 feeds, and loadMore runs only while it is not GONE.
     */
    private RelativeLayout  footMoreRl;
    View view;
    /**
     * Type of the last like request; handleReturnObj reads it to choose the reply toast, treating
     * 0 as a like and any other value as a cancel.
     */
    int zanRes=0;
    boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_feeds, null);
        feedsListView = (NoScrollListView)view.findViewById(R.id.feeds);
        footMoreRl = (RelativeLayout) view.findViewById(R.id.activity_note_detail_footLinearylayout);
        feedInfoList = new ArrayList<>();
        LogUtil.log("datamanager getFeed");
        // setZan from the adapter is forwarded to setZanNet; setAttention is left empty, so
        // attention taps have no effect here.
        feedsAdapter = new FeedsNewAdapter(getActivity(),feedInfoList,new FeedsNewAdapter.IchangeItemClick() {
            @Override
            public void setZan(String fid, int promptRes) {
                setZanNet(fid,promptRes);
            }

            @Override
            public void setAttention(int postion, int promptRes) {

            }
        },1);
        feedsListView.setAdapter(feedsAdapter);
        // Registration lets onRefresh receive handler Messages; it is undone in onDestroy.
        Utils.registerUIHandler(this);
        return view;
    }

    /**
     * Stores the type in zanRes before posting, because the reply carries no type and
     * handleReturnObj reads the field. Passing this as owner lets onMessage(NetResult) keep only
     * this fragment's replies.
     */
    private void setZanNet(String fid, int promsrRes) {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid", fid);
            jsObj.put("type", promsrRes);
            zanRes=promsrRes;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(),jsObj, "/feed/zan",this);
    }

    /**
     * startindx is 0 for the first page, or a feed fid when loadMore asks for the next page.
     */
    public void getFeedList(int startindx,int uid,Activity activity) {
        MainAction.getInstance().fetchFeedsFive(startindx, uid, activity);
    }

    /**
     * For a like (zanRes 0) the reply is parsed for a gold count, which defaults to "1" when the
     * reply or its gold field is null. "0" shows the plain success string; any other count shows a
     * toast that includes it, so a gold of "3" puts 3 in the message.
     */
    void handleReturnObj(String apiName,String apiResult) {
        if (apiName.equals("/feed/zan")) {
            if(zanRes==0){
                Gson gson = new Gson();
                FetchZanGoldResult listResult = gson.fromJson(apiResult,
                        FetchZanGoldResult.class);
                String numGold = "1";
                if (listResult != null && listResult.getGold() != null) {
                    numGold = listResult.getGold();
                }
                if(numGold.equals("0")){
                    T.showShort(getActivity(),getActivity().getResources().getString(R.string.zan_succeed));
                }else{
                    T.toastMeth(getActivity(),"点赞成功","恭喜获得"+numGold+"个金币");
                }
            }else{
                T.showShort(getActivity(),getActivity().getResources().getString(R.string.cancel_zan_succeed));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times and onStop unregisters, so this check keeps EventBus from
        // rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs the footer showing, no page pending and at least one loaded feed. The last feed's fid,
     * cast to int, is the next start index, so a list ending at fid 812 fetches from 812. The flag
     * is set after the request is issued.
     */
    public void loadMore(int uid,Activity activity) {
        if (footMoreRl.getVisibility() != View.GONE && !isGetNote && feedInfoList.size()>0) {
            getFeedList((int) feedInfoList.get(feedInfoList.size() - 1)
                    .getFid(),uid,activity);
            isGetNote=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on an EventBus background thread; start index 0 means the first page, any other value
     * means the next page.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(ReFreshFeeds reFreshFeeds){
        if(reFreshFeeds.getStartIndex()==0){
            getFeedList(0,reFreshFeeds.getUid(),reFreshFeeds.getActivity());
        }else{
            loadMore(reFreshFeeds.getUid(),reFreshFeeds.getActivity());
        }
        LogUtil.log("event do otherFragmetn");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event){
        // NetResult events from every requester arrive here; only those whose obj is this fragment
        // are handled.
        if(event.obj.equals(this)) {
            handleReturnObj(event.apiString,event.resultString);
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    String getTime1()
    {
        long time=System.currentTimeMillis();
        final SimpleDateFormat    format    =    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1=new Date(time);
        String t1=format.format(d1);
        return t1;
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart, so events are received only while the fragment
        // is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRefresh(Object obj) {
        isLoad = false;
        if(obj!=null && obj instanceof Message){
            Message msg = (Message) obj;
            switch(msg.what){
                case 0:
                    doGetForid(msg.obj);
                    break;
                case 10019:
                    doFetch(msg.obj);
                    break;
                case 10021:
                    // The single feed is inserted at index 0, so it appears at the top of the
                    // list.
                    feedInfoList.add(0, (FeedInfo) msg.obj);
                    feedsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A "save" reply gives its fid to the first feed whose isSelf is false, marks that feed true
     * and stops. A "user" reply clears isGetNote and passes the parsed list to doFetch to be
     * appended.
     */
    private void doGetForid(Object obj) {
        Bundle bundleTemp = (Bundle) obj;
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("save")) {
            Gson gson = new Gson();
            FetchFeedSingleResult listResult = gson.fromJson(apiResult,
                    FetchFeedSingleResult.class);
            if (listResult != null) {
                for (int i = 0; i < feedInfoList.size(); i++) {
                    if (feedInfoList.get(i).getisSelf() == false) {
                        feedInfoList.get(i).setisSelf(true);
                        feedInfoList.get(i).setFid(listResult.getData().getFid());
                        feedsAdapter.notifyDataSetChanged();

                        break;
                    }
                }
            }
        } else if (apiName.equals("user")) {
            isGetNote = false;
            Gson gson = new Gson();
            FetchFeedsResult feedsResultInfos = gson.fromJson(apiResult,
                    FetchFeedsResult.class);
            doFetch(feedsResultInfos.getData());
        }

    }

    /**
     * A null list changes nothing. A batch under 5 hides the footer, which blocks further loadMore
     * calls. An empty batch shows the pes_rl placeholder; a non-empty one hides it and is
     * appended. A batch of 3, for example, hides the footer and adds 3 rows.
     */
    private void doFetch(Object obj) {
        List<FeedInfo> feeds = (List<FeedInfo>) obj;
        if (feeds!=null){
            if (feeds.size()<5){
                footMoreRl.setVisibility(View.GONE);
            }else{
                footMoreRl.setVisibility(View.VISIBLE);
            }
            if (feeds.size()>0){
                view.findViewById(R.id.pes_rl).setVisibility(View.GONE);
                feedInfoList.addAll(feeds);
                feedsAdapter.notifyDataSetChanged();
            }else{
                view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
            }
        }
    }


}
