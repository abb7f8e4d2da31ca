/*
 * Builds its children in code: addData clears them and adds one rounded chip per category and a
 * final gold-mall chip, each with 5dp margins so BaseFlowLayout wraps them into rows. Every chip's
 * click handler carries its own position and passes it to the current listener.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.data.MallProductIcon;

import java.util.List;

/**
 * The category chips of the dog/cat mall pages: one chip per category, then a last chip for the
 * gold mall. A tap reports the chip's position (the last chip's position is the list size).
 */
public class FlowLayoutView extends BaseFlowLayout {

    public interface FlowLayoutListener {
        void onItemClick(View view, int poition);
    }

    /**
     * The listener is read when a chip is tapped, not when it is built, so it may be set before or
     * after addData; with none set, taps do nothing.
     */
    private FlowLayoutListener flowLayoutListener;

    public FlowLayoutView(Context context) {
        super(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlowLayoutListener(FlowLayoutListener flowLayoutListener) {
        this.flowLayoutListener = flowLayoutListener;
    }

    /**
     * Replaces the chips with one per item plus the trailing gold-mall chip.
     */
    public void addData(List<MallProductIcon.DataBean> list) {
        // An empty list leaves only the gold-mall chip, at position 0; e.g. three categories give
        // positions 0, 1 and 2, and 3 for the gold chip. The list must not be null.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            addChip(list.get(i).getName(), i);
        }
        addChip("金币商城", list.size());
    }

    private void addChip(String text, final int position) {
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (5 * density);
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.parseColor("#535353"));
        chip.setGravity(Gravity.CENTER);
        // Padding is 10dp across and 5dp down, with a corner radius of 15dp; e.g. at density 3 the
        // 15px margin gives 30px side padding and a 45px radius.
        chip.setPadding(margin * 2, margin, margin * 2, margin);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(margin * 3);
        chip.setBackground(background);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowLayoutListener != null) {
                    flowLayoutListener.onItemClick(view, position);
                }
            }
        });
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(chip, lp);
    }
}
