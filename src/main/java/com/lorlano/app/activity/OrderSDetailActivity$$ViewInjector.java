/*
 * Binds the order detail screen's views into the activity's fields by ID, and wires four buttons
 * and the code row to the activity's click handlers. inject must run after the layout is set,
 * because every lookup is required. reset nulls the same ten fields. All click wiring goes through
 * a debouncing listener, so rapid repeat taps reach the activity only once.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class OrderSDetailActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and, where bound, the handler. ButterKnife
   * uses that text in its error when the ID is not found in source.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.OrderSDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_addr, "field 'firstAddr'");
    target.firstAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_time, "field 'firstTime'");
    target.firstTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_ll, "field 'firstLl'");
    target.firstLl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.order_sure, "field 'orderSure' and method 'onClick'");
    target.orderSure = (Button) view;
    // The four buttons all forward to the single onClick(View), which switches on the view's ID to
    // tell them apart.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_cancer, "field 'orderCancer' and method 'onClick'");
    target.orderCancer = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_gobuy, "field 'orderGobuy' and method 'onClick'");
    target.orderGobuy = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_check_posit, "field 'orderCheckPosit' and method 'onClick'");
    target.orderCheckPosit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Unlike the buttons, the code row forwards to the no-argument onClick(), so it never reaches
    // the ID switch.
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl' and method 'onClick'");
    target.codeRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.code_num_tv, "field 'codeTv'");
    target.codeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.copy_code_tv, "field 'copyCodeTv'");
    target.copyCodeTv = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigned. Listeners already set on the views stay
   * attached.
   */
  public static void reset(com.lorlano.app.activity.OrderSDetailActivity target) {
    target.firstAddr = null;
    target.firstTime = null;
    target.firstLl = null;
    target.orderSure = null;
    target.orderCancer = null;
    target.orderGobuy = null;
    target.orderCheckPosit = null;
    target.codeRl = null;
    target.codeTv = null;
    target.copyCodeTv = null;
  }
}
