/*
 * Lets a store user create or edit a raffle: a form with up to four prize rows, a participant
 * count, start and end times and a share title, which is posted to the server. If prizeId is
 * non-zero, initData requests the existing raffle and handleReturnObj rebuilds its rows; otherwise
 * it adds one blank row. Each row's delete area is kept in itemIconShow in the same order as the
 * rows in mAddPrizeLl, and ininClick rebinds every row after each add or delete. Picking a product
 * for a row goes through StoreBargainModelListActivity and comes back in onActivityResult to the
 * row recorded in mIndex. Server replies reach onRefresh through the UI handler registered in
 * initViews.
 */
package com.lorlano.app.activity.store.prize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.store.bargain.StoreBargainModelListActivity;
import com.lorlano.app.data.StoreBargainModelResult;
import com.lorlano.app.data.prize.CXPrizeDetailsResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CXStoreAddPrizeActivity
 * 喵的抽奖 发布抽奖
 */
public class CXStoreAddPrizeActivity extends BaseActivity implements OnUIRefresh {

    /**
     * addMsgTv and deleteSpecRl always point at the views of the most recently inflated row,
     * because addPrizeView overwrites them on every call.
     */
    private TextView mAddModelsTv, mProductSaveTv, mCouponStartTimeMsgTv,
            mCouponEndTimeMsgTv, addMsgTv;
    private ImageView mHeaderLeft;
    private EditText mProductPeopleTv,mGroupProductContentTv;

    private RelativeLayout deleteSpecRl;
    private LinearLayout mAddPrizeLl;
    private View mRecordView;
    /**
     * prizeId comes from the launching intent; 0 means a new raffle, and it is also sent as the
     * "id" of the save request.
     */
    private int prizeId, num;
    private StoreBargainModelResult.DataBean modelData;
    private String productUrl;
    private int productId;

    private TimePickerView pvTime;
    private RelativeLayout headRll, mFrameLayout;
    private PopWindow popWindow;


