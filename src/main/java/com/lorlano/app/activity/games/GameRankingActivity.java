/*
 * Shows a paged list of rankings of two kinds, type 0 and type 1, fetched from the server.
 * initViews registers the screen for UI callbacks, and initData binds an adapter to the shared
 * rankList and requests page 1. Tab clicks, pull-to-refresh and load-more each set pageIndex, type
 * and isFresh, then call getRankingData. The reply comes back through onRefresh into
 * handleReturnObj, which either replaces or extends rankList. onDestroy unregisters the callbacks.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.GameRankingAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.game.GameRankingResult;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRankingActivity extends BaseActivity implements OnUIRefresh {
    private TextView titleTv;
    private GameRankingAdapter adapter;
    private ListView listView;
    private Profile mProfile;

    private PullToRefreshLayout refreshView;
    private RelativeLayout rankingsRLL;
    private View rankView;
    private RelativeLayout weeklyRankingRll;
    private View weekView;
    /**
     * One-based page number sent with each request; 1 restarts the list and load-more increments
     * it.
     */
    private int pageIndex = 1;

    /**
     * When true, the next ranks reply clears rankList before adding, so its page replaces the list
     * instead of extending it.
     */
    boolean isFresh = false;
    /**
     * Set while a load-more request is pending, so repeated load-more gestures do not skip pages.
     */
    boolean isLoad = false;
    /**
     * Ranking kind sent as the request's type field, 0 for the rankings tab and 1 for the weekly
     * tab; it is also passed to each new adapter.
     */
    private int type = 0;
    private List<GameRankingResult.DataBean> rankList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_game_rank);
    }

    @Override
    protected void initViews() {
        // Registration is needed for server replies to reach onRefresh; onDestroy undoes it.
        Utils.registerUIHandler(this);
        mProfile = DataManager.getInstance().getProfile();
        titleTv = (TextView) findViewById(R.id.header_title);
        rankingsRLL = (RelativeLayout) findViewById(R.id.allRl);
        rankView = findViewById(R.id.sellView);
        weeklyRankingRll = (RelativeLayout) findViewById(R.id.doneRl);
        weekView = findViewById(R.id.doneView);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new GameRankingActivity.RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
    }

    @Override
    protected void initData() {
        titleTv.setText("排行榜");
        rankList = new ArrayList<>();
        // The adapter shares rankList, so handleReturnObj only has to change the list and notify
        // the adapter.
        adapter = new GameRankingAdapter(this, rankList, type);
        listView.setAdapter(adapter);
        getRankingData();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rankingsRLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideallView();
                isFresh = true;
                rankView.setVisibility(View.VISIBLE);
                type = 0;
                pageIndex = 1;
                // The old rows stay in rankList until the reply arrives and isFresh makes
                // handleReturnObj clear them; the new adapter below shows those rows meanwhile
                // with the new type.
                getRankingData();
                adapter = new GameRankingAdapter(GameRankingActivity.this,rankList, type);
                listView.setAdapter(adapter);
            }
        });

        weeklyRankingRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideallView();
                isFresh = true;
                weekView.setVisibility(View.VISIBLE);
                type = 1;
                pageIndex=1;
                getRankingData();
                adapter = new GameRankingAdapter(GameRankingActivity.this, rankList, type);
                listView.setAdapter(adapter);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose dog belongs to the logged-in user opens that user's own pet screen.
                // Any other row builds a records bean from the row's user and pet id to open that
                // user's profile.
                if(mProfile!=null&&mProfile.getUid()==rankList.get(position).getDog().getUser().getUid()){
                    MyPetActivity.gotoActivity(GameRankingActivity.this);
                }else {
                    GameRecordsResult.DataBean recordResult=new GameRecordsResult.DataBean();
                    recordResult.setUser(rankList.get(position).getDog().getUser());
                    recordResult.setDogid(rankList.get(position).getDog().getPetid());
                    MyUserInfoActivity.gotoActivity(GameRankingActivity.this,recordResult);
                }
            }
        });


    }

    void hideallView() {

        rankView.setVisibility(View.GONE);
        weekView.setVisibility(View.GONE);
    }


    private void getRankingData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            // Each page holds 20 entries, so page 3 asks for the entries after the first 40.
            jsObj.put("size", 20);
            jsObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/ranks");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages whose what is 0 are handled here, and their obj must be a Bundle carrying
        // apiName and apiContent.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what==0){
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are ended for every reply, whichever gesture started the request, so
        // neither spinner stays open.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies for other endpoints only end the indicators and leave the list alone.
        if (apiName.equals("/doginfo/ranks")){
            Gson gson = new Gson();
            GameRankingResult rankingData = gson.fromJson(apiResult, GameRankingResult.class);
            // Clearing isLoad lets the next load-more request go out. It is cleared for every
            // ranks reply, including one with null data.
            isLoad = false;
            if (rankingData.getData()!=null){
                // For example, after a pull-down, page 1 replaces the list. After load-more, page
                // 2 is appended below it.
                if (isFresh){
                    rankList.clear();
                    isFresh=false;
                }
                rankList.addAll(rankingData.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }


    public static void gotoActivity(Activity context) {
        Intent intent = new Intent(context, GameRankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }


    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Going back to page 1 with isFresh set makes the reply replace the whole list.
            pageIndex = 1;
            isFresh = true;
            getRankingData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // For example, with page 1 shown, the first load-more sends page 2. Further load-more
            // gestures are ignored until a ranks reply clears isLoad, so page 3 is not requested
            // early.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getRankingData();
            }
        }
    }

}
