/*
 * Lists the medical messages DataManager has stored. onCreate builds the adapter once over
 * medicalList. onResume refills that same list from getYLMsg() and shows or hides the empty-state
 * text, so coming back from another screen shows the current stored messages.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.lorlano.app.R;
import com.lorlano.app.adapter.MsgMedicalAdapter;
import com.lorlano.app.db.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The medical messages the push has saved (ylmsg): each one pays, shows, or reviews its order.
 */
public class MedicalOrderActivity extends Activity {
    /**
     * The adapter holds this list instance, which is refilled in place and never replaced, so the
     * adapter keeps seeing its contents.
     */
    private List<MedicalGoPayData> medicalList = new ArrayList<>();
    private MsgMedicalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_medical_order);
        ((TextView) findViewById(R.id.header_title)).setText("医疗消息");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new MsgMedicalAdapter(this, getLayoutInflater(), medicalList, DataManager.getInstance().getProfile());
        ((ListView) findViewById(R.id.content_view)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from doubling on each resume.
        medicalList.clear();
        medicalList.addAll(DataManager.getInstance().getYLMsg());
        adapter.notifyDataSetChanged();
        // An empty list shows nodata_tv, and any rows hide it.
        findViewById(R.id.nodata_tv).setVisibility(medicalList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
