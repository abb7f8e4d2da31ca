/*
 * Binds the fanhui_6 image and the list view of a CompSerNewItem and gives fanhui_6 a click
 * listener that calls the activity's no-argument onClick; reset clears both fields.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompSerNewItem$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CompSerNewItem target, Object source) {
        View view = finder.findRequiredView(source, R.id.fanhui_6, "field 'fanhui6' and method 'onClick'");
        target.fanhui6 = (ImageView) view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
        // The list needs only a reference; its adapter and item clicks are set up by the activity
        // after injection.
        target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    }

    public static void reset(CompSerNewItem target) {

        target.fanhui6 = null;
        target.listview = null;
    }
}
