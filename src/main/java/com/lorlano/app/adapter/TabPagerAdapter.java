/*
 * Serves one pre-built fragment per page and reads tab text from a parallel CourseBean list,
 * matched by index. getCount follows only the fragment list, so courseBeans must hold an entry for
 * every page index or getPageTitle and getCustomView fail. getCustomView builds a new tab view on
 * every call from the entry's title and start.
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
import com.lorlano.app.entity.CourseBean;

import java.util.List;

/**
 * Pager of the flash-sale sessions: one fragment per session, and a two-line tab per session with
 * its start time and its state. setCategoriesBeans and setFragments must both be called, with lists
 * of the same length, before the adapter is given to the pager.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<CourseBean> courseBeans;
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void setCategoriesBeans(List<CourseBean> courseBeans) {
        this.courseBeans = courseBeans;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance held in the list; FragmentPagerAdapter calls this only when it has
        // no fragment for the position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Returns zero until setFragments has been called, so the pager shows no pages rather than
        // failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return courseBeans.get(position).getTitle();
    }

    public View getCustomView(int position) {
        // The view is inflated without a parent, so it stays unattached and the caller decides
        // where it goes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tab_tv);
        TextView startTv = (TextView) view.findViewById(R.id.tab_tv2);
        titleTv.setText(courseBeans.get(position).getTitle());
        startTv.setText(courseBeans.get(position).getStart());
        return view;
    }
}
