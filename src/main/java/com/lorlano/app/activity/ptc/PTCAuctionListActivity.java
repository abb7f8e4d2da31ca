package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.fragment.ptc.PTCAuctionFragment;
import com.lorlano.app.fragment.ptc.PTCToAuctionFragment;

/** PTC auctions: today's auctions (PTCAuctionFragment) and tomorrow's (PTCToAuctionFragment) as two tabs. */
public class PTCAuctionListActivity extends FragmentActivity implements View.OnClickListener {

    private TextView leftTab, rightTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptc_tabs);
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.ptc_auction_title);
        leftTab = (TextView) findViewById(R.id.tab_left);
        rightTab = (TextView) findViewById(R.id.tab_right);
        leftTab.setText(R.string.ptc_auction_today);
        rightTab.setText(R.string.ptc_auction_tomorrow);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        findViewById(R.id.fanhui_6).setOnClickListener(this);
        show(new PTCAuctionFragment(), leftTab, rightTab);
    }

    @Override
    public void onClick(View v) {
        if (v == leftTab) {
            show(new PTCAuctionFragment(), leftTab, rightTab);
        } else if (v == rightTab) {
            show(new PTCToAuctionFragment(), rightTab, leftTab);
        } else {
            finish();
        }
    }

    /** One page at a time: the page that goes away is destroyed and stops taking replies. */
    void show(Fragment page, TextView on, TextView off) {
        on.setSelected(true);
        off.setSelected(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.ptc_tab_content, page).commit();
    }

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, PTCAuctionListActivity.class));
    }
}
