/*
 * Draws one step of a horizontal progress track. A row of these views side by side makes the whole
 * track, because each view's lines run to its own left and right edges and meet the neighbours'
 * lines there. The owner sets the step's position (first, last), whether this step and the next
 * are complete, its label and optional icons through setters, each of which stores the value and
 * redraws. Only setStepCount asks for a new layout, since it changes the measured width.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One step of an order progress row: a dot with the step name under it, joined by lines to the
 * neighbouring steps (none before the first step, none after the last). The dot and the line
 * leading in are coloured when this step is complete, the line leading out when the next is.
 */
public class AuditProgressView extends View {

    private static final int DONE_COLOR = 0xFFEC7043;
    private static final int TODO_COLOR = 0xFFDDDDDD;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Turns the dp sizes used in drawing into pixels; e.g. at density 3 the stroke is 6px and the
     * text 36px.
     */
    private final float density;
    private int stepCount = 1;
    private boolean isCurrentComplete;
    private boolean isNextComplete;
    private boolean isFirstStep;
    private boolean isLastStep;
    private String text = "";
    private int drawIconGray, drawIconBright;

    public AuditProgressView(Context context) {
        this(context, null);
    }

    public AuditProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        requestLayout();
    }

    public void setIsCurrentComplete(boolean isCurrentComplete) {
        this.isCurrentComplete = isCurrentComplete;
        invalidate();
    }

    public void setIsNextComplete(boolean isNextComplete) {
        this.isNextComplete = isNextComplete;
        invalidate();
    }

    public void setIsFirstStep(boolean isFirstStep) {
        this.isFirstStep = isFirstStep;
        invalidate();
    }

    public void setIsLastStep(boolean isLastStep) {
        this.isLastStep = isLastStep;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** An icon drawn in place of the dot while this step is not complete. */
    public void setDrawIconGray(int drawIconGray) {
        this.drawIconGray = drawIconGray;
        invalidate();
    }

    /** An icon drawn in place of the dot once this step is complete. */
    public void setDrawIconBright(int drawIconBright) {
        this.drawIconBright = drawIconBright;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // without a set width, each of the stepCount steps takes an equal share of the screen
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, stepCount);
        // The view is a fixed 44dp tall. E.g. with a 1080px screen, density 3 and stepCount 4, the
        // wanted size is 270 by 132px, which resolveSize then fits to the parent's limits.
        int height = (int) (44 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float radius = 5 * density;
        // The dot is centred 8dp below the top with a 5dp radius; the lines stop at its edge so
        // they never cross it.
        float cy = 8 * density;
        if (!isFirstStep) {
            linePaint.setColor(isCurrentComplete ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(0, cy, cx - radius, cy, linePaint);
        }
        if (!isLastStep) {
            linePaint.setColor(isNextComplete ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(cx + radius, cy, getWidth(), cy, linePaint);
        }
        int icon = isCurrentComplete ? drawIconBright : drawIconGray;
        if (icon != 0) {
            android.graphics.drawable.Drawable drawable = getResources().getDrawable(icon);
            // An icon spans 2*radius (10dp) on each side of the centre, so it is 20dp wide, twice
            // the dot's diameter.
            int half = (int) (2 * radius);
            drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            drawable.draw(canvas);
        } else {
            dotPaint.setColor(isCurrentComplete ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }
        textPaint.setColor(isCurrentComplete ? DONE_COLOR : 0xFF999999);
        // The label's baseline sits 18dp under the dot's bottom edge, 31dp from the top, centred
        // by the paint's CENTER alignment.
        canvas.drawText(text, cx, cy + radius + 18 * density, textPaint);
    }
}
