/*
 * Shows a paged list of pushed messages and records which ones the user has opened. onCreate binds
 * the adapter to feedInfoList and posts page 1 to "/push/list" through MyUtils.postNewServer.
 * Replies come back as NetResult events on the main thread; onMessage keeps only those addressed
 * to this activity and passes them to handleReturnObj, which stamps each item's read flag from
 * DataManager and merges the page into feedInfoList. Pull-to-refresh and load-more coordinate
 * through startIndex, isFresh and isLoad, and EventBus delivers replies only between onStart and
 * onStop.
 */
package com.lorlano.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.MsgReciAdapter;
import com.lorlano.app.bean.FetchMsgRecRes;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.MsgRecData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class MsgReciActivity extends FragmentActivity implements
        OnUIRefresh {
    PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    List<MsgRecData> feedInfoList;
    MsgReciAdapter feedsAdapter;
    TextView nodataTv;
    LinearLayout nodataLL;
    /**
     * Set by pull-to-refresh; the next reply with data clears feedInfoList before appending, then
     * resets this flag.
     */
    boolean isFresh = false;
    /**
     * 1-based page number sent as "page"; load-more raises it by one and a load-more reply with
     * null data lowers it back.
     */
    long startIndex = 1;
    /**
     * True while a load-more page is pending, so further pulls send no request; any "/push/list"
     * reply during a load clears it.
     */
    boolean isLoad = false;

    //user info
    Profile profileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_msg_reci);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        initNewFindView();
        ((TextView) this.findViewById(R.id.header_title)).setText("消息");
        // Read once here; its uid keys both the read state saved on click and the lookup on each
        // reply, so it must be non-null before either runs.
        profileTemp = DataManager.getInstance().getProfile();
        feedInfoList = new ArrayList<MsgRecData>();
        feedsAdapter = new MsgReciAdapter(this, getLayoutInflater(),
                feedInfoList);
        listView.setAdapter(feedsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores read value 1 locally and sets the same flag on the in-memory item, so the
                // adapter redraws it as read without a new fetch.
                DataManager.getInstance().saveSysNot(feedInfoList.get(position).getId(), (int) profileTemp.getUid(), 1);
                feedInfoList.get(position).setIsRead(1);
                feedsAdapter.notifyDataSetChanged();
                // Type 0 opens the url with the alert text only when both are non-null; any other
                // type has no case and is only marked read.
                switch (feedInfoList.get(position).getType()) {
                    case 0:
                        if (feedInfoList.get(position).getUrl() != null && feedInfoList.get(position).getAlert() != null) {
                            ShowHtmlActivity.gotoActivity(MsgReciActivity.this, feedInfoList.get(position).getUrl(), feedInfoList.get(position).getAlert());
                        }
                        break;
                    case 1:
                        startActivity(new Intent(MsgReciActivity.this, MyOrderListActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MsgReciActivity.this, CouponListActivity.class));
                        break;
                }
            }
        });
        // Paired with Utils.unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);
        getNetList();
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initNewFindView() {
        pullToRefreshLayout = (PullToRefreshLayout) this
                .findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
    }

    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            // With the defaults the body is {"page":1,"size":10}; the page size is always 10.
            jsObj.put("page", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/push/list",this);
    }

    void showNoData() {

        // Called only after a reply with data, so the empty state cannot appear before the first
        // page arrives.
        if (feedInfoList.size() < 1) {
            this.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂无系统消息";
            ((TextView) this.findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Does not touch isLoad, so a pending load-more still blocks further load-more pulls.
            startIndex = 1;
            isFresh = true;
            getNetList();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Example: startIndex 1 becomes 2 and page 2 is requested; more pulls are ignored
            // until the reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                startIndex = startIndex + 1;
                getNetList();
            }
        }
    }
    ;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Filters out replies meant for other screens, since every NetResult reaches every
        // registered subscriber.
        if (event.obj.equals(this)) {
            // Ends the refresh and load-more spinners whether the reply was a refresh or a next page.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }
    void handleReturnObj(String apiName,String apiResult) {
        LogUtil.log(apiResult);

        if (apiName.equals("/push/list")) {
            Gson gson = new Gson();
            FetchMsgRecRes listResult = gson.fromJson(apiResult,
                    FetchMsgRecRes.class);
            // On null data during a load, e.g. page 3, startIndex goes back to 2 so the next pull
            // asks for page 3 again; isFresh stays set.
            if (listResult.getData() != null) {
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }
                isLoad=false;
                // Overwrites whatever read flag the reply carried with the locally stored one for
                // that id and uid.
                for(int i=0;i<listResult.getData().size();i++){
                    listResult.getData().get(i).setIsRead(DataManager.getInstance().getSysNotRead(listResult.getData().get(i).getId(), (int) profileTemp.getUid()));
                }
                // The adapter holds this same list, so appending and notifying is enough to show
                // the new rows.
                feedInfoList.addAll(listResult.getData());
                feedsAdapter.notifyDataSetChanged();
                showNoData();
            } else if (isLoad) {
                startIndex--;
                isLoad = false;
            }

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus.register throws if the subscriber is already registered; the check avoids that.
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
     * Left empty; list updates arrive through onMessage instead.
     */
    @Override
    public void onRefresh(Object obj) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

}
