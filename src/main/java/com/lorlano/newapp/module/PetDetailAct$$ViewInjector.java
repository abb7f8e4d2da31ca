/*
 * Binds the views of a PetDetailAct to its fields and click handler; ButterKnife locates this
 * class by its name when PetDetailAct.onCreate calls ButterKnife.inject(this) after
 * setContentView. inject looks up each view by id in source through the finder, casts it to the
 * field's declared type and stores it on target. Four of them (header_left, contSer, addCart,
 * buyNow) also get a listener that forwards the click to target.onClick, which tells them apart by
 * view id. reset clears every field that inject set, so the activity no longer holds those views.
 */
package com.lorlano.newapp.module;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.widgetnew.CustomViewpager;

public class PetDetailAct$$ViewInjector {
  /**
   * Each lookup is required: when an id is missing from the layout, findRequiredView fails and
   * uses the quoted description to name the field. A view of the wrong class fails at the cast on
   * the following line instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorlano.newapp.module.PetDetailAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.relativeLayout1, "field 'relativeLayout1'");
    target.relativeLayout1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageHead, "field 'imageHead'");
    target.imageHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.petnumTv, "field 'petnumTv'");
    target.petnumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.gotoPet, "field 'gotoPet'");
    target.gotoPet = (TextView) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (CustomViewpager) view;
    view = finder.findRequiredView(source, R.id.petname, "field 'petname'");
    target.petname = (TextView) view;
    view = finder.findRequiredView(source, R.id.sexIv, "field 'sexIv'");
    target.sexIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.dingjin, "field 'dingjin'");
    target.dingjin = (TextView) view;
    view = finder.findRequiredView(source, R.id.pricell, "field 'pricell'");
    target.pricell = (LinearLayout) view;
    // This description mentions both the field and the method because this view feeds headerLeft
    // and also carries the onClick listener.
    view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
    target.headerLeft = (ImageView) view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // All four listeners forward to the same target.onClick; the switch on view id there decides
    // between closing the screen, chat, cart and buy.
    view = finder.findRequiredView(source, R.id.contSer, "field 'contSer' and method 'onClick'");
    target.contSer = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.addCart, "field 'addCart' and method 'onClick'");
    target.addCart = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.buyNow, "field 'buyNow' and method 'onClick'");
    target.buyNow = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.foot, "field 'foot'");
    target.foot = (LinearLayout) view;
  }

  /**
   * Sets each field that inject assigned back to null, in the same order. After this, any use of
   * these fields on target throws NullPointerException until inject runs again.
   */
  public static void reset(com.lorlano.newapp.module.PetDetailAct target) {
    target.headerTitle = null;
    target.relativeLayout1 = null;
    target.imageHead = null;
    target.avatar = null;
    target.nameTv = null;
    target.petnumTv = null;
    target.gotoPet = null;
    target.slidingTabs = null;
    target.viewpager = null;
    target.petname = null;
    target.sexIv = null;
    target.price = null;
    target.dingjin = null;
    target.pricell = null;
    target.headerLeft = null;
    target.contSer = null;
    target.addCart = null;
    target.buyNow = null;
    target.foot = null;
  }
}
