package com.lorlano.app.widgetnew.malltab;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlano.app.data.special.SpecialCategoriesResult;

/**
 * Category bar of a hospital/store page: one item per category, showing its name; can show the
 * current item on a round box.
 */
public class SpYYHorizontalNavigationBar extends HorizontalNavigationBar<SpecialCategoriesResult.DataBean> {

    public SpYYHorizontalNavigationBar(Context context) {
        super(context);
    }

    public SpYYHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChanneTextBG(boolean textBackground) {
        this.textBackground = textBackground;
        showSelection();
    }

    @Override
    protected String getItemText(SpecialCategoriesResult.DataBean item) {
        return item.getName();
    }
}
