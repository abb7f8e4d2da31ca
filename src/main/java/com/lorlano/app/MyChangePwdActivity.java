package com.lorlano.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the change-password layout only. This class has no logic of its own.
 */
public class MyChangePwdActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_change_pwd);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_change_pwd, menu);
		return true;
	}
}
