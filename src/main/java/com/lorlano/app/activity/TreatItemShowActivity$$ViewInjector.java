/*
 * Binds the back icon, title and content views of the item detail screen into
 * TreatItemShowActivity, and reset nulls them again. Each lookup throws an exception naming the
 * field if its id is missing from source.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

public class TreatItemShowActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TreatItemShowActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) view;
    }

    public static void reset(TreatItemShowActivity target)
    {
        target.back = null;
        target.title = null;
        target.tvContent = null;
    }
}
