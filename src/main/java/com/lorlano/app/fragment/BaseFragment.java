package com.lorlano.app.fragment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the older tab fragments (ServiceFragment, PetFragment, MyFeedsFragment). Each
 * subclass builds its own view in onCreateView and registers its own handlers, so nothing is added
 * to the support Fragment here.
 */
public class BaseFragment extends Fragment {
}
