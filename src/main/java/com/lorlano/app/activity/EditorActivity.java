/*
 * Single-field editor for a profile value. The caller passes a title and a "from" code (1
 * nickname, 2 mobile, 3 address) and gets the edited text back as extra "result" with RESULT_OK. A
 * missing title or from closes the screen at once.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;

public class EditorActivity extends Activity implements View.OnClickListener {

	private View back;
	private TextView doneView;
	private String title;
	private EditText editor;
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		Intent intent = getIntent();
		if (intent == null || !intent.hasExtra("title")) {
			finish();
			return;
		}
		title = intent.getStringExtra("title");
		from = intent.getIntExtra("from", -1);
		if (from == -1) {
			finish();
			return;
		}
		back = findViewById(R.id.header_left);
		back.setOnClickListener(this);
		doneView = (TextView) findViewById(R.id.header_right);
		doneView.setOnClickListener(this);
		Profile profile = DataManager.getInstance().getProfile();
		editor = (EditText) findViewById(R.id.editor);
		// Any other from value leaves the editor empty.
		if (from==1) {
			editor.setText(profile.getNickname());
		} else if (from==2) {
			editor.setText(profile.getMobile());
		} else if (from==3){
			editor.setText(profile.getAddress());
		}
		// Places the cursor after the prefilled text.
		Selection.setSelection(editor.getText(), editor.getText()
				.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header is set again on every resume.
		TextView titleTxt = (TextView) findViewById(R.id.header_title);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText(title);
		doneView.setVisibility(View.VISIBLE);
		doneView.setText(R.string.done);
	}

	public boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then 1–9, then nine more digits, so "13812345678" passes while
		// "10123456789" and "1381234567" fail.
		String telRegex = "[1][123456789]\\d{9}";
		return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == doneView) {
			String result = editor.getText().toString().trim();
			// Empty input is rejected first, and the mobile format is checked only when from is 2.
			if (TextUtils.isEmpty(result)) {
				T.showShort(getApplicationContext(), "请勿提交空值");
			} else if (from==2&&!isMobileNO(result)) {
				T.showShort(getApplicationContext(), "请输入正确的电话号码");
			} else {
				// Only the text goes back to the caller; the profile itself is not changed here.
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
