/*
 * A form that creates or edits a group-buy product and posts it to the server. When it is launched
 * with a serialized resultData extra, initData fills the fields from it and locks product
 * selection; otherwise it leaves the fields empty and sets default start and end times. Tapping
 * the product row opens StoreModelListActivity, and onActivityResult (request code 11) fills the
 * form from the chosen template. The type popup and the two time popups write back into groupType
 * and the time TextViews. getSaveGroup then reads all fields into one JSON request, and the save
 * reply arriving through onRefresh shows a toast and closes the screen.
 */
package com.lorlano.app.activity.store;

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
import com.lorlano.app.data.StoreAddGroupResult;
import com.lorlano.app.data.StoreModelListDate;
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
 * 添加拼团
 */
public class StoreAddGroupActivity extends BaseActivity implements OnUIRefresh {
    //头部
    private RelativeLayout headRll;
    //选择产品
    private RelativeLayout groupProductRll;
    //产品ID
    private TextView groupProductIdTv;
    //产品名字
    private EditText groupProductNameTv;
    //产品价格
    private EditText groupProductPriceTv;
    //产品原价
    private EditText groupProductPriceYTv;
    //产品库存
    private EditText groupProductNumTv;
    //产品类型
    private TextView groupProductTypeTv;
    //开团时效
    private EditText groupProductKcTv;
    //开团开始时间
    private TextView groupStartTimeTv;
    //开团结束时间
    private TextView groupEndTimeTv;
    //分享内容
    private EditText groupProductContentTv;
    //保存
    private LinearLayout saveLl;
    //弹窗
    private PopWindow popWindow;
    //选择类型
    private CheckBox ordinaryCb;
    /**
     * The four boxes are re-bound from a fresh layout each time the type popup opens.
     */
    private CheckBox completeCb;
    private CheckBox freeCb;
    private CheckBox rebateCb;
    //蒙版
    private RelativeLayout mFrameLayout;
    //时间选择器
    private TimePickerView pvTime;

    /**
     * Passed to StoreModelListActivity when the template chooser opens; the shown code never
     * changes it from 0.
     */
    private int modelType = 0;//打开选择模板类型
    /**
     * Sent as "templateid"; in edit mode it takes the edited item's gpid, the same value as
     * updataId.
     */
    private int groupId = 0;//拼团模板ID
    private int productId = 0;//产品Id
    private int templateId = 0;//模板类型
    /**
     * Sent as "id": it stays 0 for a new entry and is set only from resultData in edit mode.
     */
    private int updataId = 0;//修改的Id
    private int hour = 0;//开团时长（小时）
    /**
     * Type codes used here: 0 普通团购, 3 完成后退款, 4 团长免费开团, 5 团长返利. This is the value sent as "type",
     * set from the loaded product or template and from the type popup.
     */
    private int groupType = 0;//开团类型
    /**
     * Last template returned by the chooser.
     */
    private StoreModelListDate.DataBean modelData;
    /**
     * Sent unchanged as "imgindex"; it comes from resultData or the chosen template, and for a new
     * entry it stays null until a template is picked.
     */
    private String imgindex;//图片
    /**
     * Copied from the loaded item or template and sent back unchanged as "currenttime".
     */
    private String currenttime;//服务器的当前时间

    //选择的时间
    protected String dataTime = GetTimeFormat.getNewDayTime();

