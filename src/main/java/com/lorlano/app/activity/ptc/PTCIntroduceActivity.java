/*
 * Shows a fixed title and body string in the shared PTC text layout and closes on the back view.
 * No network request or saved state is involved.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;

/** What PTC is and how it is earned and spent; type 0 (the only one callers pass) is the PTC introduction. */
public class PTCIntroduceActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_text);
    }

    /**
     * Nothing needs caching, because initData looks up its two text views directly.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.ptc_intro_title);
        ((TextView) findViewById(R.id.ptc_text_tv)).setText(R.string.ptc_intro_text);
    }

    @Override
    protected void initListeners() {
        // fanhui_6 is the back control of act_ptc_text, the layout PTCInviteFriendsActivity also
        // uses.
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void gotoActivity(Activity con, int type) {
        Intent intent = new Intent(con, PTCIntroduceActivity.class);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }
}
