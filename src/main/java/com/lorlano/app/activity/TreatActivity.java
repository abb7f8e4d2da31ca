/*
 * Shows one treatment record handed over in the launching Intent: date, weight, height,
 * prescription text, test items, prescription items and total price. onCreate reads the record,
 * and initView fills the header fields. initListViw then decodes the two JSON item strings into
 * TreatResDat lists shown through TreatDatListAda adapters. Tapping a test item opens
 * TreatItemShowActivity for that item, and gotoActivity packs the record into the Intent that
 * starts this screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.TreatDatListAda;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.TreatResDat;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TreatActivity extends Activity {

    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.textview_3)
    TextView textview3;
    @InjectView(R.id.textview_4)
    TextView textview4;
    @InjectView(R.id.weight_ed)
    TextView weightEd;
    @InjectView(R.id.height_ed)
    TextView heightEd;
    @InjectView(R.id.checklistview)
    NoScrollListView checklistview;
    @InjectView(R.id.checkitem)
    LinearLayout checkitem;
    @InjectView(R.id.chufanglistview)
    NoScrollListView chufanglistview;
    @InjectView(R.id.chufang)
    LinearLayout chufang;
    @InjectView(R.id.ed_content)
    TextView edContent;
    @InjectView(R.id.price)
    TextView price;
    /**
     * Set only when the Intent carries the recordListData extra. Both init methods read it without
     * a null check, so they run only after it is set.
     */
    RecordListData recordListData;
    TreatDatListAda checkAda;
    /**
     * Kept as a field so the click listener can fetch the tapped item by its position.
     */
    ArrayList<TreatResDat> checkList;
    ArrayList<TreatResDat> chufangList;
    TreatDatListAda chufangAda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_treat);
        ButterKnife.inject(this);
        // Without this extra, initView is skipped, so the screen keeps its layout defaults and the
        // back button gets no handler.
        if (getIntent().hasExtra("recordListData")) {
            recordListData = (RecordListData) getIntent().getSerializableExtra("recordListData");
            initView();
            initListViw();
        }
    }

    private void initListViw() {
        if (recordListData.getPrescriptionResult() != null) {
            edContent.setText(recordListData.getPrescriptionResult());
        }
        if (recordListData.getTestitems() != null) {
            Gson gson = new Gson();
            // Gson parses the string as a JSON array of TreatResDat, and malformed JSON throws
            // JsonSyntaxException. A null or empty result leaves the section's visibility
            // unchanged.
            List<TreatResDat> jsonListObject = gson.fromJson(recordListData.getTestitems(), new TypeToken<List<TreatResDat>>() {
            }.getType());
            if (jsonListObject != null && jsonListObject.size() > 0) {
                checkList = new ArrayList<>();
                checkList.addAll(jsonListObject);
                checkitem.setVisibility(View.VISIBLE);
                checkAda = new TreatDatListAda(getLayoutInflater(), checkList, TreatActivity.this);
                checklistview.setAdapter(checkAda);
                checklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TreatItemShowActivity.gotoActivity(TreatActivity.this, checkList.get(i));
                    }
                });
            }
        }
        if (recordListData.getPrescriptionitems() != null) {
            Gson gson = new Gson();
            List<TreatResDat> jsonListObject = gson.fromJson(recordListData.getPrescriptionitems(), new TypeToken<List<TreatResDat>>() {
            }.getType());
            if (jsonListObject != null && jsonListObject.size() > 0) {
                chufangList = new ArrayList<>();
                chufangList.addAll(jsonListObject);
                chufang.setVisibility(View.VISIBLE);
                chufangAda = new TreatDatListAda(getLayoutInflater(), chufangList, TreatActivity.this, 1);
                chufanglistview.setAdapter(chufangAda);
                // Prescription rows respond to no taps; only test items open a detail screen.
                chufanglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });
            }
        }
        price.setText("消费总金额：" + recordListData.getMemberprice() + "元");
    }

    private void initView() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (recordListData.getRecordtime() != null) {
            // Keeps the first ten characters, so a value in the form yyyy-MM-dd HH:mm:ss shows as
            // yyyy-MM-dd. A value shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            timeTv.setText(recordListData.getRecordtime().substring(0, 10));
        }
        // Concatenating with an empty string turns the value into text, so setText never treats a
        // number as a string-resource id.
        weightEd.setText("" + recordListData.getWeight());
        heightEd.setText("" + recordListData.getHeight());
    }

    public static void gotoActivity(Activity con, int dogId, RecordListData recordListData) {
        Intent intent = new Intent(con, TreatActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("recordListData", recordListData);
        // The record travels as a Serializable extra, so RecordListData must be serializable. The
        // caller receives request code 10014 in onActivityResult.
        con.startActivityForResult(intent, 10014);
    }
}
