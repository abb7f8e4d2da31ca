/*
 * Binds the views of a CopSerAddDet screen by resource id and casts each one to its field type.
 * Three views get click listeners: the back button and the type row call onClick(View), and the
 * save button calls the no-argument onClick. findRequiredView takes a description string that
 * names the field and method for the error raised when a view is missing. reset clears every bound
 * field so the views are no longer referenced.
 */
package com.lorlano.app.activity.yelj;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

public class CopSerAddDet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CopSerAddDet target, Object source) {
    View view;
    // The view is stored before its listener is attached, so the field and the click handler refer
    // to the same instance.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.serviceName = (TextView) finder.findRequiredView(source, R.id.service_name, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.typedesName, "field 'typedesName'");
    target.typedesName = (EditText) view;
    view = finder.findRequiredView(source, R.id.typedesRl, "field 'typedesRl' and method 'onClick'");
    target.typedesRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.priceEt = (EditText) finder.findRequiredView(source, R.id.priceEt, "field 'priceEt'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Save routes to the parameterless onClick, which starts saveInfo, rather than the
          // switch-based onClick(View).
          target.onClick();
        }
      });
  }

  /**
   * Only fields are cleared here; the listeners stay attached to the views themselves.
   */
  public static void reset(CopSerAddDet target) {
    target.backBtn = null;
    target.serviceName = null;
    target.typedesName = null;
    target.typedesRl = null;
    target.priceEt = null;
    target.listview = null;
    target.save = null;
  }
}
