/*
 * Shows a merchant's product list in a pull-to-refresh list with two tabs, which ask
 * /company/product/list for display 1 or display 0, ten items per page. Requests go out through
 * MyUtils.postToServer. Replies are handled in onRefresh as a Message with what 0 whose Bundle
 * carries apiName and apiContent, and handleReturnObj routes them by apiName. The tab clicks, the
 * pull listener, onResume and the reply handler share pageIndex, display, isFresh and isLoad, so
 * each request path sets them before calling getStoreOrdersData. Row actions send
 * /company/product/display, and when that reply arrives the row index saved in position is
 * removed.
 */
package com.lorlano.app.activity.store.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.store.StoreAddGroupActivity;
import com.lorlano.app.adapter.store.StoreGoodsListAdapter;
import com.lorlano.app.data.StoreAddGroupResult;
import com.lorlano.app.data.StoreProductResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsListActivity extends BaseActivity implements View.OnClickListener, OnUIRefresh {

    /**
     * Passed to the adapter in initData and afterwards only changed in place (clear, addAll,
     * remove), each time followed by notifyDataSetChanged.
     */
    private List<StoreProductResult.DataBean> goodsResultList;
    private StoreGoodsListAdapter listAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private RelativeLayout nopayRl;
    private RelativeLayout doneRl;
    private ListView contentView;
    View noPayView;
    View doneView;
    private LinearLayout addMsgLL;
    private LinearLayout addExtLL;
    private TextView mCancelTv;
    private LinearLayout mItemExyLL;
    /**
     * Row index recorded by the lower callback; the display reply removes goodsResultList at this
     * index, so it must still point at the same row when that reply arrives.
     */
    private int position = 0;
    /**
     * Set on every onPause and false until the first pause, so the onResume right after creation
     * does not repeat the request that initData already sent.
     */
    boolean isLoading = false;
    /**
     * Page number sent as page, starting at 1; tab clicks, pull-down and resume reset it to 1, and
     * load-more raises it.
     */
    private int pageIndex = 1;
    /**
     * When true, the next list reply carrying data clears the list before appending, so that reply
     * replaces the list instead of adding a page. A reply with null data leaves it set, so the
     * clear waits for the next reply with data.
     */
    private boolean isFresh = false;
    /**
     * Blocks repeated load-more requests. It is cleared when the list reply arrives; a reply with
     * null data also steps pageIndex back, so the next load-more asks for that page again.
     */
    private boolean isLoad = false;
    /**
     * Current tab filter: 1 after nopayRl, 0 after doneRl. It is sent with every list request and
     * also decides the switchType stamped on each received item.
     */
    private int display = 1;
    /**
     * Display value of the last row action sent, -1 until one is sent; the display reply uses it
     * to pick the toast.
     */
    private int displayStaty = -1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_group_list);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.textView_title)).setText("商品");
        ((TextView) findViewById(R.id.add_msg_tv)).setText("添加商品");
        findViewById(R.id.rankings_tv).setVisibility(View.GONE);
        Utils.registerUIHandler(this);
        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
        contentView.setDividerHeight(10);
    }

    @Override
    protected void initData() {
        goodsResultList = new ArrayList<>();
        listAdapter = new StoreGoodsListAdapter(StoreGoodsListActivity.this, goodsResultList, new StoreGoodsListAdapter.ItemLowerClickListener() {
            @Override
            public void lower(int productId, int delete, int position) {
                // remember which row to drop once the server confirms
                StoreGoodsListActivity.this.position = position;
                updataGroupInfo(productId, delete);
            }
        }, new StoreGoodsListAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                // Builds share data from the tapped row, appending a space to its share intro and
                // leaving the original id and WeChat URL null, then passes it with the value 1 to
                // ShareGBuyActivity.
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(goodsResultList.get(postion).getTitle());
                shareContentData.setShareContent(goodsResultList.get(postion).getShareintro() + " ");
                shareContentData.setSharePicUrl(goodsResultList.get(postion).getImgsmall());
                shareContentData.setShareUrl(goodsResultList.get(postion).getShareurl());
                shareContentData.setOriginalId(null);
                shareContentData.setShareWechatUrl(null);
                ShareGBuyActivity.gotoActivity(StoreGoodsListActivity.this, shareContentData, 1);
            }
        }, new StoreGoodsListAdapter.ItemPreviewClickListener() {
            @Override
            public void preview(int productId) {
                GoodsDetailHActivity.gotoActivity(StoreGoodsListActivity.this, productId);
            }
        }, new StoreGoodsListAdapter.ItemExtClickListener() {
            @Override
            public void ext(int postion) {
                selectDialog(postion);
            }
        });
        contentView.setAdapter(listAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the edit screen for the tapped row with its switchType, which is 0 or 1 as
                // stamped from the tab; the header add button instead passes id 0 and type 2.
                StoreProductResult.DataBean dataBean = goodsResultList.get(i);
                AddGoodsActivity.gotoActivity(StoreGoodsListActivity.this, dataBean.getProductid(), dataBean.getSwitchType());
            }
        });
        // First load: page 1 of the display 1 tab.
        getStoreOrdersData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLoading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoading) {
            // Reloads from page 1 and replaces the list whenever the screen returns after a pause,
            // so results of screens opened from here show up on return.
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreGoodsListActivity.this.finish();
            }
        });
        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
        findViewById(R.id.add_group_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGoodsActivity.gotoActivity(StoreGoodsListActivity.this, 0,2);
            }
        });
    }

    /**
     * 获取商家商品列表数据
     */
    private void getStoreOrdersData() {
        // Body is display, page and size 10; for example, two successful load-mores on the done
        // tab lead to display 0, page 3, size 10.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("display", display);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The endpoint path is the same string handleReturnObj compares apiName against, so both
        // must change together.
        MyUtils.postToServer(this, jsObj, null, "/company/product/list");
    }

    private void updataGroupInfo(int productid, int display) {
        // handleReturnObj reads this to choose the toast, so it always reflects the most recent
        // action sent.
        displayStaty = display;
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("productid", productid);
            jsObj.put("display", display);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/product/display");
    }


    /**
     * Hides both tab indicator views so that onClick can then show only the selected one.
     */
    void hideallView() {
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nopayRl:
                // Switching tabs, for example tapping doneRl, sets display 0, page 1 and isFresh,
                // so the reply clears the list and stamps every new item with switchType 0.
                hideallView();
                display = 1;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                display = 0;
                pageIndex = 1;
                isFresh = true;
                getStoreOrdersData();
                doneView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a pop-up for row mIndex with add_msg_ll hidden and add_ext_ll shown. Choosing
     * item_ext_ll opens StoreAddGroupActivity with a DataBean prefilled from that row. Either
     * choice dismisses the pop-up.
     */
    private void selectDialog(int mIndex) {
        View customView = View.inflate(this, R.layout.item_goods_details_select, null);
        addMsgLL = (LinearLayout) customView.findViewById(R.id.add_msg_ll);
        addExtLL = (LinearLayout) customView.findViewById(R.id.add_ext_ll);
        mItemExyLL = (LinearLayout) customView.findViewById(R.id.item_ext_ll);
        mCancelTv = (TextView) customView.findViewById(R.id.cancel_tv);
        addMsgLL.setVisibility(View.GONE);
        addExtLL.setVisibility(View.VISIBLE);
        final PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setView(customView)
                .show();
        mItemExyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gpid 0, number 5 and type 0 are fixed defaults; current and start time come from
                // getNewDayTimeHos and end time from getNewDayTimeAddDay, while showimg and
                // imgindex both take the row's small image.
                StoreAddGroupResult.DataBean dataBean = new StoreAddGroupResult.DataBean();
                dataBean.setCurrenttime(GetTimeFormat.getNewDayTimeHos());
                dataBean.setProductid(goodsResultList.get(mIndex).getProductid());
                dataBean.setTitle(goodsResultList.get(mIndex).getTitle());
                dataBean.setDetailurl(goodsResultList.get(mIndex).getDetailurl());
                dataBean.setGpid(0);
                dataBean.setNumber(5);
                dataBean.setStarttime(GetTimeFormat.getNewDayTimeHos());
                dataBean.setEndtime(GetTimeFormat.getNewDayTimeAddDay());
                dataBean.setIntro(goodsResultList.get(mIndex).getDetailurl2());
                dataBean.setShowimg(goodsResultList.get(mIndex).getImgsmall());
                dataBean.setImgindex(goodsResultList.get(mIndex).getImgsmall());
                dataBean.setType(0);
                StoreAddGroupActivity.gotoActivity(StoreGoodsListActivity.this, dataBean);
                popWindow.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled; other messages and non-Message objects are
        // ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle)msg.obj);
                    break;
            }

        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both pull states are ended on every reply, list or display, so neither spinner stays up
        // whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/product/list")) {
            Gson gson = new Gson();
            StoreProductResult result = gson.fromJson(apiResult, StoreProductResult.class);
            // Only a reply with data clears isFresh, refreshes the adapter and updates the empty
            // view; without data the list stays as it was.
            if (result.getData() != null) {
                if (isFresh) {
                    goodsResultList.clear();
                    isFresh = false;
                }
                isLoad = false;
                // Every item gets switchType 0 on the display 0 tab and 1 otherwise, using the tab
                // active when the reply arrives.
                for (int i = 0; i < result.getData().size(); i++) {
                    if (display == 0) {
                        result.getData().get(i).setSwitchType(0);
                    } else {
                        result.getData().get(i).setSwitchType(1);
                    }
                }
                goodsResultList.addAll(result.getData());
                listAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/company/product/display")) {
            // The size check skips removal when the list is empty. Otherwise the row at position
            // is removed for any display reply; the branches differ only in the toast: 1 reports
            // listed, 0 delisted, and any other value deleted.
            if (goodsResultList.size() > 0) {
                if (displayStaty == 1) {
                    goodsResultList.remove(position);
                    listAdapter.notifyDataSetChanged();
                    T.showShort(this, "上架成功");
                } else if (displayStaty == 0) {
                    goodsResultList.remove(position);
                    listAdapter.notifyDataSetChanged();
                    T.showShort(this, "下架成功");
                } else {
                    goodsResultList.remove(position);
                    listAdapter.notifyDataSetChanged();
                    T.showShort(this, "删除成功");
                }

            }
        }
    }

    /**
     * Shows nodata_rl with its message in place of the list when goodsResultList is empty,
     * otherwise the reverse; it runs only after a list reply with data.
     */
    private void showNodaView() {
        if (goodsResultList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nodata_tv)).setText("当前未添加新的商品");
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerUIHandler call made in initViews.
        Utils.unRegisterUIHandler(this);
    }

    /**
     * Starts this screen with no extras; the list loads on creation.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StoreGoodsListActivity.class);
        con.startActivity(intent);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down refresh: restarts at page 1 and marks the reply to replace the list.
            pageIndex = 1;
            isFresh = true;
            getStoreOrdersData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // pageIndex is advanced before the reply arrives. A reply without data steps it back,
            // so that page is retried with the same index.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getStoreOrdersData();
            }
        }
    }
}
