/*
 * Form to create or edit a bargain entry and send it to "/company/kan/save". When gotoActivity
 * passes a non-null resultData, the fields are filled from it and product selection is locked.
 * Otherwise the product is picked in StoreBargainModelListActivity, and the pick arrives in
 * onActivityResult under request code 11 to fill the form. The bargain type and the times are
 * picked in pop-ups built by PopWindow and anchored to headRll. A time pop-up holds a
 * TimePickerView whose chosen value passes through dataTime into the tapped field. A reply under
 * the save apiName shows a toast and closes the screen.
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

/**
 * Description： 添加砍价信息
 */

public class StoreAddBargainActivity extends BaseActivity implements OnUIRefresh{
    /**
     * headRll is the anchor for every pop-up. mFrameLayout is the container the time picker draws
     * into.
     */
    private RelativeLayout headRll,mFrameLayout;
    /**
     * Holds the pop-up opened most recently, whether type or time. Its buttons dismiss it through
     * this field.
     */
    private PopWindow popWindow;
    private RelativeLayout bargainProductRll;
    private TextView bargainProductIdTv;
    private EditText bargainProductNameTv;
    private EditText bargainProductPriceTv;
    private EditText bargainProductPriceYTv;
    private EditText bargainProductNumTv;
    private TextView bargainProductTypeTv;
    private EditText bargainProductKcTv;
    private TextView bargainStartTimeTv;
    private TextView bargainEndTimeTv;
    private EditText bargainProductContentTv;

