/*
 * Clips the ImageView's normal drawing to a rounded rectangle rebuilt on every draw from the
 * current size and corner radius; setRectAdius changes the radius and redraws.
 */
package com.avoscloud.chat.contrib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners; a radius of half the side or more (e.g. 200) makes it a circle.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float rectAdius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default corner radius of 10 dp, converted to pixels.
        rectAdius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float rectAdius) {
        this.rectAdius = rectAdius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Capped at half the shorter side: in a 100 x 60 view a radius of 200 becomes 30, so the
        // short sides are fully rounded and the corners meet.
        float radius = Math.min(rectAdius, Math.min(getWidth(), getHeight()) / 2f);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
