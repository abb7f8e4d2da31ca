// Small replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview), not served by Maven Central.
// Inflates the custom layout once, shows it in the decor view (or a Dialog when none is set), and
// keeps one selected date (setDate, default now) that returnData() hands to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private TimePickerBuilder options;
    private FrameLayout rootView;
    private Dialog dialog;
    private Calendar date;
    private View clickView;
    private boolean showing;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        this.date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        rootView = new FrameLayout(builder.context);
        rootView.setBackgroundColor(builder.backgroundId);
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, params);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable && showing) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    /**
     * withAnim is ignored and nothing is animated, whereas the library's picker animates in when
     * it is true.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        if (showing) {
            return;
        }
        showing = true;
        if (options.decorView != null) {
            options.decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        } else {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(rootView);
            }
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Hands the selected date, kept inside the range set on the builder, to the listener. */
    public void returnData() {
        // No wheels are drawn, so this is the date from setDate or the builder and never one the
        // user scrolled to, whereas the library reads it from its wheels.
        Calendar selected = date;
        if (options.startDate != null && selected.before(options.startDate)) {
            selected = options.startDate;
        } else if (options.endDate != null && selected.after(options.endDate)) {
            selected = options.endDate;
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), clickView);
        }
    }
}
