/*
 * Lets a user create or edit a lottery with up to four prize rows, picking a product, quantity and
 * level for each. When a nonzero prizeId extra is given, the existing lottery is requested from
 * the server and the form is filled when the reply reaches onRefresh. Otherwise the screen starts
 * with one empty row. Rows live in prizeList and are shown through the adapter; a row's add action
 * stores its index before opening the product list, and onActivityResult replaces that row. Start
 * and end times come from a wheel picker inside a popup that writes into the tapped field. Save
 * checks the fields in a fixed order, builds a JSON body from the form and the row widgets, and
 * logs it.
 */
package com.lorlano.app.activity.store.prize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lorlano.app.activity.store.bargain.StoreBargainModelListActivity;
import com.lorlano.app.adapter.store.prize.CXPrizeAddListAdapter;
import com.lorlano.app.data.StoreBargainModelResult;
import com.lorlano.app.data.prize.CXPrizeDetailsResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CXStoreAddPrizeActivity1 extends BaseActivity implements OnUIRefresh {

    /**
     * Holds the last time chosen on the wheel. It starts from GetTimeFormat.getNewDayTime() and is
     * overwritten in onTimeSelect before the confirm button copies it into a text view.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();
    /**
     * pvTime and popWindow are rebuilt on each onUpPopTimer call, so the button handlers always
     * dismiss the most recent picker and popup.
     */
    private TimePickerView pvTime;
    private PopWindow popWindow;
    /**
     * mFrameLayout is the content frame of the inflated popup and serves as the picker's decor
     * view; headRll is the view the popup is shown against.
     */
    private RelativeLayout mFrameLayout, headRll;

    //标题栏信息
    private ImageView mHeaderLeft;

    private ListView listView;
    private CXPrizeAddListAdapter adapter;
    /**
     * Backing list shared with the adapter; each change made here is followed by
     * notifyDataSetChanged so the rows stay in step.
     */
    private List<CXPrizeDetailsResult.DataBean.PrizesBean> prizeList;
    /**
     * Remembers which row asked for a product, because the choice only comes back later in
     * onActivityResult.
     */
    private int mIndex;
    private TextView mAddModelsTv; //添加抽奖项目
    //基本字段
    private EditText mProductPeopleTv; //参与人数
    private TextView mCouponStartTimeMsgTv; //开始时间
    private TextView mCouponEndTimeMsgTv; //结束时间
    private EditText mGroupProductContentTv; //整个抽奖主题
    private TextView mProductSaveTv; //保存按钮

    /**
     * 0 means a new lottery; any other value loads that lottery and is sent back as "id" on save.
     */
    private int prizeId;
    private StoreBargainModelResult.DataBean modelData;

    private boolean isClick = false;
    /**
     * Position-to-label table: index 0 to 3 matches the level number stored in each bean and sent
     * on save.
     */
    private String[] levels = {"一等奖", "二等奖", "三等奖", "四等奖"};

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_prize1);
    }

    @Override
    protected void initViews() {
        // Registering here lets server replies reach onRefresh; onDestroy undoes it.
        Utils.registerUIHandler(this);

        // A missing extra yields 0, which is the new-lottery case.
        prizeId = getIntent().getIntExtra("prizeId", 0);

        headRll = super.findViewById(R.id.head_rl);
        mHeaderLeft = super.findViewById(R.id.header_left);
        listView = super.findViewById(R.id.list_prize_add);

        mAddModelsTv = super.findViewById(R.id.add_models_tv);
        mProductPeopleTv = super.findViewById(R.id.product_people_tv);
        mCouponStartTimeMsgTv = super.findViewById(R.id.coupon_start_time_msg_tv);
        mCouponEndTimeMsgTv = super.findViewById(R.id.coupon_end_time_msg_tv);
        mGroupProductContentTv = super.findViewById(R.id.group_product_content_tv);
        mProductSaveTv = super.findViewById(R.id.product_save_tv);

        // Created before the adapter so the adapter and this activity work on the same list
        // instance.
        prizeList = new ArrayList<>();
        adapter = new CXPrizeAddListAdapter(this, prizeList, new CXPrizeAddListAdapter.ItemDeleteOnClick() {
            @Override
            public void del(int position) {
                // Later rows move up one position, but their beans keep the level they were given
                // when added.
                prizeList.remove(position);
                adapter.notifyDataSetChanged();
            }
        }, new CXPrizeAddListAdapter.ItemAddOnClick() {
            @Override
            public void add(int position) {
                // Saved before leaving the screen so the returned product replaces this row and
                // takes the level for this position.
                mIndex = position;
                StoreBargainModelListActivity.gotoActivity(CXStoreAddPrizeActivity1.this);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // An existing lottery waits for the server reply to fill the list; a new one starts with a
        // single empty row.
        if (prizeId != 0) {
            getPrizeResult();
        } else {
            addPrizeView();
        }
    }

    @Override
    protected void initListeners() {
        mHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //添加抽奖项目
        mAddModelsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the list at four rows at most, which also keeps levels[prizeList.size()]
                // in addPrizeView inside the array. For example, with 3 rows the index used is 3,
                // the last label.
                if (prizeList.size() > 3) {
                    T.showShort(CXStoreAddPrizeActivity1.this, "最多添加4个抽奖项目");
                } else {
                    addPrizeView();
                }
            }
        });

        //开始时间
        mCouponStartTimeMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both time fields share one picker routine; the tapped view is passed in so the
                // confirmed time lands in that field.
                onUpPopTimer(mCouponStartTimeMsgTv);
            }
        });
        //结束时间
        mCouponEndTimeMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpPopTimer(mCouponEndTimeMsgTv);
            }
        });

        mProductSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAddPrizeInfo();
            }
        });
    }

    /**
     * Sends the lottery id to "/raffle/user/get". handleReturnObj recognises the reply by this
     * same path and fills the form from it.
     */
    private void getPrizeResult() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", prizeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/user/get");
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and ends the method.
     * They require a participant count, a prize total no greater than that count, a start time not
     * before now, an end time not before now, and a title. For example, rows holding 2 and 3 with
     * a count of 4 give 5 > 4 and stop at the quantity check.
     */
    private void getAddPrizeInfo() { //获取保存信息
        String title = mGroupProductContentTv.getText().toString(); //外层主题名字
        String num = mProductPeopleTv.getText().toString(); //外层参与人数
        String startTime = mCouponStartTimeMsgTv.getText().toString(); //开始时间
        String endTime = mCouponEndTimeMsgTv.getText().toString(); //结束时间
        if (num.trim().isEmpty()) {
            T.showShort(CXStoreAddPrizeActivity1.this, "请输入参与人数");
        } else {
            int count = 0;
            for (int i = 0; i < prizeList.size(); i++) {
                // Sums the number stored in each bean rather than the quantity typed into the row
                // widgets; rows added by addPrizeView hold 0.
                count += prizeList.get(i).getNumber();
            }
            int number = Integer.parseInt(num.toString());
            if (count > number) {
                T.showShort(CXStoreAddPrizeActivity1.this, "奖品数量超过抽奖人数");
            } else {
                if (startTime.trim().isEmpty()) {
                    T.showShort(CXStoreAddPrizeActivity1.this, "请选择开始时间");
                } else {
                    // A negative result from isSameDayWith3 is read as the start time lying before
                    // the current time from getRandTimeStr1.
                    int time = GetTimeFormat.isSameDayWith3(startTime, GetTimeFormat.getRandTimeStr1());
                    if (time < 0) {
                        T.showShort(CXStoreAddPrizeActivity1.this, "当前开始时间小于现在时间");
                    } else {
                        if (endTime.trim().isEmpty()) {
                            T.showShort(CXStoreAddPrizeActivity1.this, "请选择结束时间");
                        } else {
                            // The end time is checked against the current time in the same way.
                            if (GetTimeFormat.isSameDayWith3(endTime, GetTimeFormat.getRandTimeStr1()) < 0) {
                                T.showShort(CXStoreAddPrizeActivity1.this, "当前结束时间小于现在时间");
                            } else {
                                if (title.trim().isEmpty()) {
                                    T.showShort(CXStoreAddPrizeActivity1.this, "请输入分享标题信息");
                                } else {
                                    JSONObject jsObj = new JSONObject();
                                    JSONArray arrayTemp = new JSONArray();
                                    try {
                                        // A new lottery sends id 0.
                                        jsObj.put("id", prizeId);
                                        int level = 0;

                                        // Prize rows are read from the row views rather than
                                        // from prizeList, because the typed quantity and the
                                        // chosen level live in each row's widgets. A row that is
                                        // not laid out (scrolled away) is built by the adapter,
                                        // and an empty quantity or level in any row stops the
                                        // save with a message.
                                        if (prizeList.size() > 0) {
                                            for (int i = 0; i < prizeList.size(); i++) {
                                                // Rows on screen are found by their offset from the
                                                // first visible position. For example, with the
                                                // first visible position at 2, row 4 is child 2.
                                                // Rows off screen get a fresh view from the adapter.
                                                View childAt = i >= listView.getFirstVisiblePosition() && i <= listView.getLastVisiblePosition()
                                                        ? listView.getChildAt(i - listView.getFirstVisiblePosition()) : adapter.getView(i, null, listView);

                                                TextView prizeTitleTv = (TextView) childAt.findViewById(R.id.goods_product_name_tv); //商品名称
                                                EditText prizeNumEdt = (EditText) childAt.findViewById(R.id.goods_product_num_tv); //商品数量
                                                TextView prizeTypeTv = (TextView) childAt.findViewById(R.id.goods_product_type_tv); //奖品类型
                                                TextView prizeIdTv = (TextView) childAt.findViewById(R.id.goods_product_id_tv); //商品编号

                                                // The return leaves the whole save, so a request is
                                                // never built with some rows missing.
                                                if (prizeNumEdt.getText().toString().trim().isEmpty()) {
                                                    T.showShort(CXStoreAddPrizeActivity1.this, "请输入商品数量");
                                                    return;
                                                }

                                                if (prizeTypeTv.getText().toString().trim().isEmpty()) {
                                                    T.showShort(CXStoreAddPrizeActivity1.this, "请选择商品抽奖等级");
                                                    return;
                                                }

                                                String prizeMsg = prizeTypeTv.getText().toString().trim();
                                                // Turns the label back into its level number in the
                                                // same order as levels; for example, 三等奖 gives 2.
                                                if (prizeMsg.equals("一等奖")) {
                                                    level = 0;
                                                } else if (prizeMsg.equals("二等奖")) {
                                                    level = 1;
                                                } else if (prizeMsg.equals("三等奖")) {
                                                    level = 2;
                                                } else if (prizeMsg.equals("四等奖")) {
                                                    level = 3;
                                                }

                                                JSONObject phoObjTemp = new JSONObject();
                                                // Product id, title and quantity are all sent as the
                                                // text shown in the row widgets.
                                                phoObjTemp.put("pid", prizeIdTv.getText().toString());
                                                phoObjTemp.put("title", prizeTitleTv.getText().toString());
                                                phoObjTemp.put("number", prizeNumEdt.getText().toString());
                                                phoObjTemp.put("level", level);
                                                arrayTemp.put(phoObjTemp);
                                            }
                                            // The "prizes" key is only added when at least one row
                                            // exists.
                                            jsObj.put("prizes", arrayTemp);
                                        }

                                        jsObj.put("title", title);
                                        jsObj.put("number", num);
                                        jsObj.put("started", startTime);
                                        jsObj.put("ended", endTime);
                                        // Price is sent as 0 on every save.
                                        jsObj.put("price", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The finished request body is written to the log under the
                                    // tag "way".
                                    Log.i("way", "getAddPrizeInfo: " + jsObj);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message whose what is 0 is handled, and its obj is cast to a Bundle that carries
        // apiName and apiContent.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies are told apart by the API path stored with them.
        if (apiName.equals("/raffle/user/get")) {
            Gson gson = new Gson();
            CXPrizeDetailsResult detailsResult = gson.fromJson(apiResult, CXPrizeDetailsResult.class);
            if (detailsResult.getData() != null) {
                CXPrizeDetailsResult.DataBean dataResult = detailsResult.getData();
                if (dataResult.getPrizes() != null) {
                    // Clearing and refilling in place keeps the adapter pointing at the same list
                    // object.
                    prizeList.clear();
                    prizeList.addAll(dataResult.getPrizes());
                    adapter.notifyDataSetChanged();
                }

                // Prepending "" turns the int into text; passing an int to setText would instead
                // look it up as a string resource id.
                mProductPeopleTv.setText("" + dataResult.getNumber());
                mCouponStartTimeMsgTv.setText(dataResult.getStarted());
                mCouponEndTimeMsgTv.setText(dataResult.getEnded());
                mGroupProductContentTv.setText(dataResult.getTitle());
            }
        } else if (apiName.equals("/raffle/save")) {
            // A save reply shows a success toast and closes the screen.
            T.showShort(CXStoreAddPrizeActivity1.this, "添加抽奖成功");
            CXStoreAddPrizeActivity1.this.finish();
        }
    }

    /**
     * Appends an empty row whose level follows its position. For example, with one row already
     * present the new bean gets 二等奖, level 1. Its number is 0, so it adds nothing to the total
     * checked on save.
     */
    private void addPrizeView() {
        CXPrizeDetailsResult.DataBean.PrizesBean prizesBean = new CXPrizeDetailsResult.DataBean.PrizesBean();
        prizesBean.setImgurl("");
        prizesBean.setTitle("");
        prizesBean.setNumber(0);

        if (levels[prizeList.size()].equals("一等奖")) {
            prizesBean.setLevel(0);
        } else if (levels[prizeList.size()].equals("二等奖")) {
            prizesBean.setLevel(1);
        } else if (levels[prizeList.size()].equals("三等奖")) {
            prizesBean.setLevel(2);
        } else if (levels[prizeList.size()].equals("四等奖")) {
            prizesBean.setLevel(3);
        }

        prizeList.add(prizesBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * 弹出日期选择器
     */
    public void onUpPopTimer(TextView textView) {
        // A fresh popup view is inflated on each call, and mFrameLayout must be set before
        // initTimePicker because the picker uses it as its container.
        View customView  = View.inflate(this, R.layout.act_timer_dialog, null);
        mFrameLayout = customView.findViewById(R.id.content);
        initTimePicker(textView);
        // The picker is placed into customView first; the popup holding that view is then shown
        // against headRll.
        pvTime.show(customView, false);

        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker(TextView msgTime) {
        // The wheel opens at the current time, and the selectable range is set by startDate and
        // endDate.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // In this library, returnData in the confirm handler fires this callback, so
                // dataTime is updated before the field is set from it.
                dataTime = getTime(date);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The view with id negativeButton acts as confirm and the one with id
                // positiveButton acts as cancel.
                Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                Button btCancel = (Button) v.findViewById(R.id.positiveButton);

                btSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wheel's current value is pushed into dataTime first, then copied
                        // into the field that opened the picker.
                        pvTime.returnData();
                        msgTime.setText("" + dataTime);
                        pvTime.dismiss();
                        // The picker sits inside the popup's content, so both are dismissed
                        // together.
                        popWindow.dismiss();
                    }
                });
                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0xff0000)
                .setOutSideCancelable(false)
                .build();
        // The picker is not cancelled by outside taps or the back key, so its own two buttons are
        // the way to close it.
        pvTime.setKeyBackCancelable(false);
    }

    /**
     * 时间转换
     */
    private String getTime(Date date) {
        // Matches the text stored in the time fields and sent as "started" and "ended". For
        // example, hour 14 and minute 5 end in "14:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 11 that carries a "model" extra is used.
        if (resultCode == RESULT_OK && requestCode == 11 && data.hasExtra("model")) {
            modelData = (StoreBargainModelResult.DataBean) data.getSerializableExtra("model");
            CXPrizeDetailsResult.DataBean.PrizesBean prizesBean = new CXPrizeDetailsResult.DataBean.PrizesBean();
            prizesBean.setPid(modelData.getProductid());
            prizesBean.setImgurl(modelData.getImgsmall());
            prizesBean.setTitle(modelData.getProduct());

            // The level comes from the row's position mIndex through levels, not from the bean
            // being replaced.
            if (levels[mIndex].equals("一等奖")) {
                prizesBean.setLevel(0);
            } else if (levels[mIndex].equals("二等奖")) {
                prizesBean.setLevel(1);
            } else if (levels[mIndex].equals("三等奖")) {
                prizesBean.setLevel(2);
            } else if (levels[mIndex].equals("四等奖")) {
                prizesBean.setLevel(3);
            }

            // Replacing in place keeps the row count and the positions of the other rows
            // unchanged.
            prizeList.set(mIndex, prizesBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pass 0 to open the screen for a new lottery, or an existing id to edit that lottery.
     */
    public static void gotoActivity(Activity con, int prizeId) {
        Intent intent = new Intent(con, CXStoreAddPrizeActivity1.class);
        intent.putExtra("prizeId", prizeId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further server replies from reaching this destroyed screen.
        Utils.unRegisterUIHandler(this);
    }
}
