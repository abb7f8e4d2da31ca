/*
 * Offers three choices and returns the picked one to the caller as the int extra "dialog" (1, 2 or
 * 3) with RESULT_OK. Every click first checks storage and camera permissions through
 * PermissionsUtils; only when they pass does the activity set the result and close, and on refusal
 * it shows a toast and stays open.
 */
package com.lorlano.app.activity.yelj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.lorlano.app.R;
import com.lorlano.app.utils.permission.PermissionsUtils;

public class DialogActivity extends Activity implements View.OnClickListener{
	/**
	 * The permissions checked on each click, whichever button was pressed.
	 */
	private String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		findViewById(R.id.confirm_one).setOnClickListener(this);
		findViewById(R.id.confirm_two).setOnClickListener(this);
		findViewById(R.id.confirm_three).setOnClickListener(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dialog, menu);
		return true;
	}
	
	@Override
	public void onClick(final View view) {
		final Intent intent =new Intent();
		PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {

			@Override
			public void passPermissons() {
				// The result is set before the extras are added, which works because the same
				// intent object is filled in before finish.
				setResult(Activity.RESULT_OK,intent);
				switch(view.getId()){
                case R.id.confirm_one:
                    intent.putExtra("dialog", 1);
                    finish();
                    break;
                case R.id.confirm_two:
                    intent.putExtra("dialog", 2);
                    finish();
                    break;
                case R.id.confirm_three:
                    intent.putExtra("dialog", 3);
                    finish();
                    break;
                // An id outside the three buttons still finishes with RESULT_OK but with no
                // "dialog" extra.
                default:
                    finish();
                    break;
				}
			}

			@Override
			public void forbitPermissons() {
				Toast.makeText(DialogActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
