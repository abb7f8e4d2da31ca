/*
 * Container activity that adds one HomeNewFragment to feed_main_fl and does nothing else.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorlano.app.R;
import com.lorlano.app.fragment.HomeNewFragment;

/**
 * The pet-friends feed screen opened from the Me tab: it only hosts HomeNewFragment, whose back
 * button finishes this activity.
 */
public class FeedMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_main);
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.feed_main_fl, new HomeNewFragment())
                    .commit();
        }
    }
}
