/*
 * Drives registration through MainAction messages, with replies delivered to onRefresh. The
 * activity registers with RuntimeInfo.uiHandler on create and unregisters on destroy, and replies
 * can only arrive in between. The code button sends message 10001 and starts a countdown. The
 * register button posts the typed code for confirmation, and only a confirm reply leads on to
 * register. Reply 10005 ends the flow by opening MainActivity.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.T;
import com.igexin.sdk.PushManager;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with a mobile number: request an SMS code, confirm it with "/user/confirmcode", then
 * register the account (message 10004) with the password.
 */
public class RegisterActivity extends Activity implements OnUIRefresh {

    private EditText mobileEditor, validateEditor, passwordEditor;
    private Button btnValidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registration happens before any request can be sent, so no reply is missed. onDestroy
        // removes it so the handler stops calling a finished screen.
        RuntimeInfo.uiHandler.register(this);
        mobileEditor = (EditText) findViewById(R.id.mobile);
        validateEditor = (EditText) findViewById(R.id.validatecode);
        passwordEditor = (EditText) findViewById(R.id.password);
        btnValidate = (Button) findViewById(R.id.validate);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.register);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One timer is reused for every press: 60000 ms in total with a tick every 1000 ms. The
        // label shows whole seconds left, so with 45000 ms left it reads 45.
        final TimeCount time = new TimeCount(60000, 1000);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEditor.getText().toString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    Toast.makeText(RuntimeInfo.context, R.string.hint_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }
                // onTick disables the button at once and keeps it disabled until onFinish, so no
                // second code request can be sent during the 60 seconds.
                time.start();
                ValidateInfo validateInfo = new ValidateInfo();
                validateInfo.setMobile(mobile);
                validateInfo.setType("register");
                Message msg = Message.obtain();
                msg.what = 10001;
                msg.obj = validateInfo;
                MainAction.getInstance().sendMessage(msg);
            }
        });
        findViewById(R.id.reg_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    /**
     * Checks the code, the password and a ValidateInfo in CachedData, in that order, and stops at
     * the first one missing. The cached info's token is sent as sid on the confirm call.
     */
    private void checkCode() {
        String code = validateEditor.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort(getApplicationContext(), "请填写验证码");
            return;
        }
        // The password is checked without trimming, unlike the mobile and the code.
        if (StringUtils.isEmpty(passwordEditor.getText().toString())) {
            Toast.makeText(RuntimeInfo.context, R.string.hint_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        if (CachedData.getInstance().getValidateInfo() == null) {
            T.showShort(getApplicationContext(), "请先获取验证码");
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String endString = "?sid=" + CachedData.getInstance().getValidateInfo().getToken();
        MyUtils.postToServer(this, jsObj, "/user/confirmcode", endString, this);
    }

    /**
     * The username is the trimmed mobile. The password is sent only as the MD5 of the typed text
     * with a fixed suffix appended.
     */
    private void register() {
        Account account = new Account();
        account.setUsername(mobileEditor.getText().toString().trim());
        account.setPassword(StringUtils.getMD5Str(passwordEditor.getText().toString() + "gsdef"));
        account.setPlatform("android");
        account.setSystemversion(RuntimeInfo.sysVersion);
        account.setVersion("1.0.0");
        // Attaches the push SDK's client id for this device to the account.
        account.setClientid(PushManager.getInstance().getClientid(getApplicationContext()));
        Message msg = Message.obtain();
        msg.what = 10004;
        msg.obj = account;
        MainAction.getInstance().sendMessage(msg);
    }

    @Override
    public void onRefresh(Object obj) {
        if (!(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        if (msg.what == 10003 || msg.what == 10006) {
            T.showShort(getApplicationContext(), (String) msg.obj);
        } else if (msg.what == 10005) {
            T.showShort(getApplicationContext(), (String) msg.obj);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (msg.what == 0 && msg.obj instanceof Bundle
                && "/user/confirmcode".equals(((Bundle) msg.obj).getString("apiName"))) {
            register();
        }
    }

    @Override
    protected void onDestroy() {
        RuntimeInfo.uiHandler.unRegister(this);
        super.onDestroy();
    }

    /**
     * An inner class so it can reach btnValidate. It relabels the button on each tick and
     * re-enables it with a retry label at the end.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnValidate.setText("重获验证码");
            btnValidate.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnValidate.setClickable(false);
            btnValidate.setText("已发送 " + millisUntilFinished / 1000 + "秒");
        }
    }
}