    /**
     * Holds the last time chosen in the picker as "yyyy-MM-dd HH:mm". It starts from
     * GetTimeFormat.getNewDayTime(), so confirming without ever scrolling writes that initial
     * value.
     */
    protected String dataTime = GetTimeFormat.getNewDayTime();
    private boolean isClick = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_prize);
    }

    @Override
    protected void initViews() {
        // Registers this screen so server replies are delivered to onRefresh; onDestroy
        // unregisters it.
        Utils.registerUIHandler(this);

        prizeId = getIntent().getIntExtra("prizeId", 0);

        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        mHeaderLeft = (ImageView) findViewById(R.id.header_left);
        mAddPrizeLl = (LinearLayout) findViewById(R.id.add_prize_ll);
        mAddModelsTv = (TextView) findViewById(R.id.add_models_tv);
        mProductPeopleTv = (EditText) findViewById(R.id.product_people_tv);
        mCouponStartTimeMsgTv = (TextView) findViewById(R.id.coupon_start_time_msg_tv);
        mCouponEndTimeMsgTv = (TextView) findViewById(R.id.coupon_end_time_msg_tv);
        mGroupProductContentTv = (EditText) findViewById(R.id.group_product_content_tv);
        mProductSaveTv = (TextView) findViewById(R.id.product_save_tv);
        // Must exist before initData runs, because addPrizeView and delBtn read and update this
        // list.
        itemIconShow = new LinkedList<>();

    }

    @Override
    protected void initData() {
        // When editing, no blank row is added here, so mAddPrizeLl is empty when handleReturnObj
        // adds one row per loaded prize and fills the row at the same index.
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
            public void onClick(View v) {
                finish();
            }
        });
        mProductSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mAddModelsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are limited to four, so the positional labels in levels (four entries)
                // cover every row index ininClick can reach.
                if (mAddPrizeLl.getChildCount()>3) {
                    T.showShort(CXStoreAddPrizeActivity.this,"最多添加4个抽奖项目");
                }else{
                    // The recorded view is this add button, which is never in itemIconShow, so
                    // addPrizeView finds no match and appends the new row at the end.
                    mRecordView = view;
                    addPrizeView();
                    // These fields now refer to the row just added, so only that row gets the "add
                    // prize" text and a visible delete area.
                    addMsgTv.setText("添加奖品");
                    deleteSpecRl.setVisibility(View.VISIBLE);
                }
            }
        });
        mCouponStartTimeMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int passed on is the picker type: 0 for the start time, 1 for the end time.
                onUpPopTimer(mCouponStartTimeMsgTv, 0);
            }
        });
        mCouponEndTimeMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpPopTimer(mCouponEndTimeMsgTv, 1);
            }
        });
        // A view keeps only one click listener, so this one replaces the empty listener set above
        // and Save runs getAddPrizeInfo.
        mProductSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAddPrizeInfo();
            }
        });
    }

    /**
     * 修改
     */
    private void getPrizeResult() {
        // Asks the server for the raffle being edited. The reply arrives asynchronously as
        // "/raffle/user/get" in handleReturnObj.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", prizeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/raffle/user/get");
    }


    /**
     * 发布抽奖
     */
    private void getAddPrizeInfo() {
        String title = mGroupProductContentTv.getText().toString();
        String num = mProductPeopleTv.getText().toString();
        String startTime = mCouponStartTimeMsgTv.getText().toString();
        String endTime = mCouponEndTimeMsgTv.getText().toString();
        // Checks run in a fixed order: participants, prize total against participants, start time,
        // end time, title, then each row's quantity and level. The first failure shows a toast and
        // nothing is sent.
        if (num.trim().isEmpty()) {
            T.showShort(this, "请输入参与人数");
        }else{
            // Sums the prize quantities of all rows. For example, rows of 3 and 5 give 8, so 10
            // participants pass and 5 are rejected. Empty quantities are skipped here and rejected
            // while the request is built.
            int count=0;
            if (mAddPrizeLl.getChildCount() > 0) {
                for (int i = 0; i < mAddPrizeLl.getChildCount(); i++) {
                    View childAt = mAddPrizeLl.getChildAt(i);
                    EditText prizeNumEdt = (EditText) childAt.findViewById(R.id.goods_product_num_tv);
                    String prizeNumText = prizeNumEdt.getText().toString().trim();
                    // 空的数量在下面提交时提示
                    if (!prizeNumText.isEmpty()) {
                        int n=Integer.parseInt(prizeNumText);
                        count+=n;
                    }
                }
            }
            int num1=Integer.parseInt(num);
            if (num1<count){
                T.showShort(CXStoreAddPrizeActivity.this,"当前抽奖人数小于奖品数");
            }else{
                if (startTime.trim().isEmpty()) {
                    T.showShort(this, "请选择开始时间");
                }else {
                    // The start time is compared with the current-time string from GetTimeFormat,
                    // and a negative result is reported as being earlier than now.
                    int time = GetTimeFormat.isSameDayWith3(startTime, GetTimeFormat.getRandTimeStr1());
                    if (time < 0) {
                        T.showShort(this, "当前开始时间小于现在时间");
                    } else {
                        if (endTime.trim().isEmpty()) {
                            T.showShort(this, "请选择结束时间");
                        } else {
                            int time1 = GetTimeFormat.isSameDayWith3(endTime, GetTimeFormat.getRandTimeStr1());
                            if (time1 < 0) {
                                T.showShort(this, "当前结束时间小于现在时间");
                            } else {
                                if (title.trim().isEmpty()) {
                                    T.showShort(this, "请输入分享标题信息");
                                } else {
                                    JSONObject jsObj = new JSONObject();
                                    JSONArray arrayTemp = new JSONArray();

                                    try {
                                        // The "prizes" array is added only when at least one row
                                        // exists. Each entry carries the row's hidden product id,
                                        // name, quantity and a numeric level.
                                        jsObj.put("id", prizeId);
                                        jsObj.put("title", title);
                                        jsObj.put("number", num);
                                        jsObj.put("started", startTime);
                                        jsObj.put("ended", endTime);
                                        jsObj.put("price", 0);
                                        // level is declared outside the loop, so a row whose label
                                        // matches none of the four strings reuses the previous
                                        // row's level (0 for the first row).
                                        int level = 0;
                                        if (mAddPrizeLl.getChildCount() > 0) {
                                            for (int i = 0; i < mAddPrizeLl.getChildCount(); i++) {
                                                View childAt = mAddPrizeLl.getChildAt(i);
                                                TextView prizeTitleTv = (TextView) childAt.findViewById(R.id.goods_product_name_tv);
                                                EditText prizeNumEdt = (EditText) childAt.findViewById(R.id.goods_product_num_tv);
                                                TextView prizeTypeTv = (TextView) childAt.findViewById(R.id.goods_product_type_tv);
                                                TextView prizeIdTv = (TextView) childAt.findViewById(R.id.goods_product_id_tv);
                                                if (prizeNumEdt.getText().toString().trim().isEmpty()) {
                                                    T.showShort(this, "请输入商品数量");
                                                    // Returning here leaves the loading dialog unshown
                                                    // and sends no request, even if earlier rows were
                                                    // valid.
                                                    return;
                                                }
                                                if (prizeTypeTv.getText().toString().trim().isEmpty()) {
                                                    T.showShort(this, "请选择商品抽奖等级");
                                                    return;
                                                }
                                                String prizeMsg = prizeTypeTv.getText().toString().trim();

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
                                                // pid is the product id that onActivityResult wrote
                                                // into the row's hidden TextView. A row whose
                                                // product was never picked sends that view's text
                                                // unchanged.
                                                phoObjTemp.put("pid",prizeIdTv.getText().toString());
                                                phoObjTemp.put("title", prizeTitleTv.getText().toString());
                                                phoObjTemp.put("number", prizeNumEdt.getText().toString());
                                                phoObjTemp.put("level", level);
                                                arrayTemp.put(phoObjTemp);
                                            }
                                            jsObj.put("prizes", arrayTemp);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    // The dialog is shown just before posting. The reply is
                                    // handled as "/raffle/save" in handleReturnObj.
                                    MyUtils.showNewDialog(this, "正在提交数据，请稍等...");
                                    MyUtils.postToServer(this, jsObj, null, "/raffle/save");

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
        // Only messages with what == 0 are handled. Their obj is a Bundle holding the endpoint
        // path under "apiName" and the raw JSON reply under "apiContent".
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
        // Dispatch is by endpoint path, so each request sent from this screen must have a matching
        // branch here.
        if (apiName.equals("/raffle/user/get")) {
            Gson gson = new Gson();
            CXPrizeDetailsResult detailsResult = gson.fromJson(apiResult, CXPrizeDetailsResult.class);
            if (detailsResult.getData() != null) {
                CXPrizeDetailsResult.DataBean dataResult = detailsResult.getData();
                // Each pass adds a row and then fills child i. This lines up only because
                // mAddPrizeLl started empty in edit mode.
                for (int i = 0; i < dataResult.getPrizes().size(); i++) {
                    addPrizeView();
                    final  ImageView headIcon = (ImageView) mAddPrizeLl.getChildAt(i).findViewById(R.id.add_head_iv);
                    TextView name = (TextView) mAddPrizeLl.getChildAt(i).findViewById(R.id.goods_product_name_tv);
                    TextView num = (TextView) mAddPrizeLl.getChildAt(i).findViewById(R.id.goods_product_num_tv);
                    TextView type = (TextView) mAddPrizeLl.getChildAt(i).findViewById(R.id.goods_product_type_tv);
                    TextView prizeId=(TextView) mAddPrizeLl.getChildAt(i).findViewById(R.id.goods_product_id_tv);
                    // The first load fetches the bitmap only so ImageUtils.getAutoImageXY can size
                    // the ImageView. The second load shows the image with a placeholder and an
                    // error image.
                    Glide.with(this)
                            .load(dataResult.getPrizes().get(i).getImgurl())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ImageUtils.getAutoImageXY(CXStoreAddPrizeActivity.this, bitmap, headIcon);
                                }
                            });
                    Glide.with(this)
                            .load(dataResult.getPrizes().get(i).getImgurl())
                            .fitCenter()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            // 加载中显示的图片
                            .placeholder(R.drawable.moic_f)
                            // 加载错误显示的图片
                            .error(R.drawable.moic_f)
                            .into(headIcon);
                    name.setText(dataResult.getPrizes().get(i).getTitle());
                    num.setText(dataResult.getPrizes().get(i).getNumber() + "");
                    prizeId.setText(dataResult.getPrizes().get(i).getPid() + "");
                    // Maps the stored level 0, 1 or 2 to its label and any other value to fourth
                    // prize. addPrizeView already gave this row its positional label, and this
                    // assignment replaces it until the next add or delete relabels every row.
                    if (dataResult.getPrizes().get(i).getLevel()==0){
                        type.setText("一等奖");
                    }else if (dataResult.getPrizes().get(i).getLevel()==1){
                        type.setText("二等奖");
                    }else if (dataResult.getPrizes().get(i).getLevel()==2){
                        type.setText("三等奖");
                    }else{
                        type.setText("四等奖");
                    }
                }

                mProductPeopleTv.setText(dataResult.getNumber()+"");
                mCouponStartTimeMsgTv.setText(dataResult.getStarted());
                mCouponEndTimeMsgTv.setText(dataResult.getEnded());
                mGroupProductContentTv.setText(dataResult.getTitle());
            }
        } else if (apiName.equals("/raffle/save")) {
            // The reply content is not inspected; reaching this branch shows the success toast and
            // closes the screen.
            T.showShort(this, "添加抽奖成功");
            finish();
        }
    }

    /**
     * Each row's delete area, in the same order as the children of mAddPrizeLl. An index found in
     * this list is therefore also the index of the row to insert after or remove.
     */
    private LinkedList<RelativeLayout> itemIconShow;
    /**
     * Row labels by position: ininClick gives row i levels[i], and getAddPrizeInfo maps these same
     * strings back to levels 0 to 3.
     */
    private String[] levels = {"一等奖", "二等奖", "三等奖", "四等奖"};

    /**
     * 添加一行新的奖品
     */
    private void addPrizeView() {
        // The delete area and add-text views are taken from the new row before it is attached, and
        // the delete area starts hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.item_prize_add_head, null, false);
        deleteSpecRl = (RelativeLayout) view.findViewById(R.id.procut_delete_icon_rll);
        addMsgTv = (TextView) view.findViewById(R.id.add_msg_tv);
        deleteSpecRl.setVisibility(View.GONE);
        deleteSpecRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view passed in is the clicked delete area itself, which delBtn looks up in
                // itemIconShow to find the row.
                delBtn(view);
            }
        });
        int iIndex = -1;
        // 添加和删除第几个奖品
        for (int i = 0; i < itemIconShow.size(); i++) {
            if (itemIconShow.get(i) == mRecordView) {
                iIndex = i;
                break;
            }
        }
        // A match inserts the row directly after the recorded row, keeping itemIconShow and
        // mAddPrizeLl at the same positions; with no match both are appended.
        if (iIndex >= 0) {
            // 添加新奖品
            iIndex++;
            itemIconShow.add(iIndex, deleteSpecRl);
            mAddPrizeLl.addView(view, iIndex);
        } else {
            itemIconShow.add(deleteSpecRl);
            mAddPrizeLl.addView(view);
        }

        // 所有奖品删除按钮的隐藏/显示标记
        if (mAddPrizeLl.getChildCount() > 1) {
            mAddPrizeLl.getChildAt(0).findViewById(R.id.procut_delete_icon_rll)
                    .setVisibility(View.VISIBLE);
        }
        // Rebinds every row, because insertion shifts positions and each listener captures its row
        // index.
        ininClick();
    }

    /**
     * 每次都要刷新点击事件和奖项等级
     */
    private void ininClick() {
        // Each listener captures the row index at the time of this call, so calling this again
        // after any add or delete keeps mIndex pointing at the right row.
        for (int i = 0; i < mAddPrizeLl.getChildCount(); i++) {
            final int index = i;
            RelativeLayout addSpecRl = (RelativeLayout) mAddPrizeLl.getChildAt(i)
                    .findViewById(R.id.procut_add_icon_rll);
            TextView name = (TextView) mAddPrizeLl.getChildAt(i)
                    .findViewById(R.id.goods_product_name_tv);
            TextView type = (TextView) mAddPrizeLl.getChildAt(i)
                    .findViewById(R.id.goods_product_type_tv);
            EditText numEdt= (EditText) mAddPrizeLl.getChildAt(i)
                    .findViewById(R.id.goods_product_num_tv);
            numEdt.getText().toString();

            // All rows share one watcher whose callbacks are empty, so typing in a quantity field
            // has no effect here.
            numEdt.addTextChangedListener(textWatcher);

            addSpecRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mIndex tells onActivityResult which row receives the chosen product, since
                    // the picker screen does not return a row index.
                    mIndex = index;
                    StoreBargainModelListActivity.gotoActivity(CXStoreAddPrizeActivity.this);
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIndex = index;
                    StoreBargainModelListActivity.gotoActivity(CXStoreAddPrizeActivity.this);
                }
            });
            // Relabels rows by position, so after deleting the second of three rows the old third
            // row becomes second prize.
            type.setText(levels[index]);
        }
    }



    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * @param view 删除View
     */
    private void delBtn(View view) {
        if (view != null) {
            int iIndex = -1;
            for (int i = 0; i < itemIconShow.size(); i++) {
                // The search uses reference identity against the stored delete areas. A view that
                // is not in the list leaves the rows unchanged apart from the rebind below.
                if (itemIconShow.get(i) == view) {
                    iIndex = i;
                    break;
                }
            }
            if (iIndex >= 0) {
                itemIconShow.remove(iIndex);
                mAddPrizeLl.removeViewAt(iIndex);
            }
            // 所有奖品删除按钮的隐藏/显示标记
            if (mAddPrizeLl.getChildCount() < 2) {
                mAddPrizeLl.getChildAt(0)
                        .findViewById(R.id.procut_delete_icon_rll).setVisibility(View.GONE);
            }
            // Positions after the removed row shift down by one, so every row's index-capturing
            // listeners and level label are rebuilt.
            ininClick();
        }
    }

    //===========================时间选择器===========================
    public void onUpPopTimer(final TextView msgTime, final int type) {

        final View customView = View.inflate(this, R.layout.act_timer_dialog, null);

        // The dialog's content container becomes the picker's decor view, so the picker draws
        // inside the pop-up instead of the activity window.
        mFrameLayout = (RelativeLayout) customView.findViewById(R.id.content);

        // pvTime is built here with this target field and type, so it must be created before show
        // is called on it.
        initTimePicker(msgTime, type);
        pvTime.show(customView, false);
        // The pop-up opens downward from the header bar and is dismissed by the picker's own
        // buttons.
        popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(customView)
                .show(headRll);
    }

    /**
     * 日期选择
     */
    private void initTimePicker(final TextView msgTime, final int type) {

        // The picker opens on the current system time.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February; for endDate, month 12 rolls
        // leniently into January of the following year.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Fires only when returnData is called from the confirm button. It stores the
                // choice in dataTime, which the button then copies into the target field.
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
                                // returnData must run before setText, because it is what updates
                                // dataTime; in the reverse order the field would show the previous
                                // choice.
                                pvTime.returnData();
                                msgTime.setText("" + dataTime);
                                pvTime.dismiss();
                                popWindow.dismiss();
                                // Confirming a start time also sets the end field to
                                // GetTimeFormat.getNewDayTimeDay(20), replacing any end time
                                // chosen earlier.
                                if (type == 0) {
                                    mCouponEndTimeMsgTv.setText(GetTimeFormat.getNewDayTimeDay(20));
                                }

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
                })
                .setType(new boolean[]{false, true, true, true, true, false})//显示 月日时分
                .setLabel("年", "月", "日", "时", "分", "秒")//label后缀
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)//设置当前选择时间
                .setRangDate(startDate, endDate)//设置可选时间区间
                .setDecorView(mFrameLayout)
                .setBackgroundId(0xff0000)
                .setOutSideCancelable(false)//点击外部不消失
                .build();
        // Back is blocked as well as outside taps, so the pop-up closes only through its two
        // buttons.
        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
    }


    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision in "yyyy-MM-dd HH:mm", the same text later sent as "started" or
        // "ended".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    //========================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 11 are handled. Each fills the row chosen in
        // ininClick, whose position is held in mIndex.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (data.hasExtra("model")) {

                // The chosen product is stored in fields and written into the row: its id goes to
                // the hidden TextView that the save request sends as "pid", and its title to the
                // name field.
                modelData = (StoreBargainModelResult.DataBean) data.getSerializableExtra("model");
                this.productId = modelData.getProductid();
                productUrl = modelData.getImgsmall();
                final TextView productId=(TextView) mAddPrizeLl.getChildAt(mIndex).findViewById(R.id.goods_product_id_tv);
                TextView name = (TextView) mAddPrizeLl.getChildAt(mIndex).findViewById(R.id.goods_product_name_tv);
                final ImageView headIcon = (ImageView) mAddPrizeLl.getChildAt(mIndex).findViewById(R.id.add_head_iv);
                //获取bitmap大小 是网络图片
                Glide.with(this)
                        .load(productUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                ImageUtils.getAutoImageXY(CXStoreAddPrizeActivity.this, bitmap, headIcon);
                            }
                        });
                Glide.with(this)
                        .load(productUrl)
                        .fitCenter()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        // 加载中显示的图片
                        .placeholder(R.drawable.moic_f)
                        // 加载错误显示的图片
                        .error(R.drawable.moic_f)
                        .into(headIcon);

                productId.setText("" + modelData.getProductid());
                name.setText(modelData.getTitle());

            }

        }

    }

    /**
     * Row index of the last product-picker request. It starts at 0, so a result that arrives
     * before any row was tapped fills the first row.
     */
    private int mIndex = 0;

    /**
     * Pass 0 to create a new raffle, or an existing raffle's id to load it for editing.
     */
    public static void gotoActivity(Activity con, int prizeId) {
        Intent intent = new Intent(con, CXStoreAddPrizeActivity.class);
        intent.putExtra("prizeId", prizeId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops server replies from reaching this finished screen.
        Utils.unRegisterUIHandler(this);
    }
}
