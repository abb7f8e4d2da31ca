/*
 * Follows BaseActivity's hooks. setContentView inflates the layout, initViews caches the poster
 * and level views, initData fills them from intent extras, and initListeners wires the back button
 * and the checkout button. The poster is loaded with Glide only when a non-empty "shareimg" extra
 * is present, and the level line is picked from the member_levels string array.
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;

/**
 * Open membership: the club poster (the "shareimg" of /chonglebao/load when the caller has it) or the
 * level the user picked on a member-price product, and a button to the membership checkout (pid 872,
 * the one membership product MemberClubActivity1 sells).
 */
public class OpenMemberActivity extends BaseActivity {

    private ImageView posterIv;
    private TextView levelTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_open_member);
    }

    @Override
    protected void initViews() {
        posterIv = (ImageView) findViewById(R.id.open_member_poster);
        levelTv = (TextView) findViewById(R.id.open_member_level);
    }

    @Override
    protected void initData() {
        String poster = getIntent().getStringExtra("shareimg");
        // An absent or empty extra leaves the poster as the layout inflates it. This class's
        // gotoActivity puts only "level", so only callers such as OpenMemberActivity1 supply a
        // poster.
        if (poster != null && !poster.isEmpty()) {
            Glide.with(this).load(poster).into(posterIv);
        }
        // 1 platinum, 2 diamond, 3 supreme (the tiers GoodsDetailHActivity/CxbHtmlActivity offer) are memlv 2-4
        int level = getIntent().getIntExtra("level", 0);
        String[] names = getResources().getStringArray(R.array.member_levels);
        // The level is shifted by one into the array, so level 2 shows names[3]. With a four-entry
        // array, level 3 (index 4) and any level of 0 or less fall back to names[0].
        levelTv.setText(level > 0 && level + 1 < names.length ? names[level + 1] : names[0]);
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
                MemberPayActivity.gotoActivity(OpenMemberActivity.this, 872);
            }
        });
    }

    public static void gotoActivity(Activity con, int level) {
        Intent intent = new Intent(con, OpenMemberActivity.class);
        intent.putExtra("level", level);
        con.startActivity(intent);
    }
}
