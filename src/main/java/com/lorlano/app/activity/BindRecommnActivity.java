/*
 * Shows the user's referee and lets them bind one by submitting a recommendation code. onCreate
 * registers the activity with RuntimeInfo.uiHandler, wires the list and buttons, and asks the
 * server for the current referee straight away. Server replies come back through onRefresh as
 * message what 0 with a Bundle, and handleReturnObj branches on the API name. A referee with a
 * non-zero uid fills the list; otherwise the bind section is shown so a code can be sent to the
 * exchange API, whose reply reports the gold gained and closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.adapter.yelj.MyAttentionAdapter;
import com.lorlano.app.bean.FetchSingleUserRes;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRecommnActivity extends Activity implements OnUIRefresh {
	private TextView protocalView;
	private EditText mobileEditor,validateEditor,passwordEditor;
	
	private Button btnValidate;
	
	 ListView listView;
	 
	 private MyAttentionAdapter attentionAdapter;

	/**
	 * Backing list owned by attentionAdapter; handleReturnObj adds the referee entry here, and
	 * every change must be followed by notifyDataSetChanged so the ListView shows it.
	 */
	List<MyAttentiontData> attentionList; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bind_recommn);
		
		// Registration must come before the referee request below so the reply can reach
		// onRefresh; onDestroy undoes it.
		RuntimeInfo.uiHandler.register(this);
		
		listView = (ListView) findViewById(R.id.attention_xlv);
		attentionList = new ArrayList<MyAttentiontData>();
			attentionAdapter = new MyAttentionAdapter(this,
					getApplicationContext(),attentionList);
			listView.setAdapter(attentionAdapter);
			
		// The recommendation code is read from the view with id mobile.
		validateEditor = (EditText) findViewById(R.id.mobile);
		
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.reg_register).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkCode();
			}
		});
		getUser_2();//请求推荐人信息
	}
	/**
	 * 提交推荐码
	 */
	protected void checkCode() {
		// A blank or whitespace-only entry only shows a toast; otherwise the trimmed code is
		// posted under the JSON key mobile.
		String codeTemp=validateEditor.getEditableText().toString().trim();
		if(TextUtils.isEmpty(codeTemp)){
			T.showShort(getApplicationContext(), "请填写推荐码");
			return;
		}
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("mobile", codeTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/profit/exchange");		
	}
	protected void getUser_2() {
		JSONObject jsObj = new JSONObject();
		try {
			// Sends a fixed mobile value; the reply is read in the /profit/referee branch of
			// handleReturnObj.
			jsObj.put("mobile", "dd");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/profit/referee");
	}
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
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

	@Override
	protected void onDestroy() {
		// Unregistering stops replies from reaching this activity once it is destroyed.
		RuntimeInfo.uiHandler.unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				handleReturnObj((Bundle)msg.obj);
				break;
			default:

			}
		}
	}
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/profit/exchange")) {
			Gson gson = new Gson();
			FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
			// Starts at "1", so a reply that parses to null still reports one gold; a parsed reply
			// with a null gold shows the failure toast and keeps the screen open.
			String numGold = "1";
			if (listResult != null) {
				if (listResult.getGold() == null) {
					T.showShort(getApplicationContext(), "绑定失败,请确认帐号可用！");
					return;
				} else {
					numGold = listResult.getGold();
				}
			}
			// A value of "0" is only logged; any other value, for example "5", shows "恭喜获得5个金币".
			// Both paths then finish the activity.
			if (numGold.equals("0")) {
				LogUtil.log("jiandao:" + numGold);
			} else {
				com.lorlano.app.utils.T.toastMeth(this, "输入成功", "恭喜获得" + numGold + "个金币");
			}
			finish();
		}
		if (apiName.equals("/profit/referee")) {
			Gson gson = new Gson();
			FetchSingleUserRes loginResultInfos = gson.fromJson(apiResult, FetchSingleUserRes.class);
			 MyAttentiontData dataTemp=loginResultInfos.getData();
			// A uid of 0 means there is no referee, so the bind_ll section is made visible instead
			// of adding the entry.
			if (dataTemp.getUid()!=0) {
				attentionList.add(loginResultInfos.getData());
				attentionAdapter.notifyDataSetChanged();
			} else {
				findViewById(R.id.bind_ll).setVisibility(View.VISIBLE);
				LogUtil.log("no recommend user");
			}
		}
	}
}
