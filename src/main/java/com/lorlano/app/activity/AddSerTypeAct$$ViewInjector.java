/*
 * Binds AddSerTypeAct's two input fields and two button layouts from the views reached through the
 * finder, and sends clicks on both buttons to the activity's one onClick. inject must run before
 * the activity reads these fields, and reset clears them again.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class AddSerTypeAct$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddSerTypeAct target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when source has no view with this id,
        // so a layout without type_des stops injection here.
        view = finder.findRequiredView(source, R.id.type_des, "field 'typeDes'");
        target.typeDes = (EditText) view;
        view = finder.findRequiredView(source, R.id.type_price, "field 'typePrice'");
        target.typePrice = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
        target.btnSure = (LinearLayout) view;
        // The debouncing listener drops clicks that arrive before its re-enable, posted to the
        // main thread, has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(AddSerTypeAct target) {
        target.typeDes = null;
        target.typePrice = null;
        target.btnSure = null;
        target.cancelBtn = null;
    }
}
