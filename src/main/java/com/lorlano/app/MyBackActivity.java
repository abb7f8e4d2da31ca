/*
 * Feedback form. The post button trims the text, rejects empty input with a toast, and otherwise
 * posts the text with type 0 to the feedback save API. The activity is its own reply listener, and
 * onRefresh(Object) shows a success toast when a save reply arrives.
 */
package com.lorlano.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBackActivity extends Activity implements OnUIRefresh {

	EditText edittext;
	
	ImageView fanhui_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_back);

		edittext = (EditText) findViewById(R.id.back_edit);
		
		fanhui_4 = (ImageView) findViewById(R.id.fanhui_4);
		
		findViewById(R.id.post_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stringTemp = edittext.getText().toString().trim();

				// Input made only of whitespace trims to empty and is rejected here, so this
				// button never passes an empty string to postServer.
				if (stringTemp.isEmpty()) {
					T.showShort(getApplicationContext(), "请勿提交空值");
				} else {
					postServer(stringTemp);
				}
			}
		});
		
		fanhui_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @param stringTemp
	 *            要提交的数据
	 */
	protected void postServer(String stringTemp) {
		JSONObject jsObj = new JSONObject();
		try {
			// A JSONException from put is only printed, and the request is still sent with
			// whatever fields were added.
			jsObj.put("type", 0);
			jsObj.put("content", stringTemp);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 提交反馈
		MyUtils.postToServer(this, jsObj, null, "/feedback/", "save", this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_back, menu);
		return true;
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;
			String apiName = bundleTemp.getString("apiName");
			bundleTemp.getString("apiContent");

			// Only the apiName decides the toast; the reply body is not inspected, and the text
			// field is left as typed.
			if (apiName.equals("save")) {
				T.showShort(getApplicationContext(), "提交成功");
			}

		}

	}
}
