/*
 * Binds the views of CompPetManagerAct's layout into that activity's fields, and clears them
 * again. inject looks up each id in source through the ButterKnife finder. It casts each found
 * view to the field's declared type and stores it on target. reset sets the same 28 fields back to
 * null. inject has to run once the layout exists in source, and reset undoes exactly what inject
 * assigned.
 */
package com.lorlano.newapp.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class CompPetManagerAct$$ViewInjector {
    /**
     * findRequiredView fails for an id that is absent from source, and the quoted string names the
     * field in that failure's message. A layout missing any of these ids therefore stops binding
     * at that view, with the earlier fields already assigned. Each cast throws ClassCastException
     * if the layout gives the id a different widget class than the field's type.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorlano.newapp.module.CompPetManagerAct target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft'");
        target.headerLeft = (ImageView) view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right, "field 'headerRight'");
        target.headerRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.relativeLayout1, "field 'relativeLayout1'");
        target.relativeLayout1 = (RelativeLayout) view;
        // sellView, nosellView, sellingView and selldoneView are bound as plain View, so any
        // widget under those ids passes the cast. Each one's RelativeLayout partner is bound right
        // after it.
        view = finder.findRequiredView(source, R.id.sellView, "field 'sellView'");
        target.sellView = (View) view;
        view = finder.findRequiredView(source, R.id.allRl, "field 'allRl'");
        target.allRl = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.nosellView, "field 'nosellView'");
        target.nosellView = (View) view;
        view = finder.findRequiredView(source, R.id.nosellRl, "field 'nosellRl'");
        target.nosellRl = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.sellingView, "field 'sellingView'");
        target.sellingView = (View) view;
        view = finder.findRequiredView(source, R.id.sellingRl, "field 'sellingRl'");
        target.sellingRl = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.selldoneView, "field 'selldoneView'");
        target.selldoneView = (View) view;
        view = finder.findRequiredView(source, R.id.selldoneRL, "field 'selldoneRL'");
        target.selldoneRL = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.nodata_tv, "field 'nodataTv'");
        target.nodataTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = (Button) view;
        view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
        target.linearLayout1 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.nodata_rl, "field 'nodataRl'");
        target.nodataRl = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
        target.pullIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.refreshing_icon, "field 'refreshingIcon'");
        target.refreshingIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
        target.stateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
        target.stateIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
        target.headView = (RelativeLayout) view;
        // content_view is cast to PullableListView. CompPetManagerAct.initViews calls setAdapter
        // on this field and setOnRefreshListener on refreshView with no null check, so this
        // binding has to be done before initViews is called.
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = (com.jingchen.pulltorefresh.pullableview.PullableListView) view;
        view = finder.findRequiredView(source, R.id.pullup_icon, "field 'pullupIcon'");
        target.pullupIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
        target.loadingIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loadstate_tv, "field 'loadstateTv'");
        target.loadstateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.loadstate_iv, "field 'loadstateIv'");
        target.loadstateIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
        target.loadmoreView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
        target.refreshView = (PullToRefreshLayout) view;
    }

    /**
     * Nulls each of the 28 fields that inject set, so the activity stops holding references to
     * those views. Any access to these fields after this finds null.
     */
    public static void reset(com.lorlano.newapp.module.CompPetManagerAct target) {
        target.headerLeft = null;
        target.headerTitle = null;
        target.headerRight = null;
        target.relativeLayout1 = null;
        target.sellView = null;
        target.allRl = null;
        target.nosellView = null;
        target.nosellRl = null;
        target.sellingView = null;
        target.sellingRl = null;
        target.selldoneView = null;
        target.selldoneRL = null;
        target.nodataTv = null;
        target.addBtn = null;
        target.linearLayout1 = null;
        target.nodataRl = null;
        target.pullIcon = null;
        target.refreshingIcon = null;
        target.stateTv = null;
        target.stateIv = null;
        target.headView = null;
        target.contentView = null;
        target.pullupIcon = null;
        target.loadingIcon = null;
        target.loadstateTv = null;
        target.loadstateIv = null;
        target.loadmoreView = null;
        target.refreshView = null;
    }
}
