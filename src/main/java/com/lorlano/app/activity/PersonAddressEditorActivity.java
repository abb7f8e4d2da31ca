/*
 * Prefills the editor from the cached profile's city. The header's right button checks the text
 * and returns it, while the left button closes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.T;

/**
 * Edits the city the user lives in; returns it as "result".
 */
public class PersonAddressEditorActivity extends Activity {

    private EditText addressEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_editor);
        addressEditor = (EditText) findViewById(R.id.address_editor);
        // A missing profile leaves the editor empty instead of failing.
        if (DataManager.getInstance().getProfile() != null) {
            addressEditor.setText(DataManager.getInstance().getProfile().getCity());
        }
        ((TextView) findViewById(R.id.header_title)).setText("所在城市");
        TextView saveView = (TextView) findViewById(R.id.header_right);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so "  " shows the prompt and
                // the screen stays open.
                String city = addressEditor.getText().toString().trim();
                if (city.isEmpty()) {
                    T.showShort(getApplicationContext(), "请输入所在城市");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", city);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
