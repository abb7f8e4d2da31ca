/*
 * Lays out a title and two tab labels from subclass resources, then shows the left page. A single
 * click listener serves both tabs and the back view. A tapped tab marks itself selected, clears
 * the other, and replaces the content container with a freshly built page.
 */
package com.lorlano.app.activity.ptc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;

/** A PTC screen of two tabs, each a page fragment; the left one shows first. */
public abstract class PTCTabsActivity extends FragmentActivity implements View.OnClickListener {

    private TextView leftTab, rightTab;

    protected abstract int titleRes();

    protected abstract int leftTabRes();

    protected abstract int rightTabRes();

    protected abstract Fragment leftPage();

    protected abstract Fragment rightPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptc_tabs);
        ((TextView) findViewById(R.id.textView_title)).setText(titleRes());
        leftTab = (TextView) findViewById(R.id.tab_left);
        rightTab = (TextView) findViewById(R.id.tab_right);
        leftTab.setText(leftTabRes());
        rightTab.setText(rightTabRes());
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        findViewById(R.id.fanhui_6).setOnClickListener(this);
        show(leftPage(), leftTab, rightTab);
    }

    @Override
    public void onClick(View v) {
        if (v == leftTab) {
            // Tapping the tab that is already selected still builds a new page and replaces the
            // old one.
            show(leftPage(), leftTab, rightTab);
        } else if (v == rightTab) {
            show(rightPage(), rightTab, leftTab);
        } else {
            // Any other view using this listener, which here is only fanhui_6, closes the screen.
            finish();
        }
    }

    /** One page at a time: the page that goes away is destroyed and stops taking replies. */
    void show(Fragment page, TextView on, TextView off) {
        on.setSelected(true);
        off.setSelected(false);
        // replace removes whatever page was in ptc_tab_content. commit is asynchronous, so the new
        // page appears after the current message finishes.
        getSupportFragmentManager().beginTransaction().replace(R.id.ptc_tab_content, page).commit();
    }
}
