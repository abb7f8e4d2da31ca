/*
 * Activity that only inflates the activity_rec_video layout; it keeps no state and handles no
 * input.
 */
package com.lorlano.newapp.module;

import android.app.Activity;
import android.os.Bundle;

import com.lorlano.app.R;

public class RecVideoAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_video);
    }
}
