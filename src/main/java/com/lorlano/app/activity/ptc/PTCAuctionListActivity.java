/*
 * Plugs the auction screen's title, its two tab labels and two fragment factories into
 * PTCTabsActivity. That class opens on the left (today) tab and builds a new page every time a tab
 * is tapped, even when that tab is already showing.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorlano.app.R;
import com.lorlano.app.fragment.ptc.PTCAuctionFragment;
import com.lorlano.app.fragment.ptc.PTCToAuctionFragment;

/** PTC auctions: today's auctions (PTCAuctionFragment) and tomorrow's (PTCToAuctionFragment) as two tabs. */
public class PTCAuctionListActivity extends PTCTabsActivity {

    @Override
    protected int titleRes() {
        return R.string.ptc_auction_title;
    }

    @Override
    protected int leftTabRes() {
        return R.string.ptc_auction_today;
    }

    @Override
    protected int rightTabRes() {
        return R.string.ptc_auction_tomorrow;
    }

    @Override
    protected Fragment leftPage() {
        return new PTCAuctionFragment();
    }

    @Override
    protected Fragment rightPage() {
        return new PTCToAuctionFragment();
    }

    /**
     * No extras are passed, so the screen depends only on its two fragments.
     */
    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, PTCAuctionListActivity.class));
    }
}
