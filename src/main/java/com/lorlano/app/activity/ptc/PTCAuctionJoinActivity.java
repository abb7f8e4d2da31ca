package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.fragment.ptc.PTCAuctionJoinFragment;
import com.lorlano.app.fragment.ptc.PTCAuctionOrderFragment;

/**
 * My PTC auctions: the ones joined (PTCAuctionJoinFragment) and the ones won (PTCAuctionOrderFragment).
 * Both pages take every /ptc/product/userlogs reply, so only one page lives at a time.
 */
public class PTCAuctionJoinActivity extends FragmentActivity implements View.OnClickListener {

    private TextView leftTab, rightTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptc_tabs);
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.ptc_join_title);
        leftTab = (TextView) findViewById(R.id.tab_left);
        rightTab = (TextView) findViewById(R.id.tab_right);
        leftTab.setText(R.string.ptc_join_joined);
        rightTab.setText(R.string.ptc_join_won);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        findViewById(R.id.fanhui_6).setOnClickListener(this);
        show(new PTCAuctionJoinFragment(), leftTab, rightTab);
    }

    @Override
    public void onClick(View v) {
        if (v == leftTab) {
            show(new PTCAuctionJoinFragment(), leftTab, rightTab);
        } else if (v == rightTab) {
            show(new PTCAuctionOrderFragment(), rightTab, leftTab);
        } else {
            finish();
        }
    }

    void show(Fragment page, TextView on, TextView off) {
        on.setSelected(true);
        off.setSelected(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.ptc_tab_content, page).commit();
    }

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, PTCAuctionJoinActivity.class));
    }
}
