/*
 * A picker that lists either group templates from "/company/group/templates" or displayed store
 * products from "/company/product/list" in one ListView. It swaps adapters by tab and returns the
 * tapped row to the caller as a "model" extra. Tab clicks, the search button and pull-down refresh
 * set pageIndex to 1 and raise isFresh so the next reply replaces the list. Load-more raises
 * pageIndex and sets isLoad so a failed page can be rolled back. Replies reach onRefresh through
 * the Utils registration, and handleReturnObj routes them by API name, filling one list and
 * clearing the other. modelType records the active tab and drives both paging and how a tapped row
 * is turned into the result.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreModelListAdapter;
import com.lorlano.app.adapter.store.StoreModelListProductAdapter;
import com.lorlano.app.data.StoreModelListDate;
import com.lorlano.app.data.StoreProductResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreModelListActivity extends BaseActivity implements
        OnUIRefresh, View.OnClickListener {
    private EditText commentEdt;
    private Button commentBtn;
    private ListView contentView;
    private RelativeLayout nopayRl, doneRl;
    View noPayView, doneView;
    /**
     * Template rows shown through adapter while modelType is 0.
     */
    private List<StoreModelListDate.DataBean> modelList;
    /**
     * Product rows shown through productAdapter while modelType is 1.
     */
    private List<StoreProductResult.DataBean> productList;
    private StoreModelListAdapter adapter;
    private StoreModelListProductAdapter productAdapter;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * modelType 0 is the template tab and 1 is the product tab. pageIndex is the 1-based page sent
     * with the next request, at 10 rows per page.
     */
    private int modelType = 0, pageIndex = 1;
    /**
     * isFresh makes the next matching reply replace its list instead of appending to it. isLoad
     * marks a pending load-more, which blocks another and lets an empty reply undo the page
     * increment.
     */
    private boolean isFresh = false, isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_model);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);

        commentEdt = (EditText) findViewById(R.id.commentEdt);
        commentBtn = (Button) findViewById(R.id.commentBtn);

        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        contentView = (ListView) findViewById(R.id.content_view);

        // The first template page is requested here, before initData creates the lists and
        // adapters. This works only while the response arrives after initData has run. It is
        // skipped when the screen opens on the product tab.
        if (getIntent().getIntExtra("modelType", 0) != 1) {
            getModelInfo();
        }
    }

    @Override
    protected void initData() {
        // Both lists are passed to the adapters, so handleReturnObj edits them in place and then
        // notifies the adapter.
        modelList = new ArrayList<>();
        productList = new ArrayList<>();
        adapter = new StoreModelListAdapter(this, modelList);
        productAdapter = new StoreModelListProductAdapter(this, productList);
        contentView.setAdapter(adapter);

        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //保存数据到需要的活动中
                if (modelType == 0) {
                    // A template row is returned unchanged; the cast requires DataBean to be
                    // Serializable.
                    getIntent().putExtra("model", (Serializable) modelList.get(position));
                } else {
                    // A product row is converted into a template DataBean so the caller always
                    // receives one type. Ids, title, links, prices and type are copied,
                    // marketprice becomes originalprice, and imgsmall fills both showimg and
                    // imgindex. The row is stamped with the current time, gpid is set to 0 and
                    // number to 5.
                    StoreModelListDate.DataBean dataBean = new StoreModelListDate.DataBean();
                    dataBean.setCurrenttime(GetTimeFormat.getNewDayTimeHos());
                    dataBean.setProductid(productList.get(position).getProductid());
                    dataBean.setTitle(productList.get(position).getTitle());
                    dataBean.setDetailurl(productList.get(position).getDetailurl());
                    dataBean.setPrice(productList.get(position).getPrice());
                    dataBean.setOriginalprice(productList.get(position).getMarketprice());
                    dataBean.setGpid(0);
                    dataBean.setNumber(5);
                    dataBean.setIntro(productList.get(position).getDetailurl2());
                    dataBean.setShowimg(productList.get(position).getImgsmall());
                    dataBean.setImgindex(productList.get(position).getImgsmall());
                    dataBean.setType(productList.get(position).getType());
                    getIntent().putExtra("model", dataBean);
                }
                // Hands the launching intent itself, now carrying "model", back to the caller.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        // "modelType" 1 (from StoreAddGroupActivity) opens on the store products tab.
        if (getIntent().getIntExtra("modelType", 0) == 1) {
            // Selecting the tab through onClick fetches product page 1, taking the place of the
            // template fetch.
            onClick(doneRl);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search shows the template tab and restarts it from page 1 with a replacing
                // fetch using the current key text.
                StoreModelListActivity.this.onClick(nopayRl);
            }
        });

        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
    }

    private void getModelInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            // The search text is sent untrimmed; an empty box sends an empty key.
            jsObj.put("key", commentEdt.getText().toString());
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled in handleReturnObj under this API name.
        MyUtils.postToServer(this, jsObj, null, "/company/group/templates");
    }

    /**
     * 获取店内商品
     */
    private void getStoreOrdersData() {
        JSONObject param = new JSONObject();
        try {
            // Requests products with display set to 1, using the same page size of 10 as the
            // templates.
            param.put("display", 1);
            param.put("page", pageIndex);
            param.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, param, null, "/company/product/list");
    }

    @Override
    public void onClick(View view) {
        // Both tabs restart at page 1 with isFresh set, so the first reply replaces the list. The
        // adapter is swapped before the fetch so the ListView already shows the chosen list.
        switch (view.getId()) {
            case R.id.nopayRl://模板分组
                hideallView();
                pageIndex = 1;
                isFresh = true;
                modelType = 0;
                contentView.setAdapter(adapter);
                getModelInfo();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl://店内商品
                hideallView();
                pageIndex = 1;
                isFresh = true;
                modelType = 1;
                contentView.setAdapter(productAdapter);
                getStoreOrdersData();
                doneView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Clears both tab indicators; onClick then shows the selected one.
     */
    void hideallView() {
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled, and their obj must be a Bundle holding "apiName"
        // and "apiContent".
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both refresh and load-more are closed as succeeded on every reply, before parsing and
        // whichever action started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/group/templates")) {
            Gson gson = new Gson();
            StoreModelListDate modelListDate = gson.fromJson(apiResult, StoreModelListDate.class);
            // Non-null data clears the product list, clears the template list too on a fresh load,
            // and appends the page. For example, load-more of page 2 adds 10 rows to the existing
            // 10, giving 20. An empty but non-null page appends nothing and keeps the advanced
            // pageIndex.
            if (modelListDate.getData() != null) {
                productList.clear();
                if (isFresh) {
                    modelList.clear();
                    isFresh = false;
                }
                isLoad = false;
                modelList.addAll(modelListDate.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/company/product/list")) {
            Gson gson = new Gson();
            StoreProductResult result = gson.fromJson(apiResult, StoreProductResult.class);
            // Mirrors the template branch for products: the template list is cleared and the
            // product list is replaced or appended.
            if (result.getData() != null) {
                modelList.clear();
                if (isFresh) {
                    productList.clear();
                    isFresh = false;
                }
                isLoad = false;
                productList.addAll(result.getData());
                productAdapter.notifyDataSetChanged();
                showNodaView1();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    /**
     * Shows the no-data panel with a fixed message when the template list is empty, otherwise
     * shows the list. showNodaView1 does the same for products.
     */
    private void showNodaView() {
        if (modelList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "亲，还没有你选择的类型哦~";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void showNodaView1() {
        if (productList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "亲，还没有你选择的类型哦~";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public static void gotoActivity(Activity con, int modelType) {
        Intent intent = new Intent(con, StoreModelListActivity.class);
        intent.putExtra("modelType", modelType);
        // Request code 11 identifies this picker's result in the caller. modelType chooses the
        // tab the screen opens on.
        con.startActivityForResult(intent, 11);
    }

    /**
     * Pull-down restarts the active tab from page 1. Pull-up asks for the next page unless one is
     * already pending.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            if (modelType == 0) {
                getModelInfo();
            } else {
                getStoreOrdersData();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad stays set until a matching reply clears it, so repeated pulls before the
            // reply do not skip pages.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                if (modelType == 0) {
                    getModelInfo();
                } else {
                    getStoreOrdersData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, replies no longer reach the destroyed activity.
        Utils.unRegisterUIHandler(this);
    }
}
