/*
 * Shows a paged list of raffles under an image header, and tapping a row opens that raffle's
 * details. initViews wires the pull-to-refresh layout, the list and an adapter that share one
 * list, then adds the header view. initData then posts two requests, one for the header image and
 * one for page 1 of raffles. Replies arrive through onRefresh as a Message whose Bundle names the
 * endpoint, and handleReturnObj dispatches on that name. Pull-down resets to page 1 and replaces
 * the rows, while pull-up requests the next page and appends it.
 */
package com.lorlano.app.activity.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.prize.AssistListAdapter;
import com.lorlano.app.data.HeadIconData;
import com.lorlano.app.data.assist.AssistListResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistListActivity extends BaseActivity implements OnUIRefresh {

    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    /**
     * The adapter holds this same list, so the code mutates it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<AssistListResult.DataBean> assistList;
    /**
     * Page number sent as "page". A refresh resets it to 1, and a load-more increments it before
     * the request goes out.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-down so the next reply with data clears the old rows before adding page 1;
     * without it page 1 would be appended after the existing rows.
     */
    private boolean isFresh = false;
    /**
     * Blocks a second load-more request while one is still outstanding; cleared when its reply
     * arrives, and a reply without data also steps pageIndex back.
     */
    private boolean isLoad = false;
    private AssistListAdapter adapter;

    private ImageView headIv;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_assist_list);
    }

    @Override
    protected void initViews() {
        // Registration lets posted replies reach onRefresh, and onDestroy undoes it.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
        assistList = new ArrayList<>();
        adapter = new AssistListAdapter(this, assistList);
        listView.setAdapter(adapter);
        initHeadView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in initHeadView, so every data row is offset by
                // one: position 3 maps to assistList index 2.
                if (position == 0) {
                    return;
                }
                int _id = assistList.get(position - 1).getId();
                AssistDetailsActivity.gotoActivity(AssistListActivity.this, _id);
            }
        });
    }

    private void initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.auction_list_head, null, false);
        headIv = (ImageView) view.findViewById(R.id.head_icon);
        listView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.header_title)).setText("免费抽奖");
        // Both requests go out without waiting on each other. Each reply is identified by its
        // apiName, so their arrival order does not matter.
        getHeadIcon();
        getAssistInfoList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 请求顶部头像
     */
    private void getHeadIcon() {
        // No body is sent, and the reply is recognised only by this endpoint name.
        MyUtils.postToServer(this, null, null, "/setting/page");
    }

    /**
     * 请求抽奖列表
     */
    private void getAssistInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
            jsObj.put("deleted", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what == 0 carries a reply Bundle; other codes are ignored.
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners are finished on every reply, whatever the endpoint and whether it has
        // data, so the UI stops waiting even on an empty page.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            HeadIconData headIcon = gson.fromJson(apiResult, HeadIconData.class);
            // When the reply has no data, the bundled drawable is shown instead of a server image.
            if (headIcon.getData() != null) {
                Glide.with(this)
                        .load(headIcon.getData().getRaffleIndex().getImgurl())
                        .into(headIv);
            } else {
                Glide.with(this)
                        .load(R.drawable.assist_top_head_icon)
                        .into(headIv);
            }
        }
        if (apiName.equals("/raffle/list")) {
            Gson gson = new Gson();
            AssistListResult assistReult = gson.fromJson(apiResult, AssistListResult.class);
            if (assistReult.getData() != null) {
                // The refresh flag is consumed by the first reply with data.
                if (isFresh) {
                    assistList.clear();
                    isFresh = false;
                }
                isLoad = false;
                assistList.addAll(assistReult.getData());
                adapter.notifyDataSetChanged();
            } else if (isLoad) {
                // If a load-more moved pageIndex from 2 to 3 and page 3 came back without data, it
                // returns to 2, so the next pull asks for page 3 again.
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * No extras are needed; the list always starts from page 1.
     */
    public static void gotoActivity(Activity context) {
        Intent intent = new Intent(context, AssistListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Page 1 is requested again, and isFresh makes its reply replace rather than extend
            // the list.
            pageIndex = 1;
            isFresh = true;
            getAssistInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                // The guard is set before the request and stays set until handleReturnObj sees the
                // reply.
                isLoad = true;
                pageIndex++;
                getAssistInfoList();
            }
        }
    }
}
