/*
 * Lets a user set a new password. Two fields must hold the same trimmed text of 6 to 16
 * characters. The password is then hashed with a fixed suffix and posted with the cached token and
 * the mobile passed in by gotoActivity. When the reply for that API arrives through onRefresh, the
 * stored token is deleted, MainActivity and SettingActivity are finished, and the login screen is
 * opened.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码
 *
 */
public class ChangePwdActivity extends Activity implements OnUIRefresh {
	private EditText mobileEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		View registerMobile = findViewById(R.id.register_mobile);
		// Drawable alpha runs from 0 to 255, so 26 leaves these backgrounds at about 10% opacity.
		registerMobile.getBackground().setAlpha(26);
		View registerMobile_con = findViewById(R.id.register_mobile_con);
		registerMobile_con.getBackground().setAlpha(26);
		// Registration routes server replies to onRefresh; the back button unregisters before
		// finishing.
		RuntimeInfo.uiHandler.register(this);
		mobileEditor = (EditText) findViewById(R.id.mobile);
		findViewById(R.id.reg_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changePwd();

					}
				});
		findViewById(R.id.header_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RuntimeInfo.uiHandler.unRegister(ChangePwdActivity.this);
						finish();

					}
				});
	}

	protected void changePwd() {
		String pasOne = mobileEditor.getText().toString().trim();
		// Only the first field's length is checked, with inclusive bounds: 5 characters is
		// rejected, 6 and 16 are accepted, and 17 is rejected.
		if (pasOne.length() > 16 || pasOne.length() < 6) {

			T.showShort(getApplicationContext(), "密码长度请限制在6到16位之间");
		} else {
			EditText passwordEditor_con;
			passwordEditor_con = (EditText) findViewById(R.id.mobile_con);
			String pasTwo = passwordEditor_con.getText().toString().trim();
			if (!pasOne.equals(pasTwo)) {
				T.showShort(getApplicationContext(), "两次密码不一样，请确认");
			} else {
				// Comes from the extra set by gotoActivity; if the extra is absent this is null.
				String mobileString = getIntent().getStringExtra("mobile");

				String tag = "gsdef";
				JSONObject jsObj = new JSONObject();
				try {
					jsObj.put("token", CachedData.getInstance()
							.getValidateInfo().getToken());
					jsObj.put("password",
							StringUtils.getMD5Str(pasOne + tag));
					jsObj.put("mobile", mobileString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				MyUtils.postToServer(this, jsObj, null,
						"/user/chanagepassword");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_pwd, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.header_title))
				.setText(R.string.change_pwd);
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			switch (((Message) obj).what) {

			case 0:
				handleReturnObj((Bundle) ((Message) obj).obj);
				break;

			default:

			}
		}

	}

	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		// The content is not read; any reply under this API name is treated as success.
		bundleTemp.getString("apiContent");
		if (apiName.equals("/user/chanagepassword")) {

			T.showShort(getApplicationContext(), "修改成功，请登陆");
			// 删除保存的token等信息
			DataManager.getInstance().deleteToken();
			// 注销
			MainActivity.getInst().finish();
			SettingActivity.getInst().finish();
			Intent intent = new Intent();
			intent.setClass(ChangePwdActivity.this, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing LoginActivity in the
			// task instead of stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	public static void gotoActivity(Activity con, String mobile) {
		Intent intent = new Intent(con, ChangePwdActivity.class);
		// This key must match the "mobile" extra read in changePwd.
		intent.putExtra("mobile", mobile);
		con.startActivity(intent);
	}
}
