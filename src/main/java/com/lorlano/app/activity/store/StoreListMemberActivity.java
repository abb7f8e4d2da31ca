/*
 * Lists a store's members ten per page, with pull-to-refresh, load-more and an optional keyword
 * search. It reuses the act_shop_orders layout, retitles the header and hides the top bar. Every
 * load goes through getNetData, which reads the search box each time, so the current keyword
 * applies to refreshes and page loads alike. Replies arrive in onRefresh and are merged into
 * shopList by handleReturnObj, using the shared pageIndex, isFresh and isLoad flags. Tapping a row
 * opens that member's details by uid.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreMemberListAdapter;
import com.lorlano.app.bean.StoreMemberData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreListMemberActivity extends BaseActivity implements OnUIRefresh {
    PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;
    
    private StoreMemberListAdapter adapter;
    /**
     * Backs the adapter directly and is refilled in place, so notifyDataSetChanged on adapter
     * picks up each change.
     */
    private List<StoreMemberData.DataBean> shopList;

    private ImageView timerUpIv;

    private TextView startTimeTv;

    private TextView noMemberTv;
    private TextView memberTv;

    private EditText commentEdt;
    private Button commentBtn;


    private int pageIndex = 1;
    private boolean isFresh = false;//是否是刷新
    private boolean isLoad = false;//是否加载中

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_shop_orders);
        // Registered here, before initViews runs, and removed in onDestroy.
        Utils.registerUIHandler(this);

        ((TextView)findViewById(R.id.header_title)).setText("会员");
        findViewById(R.id.top_ll).setVisibility(View.GONE);
        findViewById(R.id.relativeLayout2).setVisibility(View.VISIBLE);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreListMemberActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {

        timerUpIv = (ImageView) findViewById(R.id.time_iv);

        startTimeTv = (TextView) findViewById(R.id.start_time_tv);

        noMemberTv = (TextView) findViewById(R.id.no_member_tv);
        memberTv = (TextView) findViewById(R.id.member_tv);

        commentEdt = (EditText) findViewById(R.id.commentEdt);
        commentBtn = (Button) findViewById(R.id.commentBtn);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
    }

    @Override
    protected void initData() {
       

        shopList = new ArrayList<>();

        initModle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume, including the first, reloads page 1 and replaces the list. initData
        // therefore only builds the adapter and makes no request.
        pageIndex = 1;
        isFresh = true;
        getNetData();


    }

    @Override
    protected void initListeners() {
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search button restarts from page 1, so a new keyword after paging
                // requests page 1, not a later page.
                pageIndex = 1;
                isFresh = true;
                getNetData();

            }
        });
        
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the uid from shopList at the tapped position.
                UserDetailsActivity.gotoActivity(StoreListMemberActivity.this, shopList.get(position).getUid());
            }
        });
    }

    private void initModle() {
        adapter = new StoreMemberListAdapter(this, shopList);
        contentView.setAdapter(adapter);
    }


    private void getNetData() {


        // The text is trimmed, so a box holding only spaces sends no key and requests the
        // unfiltered list.
        String textTemp = commentEdt.getText().toString().trim();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            if (!textTemp.isEmpty()) {    //如果查询的关键字不为空
                jsObj.put("key", textTemp);
            }
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        MyUtils.postToServer(this, jsObj, null, "/company/members");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null)
            return;

        if (!(obj instanceof Message))
            return;

        Message msg = (Message) obj;
        if (msg.what == 0) {
            handleReturnObj((Bundle) msg.obj);
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both indicators stop on any reply, whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // Only replies for the members path are handled. Any other apiName is ignored.
        if (apiName.equals("/company/members")) {
            Gson gson = new Gson();
            StoreMemberData shopListData = gson.fromJson(apiResult, StoreMemberData.class);
            // Null data keeps the current rows. A failed load-more steps pageIndex back, for
            // example from 3 to 2, so the same page is asked for next time.
            if (shopListData.getData() == null) {
                if (isLoad) {
                    pageIndex--;
                    isLoad = false;
                }
                return;
            }

            // A refresh, resume or search replaces the rows. A load-more appends to them.
            if (isFresh) {
                shopList.clear();
                isFresh = false;
            }
            isLoad = false;
            shopList.addAll(shopListData.getData());

            // The empty view is driven by the whole list, not this page's size. An empty later
            // page keeps rows that were already loaded.
            showNodaView(shopListData);

            adapter.notifyDataSetChanged();


        }
    }

    private void showNodaView(StoreMemberData listData) {
        // Example: page 1 returns 10 members, then page 2 returns 0. The list view stays shown
        // with the 10 rows still held.
        if (shopList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            // This message is set every time the empty view is shown, and it is also written to
            // the log.
            String msgTemp = "暂时没有新会员！";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            pageIndex = 1;
            isFresh = true;
            getNetData();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad blocks a second load-more until a reply clears it, so only one page request
            // is outstanding from this path.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }

        }
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StoreListMemberActivity.class);

        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
