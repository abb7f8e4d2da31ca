/*
 * Form screen that fills in a timed sale entry and posts it to the "/company/miaosha/save"
 * endpoint. When gotoActivity passes a list item, the screen opens in edit mode: it copies that
 * item's ids and values into the fields and locks product selection. Without an item it starts
 * blank, and the product comes back from another screen through onActivityResult. Two popups are
 * anchored to headRll and share the popWindow field: one holds the type checkboxes, the other
 * hosts a time picker that writes into the start or end time view. Saving reads the views into
 * JSON, and the server reply arrives through onRefresh, which closes the screen for the save
 * endpoint.
 */
package com.lorlano.app.activity.store.bargain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.StoreBargainListResult;
import com.lorlano.app.data.StoreBargainModelResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreAddSpikeActivity extends BaseActivity implements OnUIRefresh {

    private TextView bargainStartTimeTv;
    private TextView bargainEndTimeTv;
    private TextView bargainProductTypeTv;
    private EditText bargainProductPriceTv;
    private EditText bargainProductPriceYTv;
    private TextView bargainProductPriceNameTv;
    private EditText bargainProductNumTv;
    private TextView bargainProductNumNameTv;
    private TextView bargainProductIdTv;
    private EditText bargainProductNameTv;
    private EditText bargainProductKcTv;
    private TextView bargainProductKcNameTv;
    private EditText bargainProductContentTv;
    /**
     * Its enabled flag also marks the mode: initData clears it in edit mode, and the product click
     * listener reads it to refuse reselection.
     */
    private RelativeLayout bargainProductRll;
    private RelativeLayout headRll;
    private TimePickerView pvTime;
    private RelativeLayout mFrameLayout;
    private LinearLayout startTimerLL;
    private View startTimerLine;
    private LinearLayout saveLl;

    /**
     * Holds whichever popup was shown last; the dismiss handlers of both the type popup and the
     * time popup act on this field.
     */
    private PopWindow popWindow;
    private CheckBox ordinaryCb, completeCb, freeCb;

    /**
     * Sent as "id": zero for a new entry, the item's id in edit mode, and reset to zero whenever a
     * product is picked.
     */
    private int bargainId = 0; //砍价商品id
    private int productId = 0;  //商品id
    private int hour = 0;  //时间
    private int bargainType = 0;  //0普通砍价 3助力免费

    /**
     * Overwritten each time the picker reports a selection, then copied into whichever time view
     * opened the picker.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();

    private StoreBargainListResult.DataBean resultData;
    private StoreBargainModelResult.DataBean modelData;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_bargain);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.textView_title)).setText("添加秒杀");

        // Null when the screen is launched without the extra; initData relies on that null to
        // choose add mode, so initViews must run before initData.
        resultData = (StoreBargainListResult.DataBean) getIntent().getSerializableExtra("resultData");

        // The registration is undone in onDestroy.
        Utils.registerUIHandler(this);

        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        bargainProductRll = (RelativeLayout) findViewById(R.id.bargain_product_rll);
        bargainProductIdTv = (TextView) findViewById(R.id.bargain_productid_tv);
        bargainProductNameTv = findViewById(R.id.bargain_product_name_tv);
        bargainProductPriceTv = findViewById(R.id.bargain_product_price_tv);
        bargainProductPriceYTv = findViewById(R.id.bargain_product_price_y_tv);
        bargainProductPriceNameTv = findViewById(R.id.bargain_product_price_name_tv);
        bargainProductNumNameTv = (TextView) findViewById(R.id.bargain_product_num_name_tv);
        bargainProductNumTv = findViewById(R.id.bargain_product_num_tv);
        bargainProductTypeTv = (TextView) findViewById(R.id.bargain_product_type_tv);
        bargainProductKcNameTv = (TextView) findViewById(R.id.bargain_product_kc_name_tv);
        bargainProductKcTv = findViewById(R.id.bargain_product_kc_tv);
        bargainStartTimeTv = (TextView) findViewById(R.id.bargain_start_time_tv);
        bargainEndTimeTv = (TextView) findViewById(R.id.bargain_end_time_tv);
        bargainProductContentTv = findViewById(R.id.bargain_product_content_tv);
        startTimerLine = findViewById(R.id.start_timer_line);
        startTimerLL = (LinearLayout) findViewById(R.id.start_timer_ll);
        saveLl = (LinearLayout) findViewById(R.id.save_ll);

        // The layout is shared with the bargain form, so the labels and hints below relabel it for
        // this sale, and the start time row is made visible.
        findViewById(R.id.service_divider_line).setVisibility(View.GONE);
        startTimerLL.setVisibility(View.VISIBLE);
        bargainProductIdTv.setHint("请选择秒杀商品");
        bargainProductNameTv.setHint("请输入秒杀商品名称");
        bargainProductPriceTv.setHint("请输入产品价格");
        bargainProductPriceNameTv.setText("秒杀价格");
        bargainProductPriceYTv.setHint("请输入秒杀价格");
        bargainProductNumNameTv.setText("秒杀数量");
        bargainProductNumTv.setHint("请输入秒杀商品数量");
        bargainProductKcNameTv.setText("秒杀时长");
        bargainProductKcTv.setHint("请输入整数分钟（如：10）");

    }

    @Override
    protected void initData() {
        // The original price only displays product data; getSavebargain never reads this field and
        // sends the sale price from bargainProductPriceYTv instead.
        bargainProductPriceTv.setEnabled(false);

        if (resultData != null) {
            //编辑
            bargainProductRll.setEnabled(false);
            bargainProductIdTv.setEnabled(false);

            // Keeping the item's id means the saved JSON refers to the existing entry rather than
            // a new one.
            bargainId = resultData.getId();
            productId = resultData.getProductid();
            bargainProductIdTv.setText(resultData.getTitle());
            bargainProductNameTv.setText(resultData.getTitle());
            bargainProductPriceTv.setText(resultData.getOriginalprice() + "");
            bargainProductPriceYTv.setText(resultData.getPrice() + "");
            bargainProductNumTv.setText(resultData.getNumber() + "");
            // The duration is set to "24" here, not read from the item.
            bargainProductKcTv.setText("24");
            bargainStartTimeTv.setText(resultData.getStarttime());
            bargainProductContentTv.setText(resultData.getShareintro());
        } else {
            bargainProductRll.setEnabled(true);
            bargainProductIdTv.setEnabled(true);
            // A new entry gets its default start text from GetTimeFormat, called with the argument
            // 10.
            bargainStartTimeTv.setText(GetTimeFormat.getNewDayTimeDay(10));
        }
    }

    @Override
    protected void initListeners() {

        //返回
        findViewById(R.id.header_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });

        //商品id
        bargainProductIdTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (!bargainProductRll.isEnabled()) {
                    T.showShort(StoreAddSpikeActivity.this, "产品编辑不可以重新选择产品");
                } else {
                    // The chosen product is expected back in onActivityResult.
                    StoreBargainModelListActivity.gotoActivity(StoreAddSpikeActivity.this);
                }
            }
        });

        //砍价商品类型
        bargainProductTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreAddSpikeActivity.this.onUpPopType();
            }
        });

        //砍价开始时间
        bargainStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreAddSpikeActivity.this.onUpPop(bargainStartTimeTv);
            }
        });

        //砍价结束时间
        bargainEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreAddSpikeActivity.this.onUpPop(bargainEndTimeTv);
            }
        });

        //保存
        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is checked before sending, so empty fields go out as empty strings.
                StoreAddSpikeActivity.this.getSavebargain();
            }
        });
    }

    //添加秒杀活动
    public void getSavebargain() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", bargainId);
            jsObj.put("pid", productId);
            jsObj.put("title", bargainProductNameTv.getText().toString());
            // The duration field's text is sent as "timelength" and the start time view's text as
            // "starttime", both exactly as shown.
            jsObj.put("timelength", bargainProductKcTv.getText().toString());
            jsObj.put("price", bargainProductPriceYTv.getText().toString());
            jsObj.put("number", bargainProductNumTv.getText().toString());
            jsObj.put("starttime", bargainStartTimeTv.getText().toString());
            jsObj.put("shareintro", bargainProductContentTv.getText().toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is handled in onRefresh, where the bundle's apiName equals this path.
        MyUtils.postToServer(this, jsObj, null, "/company/miaosha/save");
    }

    @Override
    public void onRefresh(Object obj) {
        // Objects that are not a Message, and messages whose what is not 0, are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiContent = bundleTemp.getString("apiContent");
        // Only the save path is handled. For example, an apiName of "/company/miaosha/save" shows
        // the success toast and finishes the screen, while any other name does nothing.
        if (apiName.equals("/company/miaosha/save")) {
            T.showShort(this, "添加秒杀成功");
            finish();
        }
    }


    //砍价商品类型--弹出框
    public void onUpPopType() {
        // The popup view is inflated again on each opening, so checkbox states do not carry over
        // and the three checkbox fields point at the newest view.
        View customView = View.inflate(this, R.layout.act_type_dialog, null);
        ordinaryCb = (CheckBox) customView.findViewById(R.id.ordinaryCb);
        completeCb = (CheckBox) customView.findViewById(R.id.completeCb);
        freeCb = (CheckBox) customView.findViewById(R.id.freeCb);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.content);

        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);

        // Checking one box clears the other two, and unchecking it checks both others. For
        // example, unchecking ordinaryCb leaves completeCb and freeCb checked, so applying the
        // choice then sets type 3.
        ordinaryCb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (ordinaryCb.isChecked()) {
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                } else {
                    completeCb.setChecked(true);
                    freeCb.setChecked(true);
                }
            }
        });

        completeCb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (completeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    freeCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(true);
                    freeCb.setChecked(true);
                }
            }
        });

        freeCb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (freeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(true);
                    completeCb.setChecked(true);
                }
            }
        });


        // This button only closes the popup and leaves bargainType and the label unchanged.
        customView.findViewById(R.id.positiveButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                popWindow.dismiss();
            }
        });


        customView.findViewById(R.id.negativeButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // ordinaryCb is tested first, then completeCb. If only freeCb is checked, or none
                // is, neither branch runs and the previous type and label stay.
                if (ordinaryCb.isChecked()) {
                    bargainType = 0;
                    bargainProductTypeTv.setText("普通砍价");
                } else if (completeCb.isChecked()) {
                    bargainType = 3;
                    bargainProductTypeTv.setText("助力免费");
                }

                popWindow.dismiss();
            }
        });
    }


    //选择时间--弹出框
    public void onUpPop(final TextView msgTime) {
        View customView = View.inflate(this, R.layout.act_timer_dialog, null);
        // mFrameLayout has to be assigned before initTimePicker, because the builder passes it to
        // setDecorView.
        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
        initTimePicker(msgTime);
        // The picker is placed into customView before the popup shows that view under headRll.
        pvTime.show(customView, false);

        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);

    }

    private void initTimePicker(final TextView msgTime) {//可根据需要自行截取数据显示

        // The picker opens at the current time and is limited to the range set below.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);//设置最小日期
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);//最大日期
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only stores the formatted text; the submit button copies it into the target
                // view.
                dataTime = getTime(date);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                Button btCancel = (Button) v.findViewById(R.id.positiveButton);
                btSubmit.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker report its current wheels through
                        // onTimeSelect, so dataTime is up to date before it is copied; both the
                        // picker and the surrounding popup are then closed.
                        pvTime.returnData();
                        msgTime.setText("" + dataTime);
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });
                // Cancel closes both without touching dataTime or the view.
                btCancel.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})//分别对应年月日时分秒
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0x00FF0000) //设置外部遮罩颜色
                .setOutSideCancelable(false)//点击空白处不取消
                .build();

        // Together with setOutSideCancelable(false), this leaves the two buttons as the only way
        // to close the picker.
        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // HH is the 24-hour clock, so a time of 9:05 in the evening ends in "21:05"; a new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 11 and RESULT_OK are handled, and only when they carry a
        // "model" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            if (data.hasExtra("model")) {
                modelData = (StoreBargainModelResult.DataBean) data.getSerializableExtra("model");
                // Picking a product starts a new entry, so any earlier id is dropped.
                bargainId = 0;
                productId = modelData.getProductid();
                bargainProductIdTv.setText(modelData.getTitle());
                bargainProductNameTv.setText(modelData.getTitle());
                bargainProductPriceTv.setText(modelData.getPrice() + "");
                // The sale price defaults to half the product price. For example, a price of 99
                // becomes 49.5 and is shown as "49.5".
                bargainProductPriceYTv.setText(modelData.getPrice() / 2f + "");
                // Default quantity of 5. getSavebargain sends this field as "number".
                bargainProductNumTv.setText("5");
                // The duration defaults to "24", as in edit mode.
                bargainProductKcTv.setText("24");
                bargainProductContentTv.setText(modelData.getShareintro());
            }
        }

    }

    /**
     * resultData may be null to open the screen in add mode; it is read back in initViews under
     * the same "resultData" key.
     */
    public static void gotoActivity(Activity con, StoreBargainListResult.DataBean resultData) {
        Intent intent = new Intent(con, StoreAddSpikeActivity.class);
        intent.putExtra("resultData", resultData);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerUIHandler call in initViews.
        Utils.unRegisterUIHandler(this);
    }
}
