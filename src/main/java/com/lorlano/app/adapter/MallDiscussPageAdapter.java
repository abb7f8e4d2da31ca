/*
 * Supplies fragments and titles for a two-tab pager. setFragments must be called before the pager
 * asks for the count or an item, because both read the fragment list directly.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;

import java.util.ArrayList;
import java.util.List;

public class MallDiscussPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Titles are indexed by position. getPageTitle does not wrap, so a position of 2 or more would
     * throw.
     */
    String[] mTilte = {"推荐", "交流"};
    Context mCox;

    public MallDiscussPageAdapter(FragmentManager fm,Context context) {
        super(fm);
        mCox = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragmentList.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTilte[position];
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public View getCustomView(int position) {
        View view = LayoutInflater.from(mCox).inflate(R.layout.tab_item, null);
        TextView tab_title = (TextView) view.findViewById(R.id.tab_tv);
        TextView tab_title2 = (TextView) view.findViewById(R.id.tab_tv2);
        tab_title2.setVisibility(View.GONE);
        tab_title.setTextSize(17);
        // The modulo wraps the index, so position 2 would show the first title again.
        tab_title.setText(mTilte[(position) % mTilte.length]);
        return view;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        mFragmentList = fragments;
    }

}
