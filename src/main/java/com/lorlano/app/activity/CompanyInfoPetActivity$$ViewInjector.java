/*
 * Connects the views of CompanyInfoPetActivity to its fields and its taps to its onClick handler,
 * as Butter Knife does for classes marked with @InjectView and @OnClick. inject looks up each id
 * in the source view tree and casts the result into the matching field. It also gives five layout
 * rows a listener that passes the tapped view to target.onClick. reset later clears the seven view
 * fields. inject must run after the layout has been set, because each lookup is required and fails
 * when the id is absent.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CompanyInfoPetActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets an id and a text naming the field or method, which goes into
   * the error when the view is missing. The cast that follows fixes the view type the layout must
   * supply for that id.
   */
  public static void inject(final ButterKnife.Finder finder, final CompanyInfoPetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'tvname'");
    target.tvname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
    target.tvFans = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pics, "field 'tvPics'");
    target.tvPics = (TextView) view;
    view = finder.findRequiredView(source, R.id.coup_check, "field 'coupCheck'");
    target.coupCheck = (LinearLayout) view;
    // The five row listeners are DebouncingOnClickListener instances, so a quick repeat tap is
    // dropped. Each calls the same onClick with the tapped view, so the activity has to tell the
    // rows apart by id.
    view = finder.findRequiredView(source, R.id.ll_baseinfo, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_servitem, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_addr, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_companbbs, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_sharecomp, "method 'onClick'");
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
   * Only the field references are cleared; the click listeners set by inject stay attached to
   * their views.
   */
  public static void reset(CompanyInfoPetActivity target) {
    target.textViewTitle = null;
    target.avatar = null;
    target.tvname = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.tvPics = null;
    target.coupCheck = null;
  }
}
