package com.lorlano.app.widgetnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlano.app.infc.RiseNumberBase;

import java.text.DecimalFormat;

/**
 * Text that counts up from 0 to a number over the duration when started, then calls the end
 * listener.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    private static final int TYPE_INT = 0;
    private static final int TYPE_FLOAT = 1;

    private float number;
    private int numberType = TYPE_INT;
    private boolean plusDot;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        ValueAnimator animator = numberType == TYPE_INT
                ? ValueAnimator.ofInt(0, (int) number) : ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showNumber(((Number) animation.getAnimatedValue()).floatValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void showNumber(float value) {
        if (numberType == TYPE_INT) {
            setText(String.valueOf((int) value));
        } else {
            // plusDot writes thousands separators
            setText(new DecimalFormat(plusDot ? "#,##0.00" : "0.00").format(value));
        }
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        endListener = callback;
    }

    @Override
    public RiseNumberTextView setTextWithNumber(float number) {
        return setTextWithNumber(number, false);
    }

    @Override
    public RiseNumberTextView setTextWithNumber(int number) {
        this.number = number;
        numberType = TYPE_INT;
        return this;
    }

    @Override
    public RiseNumberTextView setTextWithNumber(float number, boolean plusDot) {
        this.number = number;
        this.plusDot = plusDot;
        numberType = TYPE_FLOAT;
        return this;
    }
}
