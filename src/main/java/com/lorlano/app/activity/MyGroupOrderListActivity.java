/*
 * Paged list of the user's group-buy orders. getNetData posts /product/mebuys with page, size 10
 * and ordertype 1. The reply comes back to onRefresh as a Message, and handleReturnObj parses it
 * twice: into Chongxinbuy rows for buyList and into OrdersBuy rows for ordersBuyList. Pull-down
 * resets to page 1 and sets isFresh so the next good reply replaces the lists, while load-more
 * raises pageIndex and appends. Row buttons open the pay or logistics screen, or post
 * /product/buystate through changeNetOrder, which remembers the row and state for the reply.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.R;
import com.lorlano.app.adapter.GroupBuyAdapter;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.bean.FetchOrdersBuyResult;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.module.CheckLogisticsAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My group-buy orders (after paying a group buy, from the Me tab and the wallet): /product/mebuys
 * for group orders, ten a page, shown by GroupBuyAdapter (state, countdown, invite, detail).
 */
public class MyGroupOrderListActivity extends Activity implements OnUIRefresh {
    /**
     * The adapter and the row click read this list and ordersBuyList at the same index, so both
     * are always added to and cleared together.
     */
    private List<Chongxinbuy> buyList = new ArrayList<Chongxinbuy>();
    // the same orders read as OrdersBuy, row for row
    private List<OrdersBuy> ordersBuyList = new ArrayList<OrdersBuy>();
    private GroupBuyAdapter adapter;
    private ListView listView;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * This is the 1-based page sent as "page".
     */
    private int pageIndex = 1;
    /**
     * A pull-down sets this, and the next page reply with state 0 and data clears it after
     * emptying both lists.
     */
    private boolean isFresh = false;
    /**
     * changeNetOrder stores clickPostion and clickState so the buystate reply knows which row to
     * update and to what state. A second change sent before that reply overwrites them.
     */
    private int clickPostion = 0;
    private int clickState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mychongxinbuy);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.promo_my_group_order);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                pageIndex = 1;
                isFresh = true;
                getNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // isFresh stays false here, so the next page's rows are appended after the current
                // ones.
                pageIndex++;
                getNetData();
            }
        });
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new GroupBuyAdapter(DataManager.getInstance().getProfile().getUid(), getApplicationContext(),
                buyList, ordersBuyList, new GroupBuyAdapter.IOrderClick() {
            @Override
            public void payOrder(int position) {
                Chongxinbuy buy = buyList.get(position);
                // The pay screen takes a MallGoodsdata, so only the goods info, buy id and pay
                // count of this row are copied into a fresh one.
                MallGoodsdata dataTemp = new MallGoodsdata();
                dataTemp.setBuyInfors(buy.getBuyInfors());
                dataTemp.setBuyid(buy.getBuyid());
                dataTemp.setPaycount(buy.getPaycount());
                GoodsPayOrderActivity.gotoActivity(MyGroupOrderListActivity.this, dataTemp);
            }

            @Override
            public void cancelOrder(int position) {
                // A state of -1 asks the server to cancel this order, and 3 asks it to confirm
                // receipt.
                changeNetOrder(position, -1);
            }

            @Override
            public void confirmOrder(int position) {
                changeNetOrder(position, 3);
            }

            @Override
            public void check_positon(int position) {
                Chongxinbuy buy = buyList.get(position);
                CheckLogisticsAct.gotoActivity(MyGroupOrderListActivity.this, buy.getBuyid(), buy.getExpress(), buy.getOddNumbers());
            }
        }, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both objects are taken at the same position, which relies on the two lists
                // staying aligned.
                GroupOrderSDetailActivity.gotoActivity(MyGroupOrderListActivity.this, buyList.get(position),
                        ordersBuyList.get(position));
            }
        });
        // The handler is registered before the first getNetData call, so that request's reply
        // finds a listener.
        Utils.registerUIHandler(this);
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            // group-buy orders only (ordertype 1 in GroupBuyAdapter)
            jsObj.put("ordertype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server's answer arrives later in onRefresh with apiName "/product/mebuys".
        MyUtils.postToServer(this, jsObj, null, "/product/mebuys");
    }

    /** state -1 cancels the order, 3 confirms receipt. */
    private void changeNetOrder(int position, int state) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", buyList.get(position).getBuyid());
            jsObj.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These are saved only for the reply, which does not say which row it was for.
        clickPostion = position;
        clickState = state;
        MyUtils.postToServer(this, jsObj, null, "/product/buystate");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further replies from reaching this screen.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private void showNodataView() {
        // An empty list shows nodata_rl with the no-group-order text and hides the list. Any rows
        // do the reverse.
        boolean empty = buyList.isEmpty();
        findViewById(R.id.nodata_rl).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.nodata_tv)).setText(R.string.promo_no_group_order);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message) {
            Message msg = (Message) obj;
            // Other what codes, and a what of 0 without a Bundle, are ignored.
            if (msg.what == 0 && msg.obj instanceof Bundle) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundle) {
        String apiName = bundle.getString("apiName");
        String apiResult = bundle.getString("apiContent");
        if ("/product/mebuys".equals(apiName)) {
            // Both spinners are finished on any mebuys reply, from refresh or load-more, and
            // before the state check, so a failed reply still stops them.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            Gson gson = new Gson();
            FetchChongxinbuyResult result = gson.fromJson(apiResult, FetchChongxinbuyResult.class);
            // A non-zero state or null data leaves the lists as they were. isFresh stays set, so
            // the next good reply still replaces them.
            if (result.getState() != 0 || result.getData() == null) {
                return;
            }
            if (isFresh) {
                buyList.clear();
                ordersBuyList.clear();
                isFresh = false;
            }
            buyList.addAll(result.getData());
            // The same JSON is parsed again as FetchOrdersBuyResult, so ordersBuyList gains one
            // OrdersBuy for each Chongxinbuy just added.
            ordersBuyList.addAll(gson.fromJson(apiResult, FetchOrdersBuyResult.class).getData());
            adapter.notifyDataSetChanged();
            showNodataView();
        } else if ("/product/buystate".equals(apiName)) {
            // A clickState of 3 shows the confirm-receipt message, and any other state shows the
            // cancel message.
            T.showShort(getApplicationContext(), clickState == 3 ? "确认收货成功" : "取消订单成功");
            // The local row takes the new state without a refetch, and the adapter redraws it.
            buyList.get(clickPostion).setState(clickState);
            adapter.notifyDataSetChanged();
        }
    }
}
