/*
 * Binds PayTypeAct's views for ButterKnife: inject stores the moneytv text view in the activity
 * and routes taps on header_left, zhifubaorl and weixinrl to its single onViewClicked handler, and
 * reset clears the stored view again.
 */
package com.lorlano.app.activity.yelj;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

/**
 * Field and method binding for {@link PayTypeAct}.
 */
public class PayTypeAct$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description if a view is missing, so the layout must
   * hold all four ids; each listener is debounced, so a tap in quick succession is dropped.
   */
  public static void inject(ButterKnife.Finder finder, final PayTypeAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moneytv, "field 'moneytv'");
    target.moneytv = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhifubaorl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixinrl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  public static void reset(PayTypeAct target) {
    target.moneytv = null;
  }
}
