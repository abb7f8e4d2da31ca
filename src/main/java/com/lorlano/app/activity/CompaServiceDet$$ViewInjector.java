/*
 * Binds the views of a CompaServiceDet screen to its fields and connects three of them to its
 * click handlers. inject looks up each required view by id in the given source, casts it to the
 * field's type and stores it on the target. reset clears the same seven fields to null.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

public class CompaServiceDet$$ViewInjector {
  /**
   * Each lookup is given a description naming the field and method being bound, so that a missing
   * id can be reported against them.
   */
  public static void inject(ButterKnife.Finder finder, final CompaServiceDet target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // serviceName and priceEt need no listener, so they are cast and stored without passing
    // through the shared view variable.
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
          // The save button calls the no-argument onClick overload, which starts the save, while
          // back and the type row share onClick(View).
          target.onClick();
        }
      });
  }

  /**
   * Once this runs, the target's view fields are null and must not be used until inject runs
   * again.
   */
  public static void reset(CompaServiceDet target) {
    target.backBtn = null;
    target.serviceName = null;
    target.typedesName = null;
    target.typedesRl = null;
    target.priceEt = null;
    target.listview = null;
    target.save = null;
  }
}
