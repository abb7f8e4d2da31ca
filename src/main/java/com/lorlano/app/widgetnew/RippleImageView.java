/*
 * Runs a repeating 0-to-1 animation from attach to detach and redraws on every frame. onDraw
 * paints a filled circle whose radius and transparency follow that progress, then draws the image
 * shrunk and clipped into the inner circle on top of it. A new animator is made on each attach and
 * is cancelled and dropped on detach, so no frames run while the view is off screen.
 */
package com.lorlano.app.widgetnew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round shop avatar with a ring that keeps spreading out from it and fading, while the view is
 * on screen.
 */
public class RippleImageView extends ImageView {

    /**
     * Share of the half-size taken by the image circle; the ring grows through the remaining outer
     * quarter.
     */
    private static final float IMAGE_PART = 0.75f;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private ValueAnimator animator;
    private float progress;

    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float imageRadius = maxRadius * IMAGE_PART;
        ripplePaint.setColor(0xFFFF8A00);
        // Alpha fades from 120 at the start of each cycle to 0 at its end.
        ripplePaint.setAlpha((int) (120 * (1 - progress)));
        // Example: in a 100 px square, maxRadius is 50 and imageRadius is 37.5, so at progress 0.5
        // the circle radius is 43.75.
        canvas.drawCircle(cx, cy, imageRadius + (maxRadius - imageRadius) * progress, ripplePaint);
        // The image sits in the inner circle, inside the ring.
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Scaling by 0.75 about the centre shrinks the image, drawn at full view size, to fit the
        // inner circle.
        canvas.scale(IMAGE_PART, IMAGE_PART, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
