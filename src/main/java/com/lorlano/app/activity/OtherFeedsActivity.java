/*
 * Hosts an OtherFeedsFragment for the user in the "uid" extra. onCreate finds the fragment in
 * feeds_fl or adds a new one, then asks it for the first list. The BorderScrollView's bottom
 * callback asks the same fragment for more, and the fragment does the paging. gotoActivity writes
 * the extra that onCreate reads.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.avoscloud.chat.contrib.ui.view.BorderScrollView;
import com.lorlano.app.R;
import com.lorlano.app.fragment.yelj.OtherFeedsFragment;

/**
 * Another user's feeds on a page of their own (from a seller's pets for sale): the same
 * OtherFeedsFragment PetShopActivity shows in its tab, five feeds a page, the next page when the
 * list is scrolled to its bottom.
 */
public class OtherFeedsActivity extends FragmentActivity {

    private OtherFeedsFragment feedsFragment;
    private int uid;

    public static void gotoActivity(Activity con, int uid) {
        Intent intent = new Intent(con, OtherFeedsActivity.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_feeds);
        // If the extra is missing, uid is 0, and that 0 is passed on to the fragment calls.
        uid = getIntent().getIntExtra("uid", 0);
        // Looking the fragment up first reuses one the fragment manager has restored after
        // recreation, so a second copy is not added to feeds_fl.
        feedsFragment = (OtherFeedsFragment) getSupportFragmentManager().findFragmentById(R.id.feeds_fl);
        if (feedsFragment == null) {
            feedsFragment = new OtherFeedsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.feeds_fl, feedsFragment).commit();
        }
        // The first load starts from 0 for this uid. It runs on every onCreate, including a
        // recreated one.
        feedsFragment.getFeedList(0, uid, this);
        ((BorderScrollView) findViewById(R.id.bsView)).setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {
                // Every bottom event calls loadMore with the same uid, and onTop does nothing.
                feedsFragment.loadMore(uid, OtherFeedsActivity.this);
            }
        });
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
