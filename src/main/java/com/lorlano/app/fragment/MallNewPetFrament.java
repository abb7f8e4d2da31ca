/*
 * Builds a two-page pager under a tab strip: a mall home page first, then a second page chosen by
 * the petType argument. The adapter supplies the titles and the custom tab views. Create it
 * through newInstance, because onCreateView reads the arguments bundle that newInstance sets.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlano.app.R;
import com.lorlano.app.adapter.MallNewPageAdapter;

import java.util.ArrayList;

/**
 * The "首页" page of a mall station (MallNewFragment1): the mall home and the station's own page
 * (pet type 1 dog, 2 cat, the pid those pages send), in a pager of BaseHomeFragment pages.
 */
public class MallNewPetFrament extends Fragment {

    public static MallNewPetFrament newInstance(int petType) {
        Bundle args = new Bundle();
        args.putInt("petType", petType);
        MallNewPetFrament fragment = new MallNewPetFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_new_pet, container, false);
        // Any petType other than 1 picks the cat page, and a missing value defaults to 1, which
        // picks the dog page. This needs the arguments bundle that newInstance sets.
        boolean dog = getArguments().getInt("petType", 1) == 1;
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MallNewHomeFragment());
        fragments.add(dog ? new MallNewDogFrament() : new MallNewCatFrament());
        // The child fragment manager scopes the pages to this fragment. The title order must match
        // the fragments list: index 0 is home, index 1 is the pet page.
        MallNewPageAdapter adapter = new MallNewPageAdapter(getChildFragmentManager(),
                new String[]{"首页", dog ? "狗狗" : "猫咪"}, getActivity());
        adapter.setFragments(fragments);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views have to be
        // set after it; set earlier, they would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getCustomView(i));
        }
        return view;
    }
}
