/*
 * Edits the store's payout bank account and sends it to the server. The current account arrives as
 * the "bankInfo" extra and prefills four fields. On submit, the trimmed values are checked,
 * posted, and kept in fields. When the success reply reaches onRefresh, those kept values are
 * packed into a new BankInfo and returned to the caller with RESULT_OK.
 */
package com.lorlano.app.activity.store.analyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.analyze.BankInfo;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CXCashUpdataActivity extends BaseActivity implements OnUIRefresh {

    private EditText mStoreCashNameEdt;
    private EditText mStoreCashBankEdt;
    private EditText mStoreCashBranchEdt;
    private EditText mStoreCashNumberEdt;
    private Button commit;
    private BankInfo bankInfo;
    /**
     * These are a snapshot taken at submit time; handleReturnObj builds the returned account from
     * them, not from the fields' current text.
     */
    private String name, bank, branch, number;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_cash_update);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        mStoreCashNameEdt = (EditText) findViewById(R.id.cash_name_tv);
        mStoreCashBankEdt = (EditText) findViewById(R.id.cash_bank_tv);
        mStoreCashBranchEdt = (EditText) findViewById(R.id.cash_branch_tv);
        mStoreCashNumberEdt = (EditText) findViewById(R.id.cash_number_tv);
        commit = (Button) findViewById(R.id.commit_updata);
    }

    @Override
    protected void initData() {
        // A null extra, as when the caller has no account yet, leaves all four fields empty.
        bankInfo = (BankInfo) getIntent().getSerializableExtra("bankInfo");
        if (bankInfo != null) {
            mStoreCashNameEdt.setText(bankInfo.getName());
            mStoreCashBankEdt.setText(bankInfo.getBank());
            mStoreCashBranchEdt.setText(bankInfo.getBranch());
            mStoreCashNumberEdt.setText(bankInfo.getNumber());
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cash_updata_finish_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCashInfoUpdata();
            }
        });
    }

    private void getCashInfoUpdata() {
        name = mStoreCashNameEdt.getText().toString().trim();
        bank = mStoreCashBankEdt.getText().toString().trim();
        branch = mStoreCashBranchEdt.getText().toString().trim();
        number = mStoreCashNumberEdt.getText().toString().trim();
        // The checks run in field order and stop at the first empty one; e.g. a branch of only
        // spaces trims to "", shows the branch message, and nothing is posted.
        if (name.isEmpty()) {
            T.showShort(CXCashUpdataActivity.this, "银行账户不能为空");
            return;
        }
        if (bank.isEmpty()) {
            T.showShort(CXCashUpdataActivity.this, "银行类型不能为空");
            return;
        }
        if (branch.isEmpty()) {
            T.showShort(CXCashUpdataActivity.this, "银行地址不能为空");
            return;
        }
        if (number.isEmpty()) {
            T.showShort(CXCashUpdataActivity.this, "银行账号不能为空");
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("name", name);
            jsObj.put("bank", bank);
            jsObj.put("branch", branch);
            jsObj.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This path is the key handleReturnObj matches on when the reply comes back.
        MyUtils.postToServer(CXCashUpdataActivity.this, jsObj, null, "/companyinfo/cashinfo");

    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only a Message with what 0 is handled, and its obj must be a Bundle for the cast to
            // succeed.
            if (msg.what == 0) {
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/companyinfo/cashinfo")) {
            T.showShort(CXCashUpdataActivity.this, "修改成功");
            // This local shadows the bankInfo field, which keeps the account the screen was opened
            // with.
            BankInfo bankInfo = new BankInfo();
            bankInfo.setName(name);
            bankInfo.setBank(bank);
            bankInfo.setBranch(branch);
            bankInfo.setNumber(number);
            // The extra is written into the launching Intent and that same Intent is returned, so
            // the caller reads the edited account under the key it originally sent.
            getIntent().putExtra("bankInfo", bankInfo);
            setResult(RESULT_OK, getIntent());
            // finish runs right after setResult, so the result is delivered to the caller's
            // onActivityResult under request code 1001.
            finish();
        }
    }


    public static void gotoActivity(Activity con, BankInfo bankInfo) {
        Intent intent = new Intent(con, CXCashUpdataActivity.class);
        intent.putExtra("bankInfo", bankInfo);
        // Starting for a result with 1001 is what lets CXCashActivity.onActivityResult recognise
        // this screen's return.
        con.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        Utils.unRegisterUIHandler(this);
    }
}
