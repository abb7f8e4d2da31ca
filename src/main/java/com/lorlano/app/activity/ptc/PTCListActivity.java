/*
 * Drives a paged list for subclasses, which supply the title, API path, adapter and JSON parsing.
 * initViews wires pull-to-refresh and registers the activity with Utils' UI handler, and initData
 * binds the adapter to the shared list and requests page 1. Replies come back as Messages into
 * onRefresh and then handleReturnObj. pageIndex, isFresh and isLoad carry the paging state between
 * the RefreshLis callbacks that send requests and the handler that applies the replies.
 */
package com.lorlano.app.activity.ptc;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A PTC list screen: one paged list from one API, with pull to refresh and load-more. */
public abstract class PTCListActivity<T> extends BaseActivity implements OnUIRefresh {

    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private BaseAdapter adapter;
    private List<T> list = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Set by a pull-down. The list is cleared only when a reply with data arrives, so a failed
     * refresh keeps the old rows until a later reply with data replaces them.
     */
    private boolean isFresh = false;
    /**
     * Guards load-more so that a second pull while a page is pending sends nothing. Any reply for
     * this API clears it, whether or not it carried data.
     */
    private boolean isLoad = false;

    protected abstract int titleRes();

    protected abstract String api();

    protected abstract BaseAdapter createAdapter(List<T> list);

    /** The list in the reply's JSON. */
    protected abstract List<T> parse(String json);

    /** The screen's own request fields, beside page and size. */
    protected void putParams(JSONObject jsObj) throws JSONException {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_list);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.top_rl).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView_title)).setText(titleRes());
        listView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        Utils.registerUIHandler(this);
    }

    @Override
    protected void initData() {
        adapter = createAdapter(list);
        listView.setAdapter(adapter);
        getList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            // Subclass fields are added after page and size, so a subclass key named page or size
            // would overwrite them.
            putParams(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, api());
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message && ((Message) obj).what == 0) {
            handleReturnObj((Bundle) ((Message) obj).obj);
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are finished before the API name is checked, so a reply for any API
        // stops the spinners.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        if (!api().equals(bundleTemp.getString("apiName"))) {
            return;
        }
        List<T> data = parse(bundleTemp.getString("apiContent"));
        if (data != null) {
            if (isFresh) {
                list.clear();
                isFresh = false;
            }
            isLoad = false;
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else if (isLoad) {
            // A failed load-more rolls the page back. With page 1 shown, a pull up requests page
            // 2; if the data comes back null, pageIndex returns to 1 and the next pull asks for
            // page 2 again. An empty but non-null list keeps the advance.
            pageIndex--;
            isLoad = false;
        }
        boolean empty = list.isEmpty();
        findViewById(R.id.nodata_rl).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.nodata_tv)).setText(R.string.ptc_no_record);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    /**
     * A refresh restarts at page 1 and marks the next data to replace the list, while load-more
     * advances by one page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getList();
            }
        }
    }
}
