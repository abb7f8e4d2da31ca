/*
 * Clips the canvas to a centred circle whose radius is half the shorter side, lets ImageView draw
 * inside it, then restores the canvas so later drawing is not clipped.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: the image is cut to the largest circle that fits the view.
 */
public class RoundViewImage extends ImageView {

    private final Path clipPath = new Path();

    public RoundViewImage(Context context) {
        super(context);
    }

    public RoundViewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current size; a 120 by 80 view gets
        // a circle of radius 40 at (60, 40).
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
