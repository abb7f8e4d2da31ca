/*
 * Runs the first half of password recovery: the user enters a mobile number to request a
 * verification code, then submits the code for confirmation. Requesting a code sends MainAction
 * message 10001 carrying a ValidateInfo of type forgetpassword, and starts a 60-second countdown
 * on the button. Confirming posts the code to /user/confirmcode with an sid taken from the cached
 * ValidateInfo's token. Replies arrive through onRefresh while the activity is registered with the
 * UI handler, and a what of 0 moves on to ChangePwdActivity with the entered number.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.activity.ChangePwdActivity;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoForgetActivity extends Activity implements OnUIRefresh {

	private EditText validateEditor, mobileEditor, passwordEditor;
	private Button btnValidate;
	private TextView protocalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		LogUtil.log("res1");
		View view = findViewById(R.id.register_mobile);
		Drawable background = view.getBackground();
		// Field backgrounds are set to alpha 26 out of 255, roughly 10% opaque.
		background.setAlpha(26);

		// Registration happens before any request can be made, so replies reach onRefresh. Both
		// the back button and onDestroy unregister.
		RuntimeInfo.uiHandler.register(this);
		validateEditor = (EditText) findViewById(R.id.validatecode);
		mobileEditor = (EditText) findViewById(R.id.mobile);
		passwordEditor = (EditText) findViewById(R.id.password);
		btnValidate = (Button) findViewById(R.id.validate);

		Drawable background2 = validateEditor.getBackground();
		background2.setAlpha(26);

		Drawable background4 = passwordEditor.getBackground();
		background4.setAlpha(26);

		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RuntimeInfo.uiHandler.unRegister(NoForgetActivity.this);
				finish();
			}
		});
		// One timer is shared by every press. It runs 60000 ms in total and ticks every 1000 ms,
		// so the button counts down about 60 seconds.
		final TimeCount time = new TimeCount(60000, 1000);
		btnValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String mobile = mobileEditor.getText().toString().trim();
				// An empty number only shows a hint; it neither starts the timer nor sends a
				// request.
				if (StringUtils.isEmpty(mobile)) {
					Toast.makeText(RuntimeInfo.context, R.string.hint_mobile, Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts before sending. onTick makes the button unclickable,
					// which blocks repeat taps until onFinish re-enables it.
					time.start();
					ValidateInfo validateInfo = new ValidateInfo();
					validateInfo.setMobile(mobile);
					validateInfo.setType("forgetpassword");
					Message msg = Message.obtain();
					msg.what = 10001;
					msg.obj = validateInfo;
					MainAction.getInstance().sendMessage(msg);

				}
			}
		});
		findViewById(R.id.reg_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkCode();
			}
		});
	}

	protected void checkCode() {
		String codeTemp =validateEditor.getEditableText().toString().trim();
		if (TextUtils.isEmpty(codeTemp)) {
			T.showShort(getApplicationContext(),"请填写验证码");
			return;
		}
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("code", codeTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String apiString = "/user/confirmcode";
		// The sid query parameter is read from the token of the cached ValidateInfo.
		String endString = "?sid=" + CachedData.getInstance().getValidateInfo().getToken();
		MyUtils.postToServer(this, jsObj, apiString, endString, this);


	}

	@Override
	protected void onResume() {
		// The header and submit button texts are set to the change-password string each time the
		// screen resumes.
		super.onResume();
		((TextView) findViewById(R.id.header_title)).setText(R.string.change_pwd);
		((Button) findViewById(R.id.reg_register)).setText(R.string.change_pwd);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.forget, menu);
		return true;
	}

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
			// With 42500 ms left, the integer division shows 42 seconds.
			btnValidate.setText("已发送 " + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		RuntimeInfo.uiHandler.unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh(Object obj) {
		// The object is cast to Message without a check, so every refresh delivered here has to be
		// a Message. A what of 10002 does nothing, 0 opens the password change screen with the
		// trimmed number and closes this one, and any other value toasts msg.obj as a String.
		Message msg = (Message) obj;
		switch (msg.what) {
		case 10002:

			break;
		case 0:
			ChangePwdActivity.gotoActivity(this, mobileEditor.getText().toString().trim());
			finish();
			break;
		default:
			Toast.makeText(RuntimeInfo.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
