/*
 * Draws the dots itself on a plain View. setViewPager links a ViewPager: its adapter count decides
 * how many dots are measured and drawn, and its page selection moves currentPage. Three Paints
 * hold the page colour, the outline and the fill colour, and their setters redraw at once. The
 * DataSetObserver remeasures when the adapter's data change, since the width depends on the count.
 * onMeasure and onDraw share the same spacing: dots of diameter 2 × radius with one radius between
 * them.
 */
package com.lorlano.app.widgetnew.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager: one dot per page in the page colour (with an outline when the
 * stroke width is above 0), the current page's dot filled with the fill colour.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius in pixels is 3 dp: 3 at density 1, 9 at density 3.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x88FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentPage = pager.getCurrentItem();
        // Only the adapter the pager holds at this call is observed, so the pager's adapter should
        // be set before this call.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(observer);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        // No pager or no adapter counts as zero dots, which gives the minimal size and draws
        // nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // With 3 dots, radius 3 and stroke 1: 3 × 6 + 2 × 3 = 24 for dots and gaps, plus 2 for the
        // stroke and 1 spare pixel, gives 27 plus padding; resolveSize then keeps it within the
        // parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * radius + 2 * strokePaint.getStrokeWidth() + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius
                + 2 * strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        // Centres the row over the full width: at width 27 with 3 dots of radius 3, left is (27 -
        // 24) / 2 + 3 = 4.5, giving centres 4.5, 13.5 and 22.5.
        float left = (getWidth() - (count * 2 * radius + (count - 1) * radius)) / 2 + radius;
        // Vertically, the dots sit in the middle of the area between the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            // The outline is drawn over each page dot only when the stroke width is above 0, so
            // setStrokeWidth(0) turns it off.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        // The fill dot is drawn last, on top of the page dot. min keeps it on the last dot if
        // currentPage is past the end after the count shrinks.
        canvas.drawCircle(left + Math.min(currentPage, count - 1) * step, cy, radius, fillPaint);
    }
}
