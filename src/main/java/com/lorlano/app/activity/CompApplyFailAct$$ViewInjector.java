/*
 * Binds an activity's error text view and routes taps on the header back button and the
 * apply-again button to its onClick. Each listener is a DebouncingOnClickListener, which drops
 * rapid repeat taps before calling through. reset clears only the bound field, because the
 * listeners are not kept in fields.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompApplyFailAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.CompApplyFailAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resError, "field 'resError'");
    target.resError = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.applyagain, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.lorlano.app.activity.CompApplyFailAct target) {
    target.resError = null;
  }
}
