/*
 * Binds the seven view fields of a CompCheckCodeActivity and wires four of them, backBtn,
 * checkbtn, llcheck and llnocheck, to the activity's single onClick(View), which tells them apart
 * by id. One local view variable is reused for every lookup, so each setOnClickListener call
 * attaches to the view fetched just before it. reset nulls every field that inject assigns.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompCheckCodeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CompCheckCodeActivity target, Object source) {
        // findRequiredView fails with the quoted description when the layout lacks the id, so a
        // renamed view breaks injection instead of leaving a null field.
        View view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = (ImageView) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Passes the clicked view on so onClick can switch on its id; all four
                    // listeners call this same method.
                    target.onClick(p0);
                }
            });
        // codeEdt and bg1 need only a reference, so they are cast straight from the lookup with no
        // listener.
        target.codeEdt = (EditText) finder.findRequiredView(source, R.id.code_edt, "field 'codeEdt'");
        view = finder.findRequiredView(source, R.id.checkbtn, "field 'checkbtn' and method 'onClick'");

        target.checkbtn = (Button) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        target.bg1 = (LinearLayout) finder.findRequiredView(source, R.id.bg1, "field 'bg1'");
        // bg2 is fetched into view but gets no listener; the next lookup replaces view before any
        // setOnClickListener call.
        view = finder.findRequiredView(source, R.id.bg2, "field 'bg2'");

        target.bg2 = (LinearLayout) view;
        
        view = finder.findRequiredView(source, R.id.llcheck, "field 'llcheck' and method 'onClick'");

        target.llcheck = (LinearLayout) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.llnocheck, "field 'llnocheck' and method 'onClick'");

        target.llnocheck = (LinearLayout) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    /**
     * Drops the view references after the views are no longer needed; any field added to inject
     * has to be cleared here too.
     */
    public static void reset(CompCheckCodeActivity target) {

        target.backBtn = null;
        target.codeEdt = null;
        target.checkbtn = null;
        target.bg1 = null;
        target.bg2 = null;
        target.llcheck = null;
        target.llnocheck = null;
        
    }
}
