/*
 * Binds the fragment's two list views: inject looks up the pull-to-refresh layout and the list by
 * id in source and stores them in the target's fields, with the finder reporting any missing view
 * by field name, and reset nulls both fields so the views can be released.
 */
package com.lorlano.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class HomeNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.fragment.HomeNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (com.jingchen.pulltorefresh.PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = (com.jingchen.pulltorefresh.pullableview.PullableListView) view;
  }

  public static void reset(com.lorlano.app.fragment.HomeNewFragment target) {
    target.refreshView = null;
    target.contentView = null;
  }
}
