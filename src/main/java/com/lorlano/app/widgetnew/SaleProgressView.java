/*
 * Holds a total and a sold count, set together by setTotalAndCurrentCount, which triggers a
 * redraw. onDraw works out the clamped sold fraction, fills that share of a pill shape from the
 * left, outlines the pill and centres the label on it. The height defaults to 16 dp, and the width
 * is whatever the parent offers.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flash-sale progress bar: a rounded bar filled in proportion to the sold count, with the
 * percentage sold written on it ("已抢光" when all are sold).
 */
public class SaleProgressView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalCount;
    private int currentCount;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFFEC7043);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFEC7043);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTotalAndCurrentCount(int totalCount, int currentCount) {
        this.totalCount = totalCount;
        this.currentCount = currentCount;
        invalidate();
    }

    private String label() {
        // The sold-out text appears only when a positive total is reached or passed. A zero total
        // falls through and shows 0%.
        if (totalCount > 0 && currentCount >= totalCount) {
            return "已抢光";
        }
        return "已抢" + Math.round(fraction() * 100) + "%";
    }

    private float fraction() {
        // Clamped to 0..1, so overselling or a negative count cannot overfill. Example: 30 of 120
        // gives 0.25, labelled 25%.
        return totalCount <= 0 ? 0 : Math.min(1f, Math.max(0f, (float) currentCount / totalCount));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the whole outline inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        float radius = getHeight() / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        if (fraction() > 0) {
            canvas.save();
            // Clipping the full rounded shape, instead of drawing a shorter one, keeps the left
            // end round and cuts the right end straight. Example: 0.25 of a 200 px bar fills 50
            // px.
            canvas.clipRect(0, 0, getWidth() * fraction(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.restore();
        }
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting by the middle of ascent and descent centres the glyphs vertically on the bar.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(label(), getWidth() / 2f, baseline, textPaint);
    }
}
