/*
 * Hosts a message list fragment placed by the layout, with a back button that closes the screen
 * and an options menu inflated from ymy_feeds.
 */
package com.lorlano.app.activity.yelj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.lorlano.app.R;
import com.lorlano.app.fragment.MessageFragment;
import com.lorlano.app.utils.LogUtil;

public class MyMesActivity extends FragmentActivity {

    ImageView fanhuixm;
    MessageFragment framFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ymy_mes);
        LogUtil.log("act:MyMesActivity");

        fanhuixm = (ImageView) findViewById(R.id.fanhuixm);
        // The fragment comes from the layout and is looked up by its container id, so it exists
        // once setContentView has run.
        framFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.list_frag);

        fanhuixm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.ymy_feeds, menu);
        return true;
    }
}
