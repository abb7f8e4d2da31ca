/*
 * Base screen for the chat activities. It locks portrait orientation, keeps itself as ctx, makes
 * the action bar's home button act as back, and offers helpers for hiding the keyboard and setting
 * up the action bar.
 */
package com.avoscloud.chat.contrib.ui.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.avoscloud.chat.contrib.service.ChatService;
import com.avoscloud.chat.contrib.util.Utils;

public class BaseActivity extends FragmentActivity {
	Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ctx =this;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home/up runs the normal back behaviour instead of navigating to a parent activity.
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	void hideSoftInputView() {
		Utils.hideSoftInputView(this);
	}

	void setSoftInputMode() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	void initActionBar() {
		initActionBar(null);
	}

	void initActionBar(String title) {
		ActionBar actionBar = getActionBar();
		// A null title leaves the title the action bar already has.
		if (title != null) {
			actionBar.setTitle(title);
		}
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	void initActionBar(int id){
		// Resolves the resource through ChatService.ctx, which must already be set when this is
		// called.
		initActionBar(ChatService.ctx.getString(id));
	}
}
