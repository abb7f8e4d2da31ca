/*
 * Binds the eleven views of the treatment-record screen into TreatActivity's fields, and clears
 * them again. inject looks up each id in source through the ButterKnife finder and casts the view
 * to its field's type. reset nulls the same fields so the views can be released.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

public class TreatActivity$$ViewInjector
{
    /**
     * findRequiredView throws an exception naming the quoted field when an id is absent from
     * source, so a layout lacking any of these ids stops injection at that view. A view of the
     * wrong class fails at the cast instead.
     */
    public static void inject(ButterKnife.Finder finder, final TreatActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_3, "field 'textview3'");
        target.textview3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_4, "field 'textview4'");
        target.textview4 = (TextView) view;
        view = finder.findRequiredView(source, R.id.weight_ed, "field 'weightEd'");
        target.weightEd = (TextView) view;
        view = finder.findRequiredView(source, R.id.height_ed, "field 'heightEd'");
        target.heightEd = (TextView) view;
        view = finder.findRequiredView(source, R.id.checklistview, "field 'checklistview'");
        target.checklistview = (NoScrollListView) view;
        view = finder.findRequiredView(source, R.id.checkitem, "field 'checkitem'");
        target.checkitem = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.chufanglistview, "field 'chufanglistview'");
        target.chufanglistview = (NoScrollListView) view;
        view = finder.findRequiredView(source, R.id.chufang, "field 'chufang'");
        target.chufang = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
        target.edContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (TextView) view;
    }

    /**
     * Must list the same fields as inject, because any field left out keeps holding its view.
     */
    public static void reset(TreatActivity target)
    {
        target.timeTv = null;
        target.textview3 = null;
        target.textview4 = null;
        target.weightEd = null;
        target.heightEd = null;
        target.checklistview = null;
        target.checkitem = null;
        target.chufanglistview = null;
        target.chufang = null;
        target.edContent = null;
        target.price = null;
    }
}
