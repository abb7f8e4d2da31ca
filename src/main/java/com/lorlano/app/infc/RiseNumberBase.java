/*
 * Contract for a view that shows a number growing to a target value. Callers set the value and
 * duration, register an end listener, and then call start. The setters return the
 * RiseNumberTextView so calls can be chained.
 */
package com.lorlano.app.infc;

import com.lorlano.app.widgetnew.RiseNumberTextView;

/**
 *
 * @description 增长数字的基本方法
 *
 */
    public interface RiseNumberBase {
    public void start();
    public RiseNumberTextView setDuration(long duration);
    public void setOnEnd(RiseNumberTextView.EndListener callback);
    public RiseNumberTextView setTextWithNumber(float number);
    public RiseNumberTextView setTextWithNumber(int number);
        public RiseNumberTextView setTextWithNumber(float number, boolean plusDot);

    }
