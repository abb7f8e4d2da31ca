/*
 * Lets the user withdraw earned profit to an Alipay account after confirming an SMS code. On start
 * it posts /profit/load to learn the available amount and the phone number. The code button starts
 * a 60-second countdown and hands a ValidateInfo to MainAction. Submitting validates the form
 * locally and checks the code through /user/confirmcode; only a reply with state 0 leads to
 * /profit/cash. Replies arrive through onRefresh, which is active between registerUIHandler in
 * onCreate and unRegisterUIHandler in onDestroy, and handleReturnObj routes them by API name.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawCashActivity extends Activity implements OnUIRefresh {
    TextView alipayTv;
    TextView nameTv;
    TextView drawCashTv;
    TextView allCashTv;
    TextView valiCodeTv;
    TextView telePhoneTv;
    Button btnValidate;
    Button commetnBtn;
    /**
     * The button's original label, restored when code confirmation fails.
     */
    CharSequence commetnBtnText;
    String apliStr;
    String nameStr;
    String telephone;
    /**
     * The last amount accepted by postMsg, which postCash sends.
     */
    float drawCash;
    /**
     * 60000 ms in total with 1000 ms ticks, so the code button stays locked for about a minute.
     */
    final TimeCount time = new TimeCount(60000, 1000);
    /**
     * Withdrawable profit from /profit/load; while it is still 0, every positive amount is
     * rejected as too large.
     */
    float allCash = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drwa_cash);


        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DrawCashActivity.this.finish();
            }
        });
        initListen();
        getAssert();

        Utils.registerUIHandler(this);
    }

    private void initListen() {
        alipayTv = (TextView) findViewById(R.id.alipay);
        nameTv = (TextView) findViewById(R.id.name);
        drawCashTv = (TextView) findViewById(R.id.draw_cash);
        allCashTv = (TextView) findViewById(R.id.allcash);
        valiCodeTv = (TextView) findViewById(R.id.validatecode);
        telePhoneTv = (TextView) findViewById(R.id.telephone);
        btnValidate = (Button) findViewById(R.id.getcode);
        commetnBtn = (Button) findViewById(R.id.comment);
        commetnBtnText = commetnBtn.getText();
        btnValidate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // telephone comes from the /profit/load reply, so it is null if the button is
                // tapped before that reply arrives. The request goes to MainAction as message code
                // 10001 with type "cash".
                time.start();
                ValidateInfo validateInfo = new ValidateInfo();
                validateInfo.setMobile(telephone);
                validateInfo.setType("cash");
                Message msg = Message.obtain();
                msg.what = 10001;
                msg.obj = validateInfo;
                MainAction.getInstance().sendMessage(msg);

            }
        });

        commetnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                postMsg();
            }
        });

    }

    private void postCash() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("alipay", apliStr);
            jsObj.put("name", nameStr);
            jsObj.put("profit",""+drawCash);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/profit/cash");

    }
    /**
     * Checks the account, name, code and amount in that order and stops at the first empty or
     * invalid one with a toast.
     */
    private void postMsg(){
        apliStr = alipayTv.getText().toString().trim();
        if (apliStr.isEmpty()) {
            T.showShort(getApplicationContext(), "请填写支付宝账号");
            return;
        }
        nameStr = nameTv.getText().toString().trim();
        if (nameStr.isEmpty()) {
            T.showShort(getApplicationContext(), "请填写姓名");
            return;
        }
        String valiCodeStr = valiCodeTv.getText().toString().trim();
        if (valiCodeStr.isEmpty()) {
            T.showShort(getApplicationContext(), "请填写验证码");
            return;
        }

        String drawCashStr = drawCashTv.getText().toString().trim();
        if (drawCashStr.isEmpty()) {
            T.showShort(getApplicationContext(), "请填写提现金额");
            return;
        }

        drawCash = 0;
        // Examples with allCash 50: "12.5" passes and "60" exceeds the balance. "0" or "0.00" hit
        // the zero check, while "1.2.3", "-5" and "5." fail the format check.
        if (isFloathString(drawCashStr) == 0) {
            drawCash = Float.valueOf(drawCashStr);
            if (drawCash > allCash) {
                T.showShort(getApplicationContext(), "您输入的金额超出可提现金额，请重新输入！");
                return;
            }else if(drawCash==0){
                T.showShort(getApplicationContext(), "您还没有可提现金额！");
                return;
            }

        } else {
            T.showShort(getApplicationContext(), "您输入的金额格式有误，请重新输入！");

            return;
        }


        // The button stays disabled until a failed code check re-enables it; on success the screen
        // closes after /profit/cash.
        commetnBtn.setClickable(false);
        commetnBtn.setText("正在申请");
        checkCode(valiCodeStr);

    }

    /**
     * Posts the typed code to /user/confirmcode, adding an sid query built from the ValidateInfo
     * token held in CachedData.
     */
    protected void checkCode(String codeTemp) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("code", codeTemp);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String apiString = "/user/confirmcode";
        String endString = "?sid="
                + CachedData.getInstance().getValidateInfo().getToken();
        MyUtils.postToServer(this, jsObj, apiString, endString, this);
    }

    /**
     * Returns 0 only for a non-empty string made entirely of ASCII digits, and -1 otherwise,
     * including for an empty string.
     */
    private int isNumberString(String testString) {
        String numAllString = "0123456789";
        String charInString;
        int testStatus = -1;
        if (testString.length() > 0) {
            for (int i = 0; i < testString.length(); i++) {
                charInString = testString.substring(i, i + 1);
                if (!numAllString.contains(charInString)) {
                    return testStatus;
                }
            }
            testStatus = 0;
        }
        return testStatus;
    }

    /**
     * Accepts digits with at most one dot and digits on both sides of it. split drops trailing
     * empty parts, so "5." yields a single part and fails, and ".5" fails because its empty first
     * part is not a number.
     */
    public int isFloathString(String testString) {
        String[] floatStringPartArray;
        int returnStatus = 0;
        if (!testString.contains(".")) {
            returnStatus = isNumberString(testString);
        } else {
            floatStringPartArray = testString.split("\\.");
            if (floatStringPartArray.length == 2) {
                if (isNumberString(floatStringPartArray[0]) != 0
                        || isNumberString(floatStringPartArray[1]) != 0) {
                    returnStatus = -1;
                }
            } else {
                returnStatus = -1;
            }
        }
        return returnStatus;

    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Its reply fills in the balance, Alipay account and phone number that later steps rely on.
     */
    private void getAssert() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/profit/load");

    }

    /**
     * Drives the countdown label on the code button and re-enables the button when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnValidate.setText("重获验证码");
            btnValidate.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnValidate.setClickable(false);
            // Integer division shows whole seconds, so 59500 ms remaining reads as 59.
            btnValidate.setText("已发送 " + millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onRefresh(Object obj) {

        // Non-Message objects and other codes are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // what == 0 carries an API response bundle
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }

    }

    /*
     * 解析数据
     */
    void handleReturnObj(Bundle bundleTemp) {

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // The branches are separate if statements, but each compares against a different path, so
        // at most one runs per reply.
        if (apiName.equals("/profit/load")) {

            Gson gson = new Gson();
            FetchAssertResult loginResultInfos = gson.fromJson(apiResult,
                    FetchAssertResult.class);

            AssertData dataTemp = loginResultInfos.getData();
            if (dataTemp != null) {
                allCashTv.setText("" + dataTemp.getProfit());
                // The Alipay field is prefilled only when the server returns one; otherwise
                // whatever the user typed stays.
                if (dataTemp.getAlipay() != null) {
                    alipayTv.setText(dataTemp.getAlipay());
                }


                allCash = dataTemp.getProfit();
                telePhoneTv.setText("" + dataTemp.getMobile());
                telephone = dataTemp.getMobile();
            }

        }
        if (apiName.equals("/user/confirmcode")) {

            Gson gson = new Gson();
            BaseResult codeResult = gson.fromJson(apiResult,
                    LoadProfileResult.class);
            // A null parse result or a non-zero state counts as a wrong code: it shows the
            // server's errormsg or a fixed notice and unlocks the submit button.
            if (codeResult != null && codeResult.getState() == 0) {
                postCash();
            } else {
                if (codeResult != null && codeResult.getErrormsg() != null) {
                    T.showShort(getApplicationContext(), codeResult.getErrormsg());
                } else {
                    T.showShort(getApplicationContext(), "验证码错误，请重新输入");
                }
                commetnBtn.setClickable(true);
                commetnBtn.setText(commetnBtnText);
            }
        }
        // The reply body is not parsed; any /profit/cash response shows the success toast and
        // closes the screen.
        if (apiName.equals("/profit/cash")) {
            T.showShort(getApplicationContext(), "提现申请成功！");
            finish();
        }
    }


}
