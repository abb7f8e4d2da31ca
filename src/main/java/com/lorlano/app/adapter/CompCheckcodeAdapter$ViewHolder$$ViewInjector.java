/*
 * Binds the five row views of CompCheckcodeAdapter.ViewHolder from an inflated row and clears them
 * again. When ButterKnife.inject runs on the holder, it reaches inject here, which looks up each
 * id through the Finder, casts the view to the field's widget type and stores it. reset nulls the
 * same fields.
 */
package com.lorlano.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

// Generated code from Butter Knife. Do not modify!
public class CompCheckcodeAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source layout instead of returning null,
   * so every field is set once inject returns. The quoted string names the field for that failure
   * message.
   */
  public static void inject(final ButterKnife.Finder finder, final com.lorlano.app.adapter.CompCheckcodeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_tv, "field 'dayTv'");
    target.dayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.usename, "field 'usename'");
    target.usename = (TextView) view;
    view = finder.findRequiredView(source, R.id.typedes, "field 'typedes'");
    target.typedes = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
  }

  /**
   * Drops every view reference the holder keeps. Using the holder afterwards needs another inject.
   */
  public static void reset(com.lorlano.app.adapter.CompCheckcodeAdapter.ViewHolder target) {
    target.dayTv = null;
    target.avatar = null;
    target.usename = null;
    target.typedes = null;
    target.price = null;
  }
}
