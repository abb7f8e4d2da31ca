/*
 * Shows one of two fixed legal texts chosen by the int extra "type": gotoActivity puts it on the
 * intent, and onCreate reads it to fill the header and body from string resources. The header's
 * left button closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;

/**
 * Shows the user agreement (type 0) or the privacy policy (type 1).
 */
public class ShowProcal extends Activity {

    public static void gotoActivity(Activity from, int type) {
        Intent intent = new Intent(from, ShowProcal.class);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_procal);
        // Only type 1 selects the privacy texts; 0, a missing extra or any other number falls back
        // to the user agreement.
        boolean privacy = getIntent().getIntExtra("type", 0) == 1;
        ((TextView) findViewById(R.id.header_title)).setText(privacy ? R.string.privacy_policy : R.string.user_agreement);
        ((TextView) findViewById(R.id.procal_text)).setText(privacy ? R.string.privacy_policy_text : R.string.user_agreement_text);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
