/*
 * A ProgressDialog with no changes of its own, so it behaves exactly like the platform class.
 */
package com.lorlano.app.widgetnew;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown by MyUtils while a request runs.
 */
public class CustionDialogNew extends ProgressDialog {

    public CustionDialogNew(Context context) {
        super(context);
    }
}
