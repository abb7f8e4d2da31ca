/*
 * Binds the order-detail screen's views and click handlers to a GroupOrderSDetailActivity and
 * later clears them. inject looks up each view by id in source through the ButterKnife finder,
 * casts it to the field's declared type and stores it on the target. For the four order buttons
 * and the code row, it also attaches a click listener that forwards to the activity. reset nulls
 * the same fields so the activity no longer holds the view tree.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class GroupOrderSDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails instead of returning null when the id is absent; the quoted
   * description names the field and method so a missing view can be traced. The casts assume the
   * layout's widget types match the field types.
   */
  public static void inject(ButterKnife.Finder finder, final GroupOrderSDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_addr, "field 'firstAddr'");
    target.firstAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_time, "field 'firstTime'");
    target.firstTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_ll, "field 'firstLl'");
    target.firstLl = (RelativeLayout) view;
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick, so one tap cannot
    // send the same order request twice.
    view = finder.findRequiredView(source, R.id.order_sure, "field 'orderSure' and method 'onClick'");
    target.orderSure = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwards to the activity's onClick(View), which tells the four buttons apart by view
          // id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_cancer, "field 'orderCancer' and method 'onClick'");
    target.orderCancer = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_gobuy, "field 'orderGobuy' and method 'onClick'");
    target.orderGobuy = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_check_posit, "field 'orderCheckPosit' and method 'onClick'");
    target.orderCheckPosit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The code row is wired to the no-argument onClick overload, not to onClick(View).
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl' and method 'onClick'");
    target.codeRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.code_num_tv, "field 'codeTv'");
    target.codeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.copy_code_tv, "field 'copyCodeTv'");
    target.copyCodeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_rl, "field 'groupRl'");
    target.groupRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.start_icon_iv, "field 'startIconIv'");
    target.startIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.start_title_tv, "field 'startTitleTv'");
    target.startTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.start_msg_tv, "field 'startMsgTv'");
    target.startMsgTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.get_type_tv, "field 'typeTv'");
    target.typeTv = (TextView) view;
  }

  /**
   * Clears all seventeen fields that inject assigns, in the same order; listeners stay on the
   * views.
   */
  public static void reset(GroupOrderSDetailActivity target) {
    target.titleTv = null;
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
    target.groupRl = null;
    target.startIconIv = null;
    target.startTitleTv = null;
    target.startMsgTv = null;
    target.nameTv = null;
    target.typeTv = null;
  }
}
