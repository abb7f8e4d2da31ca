/*
 * Binds the four views that CopSerAddTypeAct declares with @InjectView, looking each one up by id
 * in the given source and casting it to the field's type, and routes clicks on the back button and
 * the add row to the activity's single onClick. inject must run after the layout is set, and reset
 * clears the same four fields.
 */
package com.lorlano.app.activity.yelj;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

public class CopSerAddTypeAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CopSerAddTypeAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) view;
    // Both click listeners are debounced, so a quick second tap is dropped before it reaches
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.service_name, "field 'serviceName'");
    target.serviceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.add_rl, "field 'addRl' and method 'onClick'");
    target.addRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(CopSerAddTypeAct target) {
    target.backBtn = null;
    target.serviceName = null;
    target.listview = null;
    target.addRl = null;
  }
}
