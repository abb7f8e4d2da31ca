/*
 * A dialog that shows the goods-details layout in the given theme and closes on a touch outside.
 */
package com.lorlano.app.widgetnew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorlano.app.R;

/**
 * The goods spec sheet: picture, price and sales, the spec list, a quantity stepper and a confirm
 * bar. The screen that opens it finds these views and wires them.
 */
public class CustomDetailsDialog extends Dialog {

    public CustomDetailsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this runs, which Dialog does on create() or the first show(),
        // so the opener looks them up after that.
        setContentView(R.layout.dialog_goods_details);
        setCanceledOnTouchOutside(true);
    }
}
