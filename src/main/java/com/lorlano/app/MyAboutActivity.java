/*
 * Shows the about screen from activity_my_about: the back image closes the activity, and the
 * user-agreement and privacy-policy text views each open ShowProcal through gotoActivity, passing
 * 0 and 1 respectively to choose what it shows. The options menu is filled from the my_about menu
 * resource.
 */
package com.lorlano.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.activity.ShowProcal;

public class MyAboutActivity extends Activity {

	ImageView fanhui_5;
	private TextView protocalView,userAgreementTv,privacyPolicyTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_about);
		
		fanhui_5 = (ImageView) findViewById(R.id.fanhui_5);
		protocalView = (TextView) this.findViewById(R.id.protocal);
		userAgreementTv = (TextView) this.findViewById(R.id.user_agreement_tv);
		privacyPolicyTv = (TextView) this.findViewById(R.id.privacy_policy_tv);
		
		// finish closes this screen and returns to the activity beneath it on the back stack.
		fanhui_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		userAgreementTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   ShowProcal.gotoActivity(MyAboutActivity.this, 0);
			}
		});
		
		privacyPolicyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   ShowProcal.gotoActivity(MyAboutActivity.this, 1);
			}
		});
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_about, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
