/*
 * Binds the pet-list screen's views into the fields of an AllpetListAct and wires its three click
 * listeners; reset later nulls the same fields. Each lookup goes through findRequiredView, which
 * fails with an error naming the field when the id is missing from the layout. A header tap runs
 * target.onClick() and then target.onClick(View), so both handlers see the same tap.
 */
package com.lorlano.newapp.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

public class AllpetListAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.newapp.module.AllpetListAct target, Object source) {
    View view;
    // The description string only appears in the error raised when R.id.header_left is not found
    // in source.
    view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft', method 'onClick', and method 'onClick'");
    target.headerLeft = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The no-argument handler runs first, then the View handler, which also has a case for
          // header_left.
          target.onClick();
          target.onClick(p0);
        }
      });
    target.refreshView = (PullToRefreshLayout) finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = (PullableGridView) view;
    // The type and price rows get separate listeners, but both call the same onClick(View), which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.type, "field 'type' and method 'onClick'");
    target.type = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.price, "field 'price' and method 'onClick'");
    target.price = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.typeArr = (ImageView) finder.findRequiredView(source, R.id.type_arr, "field 'typeArr'");
    view = finder.findRequiredView(source, R.id.price_arr, "field 'priceArr'");
    target.priceArr = (ImageView) view;
  }

  /**
   * Clears each of the seven references set in inject, so the activity no longer holds the views
   * after unbinding.
   */
  public static void reset(com.lorlano.newapp.module.AllpetListAct target) {
    target.headerLeft = null;
    target.refreshView = null;
    target.contentView = null;
    target.type = null;
    target.price = null;
    target.typeArr = null;
    target.priceArr = null;
  }
}
