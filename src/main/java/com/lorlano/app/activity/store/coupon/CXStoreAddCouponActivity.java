/*
 * Lets a store user fill in a coupon form and post it to the server at
 * /company/coupon/record/save. Tapping the type field opens a drop-down of six checkboxes that
 * clear one another. Its confirm button sets couponType and shows either the face-value and
 * condition block or the discount block. Tapping the start or end time opens a month-to-minute
 * picker that writes the chosen time into that field. Saving checks the fields the chosen type
 * needs and posts them as JSON; the reply comes back through onRefresh, and a reply for the save
 * path shows a toast and closes the screen. Both pop-ups share the popWindow field, which holds
 * the most recently shown one.
 */
package com.lorlano.app.activity.store.coupon;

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

public class CXStoreAddCouponActivity extends BaseActivity implements OnUIRefresh {

    private RelativeLayout headRll;    // 头部布局
    private TextView titleTv;    // 标题textView

    /**
     * 0 means no type chosen yet; the type dialog sets 4, 6, 7, 8, 9 or 10, and getSaveCoupon uses
     * the value both to decide which fields to require and as the posted type.
     */
    private int couponType = 0;  // 优惠券类型
    private TimePickerView pvTime;    // 选择时间对话框
    private PopWindow popWindow;      // 选择对话框
    /**
     * Content area of the time dialog, assigned in onUpPop just before initTimePicker so the
     * picker can be attached to it through setDecorView.
     */
    private RelativeLayout mFrameLayout;
    /**
     * Replaced by the formatted date each time the picker reports a selection; the picker's
     * confirm button copies it into the tapped time field.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();   // 选择时间

    private TextView couponStartTimeTv;    // 有效期开始时间
    private TextView couponEndTimeTv;    // 有效期结束时间
    private EditText couponProductNumTv;    // 优惠券数量
    private TextView couponProductTypeTv;    // 优惠券类型
    private EditText couponProductContentTv;
    private LinearLayout couponMJLL;    // 满减布局
    private EditText couponMJEdt;    // 面值大小
    private EditText couponTermEdt;    // 使用条件
    private LinearLayout couponDisLL;    // 折扣布局
    private EditText couponDisEdt;    // 折扣
    private LinearLayout saveLl;    // 确认添加按钮
    /**
     * The six checkbox fields are rebound to fresh views each time onUpPopType inflates the type
     * dialog.
     */
    private CheckBox mjCb;
    private CheckBox disCb;
    private CheckBox medicalCb;
    private CheckBox vaccineCb;
    private CheckBox medicalCb1;
    private CheckBox parasiteCb;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_coupon);
    }

    @Override
    protected void initViews() {
        // Routes server replies to onRefresh; onDestroy removes the registration.
        Utils.registerUIHandler(this);
        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        titleTv = (TextView) findViewById(R.id.head_title_tv);
        couponStartTimeTv = (TextView) findViewById(R.id.coupon_start_time_msg_tv);
        couponEndTimeTv = (TextView) findViewById(R.id.coupon_end_time_msg_tv);
        couponProductNumTv = (EditText) findViewById(R.id.coupon_product_num_tv);
        couponProductTypeTv = (TextView) findViewById(R.id.coupon_product_type_tv);
        couponProductContentTv = (EditText) findViewById(R.id.coupon_product_content_tv);
        couponMJLL = (LinearLayout) findViewById(R.id.coupon_product_mj_ll);
        couponMJEdt = (EditText) findViewById(R.id.coupon_product_kc_tv);
        couponTermEdt = (EditText) findViewById(R.id.coupon_product_mj_tv);
        couponDisLL = (LinearLayout) findViewById(R.id.coupon_dis_ll);
        couponDisEdt = (EditText) findViewById(R.id.coupon_product_dis_tv);
        saveLl = (LinearLayout) findViewById(R.id.save_ll);

        titleTv.setText("添加优惠券");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        couponProductTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 优惠券类型弹窗
                onUpPopType();
            }
        });

        couponStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置开始时间
                onUpPop(couponStartTimeTv);
            }
        });

        couponEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置结束时间
                onUpPop(couponEndTimeTv);
            }
        });

        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加优惠券
                getSaveCoupon();
            }
        });
    }

    /**
     * Reads the six inputs as text and stops at the first failed check with a toast. The checks
     * run in order: start time, end time, quantity, then by type. Types 4, 7 and 9 need a face
     * value and a condition, 0 means no type was picked, and any other type needs a discount. For
     * example, type 6 with an empty discount shows the discount prompt, while type 4 never checks
     * the discount.
     */
    public void getSaveCoupon(){
        String startTime = couponStartTimeTv.getText().toString();
        String endTime = couponEndTimeTv.getText().toString();
        String num = couponProductNumTv.getText().toString();
        String facevalue = couponMJEdt.getText().toString();
        String target = couponTermEdt.getText().toString();
        String rate = couponDisEdt.getText().toString();

        if(startTime.isEmpty()){
            T.showShort(CXStoreAddCouponActivity.this,"请选择开始时间");
            return;
        }else if(endTime.isEmpty()){
            T.showShort(CXStoreAddCouponActivity.this,"请选择结束时间");
            return;
        }else if(num.isEmpty()){
            T.showShort(CXStoreAddCouponActivity.this,"请添加数量");
            return;
        }else if(couponType == 4 || couponType == 7 || couponType == 9){
            if(facevalue.isEmpty()){
                T.showShort(CXStoreAddCouponActivity.this,"请添加面值大小");
                return;
            }else
                if(target.isEmpty()){
                T.showShort(CXStoreAddCouponActivity.this,"请添加使用条件");
                return;
            }
        }else if(couponType == 0){
            T.showShort(CXStoreAddCouponActivity.this,"请选择优惠券类型");
            return;
        }else if(rate.isEmpty()){
            T.showShort(CXStoreAddCouponActivity.this,"请添加折扣");
            return;
        }
        // All seven keys are sent whatever the type, so fields hidden for the chosen type go out
        // with whatever text their EditText holds.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("starttime",startTime);  // 开始时间
            jsObj.put("endtime",endTime);  // 结束时间
            jsObj.put("number",num);  // 数量
            jsObj.put("type",couponType);  // 优惠券类型
            jsObj.put("facevalue",facevalue);  // 面值大小
            jsObj.put("target",target);  // 使用条件
            jsObj.put("rate",rate);  // 折扣
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No result is read here; the reply arrives later through onRefresh with this path as its
        // apiName.
        MyUtils.postToServer(CXStoreAddCouponActivity.this,jsObj,null,"/company/coupon/record/save");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what == 0 is treated as a reply, and its obj must be a Bundle.
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        if (msg.what == 0) {
            Bundle bundleTemp = (Bundle) msg.obj;
            handleReturnObj(bundleTemp);
        }
    }

    /**
     * Compares the Bundle's apiName with the save path; replies for other paths are ignored, and
     * any reply for the save path counts as success.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        bundleTemp.getString("apiContent");

        if (apiName.equals("/company/coupon/record/save")) {
            T.showShort(CXStoreAddCouponActivity.this, "添加优惠券成功");
            finish();
        }

    }
    // 弹出优惠券类型窗口
    public void onUpPopType(){
        // A new dialog view is inflated on every open, so every box starts in its layout's default
        // state rather than showing the last choice.
        View customView = View
                .inflate(CXStoreAddCouponActivity.this, R.layout.act_coupon_type_dialog, null);
        mjCb = (CheckBox) customView.findViewById(R.id.mjCb);
        disCb = (CheckBox) customView.findViewById(R.id.disCb);
        medicalCb = (CheckBox) customView.findViewById(R.id.medicalCb);
        vaccineCb = (CheckBox) customView.findViewById(R.id.vaccineCb);
        medicalCb1 = (CheckBox) customView.findViewById(R.id.medicalCb1);
        parasiteCb = (CheckBox) customView.findViewById(R.id.parasiteCb);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.content);
        // Shown as a drop-down anchored to the header layout, and kept in popWindow so the buttons
        // below can dismiss it.
        popWindow = new PopWindow.Builder(CXStoreAddCouponActivity.this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView).show(headRll);

        // Each checkbox listener clears the other five whether the tapped box ended up checked or
        // not. At most one box is therefore checked, and unchecking the checked box leaves none.
        mjCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mjCb.isChecked()){
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }else{
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }
            }
        });
        disCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(disCb.isChecked()){
                    mjCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }else{
                    mjCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }
            }
        });
        medicalCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(medicalCb.isChecked()){
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }else{
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }
            }
        });
        vaccineCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(vaccineCb.isChecked()){
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }else{
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    medicalCb1.setChecked(false);
                    parasiteCb.setChecked(false);
                }
            }
        });
        medicalCb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(medicalCb1.isChecked()){
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    parasiteCb.setChecked(false);
                }else{
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    parasiteCb.setChecked(false);
                }
            }
        });
        parasiteCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(parasiteCb.isChecked()){
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                }else{
                    mjCb.setChecked(false);
                    disCb.setChecked(false);
                    medicalCb.setChecked(false);
                    vaccineCb.setChecked(false);
                    medicalCb1.setChecked(false);
                }
            }
        });
        // positiveButton only closes the dialog, leaving couponType, the label and the visible
        // input block as they were.
        customView.findViewById(R.id.positiveButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                 });
        // negativeButton applies the choice: the first checked box in this order sets couponType,
        // the label and the visible input block. Types 4, 7 and 9 show the face-value block, and
        // 6, 8 and 10 show the discount block, matching the checks in getSaveCoupon. With no box
        // checked, the only effect is that the dialog closes.
        customView.findViewById(R.id.negativeButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mjCb.isChecked()){
                            couponType = 4;
                            couponProductTypeTv.setText("满减券");
                            couponMJLL.setVisibility(View.VISIBLE);
                            couponDisLL.setVisibility(View.GONE);
                        }else if(disCb.isChecked()){
                            couponType = 6;
                            couponProductTypeTv.setText("折扣券");
                            couponMJLL.setVisibility(View.GONE);
                            couponDisLL.setVisibility(View.VISIBLE);
                        }else if(medicalCb.isChecked()){
                            couponType = 7;
                            couponProductTypeTv.setText("医疗券");
                            couponMJLL.setVisibility(View.VISIBLE);
                            couponDisLL.setVisibility(View.GONE);
                        }else if(vaccineCb.isChecked()){
                            couponType = 9;
                            couponProductTypeTv.setText("疫苗券");
                            couponMJLL.setVisibility(View.VISIBLE);
                            couponDisLL.setVisibility(View.GONE);
                        }else if(medicalCb1.isChecked()){
                            couponType = 8;
                            couponProductTypeTv.setText("医疗折扣券");
                            couponMJLL.setVisibility(View.GONE);
                            couponDisLL.setVisibility(View.VISIBLE);
                        }else if(parasiteCb.isChecked()){
                            couponType = 10;
                            couponProductTypeTv.setText("驱虫折扣券");
                            couponMJLL.setVisibility(View.GONE);
                            couponDisLL.setVisibility(View.VISIBLE);
                        }
                        popWindow.dismiss();
                    }
                });
    }
    // 弹出时间选择窗口
    public void onUpPop(TextView textView) {
        // Inflated fresh for each tap, so the start and end fields each get their own dialog and
        // picker.
        View customView = View
                .inflate(CXStoreAddCouponActivity.this, R.layout.act_timer_dialog, null);

        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
        // Must run after mFrameLayout is assigned, because the builder attaches the picker to it.
        // The textView passed in is the field the confirm button writes to.
        initTimePicker(textView);
        pvTime.show(customView, false);

        // Replaces popWindow, so the picker's buttons below dismiss this dialog.
        popWindow = new PopWindow.Builder(CXStoreAddCouponActivity.this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView).show(headRll);
    }

    /**
     * Rebuilt on every open, so the wheels start at the current time taken from selectedDate, and
     * the confirm button writes only to msgTime.
     */
    private void initTimePicker(TextView msgTime) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12,
                31);

        // Formats the picked date into dataTime; it is triggered by returnData in the confirm
        // handler.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dataTime =getTime(date);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // In this custom layout negativeButton confirms and positiveButton cancels, the
                // same pairing the type dialog uses.
                Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                Button btCancel = (Button) v.findViewById(R.id.positiveButton);

                btSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData must come before setText because it passes the wheels' value
                        // through onTimeSelect into dataTime. Otherwise the field would get the
                        // previous or initial value.
                        pvTime.returnData();
                        msgTime.setText("" + dataTime);
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });

                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the picker and its dialog without touching the time field.
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{false, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "秒").setDividerColor(Color.DKGRAY).setContentTextSize(18).setDate(selectedDate).setRangDate(startDate, endDate).setDecorView(mFrameLayout).setBackgroundId(0xff0000).setOutSideCancelable(false).build();

        // With outside taps and the back key both disabled, the picker closes only through its two
        // custom buttons.
        pvTime.setKeyBackCancelable(false);
    }
    /**
     * Gives minute precision in yyyy-MM-dd HH:mm form. The picker's type array hides the year and
     * seconds wheels, so seconds never appear and the year comes from the starting date.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 11 && data.hasExtra("model")) {
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews, so this activity stops receiving replies once
        // destroyed.
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
