/*
 * Shows the store's withdrawable cash amount and a paged list of cash-out log entries. Two
 * requests, "/companyinfo/profit" and "/companyinfo/profitlogs", are posted through MyUtils. Their
 * replies come back to onRefresh as a Message whose Bundle carries apiName and apiContent, and
 * handleReturnObj routes them by apiName. The profit reply fills the amount text and timerStr,
 * which the order row later uses. The log reply adds rows to walletCashList, the list behind the
 * adapter. Pull-to-refresh and load-more in RefreshLis share pageIndex, isFresh and isLoad with
 * the reply handler to decide whether rows replace or extend the list.
 */
package com.lorlano.app.activity.store.analyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.CXStoreWalletCashListAdapter;
import com.lorlano.app.bean.analyze.CXCashInfoData;
import com.lorlano.app.bean.analyze.CXWalletCashInfoResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的现金
 */

public class CXWalletCashActivity extends BaseActivity implements OnUIRefresh{

    private TextView mShopTurnoverTv;
    private LinearLayout mOrderLL,mOrderMemberLL;
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;
    /**
     * The adapter holds this same list object, so rows are changed in place and then shown with
     * notifyDataSetChanged.
     */
    private List<CXWalletCashInfoResult.DataBean> walletCashList;
    private CXStoreWalletCashListAdapter walletCashListAdapter;
    /**
     * One-based page number sent as "page". It goes back to 1 on refresh and goes up by one on
     * each load-more.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-to-refresh so that the next log reply clears the old rows before adding the new
     * page.
     */
    private boolean isFresh = false;
    /**
     * Set while a load-more request is pending, so further load-more gestures are ignored until a
     * reply arrives.
     */
    private boolean isLoad = false;
    /**
     * Last-check time taken from the profit reply. It stays null until that reply has been
     * handled.
     */
    private String timerStr;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_wallet_cash);
    }

    @Override
    protected void initViews() {
        // The handler is registered before initData posts any request, so replies can reach
        // onRefresh. onDestroy unregisters it.
        Utils.registerUIHandler(this);

        mShopTurnoverTv = (TextView) findViewById(R.id.shop_turnover_tv);
        mOrderLL = (LinearLayout) findViewById(R.id.order_LL);
        mOrderMemberLL = (LinearLayout) findViewById(R.id.order_member_LL);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        contentView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        walletCashList = new ArrayList<>();
        // The adapter is given walletCashList itself, which handleReturnObj later clears and adds
        // to.
        walletCashListAdapter = new CXStoreWalletCashListAdapter(this, walletCashList);
        contentView.setAdapter(walletCashListAdapter);
    }

    @Override
    protected void initData() {
        //头部
        View itemHeadView = View.inflate(this, R.layout.act_wallet_cash_item, null);
        LinearLayout itemHeadLL = (LinearLayout) itemHeadView.findViewById(R.id.item_head_ll);
        RelativeLayout itemContentRL = (RelativeLayout) itemHeadView.findViewById(R.id.item_content_rl);
        itemHeadLL.setVisibility(View.VISIBLE);
        itemContentRL.setVisibility(View.GONE);
        contentView.addHeaderView(itemHeadView);
        // Both requests are sent without waiting for each other. Replies are told apart by
        // apiName, so the order they arrive in does not matter.
        getCashMoney();
        getWalletCashInfo();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOrderLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last-check time from the profit reply, parsed to a date, to the list
                // screen.
                CXDataAnalyzeListActivity.gotoActivity(CXWalletCashActivity.this,   GetTimeFormat.strToDateYMD(timerStr));
            }
        });

        mOrderMemberLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXCashActivity.gotoActivity(CXWalletCashActivity.this);
            }
        });

    }


    /*获取可提现金额*/
    private void getCashMoney() {
        // Sends no body. The reply is handled under the apiName "/companyinfo/profit".
        MyUtils.postToServer(this, null, null, "/companyinfo/profit");
    }

    /*获取提现信息列表*/
    private void getWalletCashInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            // The page size is fixed at 10, so with pageIndex 3 this asks for page 3 of size 10.
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/companyinfo/profitlogs");
    }

    @Override
    public void onRefresh(Object obj) {
        // Anything that is not a Message is ignored. Only what == 0 is handled below.
        if(obj == null || !(obj instanceof Message)){
            return ;
        }
        Message msg = (Message) obj;
        switch (msg.what){
            case 0:
                handleReturnObj((Bundle) msg.obj);
                break;
        }
    }

    private void handleReturnObj(Bundle bundleTemp){
        // Both spinners are stopped for any reply, including the profit one.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if(apiName.equals("/companyinfo/profit")){
            Gson gson = new Gson();
            CXCashInfoData cashInfo = gson.fromJson(apiResult, CXCashInfoData.class);
            if(cashInfo.getData() != null){
                timerStr = cashInfo.getData().getLastcheck();
                // Concatenating with an empty string turns the profit value into text whatever its
                // numeric type.
                mShopTurnoverTv.setText(""+cashInfo.getData().getCheckProfit());
            }
        }else if(apiName.equals("/companyinfo/profitlogs")){
            Gson gson = new Gson();
            CXWalletCashInfoResult walletCashResult = gson.fromJson(apiResult, CXWalletCashInfoResult.class);
            if(walletCashResult.getData() != null){
                if(isFresh){
                    walletCashList.clear();
                    isFresh = false;
                }
                // Clearing isLoad here lets the next load-more request go out. If getData() is
                // null, isLoad is cleared too and pageIndex stepped back, so the next load-more
                // asks for the same page again.
                isLoad = false;
                walletCashList.addAll(walletCashResult.getData());
                walletCashListAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }

    }


    /**
     * 显示无数据提示框
     */
    void showNodaView(){
        String msgTemp = "";
        // Checked after the rows are merged, so an empty first page shows the white no-data panel
        // and hides the list.
        if(walletCashList.size() < 1){
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.nodata_rl).setBackgroundColor(getResources().getColor(R.color.white));
            msgTemp = "暂无提现信息";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        }else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 页面跳转的静态方法
     * @param context
     */
    public static void gotoActivity(Activity context){
        // Starts the screen with no extras; all data comes from the two requests.
        Intent intent = new Intent(context, CXWalletCashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Refresh asks for page 1 again and marks the reply as a replacement of the list.
            pageIndex = 1;
            isFresh = true;
            getWalletCashInfo();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // A load-more gesture during a pending load is dropped. This keeps pageIndex from
            // going up twice for one reply.
            if(!isLoad) {
                isLoad = true;
                pageIndex = pageIndex+1;
                getWalletCashInfo();
            }
        }

    }
}
