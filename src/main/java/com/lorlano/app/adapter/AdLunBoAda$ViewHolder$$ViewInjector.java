/*
 * ButterKnife view injection for the row holder of AdLunBoAda: it fills the holder's six fields
 * from a row view and clears them again.
 */
package com.lorlano.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

public class AdLunBoAda$ViewHolder$$ViewInjector {
  /**
   * Finds each id in source through the finder, which fails with the given field description when
   * a required view is missing, and casts it to the holder's field type.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.adapter.AdLunBoAda.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgave, "field 'imgave'");
    target.imgave = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.fanwei, "field 'fanwei'");
    target.fanwei = (TextView) view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.yibaoTitle, "field 'yibaoTitle'");
    target.yibaoTitle = (TextView) view;
  }

  /**
   * Nulls all six fields so the holder no longer refers to the row's views.
   */
  public static void reset(com.lorlano.app.adapter.AdLunBoAda.ViewHolder target) {
    target.imgave = null;
    target.title = null;
    target.fanwei = null;
    target.item = null;
    target.price = null;
    target.yibaoTitle = null;
  }
}
