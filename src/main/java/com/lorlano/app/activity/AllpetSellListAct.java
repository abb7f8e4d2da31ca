/*
 * Shows one user's pets on sale in a grid, with pull-to-refresh and load-more paging. The user
 * comes from the "uidUser" extra, and getNetData posts a page request for that uid. Replies arrive
 * as EventBus NetResult events in onMessage and go on to handleReturnObj, which replaces or
 * extends the list and toggles the empty-state panel. pageIndex, isFresh and isLoad are shared
 * between the refresh listener and the reply handler, and they decide whether a reply replaces the
 * list, extends it, or rolls the page back. The header shows the avatar, nickname and a count;
 * header_right opens a share screen and fedTv opens the user's feed.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.CompetSellListAda;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.FetchSaleCount;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.module.PetDetailAct;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AllpetSellListAct extends EventBusAct {

    @InjectView(R.id.bg_iv)
    ImageView bgIv;
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.sellnumber)
    TextView sellnumber;
    @InjectView(R.id.fedTv)
    TextView fedTv;

    private CompetSellListAda adapter;
    /**
     * Backs the adapter; it is filled in place and never reassigned after onCreate, so
     * notifyDataSetChanged picks up each change.
     */
    private List<PetInfo> chongxinbuyList;
    private NoScrollGridView chongxinbuyListView;

    /**
     * Filled from the "uidUser" extra in onCreate; getNetData, onClick and the fedTv handler all
     * read its uid.
     */
    User mProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_allpet_sell);
        // Must follow setContentView so the views exist; it fills the @InjectView fields used
        // below and attaches the header_right click handler.
        ButterKnife.inject(this);
        LogUtil.log("CompetSellListAct");
        // Assigned before the first getNetData so that handleReturnObj can stop its spinners.
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (NoScrollGridView) findViewById(R.id.petList);
        chongxinbuyList = new ArrayList<>();
        adapter = new CompetSellListAda(this, getLayoutInflater(), chongxinbuyList);
        chongxinbuyListView.setAdapter(adapter);

        chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as an index into chongxinbuyList, the list handed to
                // the adapter.
                PetDetailAct.gotoActivity(AllpetSellListAct.this,chongxinbuyList.get(i).getPetid());
            }
        });
        // Must come before getNetData, which reads mProfile.getUid() to build the request.
        mProfile= (User) getIntent().getSerializableExtra("uidUser");
        // First request: pageIndex 1 with isFresh false, so the reply is appended to the
        // still-empty list.
        getNetData();
        // The avatar is loaded only when a URL is set; otherwise the layout's own image stays.
        if (mProfile.getAvatar()!=null){
            String urlPic = mProfile.getAvatar();
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.avatar)
                    .setFailureDrawableId(R.drawable.avatar)
                    .setCircular(true)
                    .build();
            x.image().bind(avatar, urlPic,imageOptions);
        }
        name.setText(mProfile.getNickname());
        // The count defaults to 0 when the extra is absent, so petCount 3 shows "宠物 3". A
        // "/dog/onsale_count" reply replaces this text with the sales count.
        int couNum=getIntent().getIntExtra("petCount",0);
        sellnumber.setText("宠物 "+couNum);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.fedTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherFeedsActivity.gotoActivity(AllpetSellListAct.this,mProfile.getUid());
            }
        });
    }

    /**
     * 1-based page number sent as "page". isFresh marks a pending pull-to-refresh, so the next
     * data reply clears the list before adding.
     */
    int pageIndex = 1;
    boolean isFresh = false;
    /**
     * Guards load-more so only one next-page request is in flight; cleared when its reply
     * arrives, with or without data.
     */
    boolean isLoad = false;

    /**
     * The extra keys match the ones onCreate reads back.
     */
    public static void gotoActivity(Activity con, User uidUser,int petCount) {
        Intent intent = new Intent(con, AllpetSellListAct.class);
        intent.putExtra("uidUser", uidUser);
        intent.putExtra("petCount", petCount);
        con.startActivity(intent);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Resetting to page 1 and setting isFresh makes the reply replace the list instead of
            // extending it.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // If a reply comes back without data, isLoad is cleared and pageIndex stepped back, so
            // the next load-more gesture asks for the same page again.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }

    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Asks for 10 items of page pageIndex for the profile's uid with state 0. The reply reaches
     * handleReturnObj through onMessage.
     */
    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("state",0);
            jsObj.put("page",pageIndex);
            jsObj.put("size",10);
            jsObj.put("uid",mProfile.getUid());

        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/dog/insale_list",this);


    }

    @OnClick(R.id.header_right)
    public void onClick() {
        // Builds the share payload from mProfile, with the uid appended to the share URL and a
        // suffix added to the nickname.
        ShareContentData shareContentData=new ShareContentData();
        shareContentData.setUserId(mProfile.getUid());
        shareContentData.setSharePicUrl(mProfile.getAvatar());
        shareContentData.setShareContent(mProfile.getNickname()+"-示例应用");
        shareContentData.setShareUrl("http://share.example/dog/kennel_share?uid="+mProfile.getUid());
        shareContentData.setOriginalId(null);
        shareContentData.setShareWechatUrl(null);
        ShareFeedActivity.gotoActivity(this, shareContentData,2);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Only events whose obj equals this activity are handled; all others are ignored.
        if(event.obj.equals(this)){
            handleReturnObj(event.apiString,event.resultString);
        }
    }


    @Override
    void handleReturnObj(String apiName, String apiResult) {
        // Both spinners are stopped on every reply, whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        LogUtil.log(apiResult);
        if (apiName.equals("/dog/insale_list")) {
            Gson gson = new Gson();
            FetchPetsResult loginResultInfos = gson.fromJson(apiResult, FetchPetsResult.class);
            // A null data field leaves the list and isFresh untouched.
            if (loginResultInfos.getData() != null) {
                // Example: a refresh sends page 1 with isFresh true, and a reply of 10 pets clears
                // the list and then holds 10; a load-more then sends page 2 and the list grows to
                // 20.
                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }
                isLoad = false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }else if (apiName.equals("/dog/onsale_count")) {
            Gson gson = new Gson();
            FetchSaleCount loginResultInfos = gson.fromJson(apiResult, FetchSaleCount.class);
            if (loginResultInfos!=null&&loginResultInfos.getData()!=null) {
               // The "count" entry is cast to Double, then shown truncated to int, so 12.0
               // displays as "销量  12".
               sellCount= (Double) loginResultInfos.getData().get("count");
            }
            // When the reply has no data, the previous sellCount is shown, starting at 0.
            sellnumber.setText("销量  "+(int)sellCount);
        }
    }
    /**
     * Holds the last sales count received, so a reply without data shows it again.
     */
    double sellCount=0;

    /**
     * Swaps between the empty-state panel and the grid by list size; in this class it is called
     * only after a reply with non-null data.
     */
    void showNodaView() {
        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="暂无宠物";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);

        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }
}
