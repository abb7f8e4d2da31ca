/*
 * Lets the user choose between two sex options and hands the choice back to the caller instead of
 * saving it. onCreate starts from the profile's stored sex, and taps on the two rows update index
 * and the check marks. The save button returns index as the "sex" extra with RESULT_OK; back
 * finishes with no result set.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.db.DataManager;

public class SexActivity extends Activity implements View.OnClickListener {

    /** The back. */
    private View back;

    /** The save view. */
    private TextView saveView;

    /** The girl layout. */
    private View girlLayout;

    /** The boy layout. */
    private View boyLayout;

    /** The index. */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex);

        back = findViewById(R.id.header_left);
        back.setOnClickListener(this);

        saveView = (TextView) findViewById(R.id.header_right);
        saveView.setOnClickListener(this);

        girlLayout = findViewById(R.id.girl_layout);
        boyLayout = findViewById(R.id.boy_layout);

        girlLayout.setOnClickListener(this);
        boyLayout.setOnClickListener(this);


        // index holds the pending choice; if no row is tapped, save returns the stored value
        // unchanged.
        index = DataManager.getInstance().getProfile().getSex();
        refresh(index);
    }

    /**
     * Refresh.
     *
     * @param sex
     *         the sex
     */
    private void refresh(int sex) {
        View girlHook = findViewById(R.id.girl_hook);
        View boyHook = findViewById(R.id.boy_hook);
        // Only 2 marks the girl row; 1 and any other value, such as 0, mark the boy row.
        if(sex == 2) {
            girlHook.setVisibility(View.VISIBLE);
            boyHook.setVisibility(View.GONE);
        } else {
            girlHook.setVisibility(View.GONE);
            boyHook.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.sex);

        saveView.setVisibility(View.VISIBLE);
        saveView.setText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        if(v == back) {
            finish();
        } else if(v == boyLayout) {
            refresh(1);
            index = 1;
        } else if(v == girlLayout) {
            refresh(2);
            index = 2;
        } else if(v == saveView) {
            // The caller reads the choice from the "sex" extra: 1 after tapping the boy row, 2
            // after tapping the girl row.
            Intent intent = new Intent();
            intent.putExtra("sex", index);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
