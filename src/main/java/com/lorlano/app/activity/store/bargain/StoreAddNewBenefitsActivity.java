/*
 * Screen that creates or edits a promotional entry for a product and saves it to the server. When
 * started with a "resultData" extra it fills the form from that entry and locks product choice;
 * otherwise the user picks a product in a list screen, and onActivityResult fills the form with
 * defaults. Saving posts the form as JSON to "/company/newyi/save"; the reply arrives through
 * onRefresh, and the screen closes once that API answers. Two pop-ups share the popWindow field: a
 * type chooser and a date-time picker.
 */
package com.lorlano.app.activity.store.bargain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class StoreAddNewBenefitsActivity extends BaseActivity implements OnUIRefresh {

    private RelativeLayout headRll;


    private RelativeLayout bargainProductRll;
    private TextView bargainProductIdTv, bargainProductPriceNameTv, bargainProductTypeTv;
    private EditText bargainProductNameTv, bargainProductPriceTv, bargainProductPriceYTv, bargainProductNumTv, bargainProductKcTv, bargainProductContentTv;
    private LinearLayout saveLl;

    /**
     * Entry being edited; null means the screen adds a new entry.
     */
    private StoreBargainListResult.DataBean resultData;
    /**
     * Product picked in the list screen; set only by onActivityResult.
     */
    private StoreBargainModelResult.DataBean modelData;

    /**
     * bargainId stays 0 for a new entry and takes the edited entry's id otherwise. productId comes
     * from either source. bargainType is 0 or 3, as set by the type pop-up.
     */
    private int bargainId = 0, productId = 0, hour = 0, bargainType = 0;
    protected String dataTime = GetTimeFormat.getNewDayTime();// 当前时间
    private TimePickerView pvTime;//时间选择
    private RelativeLayout mFrameLayout;
    private CheckBox ordinaryCb, completeCb, freeCb;
    /**
     * Shared by both pop-ups, so each dismiss call closes whichever one was shown last.
     */
    private PopWindow popWindow;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_bargain);
    }

    @Override
    protected void initViews() {
        // Read here rather than in initData, because initData branches on it to choose edit or add
        // mode.
        resultData = (StoreBargainListResult.DataBean) getIntent().getSerializableExtra("resultData");
        // Lets server replies reach onRefresh. It is paired with the unregister call in onDestroy.
        Utils.registerUIHandler(StoreAddNewBenefitsActivity.this);
        ((TextView) findViewById(R.id.textView_title)).setText("添加商品");

        headRll = (RelativeLayout) findViewById(R.id.head_rl);

        bargainProductRll = (RelativeLayout) findViewById(R.id.bargain_product_rll);
        bargainProductIdTv = (TextView) findViewById(R.id.bargain_productid_tv);
        bargainProductNameTv = (EditText) findViewById(R.id.bargain_product_name_tv);
        bargainProductPriceTv = (EditText) findViewById(R.id.bargain_product_price_tv);
        bargainProductPriceNameTv = (TextView) findViewById(R.id.bargain_product_price_name_tv);
        bargainProductPriceYTv = (EditText) findViewById(R.id.bargain_product_price_y_tv);
        bargainProductNumTv = (EditText) findViewById(R.id.bargain_product_num_tv);
        bargainProductTypeTv = (TextView) findViewById(R.id.bargain_product_type_tv);
        bargainProductKcTv = (EditText) findViewById(R.id.bargain_product_kc_tv);
        bargainProductContentTv = (EditText) findViewById(R.id.bargain_product_content_tv);

        saveLl = (LinearLayout) findViewById(R.id.save_ll);

        // The same layout is used with the product, divider and stock rows hidden. Stock text is
        // still set in onActivityResult but not shown.
        findViewById(R.id.bargain_product_ll).setVisibility(View.GONE);
        findViewById(R.id.service_divider_line).setVisibility(View.GONE);
        findViewById(R.id.bargain_product_kc_ll).setVisibility(View.GONE);
        bargainProductIdTv.setHint("请选择新人惠商品");
        bargainProductNameTv.setHint("请输入新人惠商品名称");
        bargainProductPriceTv.setHint("请输入产品价格");
        bargainProductPriceNameTv.setText("新人价格");
        bargainProductPriceYTv.setHint("请输入活动价格");
    }

    @Override
    protected void initData() {
        // The original price is only filled from data and is never typed, so it is disabled in
        // both modes.
        bargainProductPriceTv.setEnabled(false);
        if (resultData != null) {//编辑时不可重新选择
            // The enabled state of the product row later works as the edit-mode flag in the click
            // listener on bargainProductIdTv.
            bargainProductRll.setEnabled(false);
            bargainProductIdTv.setEnabled(false);

            /********从列表进入这个界面*******/
            bargainId = resultData.getId();
            productId = resultData.getProductid();
            bargainProductIdTv.setText(resultData.getTitle());
            bargainProductNameTv.setText(resultData.getTitle());
            // Falls back to the other price field when this one is zero. For example,
            // originalprice 0 and originprice 99.0 shows "99.0".
            if (resultData.getOriginalprice() == 0f) {
                bargainProductPriceTv.setText(resultData.getOriginprice() + "");
            } else {
                bargainProductPriceTv.setText(resultData.getOriginalprice() + "");
            }
            bargainProductPriceYTv.setText(resultData.getPrice() + "");
            bargainProductNumTv.setText(resultData.getNumber() + "");
            bargainProductContentTv.setText(resultData.getShareintro());
        } else {//新增可以选择
            bargainProductRll.setEnabled(true);
            bargainProductIdTv.setEnabled(true);
        }
    }

    @Override
    protected void initListeners() {

        findViewById(R.id.header_left).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bargainProductIdTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled row means edit mode, so the user only gets a toast. In add mode the
                // product list opens, and its result comes back in onActivityResult.
                if (!bargainProductRll.isEnabled()){
                    T.showShort(StoreAddNewBenefitsActivity.this,"产品编辑不可以重新选择产品");
                }else {
                    StoreBargainModelListActivity.gotoActivity(StoreAddNewBenefitsActivity.this);
                }
            }
        });
        bargainProductTypeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPopType();
            }
        });
        saveLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSavebargain();
            }
        });
    }

    /*
*	 保存新人惠接口
*/
    public void getSavebargain() {
        // Sends id, pid, title, activity price and share text, with display fixed to 1. The
        // original price, number and bargainType are not included. Prices go as raw strings from
        // the text fields.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", bargainId);
            jsObj.put("pid", productId);
            jsObj.put("title", bargainProductNameTv.getText().toString());// 标题
            jsObj.put("price", bargainProductPriceYTv.getText().toString());// 活动价格
            jsObj.put("shareintro", bargainProductContentTv.getText().toString());// 分享内容
            jsObj.put("display", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is handled asynchronously in handleReturnObj, matched by this same API path.
        MyUtils.postToServer(this, jsObj, null, "/company/newyi/save");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what == 0 counts as a reply. Its obj must be a Bundle carrying
        // "apiName" and "apiContent".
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
        // Any reply for the save path is treated as success: it shows a toast and closes the
        // screen. apiContent is not inspected.
        if (apiName.equals("/company/newyi/save")) {
            T.showShort(this, "添加新人惠成功");
            finish();
        }
    }

    /****
     * popwindow显示
     */
    public void onUpPopType() {
        // The check boxes are looked up from a freshly inflated view each time, so the fields
        // always point at the pop-up shown last.
        View customView = View.inflate(this, R.layout.act_type_dialog, null);
        ordinaryCb = customView.findViewById(R.id.ordinaryCb);
        completeCb = customView.findViewById(R.id.completeCb);
        freeCb = customView.findViewById(R.id.freeCb);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.content);
        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
        // The three boxes act as a radio group. Checking one unchecks the other two. Unchecking
        // the only checked one checks both others, so in that case both ordinaryCb and completeCb
        // end up checked.
        ordinaryCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ordinaryCb.isChecked()) {
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                } else {
                    completeCb.setChecked(true);
                    freeCb.setChecked(true);
                }

            }
        });
        completeCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    freeCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(true);
                    freeCb.setChecked(true);
                }

            }
        });
        freeCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(true);
                    completeCb.setChecked(true);
                }

            }
        });
        // The button with this id only closes the pop-up without applying anything.
        customView.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        customView.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordinary is tested first, so it wins when several are checked, giving type 0. If
                // only freeCb is checked, neither branch runs, and the type and label stay
                // unchanged.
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

    /**
     * @param textView 显示的文本
     */
    public void onUpPop(final TextView textView) {
        // mFrameLayout must be set before initTimePicker, because the picker uses it as its decor
        // view. pvTime must exist before show is called.
        View customView = View.inflate(this, R.layout.act_timer_dialog, null);
        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
        initTimePicker(textView);
        pvTime.show(customView, false);
        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
    }

    private void initTimePicker(final TextView msgTime) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range is passed straight to the picker. Calendar months are zero-based, so these
        // arguments are not plain month numbers.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // This runs when returnData is called and stores the selection formatted by
                // getTime.
                dataTime = getTime(date);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                        Button btCancel = (Button) v.findViewById(R.id.positiveButton);
                        btSubmit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData must come before setText so that dataTime already
                                // holds the new selection. Otherwise the previous value would be
                                // written.
                                pvTime.returnData();
                                msgTime.setText(dataTime + "");
                                pvTime.dismiss();
                                popWindow.dismiss();
                            }
                        });
                        btCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes both the picker and the surrounding pop-up and
                                // leaves the text view untouched.
                                pvTime.dismiss();
                                popWindow.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{false, true, true, true, true, false})//分别代表年月日时分秒，可选择性的显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)//系统时间
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0xFF0000)
                .setOutSideCancelable(false)
                .build();
        // Together with setOutSideCancelable(false), this means only the two buttons can close the
        // picker.
        pvTime.setKeyBackCancelable(false);
    }

    /**
     * 获取时间
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // Uses a 24-hour clock with minutes precision. The year is included even though its wheel
        // is hidden.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 11 with a "model" extra is handled. Any other result is ignored.
            if (requestCode == 11 && data.hasExtra("model")) {
                modelData = (StoreBargainModelResult.DataBean) data.getSerializableExtra("model");
                // Resets the id so that saving creates a new entry rather than updating one.
                bargainId = 0;
                productId = modelData.getProductid();
                bargainProductIdTv.setText(modelData.getTitle());
                bargainProductNameTv.setText(modelData.getTitle());
                bargainProductPriceTv.setText(modelData.getPrice() + "");
                // The activity price defaults to half the product price. For example, a price of
                // 80.0 gives 80.0 / 2f = 40.0, shown as "40.0".
                bargainProductPriceYTv.setText(modelData.getPrice() / 2f + "");
                bargainProductNumTv.setText("5");
                bargainProductKcTv.setText("24");
                bargainProductContentTv.setText(modelData.getShareintro());
            }
        }
    }

    /**
     * A null resultData opens the screen in add mode. It uses startActivity, so no result comes
     * back to the caller.
     */
    public static void gotoActivity(Activity con, StoreBargainListResult.DataBean resultData) {
        Intent intent = new Intent(con, StoreAddNewBenefitsActivity.class);
        intent.putExtra("resultData", resultData);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration done in initViews.
        Utils.unRegisterUIHandler(StoreAddNewBenefitsActivity.this);
    }

}
