package com.lorlano.app.fragment.base;

import android.support.v4.app.Fragment;

/**
 * Common parent of the tab and page fragments (home, me, feeds, pet pages). Each subclass builds
 * its own view in onCreateView and registers its own handlers, so nothing is added to the support
 * Fragment here.
 */
public class BaseFragment extends Fragment {
}
