/*
 * Shows one user's pets as a paged list and, when the user taps one, returns that pet to the
 * calling activity as the result. onCreate wires the list and the pull-to-refresh layout, then
 * getNetData posts the first page request to /dog/list. The reply arrives as an EventBus NetResult
 * while the activity is started. handleReturnObj then parses it and appends or replaces rows in
 * chongxinbuyList. pageIndex, isFresh and isLoad are shared between the refresh listener and the
 * reply handler, and together they decide which page is asked for and whether old rows are
 * dropped.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonPetListAct extends Activity implements OnUIRefresh {
    private View backView;
    private ListView chongxinbuyListView;
    private PetAdapter adapter;
    /**
     * Backing list owned by this activity and shared with PetAdapter, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<PetInfo> chongxinbuyList;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * One-based page number sent to the server, reset to 1 by pull-to-refresh and raised by
     * load-more.
     */
    int pageIndex = 1;
    /**
     * Set by pull-to-refresh so the next reply that carries data clears the old rows before adding
     * new ones.
     */
    boolean isFresh = false;
    /**
     * Guards load-more so only one page request is in flight; cleared when its response
     * arrives, with or without data.
     */
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ppetlist);
        backView = findViewById(R.id.header_left);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (ListView) findViewById(R.id.content_view);
        chongxinbuyList = new ArrayList<>();
        adapter = new PetAdapter(this, chongxinbuyList);
        chongxinbuyListView.setAdapter(adapter);

        chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intet = new Intent();
                // The pet goes back under the key "petInfo"; the cast needs PetInfo to implement
                // Serializable, or this throws ClassCastException.
                intet.putExtra("petInfo", (Serializable) chongxinbuyList.get(position));
                setResult(Activity.RESULT_OK, intet);
                finish();
            }
        });

        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            // A missing "uid" extra is sent as 0.
            jsObj.put("uid", getIntent().getIntExtra("uid", 0));
            jsObj.put("page", pageIndex);

            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/dog/list", this);
    }

    /**
     * EventBus hands every NetResult to each registered subscriber, so the equals check keeps only
     * replies to requests this activity posted with itself as owner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        if (event.obj.equals(this)) {
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Ends the refresh spinner before parsing, so the spinner stops even when the reply has no
     * data.
     */
    void handleReturnObj(String apiName, String apiResult) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        LogUtil.log(apiResult);
        if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult loginResultInfos = gson.fromJson(apiResult, FetchPetsResult.class);
            // A null data field leaves the list and isFresh unchanged; a failed load-more clears
            // isLoad and steps pageIndex back, so the next load-more asks for that page again.
            if (loginResultInfos.getData() != null) {
                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }

                this.isLoad = false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * Guarded because EventBus throws if the same subscriber registers twice, and onStart can run
     * again after onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Once stopped, the activity receives no NetResult events, so a reply that lands while it is
     * hidden is not handled.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only runs after a reply with data, so an empty data array shows the no-data panel and hides
     * the list.
     */
    void showNodaView() {
        if (chongxinbuyList.size() < 1) {

            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "你还没有优惠券";

            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);

        }
    }


    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Example: after two load-mores pageIndex is 3; refresh sets it to 1, and the rows are
            // replaced only if that reply has data, otherwise the old rows stay.
            pageIndex = 1;
            isFresh = true;
            getNetData();


        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Example: pageIndex 1 becomes 2 and a request for page 2 is posted; if that reply has
            // no data, handleReturnObj puts it back to 1.
            if (!isLoad) {
                isLoad = true;
                pageIndex = pageIndex + 1;
                getNetData();
            }
        }
    }

    /**
     * Opened for a result with request code 540, which the caller's onActivityResult must match to
     * read the "petInfo" extra.
     */
    public static void gotoActivity(Activity con, int uid) {
        Intent intent = new Intent(con, PersonPetListAct.class);
        intent.putExtra("uid", uid);

        con.startActivityForResult(intent, 540);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Path for replies delivered through the OnUIRefresh callback rather than EventBus: only a
     * Message with what 0 whose obj is a Bundle is passed on.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            if (what == 0) {
                if (msg.obj instanceof Bundle) {
                    handleReturnObj((Bundle) msg.obj);
                }
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {

        // Every Bundle reply stops the refresh spinner, whatever its apiName.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/profit/couponlist")) {// 获取优惠券列表


        }
    }
}
