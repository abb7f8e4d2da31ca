/*
 * Binds the views of ChoosePetAct's layout to its fields and wires the two header clicks to its
 * onClick method. inject looks up each view by id through the finder, casts it to the field's type
 * and stores it on the target. reset later sets each of those fields back to null. inject must run
 * after the layout is in place, and reset once the views are no longer needed.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class ChoosePetAct$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity or a root view. findRequiredView
   * fails with an error that includes the quoted description if an id is missing, so every id
   * listed here must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final ChoosePetAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
    target.headerLeft = (ImageView) view;
    // Clicks go through ButterKnife's debouncing listener, which drops further clicks that arrive
    // while one is being handled. They then reach the target's shared onClick, which switches on
    // the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Fields that need no listener are cast straight from the lookup. A view whose type differs
    // from the field's type raises a ClassCastException here.
    target.headerTitle = (TextView) finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.header_right, "field 'headerRight' and method 'onClick'");
    target.headerRight = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.relativeLayout1 = (RelativeLayout) finder.findRequiredView(source, R.id.relativeLayout1, "field 'relativeLayout1'");
    view = finder.findRequiredView(source, R.id.nodata_tv, "field 'nodataTv'");
    target.nodataTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.linearLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nodata_rl, "field 'nodataRl'");
    target.nodataRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
    target.pullIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.refreshing_icon, "field 'refreshingIcon'");
    target.refreshingIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
    target.stateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // The target's onCreate looks up content_view and refresh_view again by id, so this field and
    // that second reference point to the same view.
    target.contentView = (PullableListView) view;
    view = finder.findRequiredView(source, R.id.pullup_icon, "field 'pullupIcon'");
    target.pullupIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
    target.loadingIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loadstate_tv, "field 'loadstateTv'");
    target.loadstateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.loadstate_iv, "field 'loadstateIv'");
    target.loadstateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) view;
  }

  /**
   * Nulls the same fields that inject filled, in the same order, so the target stops holding
   * references to the views. The click listeners stay attached to the views themselves.
   */
  public static void reset(ChoosePetAct target) {
    target.headerLeft = null;
    target.headerTitle = null;
    target.headerRight = null;
    target.relativeLayout1 = null;
    target.nodataTv = null;
    target.addBtn = null;
    target.linearLayout1 = null;
    target.nodataRl = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.contentView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.refreshView = null;
  }
}
