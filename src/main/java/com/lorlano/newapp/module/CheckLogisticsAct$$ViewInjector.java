/*
 * Binds the logistics screen's seven views into the fields of a CheckLogisticsAct and makes a
 * header tap call target.onClick(). reset nulls the same seven fields. Each lookup uses
 * findRequiredView, which fails with an error naming the field when the id is absent from the
 * layout.
 */
package com.lorlano.newapp.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class CheckLogisticsAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.newapp.module.CheckLogisticsAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
    target.headerLeft = (ImageView) view;
    // Only the header gets a listener; the other six views are bound as fields only.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Calls only the no-argument handler, which finishes the activity.
          target.onClick();
        }
      });
    target.nodataTv = (TextView) finder.findRequiredView(source, R.id.nodata_tv, "field 'nodataTv'");
    view = finder.findRequiredView(source, R.id.nodata_rl, "field 'nodataRl'");
    target.nodataRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = (PullableListView) view;
    view = finder.findRequiredView(source, R.id.companyname, "field 'companyname'");
    target.companyname = (TextView) view;
    view = finder.findRequiredView(source, R.id.oddnum, "field 'oddnum'");
    target.oddnum = (TextView) view;
  }

  /**
   * Clears each reference that inject set, so the activity no longer holds the views after
   * unbinding.
   */
  public static void reset(com.lorlano.newapp.module.CheckLogisticsAct target) {
    target.headerLeft = null;
    target.nodataTv = null;
    target.nodataRl = null;
    target.refreshView = null;
    target.contentView = null;
    target.companyname = null;
    target.oddnum = null;
  }
}
