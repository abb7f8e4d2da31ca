/*
 * setItems rebuilds one child per item inside a single horizontal container; each child stacks a
 * text view above a 2 dp line. showSelection restyles every child from currentIndex and the colour
 * flags, so each setter that changes a flag calls it again. A tap goes through
 * setCurrentChannelItem, which restyles and centres the item, before the listeners run. Subclasses
 * supply only getItemText. They may also change textBackground and must then call showSelection
 * themselves.
 */
package com.lorlano.app.widgetnew.malltab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of menu items built from the items given to setItems; each
 * subclass says which text of its item type is shown. Items are written in the text colour; the
 * current item is written in the split colour, underlined in it when the channel split is on, or
 * (text background) shown as white text on a round box of that colour. A tap selects the item and
 * tells the listeners.
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {

    public interface OnHorizontalNavigationSelectListener {
        void onSelect(int index);
    }

    private final LinearLayout container;
    private final List<T> items = new ArrayList<T>();
    /**
     * Adding a listener already present is ignored, so each listener is told once per tap.
     */
    private final List<OnHorizontalNavigationSelectListener> listeners = new ArrayList<OnHorizontalNavigationSelectListener>();
    private boolean channelSplit;
    protected boolean textBackground;
    private int textColor = 0xFF333333;
    private int splitColor = 0xFFEC7043;
    /**
     * -1 means no current item. setItems resets to it, so nothing is highlighted until
     * setCurrentChannelItem is called.
     */
    private int currentIndex = -1;

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its width, so the bar scrolls when the items are wider than it is.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract String getItemText(T item);

    public void setChannelSplit(boolean channelSplit) {
        this.channelSplit = channelSplit;
        showSelection();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        showSelection();
    }

    public void setSplitColor(int splitColor) {
        this.splitColor = splitColor;
        showSelection();
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        int pad = dp(12);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(pad, 0, pad, 0);
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(6), dp(2), dp(6), dp(2));
            text.setText(getItemText(items.get(i)));
            // Zero height with weight 1 gives the text whatever height is left above the line.
            item.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
            View line = new View(getContext());
            item.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(2)));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is restyled before the listeners run, so they see it already
                    // marked.
                    setCurrentChannelItem(index);
                    // Looping over a copy lets a listener add another listener without a
                    // concurrent-modification error.
                    for (OnHorizontalNavigationSelectListener listener : new ArrayList<OnHorizontalNavigationSelectListener>(listeners)) {
                        listener.onSelect(index);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentIndex = -1;
        showSelection();
    }

    public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Marks item index as current and scrolls it into view; listeners are told only on taps.
     */
    public void setCurrentChannelItem(int index) {
        currentIndex = index;
        showSelection();
        // An out-of-range index, including -1, clears the highlight but skips scrolling.
        if (index >= 0 && index < container.getChildCount()) {
            final View item = container.getChildAt(index);
            // Posted so the scroll uses the laid-out position; just after setItems the item's left
            // and width are still zero.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the item. On a 400 px bar, an item at left 500 with width 100
                    // scrolls to 350; the result is never below 0.
                    smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
                }
            });
        }
    }

    protected void showSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            // The casts rely on the layout built in setItems: the text at index 0 and the line at
            // index 1.
            LinearLayout item = (LinearLayout) container.getChildAt(i);
            TextView text = (TextView) item.getChildAt(0);
            View line = item.getChildAt(1);
            boolean current = i == currentIndex;
            text.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (current && textBackground) {
                // A new drawable is made each time the current item is styled this way.
                GradientDrawable box = new GradientDrawable();
                box.setColor(splitColor);
                box.setCornerRadius(dp(12));
                text.setBackground(box);
                text.setTextColor(Color.WHITE);
            } else {
                text.setBackground(null);
                text.setTextColor(current ? splitColor : textColor);
            }
            // Colour 0 is fully transparent, so lines that are not shown still take their 2 dp.
            line.setBackgroundColor(current && channelSplit ? splitColor : 0);
        }
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
