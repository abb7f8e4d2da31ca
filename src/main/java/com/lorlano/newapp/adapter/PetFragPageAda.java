/*
 * Serves the given fragments to a ViewPager through FragmentPagerAdapter, which takes each page's
 * fragment from getItem, and names the tabs from a fixed array of three titles.
 */
package com.lorlano.newapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the pet-for-sale detail, in the order the screen adds them: pet details, breed
 * introduction, customer service. The tab titles follow that order.
 */
public class PetFragPageAda extends FragmentPagerAdapter {

    private static final String[] TITLES = {"宠物详情", "品种介绍", "客服咨询"};

    private List<Fragment> fragments;

    public PetFragPageAda(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array, so a fourth fragment would take the first
        // title again.
        return TITLES[position % TITLES.length];
    }
}
