/*
 * A menu screen with four rows, each opening another screen, and a header back button that closes
 * it. The overrides set the layout, the title and the listeners. The activity itself is the single
 * click listener for all five views, and onClick picks the action by view id.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;

/**
 * "更多" from the Me tab: the personal screens that have no other entry — system
 * messages, invite-and-rebate, activities, the lucky wheel.
 */
public class MeMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is a static entry point, so callers need not build the Intent themselves. It passes no
     * extras.
     */
    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MeMoreActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_me_more);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("更多");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // All five views share this one listener, so a new row needs both a line here and a branch
        // in onClick.
        findViewById(R.id.header_left).setOnClickListener(this);
        findViewById(R.id.more_msg).setOnClickListener(this);
        findViewById(R.id.more_invite).setOnClickListener(this);
        findViewById(R.id.more_activity).setOnClickListener(this);
        findViewById(R.id.more_luck).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id that matches none of the branches does nothing.
        if (id == R.id.header_left) {
            finish();
        } else if (id == R.id.more_msg) {
            startActivity(new Intent(this, MsgReciActivity.class));
        } else if (id == R.id.more_invite) {
            startActivity(new Intent(this, PullUserActivity.class));
        } else if (id == R.id.more_activity) {
            startActivity(new Intent(this, CompActList.class));
        } else if (id == R.id.more_luck) {
            // The lucky-wheel screen is opened through its own gotoActivity helper rather than a
            // bare Intent, unlike the other three rows.
            CXLuckTurntableActivity.gotoActivity(this);
        }
    }
}
