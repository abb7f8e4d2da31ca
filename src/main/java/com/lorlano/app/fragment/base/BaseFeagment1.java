/*
 * Template fragment: a subclass names a layout and wires it in initView. initView runs inside
 * onCreateView after view is set, so it may call view.findViewById.
 */
package com.lorlano.app.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built from getLayoutId(); the inflated root is kept in view, and initView() wires it
 * before the view is returned.
 */
public abstract class BaseFeagment1 extends Fragment {

    protected View view;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container with attachToRoot false, so the parent's layout params apply
        // and the fragment manager does the attaching.
        view = inflater.inflate(getLayoutId(), container, false);
        initView();
        return view;
    }
}
