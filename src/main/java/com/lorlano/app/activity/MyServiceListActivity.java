/*
 * Shows the signed-in user's service orders in a pull-to-refresh list. Pages are requested from
 * "/service/mebuys", and replies come back through onRefresh(Object) from the UI handler
 * registered in onCreate. handleReturnObj then merges each reply into chongxinbuyList, the same
 * list the adapter draws. A Handler ticks every second, moving each order's current time forward
 * one second while it is at least a second before its end time, then redraws the list. Cancel
 * presses post to "/product/buystate", and clickPostion and clickState are saved first so the
 * reply can update that row; when started with fromw 1, a share dialog opens for the passed buyId.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.ServiceOrderAdapter;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchServiceorderResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceListActivity extends Activity implements OnUIRefresh {
    /**
     * Shared by the tick handler, the adapter callbacks and the reply handler; it is created in
     * onCreate before the first tick is sent, so the handler never sees it null.
     */
    private List<Chongxinbuy> chongxinbuyList;

    private ServiceOrderAdapter adapter;
    private ListView chongxinbuyListView;

    private View backView;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Message 1 is the countdown tick; the handler is bound to the thread that builds the
     * activity, so the list and adapter are touched only on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    for (int index = 0; index < chongxinbuyList.size(); index++) {
                        Chongxinbuy goods = chongxinbuyList.get(index);

                        // The break ends the whole pass, so on this tick orders after the first
                        // one missing either time are not moved forward.
                        if (goods.getCurrenttime() == null || goods.getEndtime() == null) {
                            break;
                        }
                        // Example: end 12:00:10 and current 12:00:08 give 2000, so current becomes
                        // 12:00:09; at 12:00:10 the gap is 0 and the time stops. Unparsable
                        // strings give 0 and are left alone.
                        long time = countTotalTime(goods.getEndtime(), goods.getCurrenttime());
                        if (time >= 1000) {
                            goods.setCurrenttime(timeOdd(goods.getCurrenttime()));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Re-posts itself, so after the first message in onCreate the tick repeats for
                    // as long as the handler holds queued messages; onDestroy removes them.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }

        ;
    };

    /**
     * Set only when fromw is 1 and read by the share dialog built in dialog2.
     */
    String buyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_service_list);
        backView = findViewById(R.id.header_left);
        backView.setOnClickListener(new View.OnClickListener() {

                       
					public void onClick(View v) {
                           finish();
                       }
                   }
        );
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (ListView) findViewById(R.id.content_view);

        chongxinbuyList = new ArrayList<Chongxinbuy>();
        DataManager.getInstance().getProfile();
        // The adapter reports button presses by row position in chongxinbuyList; cancel always
        // sends state -1, and confirm does nothing here.
        adapter = new ServiceOrderAdapter(22, getApplicationContext(), chongxinbuyList, this, new ServiceOrderAdapter.IOrderClick() {
            @Override
            public void cancelOrder(int postion) {
                cancleNetOrder(postion, -1);
            }

            @Override
            public void payOrder(int postion) {
                // The pay screen gets a fresh MallGoodsdata holding only the row's buy items, buy
                // id and pay count.
                MallGoodsdata dataTemp = new MallGoodsdata();
                dataTemp.setBuyInfors(chongxinbuyList.get(postion).getBuyInfors());
                dataTemp.setBuyid(chongxinbuyList.get(postion).getBuyid());
                dataTemp.setPaycount(chongxinbuyList.get(postion).getPaycount());
                GoodsPayOrderActivity.gotoActivity(MyServiceListActivity.this, dataTemp);
            }

            @Override
            public void confirmOrder(int postion) {
            }
        });

        chongxinbuyListView.setAdapter(adapter);
        // Lets network replies reach onRefresh(Object); onDestroy unregisters it.
        Utils.registerUIHandler(this);
        // The first tick runs while the list is still empty, so it only redraws and then keeps
        // re-posting itself.
        handler.sendEmptyMessage(1);

        // A missing extra gives 0, and only 1 opens the share dialog.
        int fromw = getIntent().getIntExtra("fromw", 0);
        if (fromw == 1) {
            buyId = getIntent().getStringExtra("buyId");
            dialog2();

        }

        chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on orders with no buy items are ignored; otherwise the first item's company
                // uid opens that profile with role 3.
                if (chongxinbuyList.get(i).getBuyInfors().size() > 0) {
                    GoodListData getBuyInfors = chongxinbuyList.get(i).getBuyInfors().get(0);
                    User userTem = new User();
                    userTem.setUid(getBuyInfors.getCompanyDto()
                            .getUid());
                    userTem.setRole(3);
                    OtherPersonActivity.gotoActivity(MyServiceListActivity.this, userTem);
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * 对话框(无输入框)
     */
    void dialog2() {
        // The positive button only closes the dialog. The negative button builds share content
        // from the current profile's uid and buyId and hands it to ShareOrderBuyActivity with mode
        // 3.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("分享好友，您和您的好友都可获得优惠券");
        // 设置按钮
        builder.setPositiveButton("白给也不要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("我要优惠券", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());


                        shareContentData.setSharePicUrl("http://images.example/dd3b30ad-13ae-48e4-8b40-8e755f6d22d1");
                shareContentData.setShareContent("你有一份乐享红包未领取。不领取就过期了啊！");


                String urlTmp = "http://service.example/coupon/servshare?id=" + mProfile.getUid()+"&bid="+buyId;
                shareContentData.setShareUrl(urlTmp);
                shareContentData.setBuyId(buyId);
                ShareOrderBuyActivity.gotoActivity(MyServiceListActivity.this, shareContentData, 3);
            }
        });
        builder.createNew(R.layout.dia_cont_nor).show();
        return;
    }

    /**
     * Callers pass fromw 1 together with a buyId to have the share dialog appear when the screen
     * opens.
     */
    public static void gotoActivity(Activity con, int fromw, String buyId) {
        Intent intent = new Intent(con, MyServiceListActivity.class);
        intent.putExtra("fromw", fromw);
        intent.putExtra("buyId", buyId);
        con.startActivity(intent);
    }

    /**
     * Returns data1 minus date2 in milliseconds, both in "yyyy-MM-dd HH:mm:ss". diff is set only
     * after both parse, so any parse failure returns 0.
     */
    long countTotalTime(String data1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1 = null;
        java.util.Date d2 = null;
        long diff = 0;
        try {
            d1 = df.parse(data1);
            d2 = df.parse(date2);
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {
        }
        return diff;
    }

    /**
     * 将时间加一秒
     *
     * @param date2
     * @return
     */
    String timeOdd(String date2) {
        // On a parse failure diff stays 0, so the result is the epoch start formatted in the
        // device time zone, not the input plus one second.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            java.util.Date d2 = df.parse(date2);
            diff = d2.getTime() + 1000;
        } catch (Exception e) {
        }
        Date dt = new Date(diff);
        String sDateTime = df.format(dt);

        LogUtil.log(sDateTime);
        return sDateTime;
    }

    /**
     * Position and state are saved before the post because the reply carries only the API name; a
     * second cancel before the reply overwrites them.
     */
    private void cancleNetOrder(int postion, int state) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", chongxinbuyList.get(postion).getBuyid());
            clickPostion = postion;
            clickState = state;
            jsObj.put("state", state);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/buystate");
    }

    /**
     * The page sent with the next "/service/mebuys" request; reset to 1 on resume and pull-down,
     * and raised by load-more.
     */
    int pageIndex = 1;

    /**
     * Asks for page pageIndex at 10 orders a page; the reply is handled in handleReturnObj under
     * "/service/mebuys".
     */
    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/service/mebuys");
    }

    @Override
    protected void onDestroy() {

        Utils.unRegisterUIHandler(this);
        // Drops the pending tick; without this the self-re-posting handler would keep updating a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Starts MainActivity every time this activity is destroyed, whatever the cause.
        startActivity(new Intent(MyServiceListActivity.this, MainActivity.class));
        super.onDestroy();
    }

    /**
     * Called only after a page reply has been merged, so an empty first page shows the no-orders
     * panel and hides the list.
     */
    void showNodaView() {
        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "你还没有订单";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1 with isFresh set, so the reply replaces
        // the list.
        pageIndex = 1;
        isFresh = true;
        getNetData();
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 that carry a Bundle are handled; anything else is ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            switch (what) {
                case 0:
                    if (msg.obj instanceof Bundle) {
                        Bundle bundleTemp = (Bundle) msg.obj;
                        handleReturnObj(bundleTemp);
                    }

                    break;
            }
        }
    }

    boolean isFresh = false;
    boolean isLoad = false;

    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are finished on every reply, whichever API it answers.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/service/mebuys")) {
            Gson gson = new Gson();
            FetchServiceorderResult loginResultInfos = gson.fromJson(apiResult, FetchServiceorderResult.class);
            if (loginResultInfos.getData() != null) {
                // isFresh set by resume or pull-down clears the list once; load-more replies
                // append. A reply with null data also clears isLoad and steps pageIndex back, so
                // the next load-more asks for the same page again.
                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }
                isLoad = false;

                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
        // The saved state is written onto the saved row; -1 and 3 also show a toast, and other
        // states update silently.
        if (apiName.equals("/product/buystate")) {
            switch (clickState) {
                case -1:
                    T.showShort(getApplicationContext(), "取消订单成功");
                    break;
                case 3:
                    T.showShort(getApplicationContext(), "确认收货成功");
                    break;
            }
            chongxinbuyList.get(clickPostion).setState(clickState);

            adapter.notifyDataSetChanged();

        } else if (apiName.equals("deleteBuy")) {
            String deleteId = apiResult;
            for (int i = 0; i < chongxinbuyList.size(); i++) {
                if (deleteId.equals(chongxinbuyList.get(i).getBuyid())) {
                    chongxinbuyList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Pull-down restarts from page 1 with isFresh set. Load-more is blocked while isLoad is true,
     * so only one extra page is requested at a time.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            pageIndex = 1;


            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex += 1;
                getNetData();
            }
        }
    }

    /**
     * Row and state of the last cancel request, read when the "/product/buystate" reply arrives.
     */
    int clickPostion = 0;

    int clickState = 0;
}
