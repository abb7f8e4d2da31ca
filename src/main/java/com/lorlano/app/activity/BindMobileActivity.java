/*
 * Lets the user request a verification code for a mobile number and then submit that code to bind
 * the number. Requesting a code starts a 60-second lock on the button and hands a ValidateInfo of
 * type "bind" to MainAction as message 10001. Submitting posts the code to /user/confirmcode with
 * an sid taken from CachedData's ValidateInfo token. The activity registers with
 * RuntimeInfo.uiHandler for its lifetime, and onRefresh receives Message objects: 10003 shows an
 * error toast, and what 0 carries a result Bundle. The header-right button leaves for
 * LoginActivity instead.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends Activity implements OnUIRefresh{

	private EditText validateEditor;
	private EditText mobileEditor;
	private EditText passwordEditor;
	private TextView protocalView;
	private Button btnValidate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		LogUtil.log("res1");
		findViewById(R.id.register_mobile);
		// Paired with unRegister in onDestroy, so results reach onRefresh only while this activity
		// exists.
		RuntimeInfo.uiHandler.register(this);
		
		this.validateEditor = (EditText)this.findViewById(R.id.validatecode);
		this.mobileEditor = (EditText)this.findViewById(R.id.mobile);
		this.passwordEditor = (EditText)this.findViewById(R.id.password);
		this.btnValidate = (Button)this.findViewById(R.id.validate);
		
		findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Finishes after starting LoginActivity, so Back from the login screen does not
            	// return here.
            	startActivity(new Intent(BindMobileActivity.this, LoginActivity.class));
        		finish();
            }
		});
		// A single timer of 60000 ms ticking every 1000 ms, shared by every tap on the code
		// button.
		TimeCount time = new TimeCount(60000, 1000);
	
		this.btnValidate.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {

				String mobile=mobileEditor.getText().toString().trim();
	

						// Only emptiness after trimming is checked; an empty number shows a hint
						// and neither starts the timer nor sends anything.
						if (StringUtils.isEmpty(mobile)) {
							Toast.makeText(RuntimeInfo.context, R.string.hint_mobile, Toast.LENGTH_SHORT).show();
							return;
						} else {
							// The countdown starts before the request is handed off, so the button
							// is locked even if sending fails.
							time.start();
							ValidateInfo validValidateInfo = new ValidateInfo();
							validValidateInfo.setMobile(mobile);
							validValidateInfo.setType("bind");

							// Message.obtain takes a pooled Message; MainAction decides what code
							// 10001 does with the ValidateInfo.
							Message msg = Message.obtain();
							msg.what = 10001;
							msg.obj = validValidateInfo;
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

	/**
	 * Rejects an empty code. Otherwise it posts the code with the sid appended as a query string;
	 * CachedData must already hold a ValidateInfo, or getToken is called on null and throws.
	 */
	protected void checkCode() {
		String codeTemp = validateEditor.getEditableText().toString().trim();
		
		if(TextUtils.isEmpty(codeTemp)){
			T.showShort(getApplicationContext(), "请填写验证码");
			return;
		}
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("code", codeTemp); 
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String apiString = "/user/confirmcode";
		String endString = "?sid="+CachedData.getInstance().getValidateInfo().getToken();
		MyUtils.postToServer(BindMobileActivity.this,jsObj,apiString,endString,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forget, menu);
        return true;
    }

	@Override
	protected void onDestroy() {
		RuntimeInfo.uiHandler.unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh(Object obj) {
		Message msg = (Message)obj ;
		
		// 10002 is accepted with no action, and 10003 shows the error toast; these codes do not
		// reach handleReturnObj.
		switch(msg.what){
		case 10002:
			break;
		case 10003:
			T.showShort(getApplicationContext(), "出现错误,请查证手机号和验证码");
			break;
		}

		/**
		 * 操作结果 
		 */
		
		if(msg.what == 0){
			handleReturnObj((Bundle)msg.obj);
		}
		
	}
	/**
	 * 操作结果返回
	 */	
	void handleReturnObj(Bundle bundleTemp){
		// Only a /user/confirmcode result is acted on; results from other endpoints fall through
		// with no effect.
		String apiName = bundleTemp.getString("apiName");
		bundleTemp.getString("apiContent");
		if(apiName.equals("/user/confirmcode")){
			// Sets the checked flag to 1 on the current profile, then hands it to both saveProfile
			// and setProfile before closing the screen.
			Profile ssTemp = DataManager.getInstance().getProfile();
			ssTemp.setChecked(1);
			DataManager.getInstance().saveProfile(ssTemp);
			DataManager.getInstance().setProfile(ssTemp);
			T.showShort(getApplicationContext(), "绑定成功");
			finish();
		}
	
	}

	
	/**
	 * onTick locks the button and shows whole seconds left, so 45300 ms remaining shows as 45.
	 * onFinish unlocks it and offers to resend.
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
			btnValidate.setText("已发送 " + millisUntilFinished / 1000 + "秒");
		}
	}
}
