/*
 * Shows the user's referral stats and links to the related screens. onCreate wires each button,
 * registers this activity with Utils as a UI handler and then posts "/profit/recommend/gift".
 * Registering first matters because the reply arrives through onRefresh as a Message with what 0,
 * whose Bundle carries "apiName" and "apiContent". handleReturnObj parses it with Gson and fills
 * in the referred-user count and total profit. onDestroy unregisters the handler.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.MallActivity;
import com.lorlano.app.bean.FetchPullUserResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PullUserActivity extends Activity implements OnUIRefresh {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pull_user);
		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.my_recommen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowHtmlActivity.gotoActivity(PullUserActivity.this, "http://www.petapp.example/fanli", "返利规则");
			}
		});
		findViewById(R.id.recom_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PullUserActivity.this, MyRecommnActivity.class));
			}
		});
		findViewById(R.id.recompric_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Profile profile = DataManager.getInstance().getProfile();
				AssertListActivity.gotoActivity(PullUserActivity.this, profile.getUid(),"收支明细");
			}
		});
		// A profile with getChecked() equal to 1 opens the prize screen; any other value opens the
		// mobile-binding screen instead.
		findViewById(R.id.recomd_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Profile ppTemp = DataManager.getInstance().getProfile();
				if(ppTemp.getChecked()==1)
				startActivity(new Intent(PullUserActivity.this, RecommenPrizeActivity.class));
				else
					startActivity(new Intent(PullUserActivity.this, BindMobileRecommnActivity.class));
			}
		});
		Utils.registerUIHandler(this);
		getNetData();
	}

	private void initListen(){
		// Passes the profile's gold count to MallActivity as the "goldNum" extra.
		findViewById(R.id.mall_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent=new Intent();
				intent.putExtra("goldNum",DataManager.getInstance().getProfile().getLevel().getGoldCount());
				intent.setClass(PullUserActivity.this,MallActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	
	private void getNetData() {

		JSONObject jsObj = new JSONObject();
		try {
			int size = 10;
			jsObj.put("size", size);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/profit/recommend/gift");

	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			// Only what 0 carries an API reply; other messages are ignored.
			if (msg.what == 0) {
				handleReturnObj((Bundle) msg.obj);
				return;
			}
		}
	}
	
	void handleReturnObj(Bundle bundle) {
		String apiName = bundle.getString("apiName");
		String apiResult = bundle.getString("apiContent");

		// The "+ \"\"" turns numeric values into text for setText. The total-profit view is only
		// updated when the info block is present.
		if (apiName.equals("/profit/recommend/gift")) {
			Gson gson = new Gson();
			FetchPullUserResult listResult = gson.fromJson(apiResult,
					FetchPullUserResult.class);
			if (listResult.getData() != null) {
				((TextView) findViewById(R.id.pulluser)).setText(listResult.getData().getCount()+"");
				if(listResult.getData().getInfo()!=null){
					((TextView) findViewById(R.id.allProfit)).setText(listResult.getData().getInfo().getAllProfit()+"");
				}
			}
		}
	}
}
