/*
 * Shows posters in a grid, filtered by a category list beside it. initData posts for the
 * categories and for page one of category 0. The category reply fills the menu, checks the first
 * entry and requests that category's posters with isFresh set. Replies for both endpoints arrive
 * through onRefresh into handleReturnObj, which branches on the API name. Category clicks,
 * pull-to-refresh and load-more adjust menuid, pageIndex, isFresh and isLoad before calling
 * getPosterList, and grid clicks open StorePosterDetailsActivity with the poster id.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PosterListAdapter;
import com.lorlano.app.adapter.PosterMenuAdapter;
import com.lorlano.app.bean.FetchPosterListResult;
import com.lorlano.app.bean.FetchPosterMenu;
import com.lorlano.app.data.PosterDeta;
import com.lorlano.app.data.PosterMenu;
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

public class StorePosterListActivity extends BaseActivity implements OnUIRefresh {

    /**
     * Page number sent in each list request: 1 after a category change or refresh, raised by
     * load-more, and stepped back when a load-more reply has no data.
     */
    private int pageIndex = 1;
    private boolean isFresh = false;
    private ListView listview1;
    private GridView posterGrid;
    private PosterMenuAdapter menuAdapter;

    private List<PosterMenu> menuList;
    private PosterListAdapter posterListAdapter;
    private List<PosterDeta> posterList;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Blocks a second load-more while one is pending; any list reply that carries data clears it.
     */
    boolean isLoad = false;
    /**
     * Category id sent with list requests; it stays 0 until a category is clicked or the first one
     * is picked from the category reply.
     */
    private int menuid = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_poster_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        listview1 = (ListView) findViewById(R.id.listview1);
        posterGrid = (GridView) findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        // Each list is created before its adapter, which shows that same instance; handleReturnObj
        // changes the lists in place and then calls notifyDataSetChanged.
        menuList = new ArrayList<>();
        menuAdapter = new PosterMenuAdapter(this, menuList);
        listview1.setAdapter(menuAdapter);

        posterList = new ArrayList<>();
        posterListAdapter = new PosterListAdapter(getLayoutInflater(), posterList, this);
        posterGrid.setAdapter(posterListAdapter);

    }

    @Override
    protected void initData() {
        getPosterMenuList();
        getPosterList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clears every check mark before setting the clicked one, so exactly one category
                // is marked; the request then restarts at page 1 with isFresh set, so the new
                // category's posters replace the old ones.
                for (PosterMenu menu : menuList) {
                    menu.setIsCheck(0);
                }
                menuList.get(position).setIsCheck(1);
                menuAdapter.notifyDataSetChanged();
                menuid = menuList.get(position).getId();
                isFresh = true;
                pageIndex = 1;
                getPosterList();
            }
        });

        // A fully transparent drawable replaces the default highlight on grid items.
        posterGrid.setSelector(new ColorDrawable(0));
        posterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                StorePosterDetailsActivity.gotoActivity(StorePosterListActivity.this, posterList.get(position).getId());
            }
        });
    }

    private void getPosterMenuList() {
        // No body is sent; the reply is matched by the /poster/categorys name.
        MyUtils.postToServer(StorePosterListActivity.this, null, null, "/poster/categorys");
    }

    private void getPosterList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            // The body is the page number, a fixed size of 10 and the category id; a JSONException
            // only prints its trace.
            jsObj.put("size", 10);
            jsObj.put("categoryid", menuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(StorePosterListActivity.this, jsObj, null, "/poster/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both pull indicators are finished on every reply from either endpoint, before the name
        // is checked.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/poster/categorys")) {
            Gson gson = new Gson();
            FetchPosterMenu loginResultInfos = gson.fromJson(apiResult, FetchPosterMenu.class);
            if (loginResultInfos.getData() != null) {

                menuList.clear();
                menuList.addAll(loginResultInfos.getData());
                if (menuList.size() > 0) {
                    // Selecting the first category sends a second list request with isFresh set,
                    // so its posters replace any already shown.
                    menuid = menuList.get(0).getId();
                    menuList.get(0).setIsCheck(1);
                    isFresh = true;
                    pageIndex = 1;
                    getPosterList();
                }

                menuAdapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/poster/list")) {
            Gson gson = new Gson();
            FetchPosterListResult loginResultInfos = gson.fromJson(apiResult, FetchPosterListResult.class);
            if (loginResultInfos.getData() != null) {
                // Only a flagged reply clears the list; a load-more reply is appended after the
                // current posters.
                if (isFresh) {
                    posterList.clear();
                    isFresh = false;
                }
                isLoad = false;
                posterList.addAll(loginResultInfos.getData());
                posterListAdapter.notifyDataSetChanged();
                // Decides on the list size, so a refresh that returns an empty list shows the
                // no-content panel.
                showNodaView();
            } else if (isLoad) {
                // A load-more whose reply has no data list undoes its page increment, so the same
                // page is requested next time.
                pageIndex--;
                isLoad = false;
            }
        }
    }

    void showNodaView() {
        // Uses the accumulated list size rather than the reply, so the panel appears only when no
        // poster is shown at all.
        if (posterList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有内容呢！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            posterGrid.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            posterGrid.setVisibility(View.VISIBLE);
        }
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StorePosterListActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getPosterList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // A pending load-more makes further ones do nothing until handleReturnObj clears
            // isLoad.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getPosterList();
            }


        }
    }
}
