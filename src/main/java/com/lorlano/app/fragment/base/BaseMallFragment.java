/*
 * Same lazy gating as BaseFragment2, but the subclass returns a ready view from initView instead
 * of a layout id. loadData runs once the page is both created and visible. A page kept off-screen
 * by the pager holds its view but does not load until the user swipes to it.
 */
package com.lorlano.app.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager page of the mall and PTC tabs: initView() builds the page view, and loadData() wires it and
 * sends the first requests once per created view, when the page becomes visible to the user.
 */
public abstract class BaseMallFragment extends Fragment {

    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    protected abstract View initView();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and container are not passed on, so initView must build the view itself.
        View view = initView();
        isViewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created again later (pager re-attach) must be wired again by loadData.
        isViewCreated = false;
        isLoaded = false;
    }

    private void loadIfReady() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            // The flag is set first, so a re-entrant call cannot run loadData twice.
            isLoaded = true;
            loadData();
        }
    }
}
