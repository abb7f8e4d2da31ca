/*
 * Binds the back image, title text, list and add row of CompServiceTypeAct's layout to its fields.
 * Taps on the back image and the add row are routed to the activity's onClick, and reset sets all
 * four fields back to null.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

public class CompServiceTypeAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.CompServiceTypeAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.service_name, "field 'serviceName'");
    target.serviceName = (TextView) view;
    // The list gets no listener here; its item click and long-click handlers are set in the
    // activity's onCreate.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.add_rl, "field 'addRl' and method 'onClick'");
    target.addRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each of the four fields that inject assigned.
   */
  public static void reset(com.lorlano.app.activity.CompServiceTypeAct target) {
    target.backBtn = null;
    target.serviceName = null;
    target.listview = null;
    target.addRl = null;
  }
}
