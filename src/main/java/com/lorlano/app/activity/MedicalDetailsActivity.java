/*
 * Shows one medical-payment message taken from the "medical" extra. onCreate sets the header title
 * and back button, then fills six text views from the MedicalGoPayData and its getData() part.
 * gotoActivity is the way in, and it writes the extra under the same key onCreate reads, so the
 * two keys must stay the same.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.lorlano.app.R;

/**
 * One medical message in full: title, time, sum and its lines.
 */
public class MedicalDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_medical_details);
        ((TextView) findViewById(R.id.header_title)).setText("订单详情");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The object comes back through getSerializableExtra, matching the Serializable putExtra
        // overload in gotoActivity. The time comes from the message itself, and every other text
        // comes from getData().
        MedicalGoPayData medical = (MedicalGoPayData) getIntent().getSerializableExtra("medical");
        ((TextView) findViewById(R.id.medical_title_tv)).setText(medical.getData().getTitle());
        ((TextView) findViewById(R.id.medical_time_tv)).setText(medical.getTime());
        ((TextView) findViewById(R.id.medical_type_tv)).setText(medical.getData().getPaytitle());
        ((TextView) findViewById(R.id.medical_buy_tv)).setText("￥" + medical.getData().getPay());
        ((TextView) findViewById(R.id.medical_buy_type)).setText(medical.getData().getIntrotitle());
        ((TextView) findViewById(R.id.medical_buy_start)).setText(medical.getData().getIntro());
    }

    /** index: the message's place in the list, from 1. */
    public static void gotoActivity(Activity con, int index, MedicalGoPayData medical) {
        // The intent targets this class, and the caller's Activity starts it, so this screen opens
        // on top of the caller.
        Intent intent = new Intent(con, MedicalDetailsActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("medical", medical);
        con.startActivity(intent);
    }
}
