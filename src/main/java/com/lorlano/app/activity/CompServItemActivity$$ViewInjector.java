/*
 * Binds the views of CompServItemActivity's layout to its fields and sends taps on the back image
 * and the save text to the activity's onClick. inject looks up each view by resource id through
 * the ButterKnife Finder and casts it to the field's type. reset clears the same fields again.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompServItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.CompServItemActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a renamed id shows up when the screen is created rather than later.
    view = finder.findRequiredView(source, R.id.fanhui_6, "field 'fanhui6' and method 'onClick'");
    target.fanhui6 = (ImageView) view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one has
    // been handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The nine price boxes only get fields and no listeners; the ids are used exactly as they are
    // declared in the layout.
    view = finder.findRequiredView(source, R.id.shower_big, "field 'showerBig'");
    target.showerBig = (EditText) view;
    view = finder.findRequiredView(source, R.id.shower_mid, "field 'showerMid'");
    target.showerMid = (EditText) view;
    view = finder.findRequiredView(source, R.id.shower_small, "field 'showerSmall'");
    target.showerSmall = (EditText) view;
    view = finder.findRequiredView(source, R.id.beatu_big, "field 'beautyBig'");
    target.beautyBig = (EditText) view;
    view = finder.findRequiredView(source, R.id.beauty_mid, "field 'beautyMid'");
    target.beautyMid = (EditText) view;
    view = finder.findRequiredView(source, R.id.beauty_small, "field 'beautySmall'");
    target.beautySmall = (EditText) view;
    view = finder.findRequiredView(source, R.id.keep_big, "field 'keepBig'");
    target.keepBig = (EditText) view;
    view = finder.findRequiredView(source, R.id.keep_mid, "field 'keepMid'");
    target.keepMid = (EditText) view;
    view = finder.findRequiredView(source, R.id.keep_small, "field 'keepSmall'");
    target.keepSmall = (EditText) view;
  }

  /**
   * Clears every field that inject set, all eleven, so the activity no longer holds references to
   * its views after this call.
   */
  public static void reset(com.lorlano.app.activity.CompServItemActivity target) {
    target.fanhui6 = null;
    target.btnSave = null;
    target.showerBig = null;
    target.showerMid = null;
    target.showerSmall = null;
    target.beautyBig = null;
    target.beautyMid = null;
    target.beautySmall = null;
    target.keepBig = null;
    target.keepMid = null;
    target.keepSmall = null;
  }
}
