/*
 * Binds the seven row views of CompetListAda.ViewHolder and clears them again. inject looks up
 * each id through the ButterKnife Finder, casts the view to the field's widget type and assigns
 * it. reset nulls the same fields.
 */
package com.lorlano.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

// Generated code from Butter Knife. Do not modify!
public class CompetListAda$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails on a missing id instead of returning null, so every field is set after
   * inject returns. The quoted field name is used in that failure message.
   */
  public static void inject(final ButterKnife.Finder finder, final com.lorlano.app.adapter.CompetListAda.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sellstate, "field 'sellstate'");
    target.sellstate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pettype, "field 'pettype'");
    target.pettype = (TextView) view;
    view = finder.findRequiredView(source, R.id.petmonth, "field 'petmonth'");
    target.petmonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
  }

  /**
   * Drops all seven view references. The holder needs another inject before reuse.
   */
  public static void reset(com.lorlano.app.adapter.CompetListAda.ViewHolder target) {
    target.avatar = null;
    target.name = null;
    target.sex = null;
    target.sellstate = null;
    target.pettype = null;
    target.petmonth = null;
    target.price = null;
  }
}
