/*
 * Shows the name and result text of one TreatResDat passed in the Intent, with a back icon that
 * closes the screen. gotoActivity packs the item as a Serializable extra and starts the screen
 * without asking for a result.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.bean.TreatResDat;

public class TreatItemShowActivity extends Activity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    TreatResDat treatResDat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_treatitem_show);
        ButterKnife.inject(this);
        // A missing extra, or a null name or result, leaves the matching view with its layout
        // text.
        if (getIntent().hasExtra("treatResDat")) {
            treatResDat = (TreatResDat) getIntent().getSerializableExtra("treatResDat");
            if (treatResDat != null) {
                if (treatResDat.getGoodsName() != null) {
                    title.setText(treatResDat.getGoodsName());
                }
                if (treatResDat.getItemResult() != null) {
                    tvContent.setText(treatResDat.getItemResult());
                }
            }
        }
        // Set outside the extra check so the back icon closes the screen even when no item was
        // passed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TreatItemShowActivity.this.finish();
            }
        });
    }

    public static void gotoActivity(Activity con, TreatResDat recordListData) {
        Intent intent = new Intent(con, TreatItemShowActivity.class);
        intent.putExtra("treatResDat", recordListData);
        con.startActivity(intent);
    }
}
