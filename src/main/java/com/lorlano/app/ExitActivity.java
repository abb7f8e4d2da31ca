/*
 * Confirmation screen for leaving the app. Yes finishes MainActivity when one exists, then
 * SettingActivity, then this screen; cancel finishes only this screen.
 */
package com.lorlano.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.SettingActivity;

/**
 * Asks whether to leave the app; on yes it closes the main screen, the settings and itself.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen may already be gone, hence the null check before finishing it.
                if (MainActivity.getInst() != null) {
                    MainActivity.getInst().finish();
                }
                SettingActivity.getInst().finish();
                finish();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves MainActivity and SettingActivity running.
                finish();
            }
        });
    }
}
