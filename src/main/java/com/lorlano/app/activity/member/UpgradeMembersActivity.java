/*
 * Reuses the open-membership layout, relabelling its title and button in initViews. initData
 * relies on initViews having already set levelTv. The member level arrives as the "memlv" extra
 * from gotoActivity, is looked up directly in member_levels, and is prefixed with the
 * current-level string.
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;

/**
 * Upgrade membership, opened for members (memlv 1-4): shows the current level and leads to the
 * membership checkout (pid 872), as OpenMemberActivity does for non-members.
 */
public class UpgradeMembersActivity extends BaseActivity {

    private TextView levelTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_open_member);
    }

    @Override
    protected void initViews() {
        levelTv = (TextView) findViewById(R.id.open_member_level);
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.member_upgrade);
        ((TextView) findViewById(R.id.open_member_btn)).setText(R.string.member_upgrade);
    }

    @Override
    protected void initData() {
        int memlv = getIntent().getIntExtra("memlv", 0);
        String[] names = getResources().getStringArray(R.array.member_levels);
        // Unlike OpenMemberActivity, memlv indexes the array without a shift, so memlv 2 shows
        // names[2]. A value of 0, a negative value or an index past the end shows names[0].
        levelTv.setText(getString(R.string.member_current) + (memlv > 0 && memlv < names.length ? names[memlv] : names[0]));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.open_member_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPayActivity.gotoActivity(UpgradeMembersActivity.this, 872);
            }
        });
    }

    public static void gotoActivity(Activity con, int memlv) {
        Intent intent = new Intent(con, UpgradeMembersActivity.class);
        intent.putExtra("memlv", memlv);
        con.startActivity(intent);
    }
}
