/*
 * Shows the user's rebate wallet: a header of totals filled from one endpoint and a paged list of
 * rebate log entries filled from another. Requests go out through MyUtils.postToServer with an
 * endpoint path. The activity registers itself with Utils as a UI handler, and onRefresh accepts
 * Message objects whose Bundle names that path so handleReturnObj can route them. The log list is
 * paged through shared state: pageIndex, isFresh (replace the list with the next page that
 * arrives) and isLoad (a load-more request is pending). Each onResume re-queries both endpoints,
 * and the pull-to-refresh listener drives further paging.
 */
package com.lorlano.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BalancesAdapter;
import com.lorlano.app.bean.WalletListResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements OnUIRefresh {

    private ListView contentView;
    private PullToRefreshLayout pullToRefreshLayout;
    private BalancesAdapter adapter;
    /**
     * Backing list shared with the adapter; handleReturnObj changes it in place and then notifies
     * the adapter, so it must stay the same instance.
     */
    private List<WalletListResult.DataBean> walletList;


    private TextView balanceTv,allMoenyTv;
    /**
     * 1-based page number for the next log request. It is reset to 1 on refresh and onResume,
     * raised by load-more, and stepped back when that page returns no data array.
     */
    private int pageIndex = 1;
    /**
     * Set before a first-page request so the arriving page replaces the list instead of being
     * appended; cleared once a page with data is applied.
     */
    private boolean isFresh = false;
    /**
     * True while a load-more request is pending; it blocks further load-more gestures so pageIndex
     * is not advanced twice for one reply.
     */
    private boolean isLoad = false;
    private TextView rebateTv;
    private TextView retailTv;
    private TextView titleTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_wallet);
    }

    @Override
    protected void initViews() {
        // Matched by unRegisterUIHandler in onDestroy so the registration does not outlive the
        // activity.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        titleTv = findViewById(R.id.header_title);
        balanceTv = findViewById(R.id.balance_tv);
        allMoenyTv = findViewById(R.id.all_moeny_tv);
        contentView = (ListView) findViewById(R.id.content_view);
        rebateTv = findViewById(R.id.rebate_tv);
        retailTv = findViewById(R.id.retail_tv);
        pullToRefreshLayout = findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());


    }

    @Override
    protected void initData() {
        titleTv.setText("我的钱包");

        // handleReturnObj adds to and clears this same list instance, which the adapter displays.
        walletList = new ArrayList<>();
        adapter = new BalancesAdapter(this, walletList);
        contentView.setAdapter(adapter);


    }

    @Override
    protected void initListeners() {
         findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });
        findViewById(R.id.withdrawal_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2();
            }
        });
        findViewById(R.id.my_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyGroupOrderListActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The header totals are read again on each resume, so values changed elsewhere appear when
        // the user comes back.
        getRebateInfo();
        // reload the log list from the first page instead of appending it again
        pageIndex = 1;
        isFresh = true;
        getRebateLogs();
    }

    /**
     * Builds a CustomDialog from the dia_cont_nor_1 layout. The positive button only dismisses;
     * the negative one copies a fixed plain-text label to the clipboard, shows a toast and
     * dismisses.
     */
    void dialog2() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("请前往微信公众号（爱犬乐园）提现");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("复制公众号",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建一个新的文本clip对象
                        ClipData clipData = ClipData.newPlainText(null, "爱犬乐园");
                        //把clip对象放在剪贴板中
                        clipboard.setPrimaryClip(clipData);
                        T.showShort(MyWalletActivity.this, "已复制粘贴成功");
                        dialog.dismiss();
                    }
                });
        builder.createNew(R.layout.dia_cont_nor_1).show();
    }

    /**
     * Requests the wallet totals. Its page and size values are fixed and do not follow pageIndex,
     * and the reply is handled in the /rebate/user/info branch of handleReturnObj.
     */
    private void getRebateInfo(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj,  null, "/rebate/user/info");
    }

    /**
     * Requests one page of ten log entries at the current pageIndex. Callers set pageIndex and
     * isFresh or isLoad before calling, because the reply handler reads them.
     */
    private void getRebateLogs(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/rebate/user/logs");
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {
        // Only what == 0 is treated as a reply, and its obj must be the Bundle that
        // handleReturnObj reads.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are stopped on any reply, including the totals reply, whichever gesture
        // started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // The endpoint path stored in the Bundle decides how apiContent is parsed, so it must
        // match the path strings passed to postToServer exactly.
        if (apiName.equals("/rebate/user/info")) {
            try {
                // Expects a data object with profit, tempProfit, rebate and retail. A missing key
                // throws JSONException, which is only printed: fields set before it are updated
                // and the rest keep their old text.
                JSONObject data = new JSONObject(apiResult).getJSONObject("data");
                balanceTv.setText(""+ data.getString("profit"));
                allMoenyTv.setText("累计收入：¥"+data.getString("tempProfit"));
                rebateTv.setText(""+data.getString("rebate"));
                retailTv.setText(""+data.getString("retail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (apiName.equals("/rebate/user/logs")) {
            Gson gson = new Gson();
            WalletListResult walletListResult = gson.fromJson(apiResult, WalletListResult.class);
            // A null data array keeps the old list; after a load-more it clears isLoad and steps
            // pageIndex back, so the next load-more gesture asks for the same page again.
            if (walletListResult.getData() != null) {
                // Example: after a pull-down pageIndex is 1 and isFresh is true, so the old
                // entries are cleared and page 1 alone is shown; a later load-more asks for page 2
                // and its entries are appended.
                if (isFresh) {
                    walletList.clear();
                    isFresh = false;
                }
                isLoad = false;
                walletList.addAll(walletListResult.getData());
                adapter.notifyDataSetChanged();
                // If the combined list is still empty, the list view is hidden and the no-data
                // panel with its message is shown instead.
                if(walletList.size() < 1){
                    contentView.setVisibility(View.GONE);
                    findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.nodata_tv)).setText("当前还没有记录");
                }else {
                    contentView.setVisibility(View.VISIBLE);
                    findViewById(R.id.nodata_rl).setVisibility(View.GONE);
                }
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }



    /**
     * Pull-down restarts paging at page 1 and marks the reply as a replacement; pull-up asks for
     * the next page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;//重新刷新
            isFresh = true;
            getRebateLogs();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Example: with pageIndex 2 and no request pending, a pull-up sets isLoad and asks for
            // page 3. Further pull-ups are ignored until a reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getRebateLogs();
            }
        }
    }
}
