/*
 * Displays a web page in a WebView, with JavaScript and zoom turned on. The URL comes from the
 * "urlString" extra, and tapping the back view finishes the activity. The class also holds a paged
 * feed list: RefreshLis resets or advances startIndex and posts a page request to /feed/list/at.
 * Replies arrive as EventBus NetResult events while the activity is started, are filtered by
 * sender, and are merged into feedInfoList by handleReturnObj. startIndex, isFresh and isLoad are
 * shared between the listener and the reply handler, and work the same way as in the other paged
 * activities.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.FeedsAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCheckBloodActivity extends FragmentActivity implements OnUIRefresh {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pet_check_blood);

        webView = (WebView) findViewById(R.id.hl_wbv);

        Intent intent = getIntent();
        String urlstring = intent.getStringExtra("urlString");
        String titleName = intent.getStringExtra("titleName");

        WebSettings settings = webView.getSettings();
        // Wide viewport plus overview mode lay the page out at its full width and scale it to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // 设置出现缩放工具

        settings.setBuiltInZoomControls(true);

        webView.loadUrl(urlstring);
        LogUtil.log(urlstring);

        webView.setWebViewClient(new WebViewClient() {
            // Loading the link into the same view and returning true keeps navigation inside this
            // activity, instead of handing the URL to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });



        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Both values travel as intent extras; "titleName" is read back in onCreate.
     */
    public static void gotoActivity(Activity con, String urlString, String titleName) {
        Intent intent = new Intent(con, PetCheckBloodActivity.class);

        intent.putExtra("urlString", urlString);
        intent.putExtra("titleName", titleName);
        con.startActivity(intent);

    }

    PullToRefreshLayout pullToRefreshLayout;
    List<FeedInfo> feedInfoList;
    private ListView listView;
    FeedsAdapter feedsAdapter;
    boolean isFresh = false;
    /**
     * One-based page number sent as "page", reset to 1 on refresh and raised by load-more.
     */
    long startIndex = 1;
    LinearLayout nodataLL;
    TextView nodataTv;

    private void initNewFindView() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PetCheckBloodActivity.RefreshLis());
        listView = (ListView) findViewById(R.id.content_view);

        nodataLL = (LinearLayout) findViewById(R.id.nodata_ll);
        nodataTv = (TextView) findViewById(R.id.nodata_tv);

    }

    private void getNetList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Ten feed items per page.
            jsObj.put("page", startIndex);
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/feed/list/at", this);
    }

    boolean isLoad = false;
    boolean isRefresh = false;

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            startIndex = 1;
            isFresh = true;
            getNetList();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Load-more is skipped while a request is in flight; isLoad is cleared when the
            // reply arrives, and one without data also steps startIndex back.
            if (!isLoad) {
                isLoad = true;
                startIndex = startIndex + 1;
                getNetList();
            }
        }
    }

    /**
     * The empty-state text is set on every call, but it is only visible when feedInfoList is
     * empty.
     */
    void showNoData() {

        if (feedInfoList.size() > 0) {
            nodataLL.setVisibility(View.GONE);
        } else {
            nodataLL.setVisibility(View.VISIBLE);
        }

        nodataTv.setText("暂时没有用户@你！");
    }

    /**
     * Matching on event.obj drops replies owned by other subscribers. Both spinners are stopped,
     * because the reply may answer either a refresh or a load-more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        if (event.obj.equals(this)) {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * A reply with null data leaves the rows and isFresh as they are. Example: if load-more moved
     * startIndex from 1 to 2 and the reply has no data, startIndex goes back to 1 and isLoad is
     * cleared.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/feed/list/at")) {
            Gson gson = new Gson();
            FetchFeedsResult loginResultInfos = gson.fromJson(apiResult, FetchFeedsResult.class);
            if (loginResultInfos.getData() != null) {
                if (isFresh) {
                    feedInfoList.clear();
                    isFresh = false;
                }

                this.isLoad = false;
                feedInfoList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                showNoData();
            } else if (isLoad) {
                startIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * The isRegistered check avoids the exception EventBus throws on double registration when
     * onStart runs again after onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * While stopped, the activity gets no NetResult events, so replies that arrive then are not
     * delivered to it.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        Utils.unRegisterUIHandler(feedsAdapter);
        super.onDestroy();
    }


    @Override
    public void onRefresh(Object obj) {

    }
}
