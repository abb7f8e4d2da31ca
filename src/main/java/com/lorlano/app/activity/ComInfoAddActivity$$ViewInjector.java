/*
 * Binds the views of ComInfoAddActivity's layout to its fields and routes both header buttons to
 * its onClick method. inject must run after the layout is set, because every lookup is required
 * and fails when an id is missing. reset later clears the same fields.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class ComInfoAddActivity$$ViewInjector {
  /**
   * Each view is looked up by id in source and cast to the field's type. A view of another type
   * throws ClassCastException. The description string names the field or method in ButterKnife's
   * error when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final ComInfoAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr'");
    target.tvAddr = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.bg_rl, "field 'bg_rl'");
    target.bg_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bg_iv'");
    target.bg_iv = (ImageView) view;
    // Both header views share target.onClick, which tells them apart by id.
    // DebouncingOnClickListener suppresses rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.header_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seven view fields are nulled. The click listeners set in inject stay on the header
   * views.
   */
  public static void reset(ComInfoAddActivity target) {
    target.tvName = null;
    target.tvTel = null;
    target.tvTime = null;
    target.tvAddr = null;
    target.tvContent = null;
    target.bg_rl = null;
    target.bg_iv = null;
  }
}
