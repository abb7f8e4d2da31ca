/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more. getNetData posts
 * page pageIndex of size 10 through MyUtils.postNewServer, passing the activity as a tag. The
 * reply comes back as an EventBus NetResult, and onMessage accepts only events tagged with this
 * instance while the activity is registered between onStart and onStop. RefreshLis sets pageIndex
 * and the isFresh and isLoad flags before each request, and handleReturnObj uses them to decide
 * whether to clear the list and whether to roll back the page. Tapping a coupon opens a screen
 * chosen by its typeid.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.YHLDetailActivity;
import com.lorlano.app.activity.yelj.MallActivity;
import com.lorlano.app.adapter.CouponNewAdapter;
import com.lorlano.app.bean.FetchCoupNew;
import com.lorlano.app.data.CouponNewData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListActivity extends Activity implements OnUIRefresh {

    private View backView;
    private ListView chongxinbuyListView;
    private List<CouponNewData> chongxinbuyList;
    private CouponNewAdapter adapter;
    /**
     * Its refreshFinish and loadmoreFinish calls stop the pull-down or pull-up indicator after
     * each reply.
     */
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * This is the page number the next request will ask for, starting at 1.
     */
    int pageIndex = 1;
    /**
     * This is true from a pull-down until its reply arrives with data, so that reply replaces the
     * list instead of appending to it.
     */
    boolean isFresh = false;
    /**
     * This is true while a load-more request is outstanding, and it blocks further load-more
     * requests until a reply clears it.
     */
    boolean isLoad = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon_list);
        backView = findViewById(R.id.header_left);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (ListView) findViewById(R.id.content_view);
        chongxinbuyList = new ArrayList<CouponNewData>();
        adapter = new CouponNewAdapter(this, getLayoutInflater(), chongxinbuyList);

        chongxinbuyListView.setAdapter(adapter);
        chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Typeid 2 opens the nearby shop list, 1 opens MallActivity with the user's gold
                // count as "goldNum", and 3 opens a web detail page. Any other typeid does
                // nothing.
                if(chongxinbuyList.get(i).getTypeid() == 2) {
                    ServPetShopListActivity.gotoActivity(CouponListActivity.this,2);
                }else if(chongxinbuyList.get(i).getTypeid() == 1){
                    Intent intent = new Intent();
                    intent.putExtra("goldNum", DataManager.getInstance().getProfile().getLevel().getGoldCount());
                    intent.setClass(CouponListActivity.this, MallActivity.class);
                    startActivity(intent);
                }else if(chongxinbuyList.get(i).getTypeid() == 3){

                    String url = "/product/mallproduct/1";
                    url = "http://www.petmall.example/" + url;
                    YHLDetailActivity.gotoActivity(CouponListActivity.this,url,2);
                }
            }
        });
        // The first load uses pageIndex 1 with both flags false, so page 1 is simply appended to
        // the empty list.
        getNetData();
    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            //typeid: 优惠券的类型，1金币商城   2附近服务商 3在线商城
            jsObj.put("typeid", 0);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Passing this as the tag is what lets onMessage recognise the reply as its own.
        MyUtils.postNewServer(this,jsObj,"/profit/couponlist",this);

    }


    //接受另一线程发过来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Events whose tag is another object are ignored. Replies that arrive while the activity
        // is stopped and unregistered are never received.
        if(event.obj.equals(this) ) {
            // Both loadmoreFinish and refreshFinish, the second inside handleReturnObj, run for
            // every reply, so whichever gesture started the request gets its indicator ended.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            handleReturnObj(event.apiString,event.resultString);
        }
    }
    void handleReturnObj(String apiName,String  apiResult) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        LogUtil.log(apiResult);
        if (apiName.equals("/profit/couponlist")) {

            Gson gson = new Gson();
            FetchCoupNew loginResultInfos = gson.fromJson(apiResult, FetchCoupNew.class);
            // When the data is null after a load-more, isLoad is cleared and pageIndex stepped
            // back, so the next load-more gesture asks for the same page again.
            if (loginResultInfos.getData() != null) {

                // For example, after a pull-down pageIndex is 1 and isFresh is true; the reply
                // clears the list, appends page 1 and resets isFresh.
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
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onStart calls from registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    void showNodaView(){



        // With no coupons, the no-data panel and its message replace the list; otherwise the list
        // is shown and the panel hidden.
        if(chongxinbuyList.size() < 1){
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);

            String msgTemp = "你还没有优惠券";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        }else{
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(Object obj) {

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    // Non-Bundle objects are skipped, so the cast below cannot fail.
                    if (msg.obj instanceof Bundle)
                        handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }
    }
    /**
     * This Bundle path parses the same endpoint but never steps pageIndex back when the data is
     * null, unlike the EventBus handler.
     */
    void handleReturnObj(Bundle bundleTemp) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/profit/couponlist")) {

            Gson gson = new Gson();
            FetchCoupNew loginResultInfos = gson.fromJson(apiResult, FetchCoupNew.class);
            if (loginResultInfos.getData() != null) {

                if (isFresh) {
                    chongxinbuyList.clear();
                    isFresh = false;
                }
                isLoad = false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            }
        }
    }



    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down always restarts from page 1 and leaves isLoad unchanged.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // For example, with pageIndex at 1 a load-more asks for page 2; further pull-ups are
            // ignored until the reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                // The page number goes up before the request is sent; if the reply has no data,
                // it is stepped back, so the next attempt asks for that page again.
                pageIndex = pageIndex + 1;
                getNetData();
            }

        }
    }
}
