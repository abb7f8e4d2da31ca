/*
 * Home screen fragment holding a two-page ViewPager of MyFeedsFragment instances, with two header
 * tabs that follow the current page. Tapping a tab, calling seleLeft, or swiping sets the left
 * tab's background resource and gives the right tab a drawable built from one of two bitmaps
 * decoded in onCreateView, so those bitmaps must exist before any tab switch. A static inst field
 * exposes the live instance, and onResume reloads the first feed when MainActivity reports a newer
 * max feed id.
 */
package com.lorlano.app.fragment.yelj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 *
 * 包含viewpager装载两个fragment
 */
public class HomeFragment extends Fragment implements OnClickListener {

    private View view;

    ViewPager viewPager;

    public List<Fragment> fragmentList;
    public MyFeedsFragment viewPagerFragment1;
    private TextView leftView, rightView;

    // 首页头部中间按钮位图
    private Bitmap headerCenterBg;

    // 头部都选项
    private Bitmap headerCenterSelectedBg;
    /**
     * getInst creates an instance only when none exists, onCreateView replaces it with the
     * attached one, and onDestroy clears it, so a getInst call after destruction returns a new
     * fragment whose views are still null.
     */
    public static HomeFragment inst;

    public static HomeFragment getInst() {
        if (inst == null) {
            inst = new HomeFragment();
        }
        return inst;
    }

    @Override
    public void onDestroy() {
        inst = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        inst = this;
        leftView = (TextView) view.findViewById(R.id.center_left);
        rightView = (TextView) view.findViewById(R.id.center_right);
        // Both header bitmaps are decoded once here and reused by every tab switch below.
        headerCenterBg = BitmapFactory.decodeResource(getResources(), R.drawable.weizuo);
        headerCenterSelectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.xuan_zuo);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // Initial state: left tab marked selected, right tab drawn from the unselected bitmap.
        leftView.setBackgroundResource(R.drawable.reg_bg_selected);
        Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterBg));
        rightView.setBackground(drawable);

        fragmentList = new ArrayList<>();
        viewPagerFragment1 = new MyFeedsFragment();
        // fromWhere is set on each feed fragment before getFeedList is called on it.
        viewPagerFragment1.fromWhere = 500;
        viewPagerFragment1.getFeedList(getActivity());
        fragmentList.add(viewPagerFragment1);
        MyFeedsFragment viewPagerFragment2 = new MyFeedsFragment();
        viewPagerFragment2.fromWhere = 502;
        viewPagerFragment2.getFeedList(getActivity());
        fragmentList.add(viewPagerFragment2);
        // Swiping only updates the header; positions 0 and 1 are the only pages.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    changeItemOne();
                } else if (arg0 == 1) {
                    changeItemTwo();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The child fragment manager hosts the pages, served from fragmentList; the fixed count of
        // 2 matches the two entries added above, so a shorter list would fail in get and extra
        // entries would never show.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fragmentList.get(arg0);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the max id has moved past a nonzero old id: old 10 and max 12 reload
        // page one, while old 0 never does.
        if (MainActivity.getInst().maxfeedid > MainActivity.getInst().oldfeedid && MainActivity.getInst().oldfeedid != 0) {
            viewPagerFragment1.isRefresh = true;
            viewPagerFragment1.getFeedList(getActivity());

        }

    }

    /**
     * Same header update as a left tap but without setCurrentItem, since the page listener calls
     * it once the page has already changed.
     */
    void changeItemOne() {
        leftView.setBackgroundResource(R.drawable.xuan_zuo);
        Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterBg));
        rightView.setBackground(drawable);
    }

    void changeItemTwo() {
        leftView.setBackgroundResource(R.drawable.weizuo);
        Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterSelectedBg));
        rightView.setBackground(drawable);
    }

    /**
     * Public entry for other screens to show the first page with the header set to match.
     */
    public void seleLeft() {
        leftView.setBackgroundResource(R.drawable.xuan_zuo);
        Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterBg));
        rightView.setBackground(drawable);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v == leftView) {
            leftView.setBackgroundResource(R.drawable.xuan_zuo);

            Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterBg));
            rightView.setBackground(drawable);

            // When the page actually changes, setCurrentItem fires onPageSelected, which repeats
            // the same header update through changeItemOne.
            viewPager.setCurrentItem(0);

        } else if (v == rightView) {
            leftView.setBackgroundResource(R.drawable.weizuo);
            Drawable drawable = new BitmapDrawable(getResources(), ImageUtils.convertHorizontalBmp(headerCenterSelectedBg));
            rightView.setBackground(drawable);
            // Same for the right tab: the page change runs changeItemTwo, which sets the same
            // backgrounds again.
            viewPager.setCurrentItem(1);

        }

    }

}
