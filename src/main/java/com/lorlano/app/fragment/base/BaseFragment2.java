/*
 * Lazy-loading base for pager pages. Two flags, view created and already loaded, allow exactly one
 * lazyLoad call per view. The check is tried from both onActivityCreated and setUserVisibleHint,
 * because in a pager either one may come first.
 */
package com.lorlano.app.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazily filled fragment: the layout from setContentView() is inflated at once, and lazyLoad() runs
 * once per created view, as soon as the view exists and the fragment is visible to the user.
 */
public abstract class BaseFragment2 extends Fragment {

    private View contentView;
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        // Set before returning, so a visibility hint that arrives next can start the load.
        isViewCreated = true;
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. In that case isViewCreated is still false, and the
        // load waits for onActivityCreated.
        loadIfReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created again later (pager re-attach) needs its own lazyLoad.
        isViewCreated = false;
        isLoaded = false;
    }

    private void loadIfReady() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            // Set before lazyLoad runs, so a hint that arrives during lazyLoad cannot start a
            // second load.
            isLoaded = true;
            lazyLoad();
        }
    }

    protected View findViewById(int id) {
        // Valid only between onCreateView and onDestroyView; contentView is null before the first
        // inflate.
        return contentView.findViewById(id);
    }
}
