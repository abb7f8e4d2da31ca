/*
 * Binds the five views of CompetSellListAct to its fields and sends taps on header_right to its
 * no-argument onClick, as Butter Knife does for @InjectView and @OnClick. inject must run after
 * the layout is set, because each lookup is required. reset sets the fields to null but leaves the
 * click listener attached.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CompetSellListAct$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CompetSellListAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bgIv'");
    target.bgIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.sellnumber, "field 'sellnumber'");
    target.sellnumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.fedTv, "field 'fedTv'");
    target.fedTv = (TextView) view;
    // The view passed to doClick is not used, because the target's onClick takes no arguments.
    view = finder.findRequiredView(source, R.id.header_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(CompetSellListAct target) {
    target.bgIv = null;
    target.avatar = null;
    target.name = null;
    target.sellnumber = null;
    target.fedTv = null;
  }
}
