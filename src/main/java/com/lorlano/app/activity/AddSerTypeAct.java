/*
 * Screen that collects a service type's description and price and returns them to the caller as an
 * activity result, blank for a new type or prefilled for editing one. gotoActivity starts it for a
 * result, onCreate reads the launch extras, and onClick either checks the input and hands back the
 * values or closes without a result.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.utils.T;

public class AddSerTypeAct extends Activity {

    @InjectView(R.id.type_des)
    EditText typeDes;
    @InjectView(R.id.type_price)
    EditText typePrice;
    @InjectView(R.id.btn_sure)
    LinearLayout btnSure;
    @InjectView(R.id.cancel_btn)
    LinearLayout cancelBtn;
    /**
     * -1 marks a new entry; any other value passed by gotoActivity turns on prefilling and is
     * returned unchanged with the result.
     */
    int postion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ser_type);

        ButterKnife.inject(this);

        postion = getIntent().getIntExtra("postion", -1);

        if (postion != -1) {
            typeDes.setText(getIntent().getStringExtra("typename"));
            typePrice.setText(getIntent().getStringExtra("typeprice"));
        }
    }

    public static void gotoActivity(Activity con, String typename, String typeprice, int typeId, int postion) {
        Intent intent = new Intent(con, AddSerTypeAct.class);
        intent.putExtra("typename", typename);
        intent.putExtra("typeprice", typeprice);
        intent.putExtra("typeId", typeId);
        intent.putExtra("postion", postion);
        // Request code 1000 pairs with result code 1001, which is set on a successful confirm;
        // cancelling leaves the caller with the default canceled result.
        con.startActivityForResult(intent, 1000);
    }

    @OnClick({R.id.btn_sure, R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The emptiness check runs on the trimmed text, so whitespace-only input is rejected.
                if (typeDes.getText().toString().trim().isEmpty() || typePrice.getText().toString().trim().isEmpty()) {
                    T.showShort(getApplicationContext(), "填写数据不能为空");
                } else {
                    String typename = typeDes.getText().toString().trim();
                    String typeprice = typePrice.getText().toString().trim();
                    // Zero and negative prices are rejected; text that is not a number is treated
                    // as zero.
                    if (parsePrice(typeprice) > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("typename", typename);
                        // The trimmed text is returned, not the parsed number, so an entry of 012
                        // comes back as "012".
                        intent.putExtra("typeprice", typeprice);
                        // typeId is relayed from the launching intent, and is 0 if it was never
                        // supplied.
                        intent.putExtra("typeId", getIntent().getIntExtra("typeId", 0));
                        intent.putExtra("postion", postion);

                        setResult(1001, intent);
                        finish();
                    } else {
                        T.showShort(getApplicationContext(), "价格不能为零！");
                    }
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * "12.5" parses to 12.5 and is accepted, while "-3" parses to -3 and is rejected by the
     * caller's check.
     */
    private static float parsePrice(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
