/*
 * Fills PTCTabsActivity's hooks with the title, the tab labels and two page factories. Each call
 * to leftPage or rightPage builds a new fragment, so switching tabs starts a fresh page rather
 * than reusing the old one.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorlano.app.R;
import com.lorlano.app.fragment.ptc.PTCAuctionJoinFragment;
import com.lorlano.app.fragment.ptc.PTCAuctionOrderFragment;

/**
 * My PTC auctions: the ones joined (PTCAuctionJoinFragment) and the ones won (PTCAuctionOrderFragment).
 * Both pages take every /ptc/product/userlogs reply, so only one page lives at a time.
 */
public class PTCAuctionJoinActivity extends PTCTabsActivity {

    @Override
    protected int titleRes() {
        return R.string.ptc_join_title;
    }

    @Override
    protected int leftTabRes() {
        return R.string.ptc_join_joined;
    }

    @Override
    protected int rightTabRes() {
        return R.string.ptc_join_won;
    }

    @Override
    protected Fragment leftPage() {
        // A new instance is created on every call because show replaces the previous page in the
        // container.
        return new PTCAuctionJoinFragment();
    }

    @Override
    protected Fragment rightPage() {
        return new PTCAuctionOrderFragment();
    }

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, PTCAuctionJoinActivity.class));
    }
}
