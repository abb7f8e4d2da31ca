package com.lorlano.app.fragment.base;

/**
 * Page of the mall home pager (home, dog and cat pages); it loads lazily exactly like the other
 * mall pages.
 */
public abstract class BaseHomeFragment extends BaseMallFragment {
}
