/*
 * Shows one membership level passed in under the "actdata" extra and lets the store edit its
 * recharge amount and four rate values. initData fills the level icon and the fields from the
 * RechargeOption. The header-right toggle flips isUpdata, and getFocusable then unlocks or locks
 * the edit boxes while the confirm button is shown or hidden. OnSureMember posts the edited values
 * to "/company/memberlv/update", and the reply comes back through onRefresh, which works because
 * initViews registers this activity with Utils and onDestroy unregisters it. A successful reply
 * puts the screen back in view mode and refills every field from the server's data.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.RechargeOption;
import com.lorlano.app.bean.RechargeOption1;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.EditInputFilter;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 会员信息查看与修改
 */
public class StoreMemberDetailsActivity extends BaseActivity implements
        OnUIRefresh {
    /**
     * The level read from the launching intent in initData; its id is sent with each update
     * request.
     */
    private RechargeOption rechargeOption;
    private ImageView iconBg;
    private TextView hyPriceTv;
    private EditText priceEdt, xizaoTv, meirongTv, goodsTv, yiliaoTv;
    private Button sureBtn;
    private TextView updataTv;
    /**
     * true is view mode, with the confirm button hidden; false is edit mode. The header toggle and
     * a successful update both change it, and each change is followed by getFocusable.
     */
    private boolean isUpdata = true;//是否是查看状态

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_member_details);
    }

    @Override
    protected void initViews() {
        // Lets Utils deliver network replies to onRefresh; it must stay paired with the unregister
        // in onDestroy.
        Utils.registerUIHandler(this);

        updataTv = (TextView) findViewById(R.id.header_right);
        iconBg = (ImageView) findViewById(R.id.hy_type_iv);
        hyPriceTv = (TextView) findViewById(R.id.msg_price);
        priceEdt = (EditText) findViewById(R.id.hy_recharge_et);
        xizaoTv = (EditText) findViewById(R.id.xizao_edt);
        meirongTv = (EditText) findViewById(R.id.meirong_edt);
        goodsTv = (EditText) findViewById(R.id.goods_edt);
        yiliaoTv = (EditText) findViewById(R.id.yiliao_edt);

        sureBtn = (Button) findViewById(R.id.open_member);
    }

    @Override
    protected void initData() {
        //获取传递过来的会员等级信息
        Intent intent = getIntent();
        if (intent != null) {
            // The screen requires this extra, which gotoActivity puts under the same key; without
            // it rechargeOption is null when getMemlv is called below.
            rechargeOption = (RechargeOption) intent.getSerializableExtra("actdata");
        }
        // Levels 1 to 4 choose the gold, platinum, masonry and supreme icons; any other value
        // leaves the image set by the layout.
        if (rechargeOption.getMemlv() == 1) {
            iconBg.setImageResource(R.drawable.gold_member_1);
        } else if (rechargeOption.getMemlv() == 2) {
            iconBg.setImageResource(R.drawable.platinum_member_1);
        } else if (rechargeOption.getMemlv() == 3) {
            iconBg.setImageResource(R.drawable.masonry_members_1);
        } else if (rechargeOption.getMemlv() == 4) {
            iconBg.setImageResource(R.drawable.supreme_member_1);
        }
        getUpdataTv(rechargeOption);
    }

    /**
     * Copies the amount and the four rates into the views. Only the label gets the "￥" prefix, so
     * a cash of 500 shows as "￥500" there and as "500" in the edit box.
     */
    private void getUpdataTv(RechargeOption recharge) {
        hyPriceTv.setText("￥" + recharge.getCash());
        priceEdt.setText(recharge.getCash() + "");
        xizaoTv.setText(recharge.getXizaorate() + "");
        meirongTv.setText(recharge.getBeautyrate() + "");
        goodsTv.setText(recharge.getProductrate() + "");
        yiliaoTv.setText(recharge.getMedicalrate() + "");
    }

    /**
     * 确认修改会员信息
     */
    public void OnSureMember(View view) {
        // Nothing is sent unless all five boxes hold text; see getUpdataMemberInfo.
        getUpdataMemberInfo();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode relabels the header button as cancel and shows the confirm
                // button. Cancelling restores both, but the boxes keep whatever was typed until
                // the next successful update refills them.
                if (isUpdata) {
                    isUpdata = false;
                    updataTv.setText("取消");
                    sureBtn.setVisibility(View.VISIBLE);
                } else {
                    isUpdata = true;
                    updataTv.setText("修改");
                    sureBtn.setVisibility(View.GONE);
                }
                getFocusable();
            }
        });
    }

    /**
     * In edit mode this only enables the boxes and leaves focus handling to getInputMethod. In
     * view mode it makes each box both non-focusable and disabled.
     */
    private void getFocusable() {
        if (!isUpdata) {
            priceEdt.setEnabled(true);
            xizaoTv.setEnabled(true);
            meirongTv.setEnabled(true);
            goodsTv.setEnabled(true);
            yiliaoTv.setEnabled(true);
            getInputMethod();
        } else {
            priceEdt.setFocusable(false);
            xizaoTv.setFocusable(false);
            meirongTv.setFocusable(false);
            goodsTv.setFocusable(false);
            yiliaoTv.setFocusable(false);
            priceEdt.setEnabled(false);
            xizaoTv.setEnabled(false);
            meirongTv.setEnabled(false);
            goodsTv.setEnabled(false);
            yiliaoTv.setEnabled(false);
        }
    }

    private void getInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) priceEdt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard for the price box, then requests focus box by box. Focusability
        // is restored afterwards because view mode cleared it.
        inputManager.showSoftInput(priceEdt, 0);
        priceEdt.requestFocus();
        xizaoTv.requestFocus();
        meirongTv.requestFocus();
        goodsTv.requestFocus();
        yiliaoTv.requestFocus();

        priceEdt.setFocusable(true);
        xizaoTv.setFocusable(true);
        meirongTv.setFocusable(true);
        goodsTv.setFocusable(true);
        yiliaoTv.setFocusable(true);
        priceEdt.setFocusableInTouchMode(true);
        xizaoTv.setFocusableInTouchMode(true);
        meirongTv.setFocusableInTouchMode(true);
        goodsTv.setFocusableInTouchMode(true);
        yiliaoTv.setFocusableInTouchMode(true);
        // A single EditInputFilter instance is shared by the four rate boxes. The price box gets
        // no filter.
        InputFilter[] filters = {new EditInputFilter(this)};
        xizaoTv.setFilters(filters);
        meirongTv.setFilters(filters);
        goodsTv.setFilters(filters);
        yiliaoTv.setFilters(filters);

        // Mirrors the price box into the "￥" label whenever a key event reaches it. Returning
        // false lets the box still process the key normally.
        priceEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                hyPriceTv.setText("￥" + priceEdt.getText().toString());
                return false;
            }
        });
    }

    /**
     * Sends the update only when all five trimmed texts are non-empty. If any box is empty,
     * nothing is sent and no message is shown. The values go out as strings, so a typed 500 is
     * sent as "500".
     */
    private void getUpdataMemberInfo() {
        String cashTemp = priceEdt.getText().toString().trim();
        if (!cashTemp.isEmpty()) {
            String xzTemp = xizaoTv.getText().toString().trim();
            if (!xzTemp.isEmpty()) {
                String mrTemp = meirongTv.getText().toString().trim();
                if (!mrTemp.isEmpty()) {
                    String cpTemp = goodsTv.getText().toString().trim();
                    if (!cpTemp.isEmpty()) {
                        String ylTemp = yiliaoTv.getText().toString().trim();
                        if (!ylTemp.isEmpty()) {
                            JSONObject jsObj = new JSONObject();
                            try {
                                jsObj.put("id", rechargeOption.getId());
                                jsObj.put("cash", cashTemp);
                                jsObj.put("xizaorate", xzTemp);
                                jsObj.put("beautyrate", mrTemp);
                                jsObj.put("productrate", cpTemp);
                                jsObj.put("medicalrate", ylTemp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //提交保存
                            MyUtils.postToServer(this, jsObj, null, "/company/memberlv/update");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled. Their obj must be a Bundle holding "apiName" and
        // "apiContent".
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
        // Replies for any other API name are ignored.
        if (apiName.equals("/company/memberlv/update")) {
            Gson gson = new Gson();
            RechargeOption1 option = gson.fromJson(apiResult, RechargeOption1.class);
            // Any non-null parse is treated as success. getData() must then be non-null, because
            // the refill below reads from it.
            if (option != null) {
                T.showShort(this, "会员修改成功");
                // Leaves edit mode in the same way as a cancel tap, then shows the values the
                // server returned in place of the typed ones.
                isUpdata = true;
                updataTv.setText("修改");
                sureBtn.setVisibility(View.GONE);
                getFocusable();

                hyPriceTv.setText("￥" + option.getData().getCash());
                priceEdt.setText(option.getData().getCash() + "");
                xizaoTv.setText(option.getData().getXizaorate() + "");
                meirongTv.setText(option.getData().getBeautyrate() + "");
                goodsTv.setText(option.getData().getProductrate() + "");
                yiliaoTv.setText(option.getData().getMedicalrate() + "");
            }
        }
    }

    public static void gotoActivity(Activity con, RechargeOption actdata) {
        // RechargeOption travels as a Serializable extra under "actdata", which initData reads
        // back.
        Intent intent = new Intent(con, StoreMemberDetailsActivity.class);
        intent.putExtra("actdata", actdata);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, replies no longer reach the destroyed activity.
        Utils.unRegisterUIHandler(this);
    }
}