    /**
     * Non-null means edit mode; initData and the product-row click handler both depend on this.
     */
    private StoreAddGroupResult.DataBean resultData;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_group);
    }

    @Override
    protected void initViews() {
        // Read before initData runs, because initData branches on whether this extra was present.
        resultData = (StoreAddGroupResult.DataBean) getIntent().getSerializableExtra("resultData");
        Utils.registerUIHandler(this);
        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        groupProductRll = (RelativeLayout) findViewById(R.id.group_product_rll);
        groupProductIdTv = (TextView) findViewById(R.id.group_productid_tv);
        groupProductNameTv = (EditText) findViewById(R.id.group_product_name_tv);
        groupProductPriceTv = (EditText) findViewById(R.id.group_product_price_tv);
        groupProductPriceYTv = (EditText) findViewById(R.id.group_product_price_y_tv);
        groupProductNumTv = (EditText) findViewById(R.id.group_product_num_tv);
        groupProductTypeTv = (TextView) findViewById(R.id.group_product_type_tv);
        groupProductKcTv = (EditText) findViewById(R.id.group_product_kc_tv);
        groupStartTimeTv = (TextView) findViewById(R.id.group_start_time_tv);
        groupEndTimeTv = (TextView) findViewById(R.id.group_end_time_tv);
        groupProductContentTv = (EditText) findViewById(R.id.group_product_content_tv);
        saveLl = (LinearLayout) findViewById(R.id.save_ll);
    }

    @Override
    protected void initData() {
        if (resultData != null) {
            // The disabled state of groupProductRll doubles as the edit-mode flag that the product
            // click handler checks to refuse reselection.
            groupProductRll.setEnabled(false);
            groupProductIdTv.setEnabled(false);
            // Keeping the existing id in "id" is what lets the save request refer to the edited
            // entry instead of creating a new one.
            updataId = resultData.getGpid();
            groupId = resultData.getGpid();
            productId = resultData.getProductid();
            imgindex = resultData.getImgindex();
            //产品ID
            groupProductIdTv.setText(resultData.getTitle());
            //产品名字
            groupProductNameTv.setText(resultData.getTitle());
            //产品价格
            groupProductPriceTv.setText(resultData.getPrice() + "");
            //产品原价
            groupProductPriceYTv.setText(resultData.getOriginalprice() + "");
            //产品库存
            groupProductNumTv.setText(resultData.getNumber() + "");
            // Shows the type text and keeps the loaded type as the one to save.
            int type = resultData.getType();
            groupType = type;
            if (type == 0) {
                //普通团购
                groupProductTypeTv.setText("普通团购");
            } else if (type == 3) {
                //完成后退款
                groupProductTypeTv.setText("完成后退款");
            } else if (type == 4) {
                //团长免费开团
                groupProductTypeTv.setText("团长免费开团");
            } else if (type == 5) {
                //团长返利
                groupProductTypeTv.setText("团长返利");
            }
            //图片
            imgindex = resultData.getImgindex();
            // Carried over so that getSaveGroup can send it back.
            currenttime = resultData.getCurrenttime();
            //开团时效
            groupProductKcTv.setText("" + 24);
            //开团开始时间
            groupStartTimeTv.setText(resultData.getStarttime());
            //开团结束时间
            groupEndTimeTv.setText(resultData.getEndtime());
            //分享内容
            groupProductContentTv.setText(resultData.getShareIntro());
        } else {
            groupProductRll.setEnabled(true);
            groupProductIdTv.setEnabled(true);
            // Defaults for a new entry come from GetTimeFormat; both remain editable through the
            // time popups.
            groupStartTimeTv.setText(GetTimeFormat.getNewDayTimeHos());
            groupEndTimeTv.setText(GetTimeFormat.getNewDayTimeAddDay());
        }
    }

    @Override
    protected void initListeners() {
        //返回
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择模板
        groupProductIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled only in edit mode, so here the click shows a toast instead
                // of opening the chooser.
                if (!groupProductRll.isEnabled()) {
                    T.showShort(StoreAddGroupActivity.this, "产品编辑不可以重新选择产品");
                } else {
                    // The chooser's result is handled in onActivityResult under request code 11.
                    StoreModelListActivity.gotoActivity(StoreAddGroupActivity.this, modelType);
                }
            }
        });
        //选择类型
        groupProductTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPopType();
            }
        });
        //开团时间
        groupStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPop(groupStartTimeTv);
            }
        });
        //结束时间的时间
        groupEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpPop(groupEndTimeTv);
            }
        });
        //确定保存
        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No validation runs before sending; the fields are posted as they are.
                getSaveGroup();
            }
        });
    }

    /**
     * 保存修改或者添加拼团产品
     */
    public void getSaveGroup() {
        //控制团购时间
        hour = (int) GetTimeFormat.getTimeHourDifference(groupStartTimeTv.getText().toString(), groupEndTimeTv.getText().toString());
        //参数
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", updataId);//编辑ID 没有则为0
            // One of 0, 3, 4 or 5, taken from the last of: loaded item, chosen template, or
            // confirmed type popup.
            jsObj.put("type", groupType);
            jsObj.put("title", groupProductNameTv.getText().toString());
            jsObj.put("imgindex", imgindex);
            // Number and price fields are sent as the raw EditText strings, without being parsed.
            jsObj.put("number", groupProductNumTv.getText().toString());
            // The time limit is sent from the editable field, which loading an item or a template
            // sets to 24.
            jsObj.put("hour", groupProductKcTv.getText().toString());
            jsObj.put("price", groupProductPriceTv.getText().toString());
            jsObj.put("originalprice", groupProductPriceYTv.getText().toString());
            jsObj.put("currenttime", currenttime);
            jsObj.put("starttime", groupStartTimeTv.getText().toString());
            jsObj.put("endtime", groupEndTimeTv.getText().toString());
            jsObj.put("productid", productId);
            // Always sent as 1.
            jsObj.put("commend", 1);
            jsObj.put("templateid", groupId);
            jsObj.put("shareintro", groupProductContentTv.getText().toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is matched by this path in handleReturnObj.
        MyUtils.postToServer(this, jsObj, null, "/company/group/product/save");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 11 fills the form; a cancelled chooser leaves every
        // field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            if (data.hasExtra("model")) {
                modelData = (StoreModelListDate.DataBean) data.getSerializableExtra("model");
                groupId = modelData.getGpid();
                templateId = modelData.getType();
                // The template's type replaces any type chosen earlier in the popup, so picking a
                // template after choosing a type resets it.
                groupType = modelData.getType();
                // productId and imgindex switch to the template's values; updataId is not touched,
                // so an edit keeps its own id.
                productId = modelData.getProductid();
                imgindex = modelData.getImgindex();
                //产品ID
                groupProductIdTv.setText(modelData.getTitle());
                //产品名字
                groupProductNameTv.setText(modelData.getTitle());
                //产品价格
                groupProductPriceTv.setText(modelData.getPrice() + "");
                //产品原价
                groupProductPriceYTv.setText(modelData.getOriginalprice() + "");
                //产品库存
                groupProductNumTv.setText(modelData.getNumber() + "");
                int type = modelData.getType();
                if (type == 0) {
                    //普通团购
                    groupProductTypeTv.setText("普通团购");
                } else if (type == 3) {
                    //完成后退款
                    groupProductTypeTv.setText("完成后退款");
                } else if (type == 4) {
                    //团长免费开团
                    groupProductTypeTv.setText("团长免费开团");
                } else if (type == 5) {
                    //团长返利
                    groupProductTypeTv.setText("团长返利");
                }
                // Replaces any currenttime taken from a loaded item, so the value sent matches the
                // chosen template.
                currenttime = modelData.getCurrenttime();
                //开团时效
                groupProductKcTv.setText("" + 24);
                //分享内容
                groupProductContentTv.setText(modelData.getShareIntro());
            }
        }
    }

    /**
     * 返回数据
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what == 0 is processed; any other message is ignored and the screen stays open.
            if (msg.what == 0) {
                //获取服务器数据
                Bundle bundleTemp = (Bundle) msg.obj;
                //处理数据
                handleReturnObj(bundleTemp);
            }
        }
    }

    /**
     * 处理返回数据
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        // The reply content is read but not inspected, so any reply for the save path is treated
        // as success.
        bundleTemp.getString("apiContent");
        // On a save reply the screen closes straight after the toast.
        if (apiName.equals("/company/group/product/save")) {
            T.showShort(this, "添加团购成功");
            finish();
        }
    }


    /*        ==============弹窗=======开始============================*/

    /**
     * 选择类型
     */
    public void onUpPopType() {
        // A new view is inflated on every open, so ticks from an earlier visit are not carried
        // over.
        View customView = View.inflate(this, R.layout.act_type_dialog, null);
        ordinaryCb = (CheckBox) customView.findViewById(R.id.ordinaryCb);
        completeCb = (CheckBox) customView.findViewById(R.id.completeCb);
        freeCb = (CheckBox) customView.findViewById(R.id.freeCb);
        rebateCb = (CheckBox) customView.findViewById(R.id.rebateCb);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.content);
        // popWindow is shared with the time popups and always points at the popup opened last,
        // which the button handlers dismiss.
        popWindow = new PopWindow
                .Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
        ordinaryCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the boxes act as a single choice: checking one clears the other three.
                if (ordinaryCb.isChecked()) {
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                    rebateCb.setChecked(false);
                } else {
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                    rebateCb.setChecked(false);
                }
            }
        });
        completeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    freeCb.setChecked(false);
                    rebateCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(false);
                    freeCb.setChecked(false);
                    rebateCb.setChecked(false);
                }
            }
        });
        freeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                    rebateCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                    rebateCb.setChecked(false);
                }
            }
        });
        rebateCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rebateCb.isChecked()) {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                } else {
                    ordinaryCb.setChecked(false);
                    completeCb.setChecked(false);
                    freeCb.setChecked(false);
                }
            }
        });
        // This button closes the popup without changing groupType or the type text.
        customView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //确定
        customView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no box is ticked, the chain falls through to the final else, so confirming
                // with nothing ticked sets groupType to 5 and shows 团长返利.
                if (ordinaryCb.isChecked()) {
                    groupType = 0;
                    groupProductTypeTv.setText("普通团购");
                } else if (completeCb.isChecked()) {
                    groupType = 3;
                    groupProductTypeTv.setText("完成后退款");
                } else if (freeCb.isChecked()) {
                    groupType = 4;
                    groupProductTypeTv.setText("团长免费开团");
                } else {
                    groupType = 5;
                    groupProductTypeTv.setText("团长返利");
                }
                // The popup closes only after groupType and the label have been updated, so
                // getSaveGroup sees the new type.
                popWindow.dismiss();
            }
        });
    }

    /**
     * 选择时间
     */
    public void onUpPop(final TextView msgTime) {
        View customView = View.inflate(this, R.layout.act_timer_dialog, null);
        // Must be assigned before initTimePicker, which passes it to setDecorView as the picker's
        // container.
        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);
        // Each open builds a new picker bound to this TextView, so the confirm button writes into
        // whichever field was tapped.
        initTimePicker(msgTime);
        // The picker is attached inside customView first, and that view is then shown in the popup
        // below the header.
        pvTime.show(customView, false);
        popWindow = new PopWindow
                .Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
    }

    private void initTimePicker(final TextView msgTime) {
        // The picker opens on the current system time instead of the time already shown in the
        // field.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Called only when returnData is invoked; it stores the formatted time in dataTime
                // and does not touch any view.
                dataTime = getTime(date);
            }

        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final Button btSubmit = (Button) v.findViewById(R.id.negativeButton);
                Button btCancel = (Button) v.findViewById(R.id.positiveButton);
                btSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData must run before setText, because it is what updates dataTime
                        // through onTimeSelect; without it the field would get the previous value.
                        pvTime.returnData();
                        msgTime.setText(dataTime + "");
                        pvTime.dismiss();
                        // Both the picker and the surrounding popup are closed; closing only one
                        // would leave the other visible.
                        popWindow.dismiss();
                    }
                });
                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes everything without writing to the field, but dataTime
                        // keeps whatever value it last had.
                        pvTime.dismiss();
                        popWindow.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0xFF0000)
                .setOutSideCancelable(false)
                .build();
        // With the back key and outside taps disabled, only the two custom buttons can close the
        // picker.
        pvTime.setKeyBackCancelable(false);
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision, formatted as year-month-day hour:minute, is what ends up in the time
        // fields and is then sent as "starttime" and "endtime".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /*        ==============弹窗=======结束============================*/

    /**
     * 开启页面
     */
    public static void gotoActivity(Activity con, StoreAddGroupResult.DataBean resultData) {
        Intent intent = new Intent(con, StoreAddGroupActivity.class);
        // Sent as a Serializable extra and read back in initViews with getSerializableExtra.
        intent.putExtra("resultData", resultData);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initViews, after the base class's own teardown.
        Utils.unRegisterUIHandler(this);
    }
}
