/*
 * Shows a paged list of hot topics that the user can pull to refresh or extend by loading more,
 * and opens a topic's tag list on tap. Each request posts the current page number and a page size
 * of 10 to "/feed/topics". Replies come back as EventBus NetResult events on the main thread, and
 * only those whose obj is this activity are handled. The flags isFresh and isLoad carry the kind
 * of the pending request from the pull listener to the reply handler. That handler then either
 * replaces or extends feedInfoList, the list the adapter draws from.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.HotTopicAdapter;
import com.lorlano.app.bean.FetchHotTagRes;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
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

public class HotTopicActivity extends FragmentActivity implements OnUIRefresh {

    private ListView listView;

    /**
     * Backing list handed to the adapter; replies clear or extend it in place and then call
     * notifyDataSetChanged.
     */
    List<TagListData> feedInfoList;
    HotTopicAdapter feedsAdapter;

    LinearLayout nodataLL;
    TextView nodataTv;
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Set by a pull-to-refresh so that the next reply with data clears the list before adding to
     * it; a reply without data leaves it set.
     */
    boolean isFresh = false;

    /**
     * 1-based page number sent as "page": a refresh resets it to 1 and each load-more adds one, so
     * two load-mores after a refresh ask for page 3.
     */
    long startIndex = 1;

    /**
     * Blocks a second load-more until a response arrives; a response with null data clears it
     * and steps startIndex back, so the next load-more asks for the same page again.
     */
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hot_topic);
        initNewFindView();

        feedInfoList = new ArrayList<TagListData>();
        feedsAdapter = new HotTopicAdapter(this,
                getLayoutInflater(),
                feedInfoList);

        listView.setAdapter(feedsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes feedInfoList directly, since the adapter is built on
                // that same list.
                TagListActivity.gotoActivity(HotTopicActivity.this,
                        feedInfoList.get(position).getTitle());
            }
        });
        Utils.registerUIHandler(this);
        // First page, requested with startIndex still 1 and neither flag set, so its reply is
        // appended to the empty list.
        getNetList();

        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotTopicActivity.this.finish();
            }
        });
    }


    /**
     * 布局
     */
    private void initNewFindView() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);
        nodataLL = (LinearLayout) findViewById(R.id.nodata_ll);
        nodataTv = (TextView) findViewById(R.id.nodata_tv);
    }

    /**
     * 下拉刷新  和 加载更多 监听
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The old rows stay on screen until the reply arrives, and isFresh then makes the
            // handler clear them.
            startIndex = 1;
            isFresh = true;
            getNetList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                // Page advances before the request; a reply without data steps it back, so the
                // next load-more asks for that page again.
                startIndex++;
                getNetList();
            }
        }
    }


    /**
     * 请求话题列表
     */
    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The endpoint string must match the one tested in handleReturnObj, or the reply is
        // ignored there.
        MyUtils.postNewServer(this, jsObj, "/feed/topics", this);
    }


    /**
     * 没有数据时 提示信息
     */
    void showNoData() {
        String textStr = "暂时没有热门话题!";
        nodataTv.setText(textStr);
        // The text is set on every call, but the placeholder is shown only while the list is
        // empty.
        if (feedInfoList.size() > 0) {
            nodataLL.setVisibility(LinearLayout.GONE);
        } else {
            nodataLL.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        // Replies carry the requesting object in obj; events for any other object are ignored
        // here.
        if (event.obj.equals(this)) {
            // Called for every matching response, refresh or load-more, to stop the header's and
            // footer's loading states.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(final String apiName, final String apiResult) {

        if (apiName.equals("/feed/topics")) {
            Gson gson = new Gson();
            // Gson leaves fields missing from the body as null, so a reply without data gives a
            // null getData(), which is handled below.
            FetchHotTagRes listResult = gson.fromJson(apiResult, FetchHotTagRes.class);

            if (listResult.getData() != null) {
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }
                isLoad = false;
                // Load-more pages go after the existing rows; a full page 2 after a full page 1
                // leaves 20 rows.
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
        // The check stops a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Paired with onStart; while the activity is stopped, NetResult events do not reach it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * on resume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {
        // Undoes the registerUIHandler call made in onCreate.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {

    }

}
