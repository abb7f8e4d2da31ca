/*
 * Hosts a two-page ViewPager, with FeedsFragment on the left and MeFragment on the right, under a
 * header of two tab views. A tap on a tab swaps the tab backgrounds and moves the pager to that
 * page. The right tab's background is a decoded bitmap passed through
 * ImageUtils.convertHorizontalBmp, while the left tab uses the drawable resources directly.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.fragment.FeedsFragment;
import com.lorlano.app.fragment.MeFragment;
import com.lorlano.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PetListFragment extends Fragment implements View.OnClickListener{
    private View view;
    ViewPager viewPager;
    private TextView leftView,rightView;
	/**
	 * Decoded once in onCreateView and reused for every tab click.
	 */
	private Bitmap headerCenterBg,headerCenterSelectedBg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container,false);
		viewPager=(ViewPager) view.findViewById(R.id.viewpager);
		leftView = (TextView)view.findViewById(R.id.center_left);
		rightView = (TextView)view.findViewById(R.id.center_right);

		headerCenterBg = BitmapFactory.decodeResource(getResources(), R.drawable.reg_bg_normal);
		headerCenterSelectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.reg_bg_selected);
		
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		// Starts in the same state the left-tab click produces, matching the pager's initial page
		// 0.
		leftView.setBackgroundResource(R.drawable.reg_bg_selected);
		Drawable drawable = new BitmapDrawable(getResources(),ImageUtils.convertHorizontalBmp(headerCenterBg));
		rightView.setBackground(drawable);
		// Both fragments are created once; the adapter hands out these same instances, and
		// getCount returns 2 to match the list.
		List<Fragment> fragmentList= new ArrayList<>();
		FeedsFragment viewPagerFragment1 = new FeedsFragment();
		fragmentList.add(viewPagerFragment1);
		MeFragment viewPagerFragment2=new MeFragment();
		fragmentList.add(viewPagerFragment2);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()){


			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		return view;
	}



	@Override
	public void onClick(View v) {
		// The selected tab gets the selected background and the other gets the normal one, rebuilt
		// from the cached bitmap on each click.
		if (v == leftView) {
			leftView.setBackgroundResource(R.drawable.reg_bg_selected);
			Drawable drawable2 = new BitmapDrawable(getResources(),ImageUtils.convertHorizontalBmp(headerCenterBg));
			rightView.setBackground(drawable2);
			viewPager.setCurrentItem(0);
		} else if (v == rightView) {

			leftView.setBackgroundResource(R.drawable.reg_bg_normal);
			Drawable drawable2 = new BitmapDrawable(getResources(),ImageUtils.convertHorizontalBmp(headerCenterSelectedBg));
			rightView.setBackground(drawable2);
			viewPager.setCurrentItem(1);
		}

	}
}
