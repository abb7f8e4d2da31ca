package com.lorlano.app.widgetnew.malltab;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlano.app.data.MallProductMenu;

/**
 * Mall menu bar: one item per mall product menu, showing its name.
 */
public class MyHorizontalNavigationBar extends HorizontalNavigationBar<MallProductMenu.DataBean> {

    public MyHorizontalNavigationBar(Context context) {
        super(context);
    }

    public MyHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(MallProductMenu.DataBean item) {
        return item.getName();
    }
}
