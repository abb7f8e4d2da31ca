/*
 * Hosts the NewFeedsFragment declared in the layout and starts its list load in onCreate after
 * setting fromWhere to 501. This works only because the fragment already exists once
 * setContentView returns. The back image simply finishes the activity.
 */
package com.lorlano.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.lorlano.app.fragment.NewFeedsFragment;

public class YMyFeedsActivity extends FragmentActivity {
	NewFeedsFragment framFragment;
	ImageView fanhuixm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ymy_feeds);
		fanhuixm=(ImageView) findViewById(R.id.fanhuixm);
		framFragment=(NewFeedsFragment) getSupportFragmentManager().findFragmentById(R.id.list_frag);
		// fromWhere is set before getNetList so that the fetch already sees this value.
		framFragment.fromWhere=501;
		framFragment.getNetList();
		fanhuixm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ymy_feeds, menu);
		return true;
	}
}
