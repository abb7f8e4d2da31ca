/*
 * Binds the detail screen's views into DocDetailAct's fields and clears them again. inject looks
 * up each id with finder.findRequiredView, casts the view to the field's declared type and stores
 * it on the target. The back and foot views also get click listeners that forward to
 * target.onClick. reset nulls the same eight fields, so it undoes what inject set.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.lorlano.app.widgetnew.FlowLayout;

public class DocDetailAct$$ViewInjector {
  /**
   * The third argument to findRequiredView names the field and method being bound, so a missing id
   * in source yields a message that says what was expected.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.DocDetailAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (ImageView) view;
    // DebouncingOnClickListener filters quick repeated taps before calling doClick, so a double
    // tap on back does not reach onClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_title, "field 'imgTitle'");
    target.imgTitle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.foot, "field 'foot' and method 'onClick'");
    target.foot = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_doc_detail, "field 'activityDocDetail'");
    target.activityDocDetail = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.doc_intro, "field 'docIntro'");
    target.docIntro = (TextView) view;
  }

  /**
   * Once this runs, every bound field on the target reads as null until inject is called again.
   */
  public static void reset(com.lorlano.app.activity.DocDetailAct target) {
    target.back = null;
    target.textViewTitle = null;
    target.title = null;
    target.imgTitle = null;
    target.flowlayout = null;
    target.foot = null;
    target.activityDocDetail = null;
    target.docIntro = null;
  }
}
