/*
 * Base screen that keeps the display on while shown and builds itself in onCreate through four
 * hooks called in a fixed order: layout, views, data, listeners.
 */
package com.lorlano.app.activity.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A subclass's initViews can find views only because setContentView runs first, and
        // initData then sees views that are already bound.
        setContentView();
        initViews();
        initData();
        initListeners();
        AsyncTask t = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }
        };

        t.cancel(true);
    }

    protected abstract void setContentView();
    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void initListeners();

}
