/*
 * Extends ViewFlipper. setData replaces the children with one single-line TextView per record,
 * ellipsized at the end, and starts flipping only when there are at least two. init, shared by
 * both constructors, fixes the timing and the vertical slide animations.
 */
package com.lorlano.app.widgetnew.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorlano.app.data.game.GameRecordsResult;

import java.util.List;

/**
 * One-line message ticker: shows one game record at a time ("who" + what happened) and slides
 * the next one up every few seconds.
 */
public class SmoothScrollLayout extends ViewFlipper {

    public SmoothScrollLayout(Context context) {
        super(context);
        init();
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each line stays 3000 ms, and the 500 ms slide fits well within that.
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: the incoming line moves from 1 (one
        // height below) to 0, and the outgoing line from 0 to -1 (one height above).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setData(List<GameRecordsResult.DataBean> records) {
        // Stops and clears first, so lines of an earlier list never flip in with the new ones.
        stopFlipping();
        removeAllViews();
        for (GameRecordsResult.DataBean record : records) {
            TextView line = new TextView(getContext());
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            line.setTextColor(0xFF666666);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            // A record with uid 0 or no user object is shown with the fixed label instead of a
            // nickname.
            String who = record.getUid() == 0 || record.getUser() == null ? "我" : record.getUser().getNickname();
            line.setText(who + " " + record.getStealName());
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single record stays still, and an empty list leaves the ticker blank and stopped.
        if (records.size() > 1) {
            startFlipping();
        }
    }
}
