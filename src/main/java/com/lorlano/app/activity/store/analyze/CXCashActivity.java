/*
 * Shows a store's earnings and its payout bank account, and lets the user submit a cash-out
 * amount. Opening the screen posts a profit request. The reply comes back through onRefresh as a
 * Message whose Bundle carries the request path and the response body. handleReturnObj branches on
 * that path to fill the labels or to confirm the cash-out. The bankInfo field links this screen to
 * the account editor: it is filled from the profit reply, handed to the editor, and replaced with
 * the edited account when the editor returns under request code 1001.
 */
package com.lorlano.app.activity.store.analyze;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.analyze.BankInfo;
import com.lorlano.app.bean.analyze.CXCashInfoData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现管理
 */
public class CXCashActivity extends BaseActivity implements OnUIRefresh {
    /**
     * Stays null until a profit reply carries a non-empty account name, so until then the editor
     * is opened with null and shows blank fields.
     */
    private BankInfo bankInfo;

    private ImageView mHeaderLeft;
    private TextView mCasgUpdataTv, mNewMoneyTv, mCommissionTv, mAmountTv, mStoreCashNameTv,
            mStoreCashBankTv, mStoreCashBranchTv, mStoreCashNumberTv;
    private EditText mPriceEditor;
    private Button mCommitBtn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_cash);
    }

    @Override
    protected void initViews() {
        // Registering here is what routes server replies into onRefresh; it is paired with the
        // unregister call in onDestroy.
        Utils.registerUIHandler(this);
       mHeaderLeft= (ImageView) findViewById(R.id.header_left);
        mCasgUpdataTv = (TextView) findViewById(R.id.store_cash_update_tv);
        mNewMoneyTv = (TextView) findViewById(R.id.new_money_tv);
        mCommissionTv = (TextView) findViewById(R.id.commission_tv);
        mAmountTv = (TextView) findViewById(R.id.amount_tv);
        mPriceEditor = (EditText) findViewById(R.id.price_editor);
        mStoreCashNameTv = (TextView) findViewById(R.id.store_cash_name_tv);
        mStoreCashBankTv = (TextView) findViewById(R.id.store_cash_bank_tv);
        mStoreCashBranchTv = (TextView) findViewById(R.id.store_cash_branch_tv);
        mStoreCashNumberTv = (TextView) findViewById(R.id.store_cash_number_tv);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        // setFlags replaces every paint flag with the underline flag alone, which also clears
        // anti-aliasing, so anti-aliasing has to be switched back on in the next line.
        mCasgUpdataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        mCasgUpdataTv.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void initData() {
       getCashInfo();
    }

    @Override
    protected void initListeners() {
       mHeaderLeft.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCashMoney();
            }
        });
        mCasgUpdataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXCashUpdataActivity.gotoActivity(CXCashActivity.this,bankInfo);
            }
        });
    }
    //获取门店收益信息
    private  void getCashInfo(){
        // The path string is also the key handleReturnObj matches on, so both must stay identical;
        // no request body is sent.
        MyUtils.postToServer(CXCashActivity.this, null, null, "/companyinfo/profit");
    }
    //提现请求
    private void getCashMoney(){
        JSONObject jsObj = new JSONObject();
        try {
            // The trimmed editor text is sent as a string as it stands, so whatever the field
            // holds at tap time is what the server receives.
            jsObj.put("profit", mPriceEditor.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(CXCashActivity.this, jsObj, null, "/companyinfo/cash");
    }
    @Override
    public void onRefresh(Object obj) {
        // Anything that is not a Message, or a Message whose what is not 0, is ignored; for what
        // 0, obj must be a Bundle or the cast throws.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only the two paths this screen posts are handled; a reply with any other apiName passes
        // through without effect.
        if (apiName.equals("/companyinfo/profit")) {
            Gson gson = new Gson();
            CXCashInfoData cashInfo = gson.fromJson(apiResult, CXCashInfoData.class);
            if(cashInfo.getData()!=null) {
                // Concatenating with "" turns each value into text whatever its type, e.g. a
                // numeric 12.5 displays as "12.5"; a reply without a data object leaves everything
                // unchanged.
                mNewMoneyTv.setText(cashInfo.getData().getProfit() + "");
                mCommissionTv.setText(cashInfo.getData().getTuikeProfit() + "");
                mAmountTv.setText(cashInfo.getData().getTaxProfit() + "");
                // The editor is prefilled with the checkProfit value, so submitting without
                // editing requests that amount.
                mPriceEditor.setText(cashInfo.getData().getCheckProfit() + "");
                // The four account labels and bankInfo are set only when a name is present; with a
                // null or empty name they keep whatever they held before.
                if( cashInfo.getData().getName()!=null && !cashInfo.getData().getName().equals("")) {
                    mStoreCashNameTv.setText(cashInfo.getData().getName());
                    mStoreCashBankTv.setText(cashInfo.getData().getBank());
                    mStoreCashBranchTv.setText(cashInfo.getData().getBranch());
                    mStoreCashNumberTv.setText(cashInfo.getData().getNumber());
                    bankInfo=new BankInfo();
                    bankInfo.setName(cashInfo.getData().getName());
                    bankInfo.setBank(cashInfo.getData().getBank());
                    bankInfo.setBranch(cashInfo.getData().getBranch());
                    bankInfo.setNumber(cashInfo.getData().getNumber());
                }
            }
        }else if (apiName.equals("/companyinfo/cash")){
            // This toast appears whenever a reply arrives for the cash path; apiResult is not read
            // in this branch.
            T.showShort(CXCashActivity.this,"提现请求成功");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 1001 matches the request code used by CXCashUpdataActivity.gotoActivity, so this
            // branch handles returns from the account editor.
            if (requestCode == 1001) {
                // The edit screen returns the saved account under the "bankInfo" extra; the labels
                // and the bankInfo field are both refreshed here.
                BankInfo b = (BankInfo) data.getExtras().getSerializable("bankInfo");
                // A missing extra leaves the previous account both on screen and in bankInfo.
                if(b!=null){
                    bankInfo=b;
                    mStoreCashNameTv.setText(b.getName());
                    mStoreCashBankTv.setText(b.getBank());
                    mStoreCashBranchTv.setText(b.getBranch());
                    mStoreCashNumberTv.setText(b.getNumber());
                }
            }
        }
    }


    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, CXCashActivity.class);
        con.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
