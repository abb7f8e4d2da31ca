/*
 * Binds AllpetSellListAct's view fields to views in its layout, looked up with ButterKnife's
 * Finder, and routes clicks on header_right to target.onClick through a DebouncingOnClickListener.
 * findRequiredView fails when an id is missing, and the quoted description names the field or
 * method in that error. reset nulls the five view fields again but leaves the header_right
 * listener in place.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class AllpetSellListAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllpetSellListAct target, Object source) {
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
    view = finder.findRequiredView(source, R.id.header_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(AllpetSellListAct target) {
    target.bgIv = null;
    target.avatar = null;
    target.name = null;
    target.sellnumber = null;
    target.fedTv = null;
  }
}