    private LinearLayout saveLl;
    /**
     * Rebuilt on every onUpPop call, so each time pop-up gets a fresh picker tied to the field
     * that was tapped.
     */
    private TimePickerView pvTime;
    private CheckBox ordinaryCb;//  普通
    private CheckBox completeCb;//   全款
    private CheckBox freeCb;//免费
    private int bargainType = 0; // 价格类型，0普通砍价，3助力免费
    /**
     * Zero marks a new entry when saving. Editing takes the existing id, and picking a model
     * resets it to 0.
     */
    private int bargainId = 0;
    /**
     * Sent as "pid". It comes from resultData when editing, or from the picked model.
     */
    private int productId = 0;
    /**
     * Entry being edited, read from the "resultData" extra. It is null when the form is for a new
     * entry.
     */
    private StoreBargainListResult.DataBean resultData;
    private StoreBargainModelResult.DataBean modelData;
    /**
     * Last time picked, in the form getTime gives. onTimeSelect writes it and the picker's confirm
     * button reads it.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();//实际日期
    private int hour = 0;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_bargain);
    }

    @Override
    protected void initViews() {
        // Read before the other views so that initData can choose between the edit and create
        // paths.
        resultData = (StoreBargainListResult.DataBean) getIntent().getSerializableExtra("resultData");
        Utils.registerUIHandler(this);
        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        bargainProductRll = (RelativeLayout) findViewById(R.id.bargain_product_rll);
        bargainProductIdTv = (TextView) findViewById(R.id.bargain_productid_tv);
        bargainProductNameTv = (EditText) findViewById(R.id.bargain_product_name_tv);
        bargainProductPriceTv = (EditText) findViewById(R.id.bargain_product_price_tv);
        bargainProductPriceYTv = (EditText) findViewById(R.id.bargain_product_price_y_tv);
        bargainProductNumTv = (EditText) findViewById(R.id.bargain_product_num_tv);
        bargainProductTypeTv = (TextView) findViewById(R.id.bargain_product_type_tv);
        bargainProductKcTv = (EditText) findViewById(R.id.bargain_product_kc_tv);
        bargainStartTimeTv = (TextView) findViewById(R.id.bargain_start_time_tv);
        bargainEndTimeTv = (TextView) findViewById(R.id.bargain_end_time_tv);
        bargainProductContentTv = (EditText) findViewById(R.id.bargain_product_content_tv);
        saveLl = (LinearLayout) findViewById(R.id.save_ll);
    }

    @Override
    protected void initData() {
        // The original-price field is never editable. It is filled only from resultData or the
        // picked model.
        bargainProductPriceTv.setEnabled(false);
        if(resultData != null){
            // Disabling this row is the lock flag: the click listener on bargainProductIdTv checks
            // isEnabled here to choose between a toast and the product picker.
            bargainProductRll.setEnabled(false);
            bargainProductIdTv.setEnabled(false);
            bargainId = resultData.getId();
            productId = resultData.getProductid();
            bargainProductIdTv.setText(resultData.getTitle());
            bargainProductNameTv.setText(resultData.getTitle());
            bargainProductPriceTv.setText(""+resultData.getOriginalprice());
            bargainProductPriceYTv.setText(""+resultData.getPrice());
            bargainProductNumTv.setText(""+resultData.getNumber());
            bargainStartTimeTv.setText(resultData.getStarttime());
            // The hour field starts at 24 on the edit path, just as it does when a model is
            // picked.
            bargainProductKcTv.setText("24");
            bargainProductContentTv.setText(resultData.getShareintro());
        }else {
            bargainProductRll.setEnabled(true);
            bargainProductIdTv.setEnabled(true);
            // New entries start with default start and end texts from GetTimeFormat.
            bargainStartTimeTv.setText(GetTimeFormat.getNewDayTimeHos());
            bargainEndTimeTv.setText(GetTimeFormat.getNewDayTimeAddDay());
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
        bargainProductIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When editing, the product row is disabled, so a tap only shows a toast and no
                // new product can be chosen.
                if(!bargainProductRll.isEnabled()){
                    T.showShort(StoreAddBargainActivity.this,"产品编辑不可以重新选择产品");
                }else {
                    StoreBargainModelListActivity.gotoActivity(StoreAddBargainActivity.this);
                }

            }
        });

        bargainProductTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPopType();
            }
        });
        bargainStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPop(bargainStartTimeTv);
            }
        });
        bargainEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPop(bargainEndTimeTv);
            }
        });
        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSavebargain();
            }
        });

    }


    /**
     * The request carries id 0 for a new bargain, or the existing id for an edit. Number, hour, start
     * time and prices are sent as the raw text of the fields, and display is always 1.
     */
    public void getSavebargain(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", bargainId);
            jsObj.put("pid", productId);
            jsObj.put("title", bargainProductNameTv.getText().toString());
            jsObj.put("number", bargainProductNumTv.getText().toString());
            jsObj.put("hour", bargainProductKcTv.getText().toString());
            jsObj.put("price", bargainProductPriceTv.getText().toString());
            jsObj.put("baseprice", bargainProductPriceYTv.getText().toString());
            jsObj.put("shareintro", bargainProductContentTv.getText().toString());
            jsObj.put("starttime", bargainStartTimeTv.getText().toString());
            jsObj.put("display", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/kan/save");
    }

    @Override
    public void onRefresh(Object obj) {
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
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only the apiName is checked. The reply content is not read before the success toast and
        // finish.
        if(apiName.equals("/company/kan/save")){
            T.showShort(this,"添加砍价成功");
            finish();
        }

    }


    /**
     * Builds a new type pop-up each time and points the three checkbox fields at the new views.
     */
    public void onUpPopType() {
        View customView = View.inflate(this, R.layout.act_type_dialog, null);
        ordinaryCb = (CheckBox) customView.findViewById(R.id.ordinaryCb);
        completeCb = (CheckBox) customView.findViewById(R.id.completeCb);
        freeCb = (CheckBox) customView.findViewById(R.id.freeCb);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.content);
        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView).show(headRll);

        ordinaryCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking one box unchecks the other two; unchecking it checks both others. For
                // example, unchecking ordinary leaves complete and free both checked.
                if(ordinaryCb.isChecked()){
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                }else {
                    completeCb.setChecked(true);
                    freeCb.setChecked(true);
                }
            }
        });
        completeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(completeCb.isChecked()){
                    ordinaryCb.setChecked(false);
                    freeCb.setChecked(false);
                }else {
                    ordinaryCb.setChecked(true);
                    freeCb.setChecked(true);
                }
            }
        });
        freeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(freeCb.isChecked()){
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                }else {
                    ordinaryCb.setChecked(true);
                    completeCb.setChecked(true);
                }
            }
        });


        (customView.findViewById(R.id.positiveButton))
                .setOnClickListener(new View.OnClickListener() {
                    // This button closes the pop-up without touching bargainType or the type text.
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
        (customView.findViewById(R.id.negativeButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ordinary wins over complete. If ordinary is checked the type becomes 0;
                        // otherwise, if complete is checked, it becomes 3. If only free is
                        // checked, the type and the text stay as they were.
                        if(ordinaryCb.isChecked()){
                            bargainType = 0;
                            bargainProductTypeTv.setText("普通砍价");
                        }else if(completeCb.isChecked()){
                            bargainType = 3;
                            bargainProductTypeTv.setText("助力免费");
                        }
                        popWindow.dismiss();
                    }
                });
    }

    public void onUpPop(TextView textView) {
        View customView = View.inflate(this, R.layout.act_timer_dialog, null);
        // Must be set before initTimePicker, because the builder uses mFrameLayout as the picker's
        // decor view.
        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
        initTimePicker(textView);
        // The picker is attached inside customView first, then the whole view is shown as a pop-up
        // under headRll.
        pvTime.show(customView,false);
         popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView).show(headRll);
    }

    /**
     * msgTime is the field that the confirm button writes into.
     */
    private void initTimePicker(TextView msgTime) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only records the choice. The tapped field is updated by the confirm button after
                // returnData.
                dataTime = getTime(date);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                        Button btCancel = (Button) v.findViewById(R.id.positiveButton);
                        btSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers onTimeSelect, which updates dataTime.
                                // Calling it first makes the field get the value just picked, not
                                // the earlier one.
                                pvTime.returnData();
                                msgTime.setText(""+dataTime);
                                pvTime.dismiss();
                                popWindow.dismiss();
                            }
                        });
                        btCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker and the pop-up and leaves the field
                                // text as it was.
                                pvTime.dismiss();
                                popWindow.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{false, true, true, true,true, false})
                .setLabel("年","月","日","时","分","秒")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0xFF0000) //设置外部遮罩颜色
                .setOutSideCancelable(false)
                .build();

        // Together with the outside-touch setting, this means only the two custom buttons can
        // close the picker.
        pvTime.setKeyBackCancelable(false);
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision matches the picker, which has no seconds column.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks leave the form unchanged.
        if (resultCode != RESULT_OK) return;
        // Only request code 11 is handled. Its data must carry a "model" extra, or the form stays
        // unchanged.
        switch (requestCode){
            case 11:
                if (data.hasExtra("model")) {
                    modelData = (StoreBargainModelResult.DataBean) data.getSerializableExtra("model");
                    // Picking a model always starts a new entry, even if an id was set before.
                    bargainId = 0;
                    productId = modelData.getProductid();
                    bargainProductIdTv.setText(modelData.getTitle());
                    bargainProductNameTv.setText(modelData.getTitle());
                    bargainProductPriceTv.setText(""+modelData.getPrice());
                    // The bargain price defaults to half the model price; dividing by 2f gives a
                    // float, so a price of 100 shows as 50.0.
                    bargainProductPriceYTv.setText(""+(modelData.getPrice()/2f));
                    // The number defaults to 5 and the hour to 24.
                    bargainProductNumTv.setText("5");
                    bargainProductKcTv.setText("24");
                    bargainProductContentTv.setText(modelData.getShareintro());
                }
                break;
        }

    }

    /**
     * 页面跳转的静态方法
     */
    public static void gotoActivity(Activity context,StoreBargainListResult.DataBean resultData){
        Intent intent = new Intent(context, StoreAddBargainActivity.class);
        // Passing null for resultData opens the form in create mode, with product selection
        // enabled.
        intent.putExtra("resultData",resultData);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initViews, so replies stop reaching this screen once it
        // is destroyed.
        Utils.unRegisterUIHandler(this);
    }
}
