/*
 * ButterKnife's inject and reset pair for PerAuthenAct. inject looks up ten views in the source,
 * casts each into the activity's field of the same name, and gives five of them a debouncing
 * listener that hands the clicked view to target.onClick. reset sets all ten fields back to null.
 * The fields must stay visible to this class with these names and types, and each id must exist in
 * the layout, or inject fails.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

/**
 * Binds the views in activity_real_name_auth to the fields of PerAuthenAct and routes clicks on
 * the header, the three images and the commit button to onClick.
 */
public class PerAuthenAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.PerAuthenAct target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field and method that need the view.
    view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
    // The cast must match the field's declared type. A view of another class throws
    // ClassCastException during inject.
    target.headerLeft = (ImageView) view;
    // DebouncingOnClickListener drops clicks that follow too soon after one already handled, which
    // limits double submits and stacked picker dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through as p0, so one onClick serves the header, the three
          // images and the commit button.
          target.onClick(p0);
        }
      });
    // Views that have no click method are only found and cast.
    target.name = (EditText) finder.findRequiredView(source, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = (EditText) view;
    // picUp, picDown and picPerson get the same kind of listener, each forwarding its own view to
    // target.onClick.
    view = finder.findRequiredView(source, R.id.pic_up, "field 'picUp' and method 'onClick'");
    target.picUp = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_down, "field 'picDown' and method 'onClick'");
    target.picDown = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_person, "field 'picPerson' and method 'onClick'");
    target.picPerson = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    // The commit target is a RelativeLayout, not a Button, and it still receives clicks through
    // the listener set here.
    target.commit = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // needTv, typenaeTV and companyname are only bound, with no listener.
    target.needTv = (TextView) finder.findRequiredView(source, R.id.needTv, "field 'needTv'");
    view = finder.findRequiredView(source, R.id.typenaeTV, "field 'typenaeTV'");
    target.typenaeTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.companyname, "field 'companyname'");
    target.companyname = (EditText) view;
  }

  /**
   * Clears every bound view reference, so the activity no longer points at views from an old
   * layout.
   */
  public static void reset(com.lorlano.app.activity.PerAuthenAct target) {
    // reset clears exactly the ten fields inject sets, so a field added to one must be added to
    // the other. The listeners stay on the views.
    target.headerLeft = null;
    target.name = null;
    target.telephone = null;
    target.picUp = null;
    target.picDown = null;
    target.picPerson = null;
    target.commit = null;
    target.needTv = null;
    target.typenaeTV = null;
    target.companyname = null;
  }
}
