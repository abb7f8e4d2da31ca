/*
 * Binds ServiceTickDetail's view fields to views found in a source through a Butter Knife Finder,
 * and clears them again. inject looks up each id, casts the view to the field's type and assigns
 * it. Three of the views (telll, ditu, getcoup) also get a click listener that routes to the
 * target's single onClick, which tells them apart by view id. reset nulls the same fields so a
 * torn-down target keeps no view references.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class ServiceTickDetail$$ViewInjector {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail, with the quoted
   * description in its message, and a view of another class fails on the cast. Fields assigned
   * before such a failure stay assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.ServiceTickDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fanhui_6, "field 'fanhui6'");
    target.fanhui6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.companyname, "field 'companyname'");
    target.companyname = (TextView) view;
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = (TextView) view;
    view = finder.findRequiredView(source, R.id.typename, "field 'typename'");
    target.typename = (TextView) view;
    view = finder.findRequiredView(source, R.id.typenumber, "field 'typenumber'");
    target.typenumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.typeprice, "field 'typeprice'");
    target.typeprice = (TextView) view;
    view = finder.findRequiredView(source, R.id.usetime, "field 'usetime'");
    target.usetime = (TextView) view;
    view = finder.findRequiredView(source, R.id.companyname_t, "field 'companynameT'");
    target.companynameT = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = (TextView) view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (TextView) view;
    view = finder.findRequiredView(source, R.id.createtime, "field 'createtime'");
    target.createtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    // The description names both the field and the click method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.telll, "field 'telll' and method 'onClick'");
    target.telll = (LinearLayout) view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier tap is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ditu, "field 'ditu' and method 'onClick'");
    target.ditu = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.getcoup, "field 'getcoup' and method 'onClick'");
    target.getcoup = (ImageView) view;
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
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(com.lorlano.app.activity.ServiceTickDetail target) {
    target.fanhui6 = null;
    target.companyname = null;
    target.state = null;
    target.typename = null;
    target.typenumber = null;
    target.typeprice = null;
    target.usetime = null;
    target.companynameT = null;
    target.address = null;
    target.distance = null;
    target.telephone = null;
    target.map = null;
    target.createtime = null;
    target.avatar = null;
    target.telll = null;
    target.ditu = null;
    target.getcoup = null;
  }
}
