/*
 * Binds the header_left view of a CompApplyIngAct: inject looks it up through the finder, stores
 * it in headerLeft and sends its clicks to the activity's no-argument onClick, and reset clears
 * the field again.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompApplyIngAct$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CompApplyIngAct target, Object source) {
        // findRequiredView fails with the quoted description when the layout has no header_left,
        // so a missing view stops injection at once.
        View view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
        target.headerLeft = (ImageView) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
    }

    public static void reset(CompApplyIngAct target) {

        target.headerLeft = null;
    }
}
