/*
 * An InputFilter only sees the change being made. filter rebuilds the full text that would result
 * and checks that text, accepting or undoing the edit as a whole.
 */
package com.lorlano.app.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Input filter for a discount rate (折): a number from 0 to 10 with at most one decimal place.
 * Edits that would break this are refused.
 */
public class EditInputFilter implements InputFilter {

    private static final double MAX_VALUE = 10;

    private Context context;

    public EditInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // For example, dest "9." with "5" inserted at position 2 gives "9.5".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // null accepts the edit unchanged, so an edit that empties the field is always
            // allowed.
            return null;
        }
        if (!result.matches("\\d*(\\.\\d?)?")) {
            // Returning the replaced slice of dest keeps the old text, which undoes the edit.
            // "1.25" fails here, because the pattern allows only one decimal digit.
            return dest.subSequence(dstart, dend);
        }
        // "." alone passes the pattern but would throw in parseDouble, so it is skipped. "10.5"
        // parses to 10.5, which is above 10, so it is refused with a toast.
        if (!result.equals(".") && Double.parseDouble(result) > MAX_VALUE) {
            Toast.makeText(context, "折扣不能大于10折", Toast.LENGTH_SHORT).show();
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
