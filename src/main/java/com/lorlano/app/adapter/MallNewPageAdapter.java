/*
 * Pager adapter that serves a caller-supplied list of fragments as pages, with titles taken from a
 * parallel string array. setFragments must be called before the pager asks for a count or an item,
 * because the fragment list starts unset. getCustomView builds a tab view that shows only the
 * first text label, at size 16.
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

/**
 * 商城页面
 */
public class MallNewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Page titles are matched to fragments by index; getPageTitle expects at least as many titles
     * as fragments.
     */
    public String[] mTilte;
    private Context mCox;

    public MallNewPageAdapter(FragmentManager fm, String[] mTilte2, Context contentTemp) {
        super(fm);
        this.mTilte = mTilte2;
        this.mCox = contentTemp;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.mTilte[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = this.mFragmentList.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, not from the title array.
        return this.mFragmentList.size();
    }

    public View getCustomView(int i) {
        View v = LayoutInflater.from(this.mCox).inflate(R.layout.tab_item, null);
        TextView tab_title = (TextView) v.findViewById(R.id.tab_tv);
        TextView tab_title2 = (TextView) v.findViewById(R.id.tab_tv2);
        tab_title2.setVisibility(View.GONE);
        tab_title.setTextSize(16.0f);
        // The index wraps modulo the title count; with 3 titles, tab 4 shows title 1.
        tab_title.setText(this.mTilte[i % this.mTilte.length]);
        return v;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // Keeps the caller's list itself; the pager should be told of any later change through
        // notifyDataSetChanged.
        this.mFragmentList = fragments;
    }
}
