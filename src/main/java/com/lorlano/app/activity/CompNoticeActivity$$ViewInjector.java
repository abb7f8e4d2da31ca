/*
 * Binds tv_content into the activity's tvContent and sends clicks on back and btn_save to its
 * onClick(View); the two buttons are looked up only for their listeners and kept in no field, so
 * reset has only tvContent to clear.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompNoticeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CompNoticeActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (EditText) view;
        // The description names only the method, since this view is not stored on the target.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    public static void reset(CompNoticeActivity target) {

        target.tvContent = null;
    }
}
