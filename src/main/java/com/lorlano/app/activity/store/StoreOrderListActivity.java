/*
 * Shows a store's orders for one day and lets the user pick another day. setContentView registers
 * this screen for UI results and reads the number and member extras. initData fills the header and
 * posts /company/order/list. The reply reaches onRefresh and then handleReturnObj, which refills
 * shopList, the same list the adapter displays. Picking a date in the popup or pulling to refresh
 * sets isFresh so the next reply replaces the rows, load-more is gated by isLoad, and the handler
 * registered at start is unregistered in onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.ShopListAdapter;
import com.lorlano.app.bean.ShopListData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreOrderListActivity extends BaseActivity implements OnUIRefresh {


    private TextView startTimeTv;
    private RelativeLayout mFrameLayout;
    private TimePickerView pvTime;
    private ListView contentView;
    /**
     * Backs the adapter built in initModle; rows change only by clearing or adding here and then
     * calling notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<ShopListData.DataBeanX.DataBean> shopList;
    private ShopListAdapter adapter;
    /**
     * Date sent with each order request; it starts at today's value from GetTimeFormat and is
     * replaced by the picker with a yyyy-MM-dd string.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();
    /**
     * Raised by load-more, reset to 1 by pull-to-refresh, and stepped back when a load-more reply
     * has no list.
     */
    private int pageIndex = 1;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set before a request whose reply must replace shopList rather than add to it; cleared by the
     * first reply that carries a list.
     */
    private boolean isFresh = false;
    /**
     * Guards load-more against a second request while one is pending; cleared by its response,
     * and one whose data list is null also steps pageIndex back.
     */
    private boolean isLoad = false;
    private ImageView timerUpIv;
    private TextView memberTv;
    private TextView noMemberTv;
    /**
     * Extras from the starting Intent, shown in the header until a reply supplies the server's
     * counts.
     */
    private String number;
    private String member;
    PopWindow popWindow;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_shop_orders);
        // Registers for the results that onRefresh receives; onDestroy removes the registration,
        // so the two calls stay paired.
        Utils.registerUIHandler(this);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras stay null; gotoActivity is the launcher that puts both.
            number = intent.getStringExtra("number");
            member = intent.getStringExtra("member");
        }
    }

    @Override
    protected void initViews() {
        timerUpIv = (ImageView) findViewById(R.id.time_iv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        noMemberTv = (TextView) findViewById(R.id.no_member_tv);
        memberTv = (TextView) findViewById(R.id.member_tv);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);

    }


    @Override
    protected void initData() {
        // Relies on the views found in initViews and the extras read in setContentView.
        startTimeTv.setText(GetTimeFormat.getNewDayTime());
        // Concatenating with an empty string turns a null extra into the text null instead of
        // throwing.
        noMemberTv.setText(number + "");
        memberTv.setText(member + "");
        // The list must exist before initModle hands it to the adapter and before getNetData can
        // produce a reply that fills it.
        shopList = new ArrayList<>();
        initModle();
        getNetData();

    }


    /**
     * Builds a fresh popup on each call. The inflated content container becomes the decor view
     * that initTimePicker reads, so mFrameLayout must be set first. popWindow is stored so the
     * picker's buttons can dismiss it, and the time icon gets the rotate animations.
     */
    public void onUpPop(View view) {
        View popupView = View.inflate(StoreOrderListActivity.this, R.layout.act_timer_dialog, null);
        mFrameLayout = (RelativeLayout) popupView.findViewById(R.id.content);
        initTimePicker();
        pvTime.show(popupView, false);
        popWindow = new PopWindow.Builder(StoreOrderListActivity.this).setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(popupView)
                .setControlViewAnim(timerUpIv, R.anim.btn_rotate_anim_1, R.anim.btn_rotate_anim_2,true)
                .show(view);
    }

    @Override
    protected void initListeners() {
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes shopList directly, which holds because the adapter shows that
                // same list.
                UserOrderActivity.gotoActivity(StoreOrderListActivity.this, shopList.get(position));
            }
        });
    }


    /**
     * 初始化适配器
     */
    private void initModle() {
        adapter = new ShopListAdapter(this, shopList);
        contentView.setAdapter(adapter);

    }

    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            // The body is the chosen date plus type 0; a JSONException only prints its trace and
            // the request is still sent.
            jsObj.put("date", dataTime);
            jsObj.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post is asynchronous; its result comes back to onRefresh as a Message.
        MyUtils.postToServer(StoreOrderListActivity.this, jsObj, null, "/company/order/list");
    }

    @Override
    public void onRefresh(Object obj) {

        // Only a Message with what 0 is handled, and its obj is taken as the Bundle holding the
        // API name and content.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }

    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are finished for every reply, before the API name is checked, so neither
        // spinner stays open whichever gesture started the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/order/list")) {
            Gson gson = new Gson();
            ShopListData shopListData = gson.fromJson(apiResult, ShopListData.class);
            // A null inner list leaves the list, counts and isFresh untouched, so the next reply
            // still clears; a pending load-more clears isLoad and steps pageIndex back.
            if (shopListData.getData().getData() != null) {
                if (isFresh) {
                    shopList.clear();
                    isFresh = false;
                }
                // A load-more reply also clears the list before adding, so the rows shown are the
                // ones just received.
                if (isLoad) {
                    shopList.clear();
                    isLoad = false;
                }
                // Header counts switch from the launch extras to the server's values.
                noMemberTv.setText(shopListData.getData().getNumber() + "");
                memberTv.setText(shopListData.getData().getMember() + "");
                shopList.addAll(shopListData.getData().getData());
                showNodaView(shopListData);
                adapter.notifyDataSetChanged();
            } else if (isLoad) {
                // Undoes the increment from onLoadMore, so pageIndex returns to the last page that
                // produced data.
                pageIndex--;
                isLoad = false;
            }
        }


    }

    /**
     * Builds a picker that shows only year, month and day, starts at the current date and sits
     * inside mFrameLayout; outside touches and the back key do not close it.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when returnData is called and stores the picked day as yyyy-MM-dd for the
                // next request.
                dataTime = getTime(date);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                        Button btCancel = (Button) v.findViewById(R.id.positiveButton);
                        btSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData runs onTimeSelect first, so dataTime is already
                                // updated when it is shown and sent below; isFresh makes the reply
                                // replace the current rows.
                                pvTime.returnData();
                                startTimeTv.setText(dataTime + "");
                                isFresh = true;
                                getNetData();
                                pvTime.dismiss();
                                popWindow.dismiss();


                            }
                        });
                        btCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes both layers without touching dataTime, so the date
                                // shown and sent stays the same.
                                pvTime.dismiss();
                                popWindow.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setBackgroundId(0x00FF0000) //设置外部遮罩颜色
                .setOutSideCancelable(false)
                .build();

        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉


    }

    /**
     * Formats with a four-digit year and two-digit month and day joined by hyphens, creating a new
     * formatter on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Switches between the no-data panel and the list depending on whether the reply's inner list
     * is null; a non-null empty list still shows the list view.
     */
    private void showNodaView(ShopListData listData) {
        if (listData.getData().getData() == null) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有信息！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts this screen with the two extras that setContentView reads back.
     */
    public static void gotoActivity(Activity con, String number, String member) {
        Intent intent = new Intent(con, StoreOrderListActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("member", member);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-to-refresh restarts at the first page and flags the reply to replace the list.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // Further load-more gestures are ignored until a reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }


        }
    }
}
