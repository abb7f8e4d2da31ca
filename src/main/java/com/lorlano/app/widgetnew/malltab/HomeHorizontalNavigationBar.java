package com.lorlano.app.widgetnew.malltab;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlano.app.bean.FetchMenusResult;

/**
 * Home menu bar: one item per home menu, showing its title.
 */
public class HomeHorizontalNavigationBar extends HorizontalNavigationBar<FetchMenusResult.DataBean> {

    public HomeHorizontalNavigationBar(Context context) {
        super(context);
    }

    public HomeHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(FetchMenusResult.DataBean item) {
        return item.getTitle();
    }
}
