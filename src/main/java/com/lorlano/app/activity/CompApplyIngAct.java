/*
 * Shows the activity_comp_apply_ing layout, whose header back image closes the screen: onCreate
 * inflates the layout, binds the view and logs the screen name, and onClick finishes the activity.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.utils.LogUtil;

public class CompApplyIngAct extends EventBusAct {

    @InjectView(R.id.header_left)
    ImageView headerLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_apply_ing);
        // Must follow setContentView, because the injector searches the inflated layout for
        // header_left.
        ButterKnife.inject(this);
        LogUtil.log("CompApplyIngAct");
    }

    @OnClick(R.id.header_left)
    public void onClick() {
        finish();
    }
}
