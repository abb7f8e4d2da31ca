/*
 * Binds the price field and the three sale-state rows, each with its check image, from the layout
 * into the activity's package-visible fields, and clears them again. inject looks up each view by
 * id with findRequiredView, which fails with the given description naming the field if the view is
 * absent, then casts it to the field's type. reset sets every bound field back to null so the
 * views can be released.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorlano.app.R;

public class CompAddPetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.CompAddPetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pet_price, "field 'petPrice'");
    target.petPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.selling, "field 'selling'");
    target.selling = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sellingLL, "field 'sellingLL'");
    target.sellingLL = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nosell, "field 'nosell'");
    target.nosell = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nosellLL, "field 'nosellLL'");
    target.nosellLL = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.selldone, "field 'selldone'");
    target.selldone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.selldonell, "field 'selldonell'");
    target.selldonell = (LinearLayout) view;
  }

  public static void reset(com.lorlano.app.activity.CompAddPetActivity target) {
    target.petPrice = null;
    target.selling = null;
    target.sellingLL = null;
    target.nosell = null;
    target.nosellLL = null;
    target.selldone = null;
    target.selldonell = null;
  }
}
