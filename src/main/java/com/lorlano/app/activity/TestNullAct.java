/*
 * Shows the activity_test_null layout and nothing else; it holds no state and no logic.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorlano.app.R;

public class TestNullAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_null);
    }
}
