/*
 * Shows a paged product list fetched from "/product/list", lets the user filter it by title, and
 * returns the tapped product to the calling activity as a result. Requests go out through
 * MyUtils.postToServer. Replies come back through the OnUIRefresh callback registered with Utils,
 * which hands them to handleReturnObj. The fields pageIndex, isFresh, isLoad, isResearch and
 * searchTitle are shared by the search, pull-to-refresh and load-more paths. They decide which
 * page is requested and whether a reply replaces or extends the list.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.RecomAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.data.GoodListData;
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

public class RecommendedroductList extends Activity implements OnUIRefresh{

    /**
     * The same list object is handed to RecomAdapter, so changing this list and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    private List<GoodListData> datasList;
    private RecomAdapter mAdapter;
    /**
     * -1 equals Activity.RESULT_OK, the code the caller receives along with the chosen product.
     */
    private int resultCode = -1;
    private ListView mListView;
    private GoodListData recomData;
    private EditText searchView;
    private RelativeLayout netSearch;
    int pageIndex = 1;
    private RefreshLis refresh;
    /**
     * When true, the next successful reply clears the list before adding, so it replaces the
     * contents instead of appending.
     */
    boolean isFresh = false;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * True while a load-more request is pending. It blocks further load-more calls, and it is the
     * only time getNetData() adds the title.
     */
    boolean isLoad = false;
    /**
     * Set by every search, including the empty one fired when the box is cleared; searchTitle
     * holds the text of the latest search.
     */
    Boolean isResearch = false;
    String searchTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendedroduct_list);

        mListView = (ListView) findViewById(R.id.content_view);
        searchView = (EditText) findViewById(R.id.et_search);
        netSearch = (RelativeLayout) findViewById(R.id.net_search);
        datasList = new ArrayList<>();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        String name = getIntent().getStringExtra("demo_user");
        LogUtil.log(name);
        refresh = new RefreshLis();
        pullToRefreshLayout.setOnRefreshListener(refresh);

        mAdapter = new RecomAdapter(getApplicationContext(), datasList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recomData = datasList.get(position);
                // Tapping an item returns it to the caller and closes this screen. The intent only
                // carries the extra; its target class is not launched from here.
                Intent intent = new Intent(getApplicationContext(), NewChatActivity.class);
                intent.putExtra("recomData", recomData);
                RecommendedroductList.this.setResult(resultCode, intent);
                RecommendedroductList.this.finish();

            }
        });

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only for these two action ids with a non-null key event. Otherwise
                // false is returned and the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        getNetData(searchView.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }

        });
        searchView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                searchView.clearFocus();
                // ENTER is consumed on both the down and up events, but only the down event
                // searches, so one press sends one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        getNetData(searchView.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        netSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();
                //获取InputMethodManager，显示软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
            }
        });


        // Registered before the first request so that its reply reaches onRefresh; it is undone in
        // onDestroy.
        Utils.registerUIHandler(this);
        getNetData();
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reruns an unfiltered search from page 1, which replaces the
                // filtered results.
                if (s.toString().trim().isEmpty()) {// 如果输入框没有内容
                    getNetData("");
                }
            }
        });

    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RecommendedroductList.class);
        // Request code 100; the result carries the product under "recomData".
        activity.startActivityForResult(intent,100);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Message objects whose what is 0 are handled, and their obj must be a Bundle holding
        // "apiName" and "apiContent".
        if (null != obj && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }
    private void getNetData() {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
            // The title is added only during a load-more after a search. A pull-down refresh,
            // which runs with isLoad false, asks without it.
            if (isLoad && isResearch) {
                jsObj.put("title", searchTitle);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/product/list");
    }
    void handleReturnObj(Bundle bundleTemp){
        // Both indicators are stopped for every reply, whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // Replies for other endpoints change nothing beyond stopping the indicators.
        if (apiName.equals("/product/list")) {

            Gson gson = new Gson();
            FetchGoodListResult result = gson.fromJson(apiResult, FetchGoodListResult.class);
            if (result.getData() != null) {
                // Example: after a search sets isFresh, its page-1 reply replaces the list. A
                // following page-2 reply finds isFresh false and appends.
                if (isFresh) {
                    datasList.clear();
                    isFresh = false;
                }
                // isLoad is cleared here; a load-more whose reply has null data clears it too and
                // steps pageIndex back, so the next load-more asks for the same page again.
                isLoad = false;
                datasList.addAll(result.getData());
                mAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }
    /**
     * A search always restarts at page 1 with 20 items. Load-more afterwards goes through
     * getNetData() with the same "title", so later pages stay filtered.
     */
    private void getNetData(String name) {
        // 新的搜索从第一页开始
        pageIndex = 1;
        isFresh = true;
        isResearch = true;
        searchTitle = name;
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("title",name);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/product/list");
    }


    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Restarts at page 1 and marks the reply to replace the list rather than extend it.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Example: with page 1 shown, a pull-up sets pageIndex to 2. Further pull-ups are
            // ignored until the reply clears isLoad.
            if (!isLoad){
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering stops later replies from reaching this activity after it is destroyed.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
}
