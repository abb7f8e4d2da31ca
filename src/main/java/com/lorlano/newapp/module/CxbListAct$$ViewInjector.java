/*
 * Binds CxbListAct's back image, list and refresh layout, and routes clicks on the back image to
 * the activity's onClick. reset clears the same three fields.
 */
package com.lorlano.newapp.module;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class CxbListAct$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lorlano.newapp.module.CxbListAct target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft' and method 'onClick'");
        target.headerLeft = (ImageView) view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runs, so a quick
        // double tap calls onClick only once. target is final so that this listener can capture
        // it.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = (com.jingchen.pulltorefresh.pullableview.PullableListView) view;
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
        target.refreshView = (PullToRefreshLayout) view;
    }

    public static void reset(com.lorlano.newapp.module.CxbListAct target) {
        target.headerLeft = null;
        target.contentView = null;
        target.refreshView = null;
    }
}
